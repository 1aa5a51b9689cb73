/*
 * Shows a Facebook InterstitialAd by calling show from bindView and produces no view, so showIn
 * adds nothing and buildView returns null. Expiry follows the AdSettings cache time, measured from
 * loadedAt.
 */
package com.crystal.psp.cc.clean.ads.relodsp.factory.slots;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.crystal.psp.cc.clean.ads.posdu.cache.AdSettings;
import com.crystal.psp.cc.clean.ads.relodsp.factory.base.AdRenderer;
import com.crystal.psp.cc.clean.ads.relodsp.factory.base.AdSlot;
import com.crystal.psp.cc.clean.ads.relodsp.factory.base.AdUnit;
import com.crystal.psp.cc.clean.app.CrystalCleanApplication;
import com.facebook.ads.InterstitialAd;

public class FacebookInterstitialSlot extends AdSlot {
    public FacebookInterstitialSlot(AdUnit key) {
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
                // adData must be a Facebook InterstitialAd, or the cast throws ClassCastException.
                InterstitialAd interstitialAd = (InterstitialAd) data;
                interstitialAd.show();
                return null;
            }
        };
    }

    @Override
    public boolean isExpired() {
        if (loadedAt != 0) {
            int cacheTimeConfig = AdSettings.getCacheExpireSeconds(CrystalCleanApplication.getAppContext());
            // The comparison is strictly greater, so at exactly the cache time the slot is still
            // valid. The setting is read again on each call, so a changed setting applies at once.
            if (System.currentTimeMillis() - loadedAt > cacheTimeConfig * 1000) {
                return true;
            }
        }
        return false;
    }
}
