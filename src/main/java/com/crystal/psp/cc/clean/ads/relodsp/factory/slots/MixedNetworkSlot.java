/*
 * Chooses among three Facebook renderers by the slot's type, and expires cached ads after the
 * AdSettings cache time. prepareRenderer sets type before calling createRenderer, so the choice
 * reflects the type passed to showIn or buildView.
 */
package com.crystal.psp.cc.clean.ads.relodsp.factory.slots;

import android.content.Context;

import com.crystal.psp.cc.clean.ads.posdu.cache.AdSettings;
import com.crystal.psp.cc.clean.ads.relodsp.factory.base.AdRenderer;
import com.crystal.psp.cc.clean.ads.relodsp.factory.base.AdSlot;
import com.crystal.psp.cc.clean.ads.relodsp.factory.base.AdUnit;
import com.crystal.psp.cc.clean.ads.relodsp.nativeview.FacebookInterstitialRenderer;
import com.crystal.psp.cc.clean.ads.relodsp.nativeview.FacebookMainChargeRenderer;
import com.crystal.psp.cc.clean.ads.relodsp.nativeview.FacebookNativeRenderer;
import com.crystal.psp.cc.clean.app.CrystalCleanApplication;

public class MixedNetworkSlot extends AdSlot {

    public MixedNetworkSlot(AdUnit key) {
        super(key);
    }

    @Override
    public AdRenderer createRenderer(Context context) {
        AdRenderer renderer;
        // Type 10 gets the interstitial renderer and type 1 the main charge renderer. Every other
        // value, including 0 when no type was set, gets the native renderer.
        if (type == 10) {
            renderer = new FacebookInterstitialRenderer(this, context);
        } else if (type == 1) {
            renderer = new FacebookMainChargeRenderer(this, context);
        } else {
            renderer = new FacebookNativeRenderer(this, context);
        }
        return renderer;
    }

    @Override
    public boolean isExpired() {
        // A slot that was never given a load time is not expired.
        if (loadedAt != 0) {
            int cacheTimeConfig = AdSettings.getCacheExpireSeconds(CrystalCleanApplication.getAppContext());
            if (System.currentTimeMillis() - loadedAt > cacheTimeConfig * 1000) {
                return true;
            }
        }
        return false;
    }
}
