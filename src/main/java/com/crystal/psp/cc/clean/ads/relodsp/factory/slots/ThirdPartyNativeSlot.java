/*
 * A slot whose views come from a MoPubNativeAdView renderer, one per prepareRenderer call. It
 * keeps the base class's behavior of never expiring.
 */
package com.crystal.psp.cc.clean.ads.relodsp.factory.slots;

import android.content.Context;

import com.crystal.psp.cc.clean.ads.relodsp.factory.base.AdRenderer;
import com.crystal.psp.cc.clean.ads.relodsp.factory.base.AdSlot;
import com.crystal.psp.cc.clean.ads.relodsp.factory.base.AdUnit;
import com.crystal.psp.cc.clean.ads.relodsp.nativeview.MoPubNativeAdView;

public class ThirdPartyNativeSlot extends AdSlot {

    public ThirdPartyNativeSlot(AdUnit key) {
        super(key);
    }

    @Override
    protected AdRenderer createRenderer(Context context) {
        return new MoPubNativeAdView(this, context);
    }
}
