/*
 * Receives a loader's outcome: either a failure with a slot and a message, or a success with or
 * without a slot.
 */
package com.crystal.psp.cc.clean.ads.relodsp.factory.base;

public interface AdLoadListener {
    void onLoadFailed(AdLoader adLoader, AdSlot adSlot, String str);

    void onLoaded(AdLoader adLoader);

    void onLoadedWithSlot(AdLoader adLoader, AdSlot adSlot);
}
