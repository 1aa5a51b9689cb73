/*
 * Shows a Google InterstitialAd: the renderer makes no view, and bindView calls show on the slot's
 * data. Because bindView returns null, AdSlot.showIn adds nothing to the parent and buildView
 * returns null.
 */
package com.crystal.psp.cc.clean.ads.relodsp.factory.slots;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.crystal.psp.cc.clean.ads.relodsp.factory.base.AdRenderer;
import com.crystal.psp.cc.clean.ads.relodsp.factory.base.AdSlot;
import com.crystal.psp.cc.clean.ads.relodsp.factory.base.AdUnit;
import com.google.android.gms.ads.InterstitialAd;

public class AdmobInterstitialSlot extends AdSlot {
    public AdmobInterstitialSlot(AdUnit key) {
        super(key);
    }

    @Override
    public AdRenderer createRenderer(Context context) {
        return new AdRenderer(this, context) {
            @Override
            public View createView(ViewGroup parent) {
                return null;
            }

            @Override
            public View bindView(Object data) {
                // adData must be an InterstitialAd, or the cast throws ClassCastException.
                InterstitialAd interstitialAd = (InterstitialAd) data;
                interstitialAd.show();
                return null;
            }
        };
    }
}
