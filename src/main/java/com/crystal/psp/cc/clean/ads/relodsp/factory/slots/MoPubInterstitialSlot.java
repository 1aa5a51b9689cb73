/*
 * Shows a MoPubInterstitial: createView makes nothing, and bindView calls show on the slot's data
 * and returns null. AdSlot.showIn therefore leaves the parent unchanged. Because isExpired is not
 * overridden, the slot never expires.
 */
package com.crystal.psp.cc.clean.ads.relodsp.factory.slots;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.crystal.psp.cc.clean.ads.relodsp.factory.base.AdRenderer;
import com.crystal.psp.cc.clean.ads.relodsp.factory.base.AdSlot;
import com.crystal.psp.cc.clean.ads.relodsp.factory.base.AdUnit;
import com.mopub.mobileads.MoPubInterstitial;

public class MoPubInterstitialSlot extends AdSlot {

    public MoPubInterstitialSlot(AdUnit key) {
        super(key);
    }

    @Override
    protected AdRenderer createRenderer(Context context) {
        return new AdRenderer(this, context) {
            @Override
            public View createView(ViewGroup parent) {
                return null;
            }

            @Override
            public View bindView(Object data) {
                // Throws ClassCastException if the slot's data is of another type.
                MoPubInterstitial ad = (MoPubInterstitial) data;
                ad.show();
                return null;
            }
        };

    }
}
