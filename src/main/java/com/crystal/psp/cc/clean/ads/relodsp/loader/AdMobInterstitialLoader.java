/*
 * Loads one AdMob interstitial and reports it through an AdmobInterstitialSlot. doLoad configures
 * the InterstitialAd with the unit id, attaches a listener, then calls loadAd, and the result
 * arrives asynchronously. Unlike the banner loader, opening the ad is reported to AdManager as
 * shown, as well as close and click.
 */
package com.crystal.psp.cc.clean.ads.relodsp.loader;

import android.content.Context;

import com.crystal.psp.cc.clean.ads.relodsp.factory.base.AdLoadListener;
import com.crystal.psp.cc.clean.ads.relodsp.factory.base.AdLoader;
import com.crystal.psp.cc.clean.ads.relodsp.factory.base.AdUnit;
import com.crystal.psp.cc.clean.ads.relodsp.cache.AdManager;
import com.crystal.psp.cc.clean.ads.relodsp.factory.slots.AdmobInterstitialSlot;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class AdMobInterstitialLoader extends AdLoader {
    public AdMobInterstitialLoader(AdUnit adUnit) {
        super(adUnit);
    }

    @Override public void doLoad(Context context, final AdLoadListener listener) {
        final InterstitialAd interstitialAd = new InterstitialAd(context);
        interstitialAd.setAdUnitId(adUnit.getUnitId());
        // One slot is shared by every callback of this request, so AdManager reports and listener
        // results point at the same object.
        final AdmobInterstitialSlot interstitialSlot = new AdmobInterstitialSlot(adUnit);
        interstitialAd.setAdListener(new AdListener() {
            @Override public void onAdClosed() {
                super.onAdClosed();
                AdManager.reportClosed(interstitialSlot);
            }

            @Override public void onAdLeftApplication() {
                super.onAdLeftApplication();
                AdManager.reportClicked(interstitialSlot);
            }

            @Override public void onAdLoaded() {
                super.onAdLoaded();
                // The InterstitialAd object itself is stored, so whoever shows the ad later gets
                // it through the slot.
                interstitialSlot.setAdData(interstitialAd);
                listener.onLoadedWithSlot(AdMobInterstitialLoader.this, interstitialSlot);
            }

            @Override public void onAdFailedToLoad(int i) {
                super.onAdFailedToLoad(i);
                // The error code reaches the listener as text, for example 2 becomes "2".
                listener.onLoadFailed(AdMobInterstitialLoader.this, interstitialSlot, i + "");
            }

            @Override public void onAdOpened() {
                super.onAdOpened();
                // Opening the interstitial counts as its display, so reportShown fires here and
                // not on load.
                AdManager.reportShown(interstitialSlot);
            }
        });
        AdRequest adRequest = new AdRequest.Builder().build();
        interstitialAd.loadAd(adRequest);
    }
}
