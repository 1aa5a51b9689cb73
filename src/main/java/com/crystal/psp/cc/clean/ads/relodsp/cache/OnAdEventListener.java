/*
 * A callback with no arguments, used to report an ad event to a listener.
 */
package com.crystal.psp.cc.clean.ads.relodsp.cache;

public interface OnAdEventListener {
    void onAdEvent();
}
