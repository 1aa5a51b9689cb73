/*
 * A slot whose views are always produced by an AdMobNativeRenderer, whatever type is set.
 */
package com.crystal.psp.cc.clean.ads.relodsp.factory.slots;

import android.content.Context;

import com.crystal.psp.cc.clean.ads.relodsp.factory.base.AdRenderer;
import com.crystal.psp.cc.clean.ads.relodsp.factory.base.AdSlot;
import com.crystal.psp.cc.clean.ads.relodsp.factory.base.AdUnit;
import com.crystal.psp.cc.clean.ads.relodsp.nativeview.AdMobNativeRenderer;

public class CustomNetworkSlot extends AdSlot {

    public CustomNetworkSlot(AdUnit key) {
        super(key);
    }

    @Override
    public AdRenderer createRenderer(Context context) {
        // A new renderer is built on each prepareRenderer call.
        return new AdMobNativeRenderer(this, context);
    }
}
