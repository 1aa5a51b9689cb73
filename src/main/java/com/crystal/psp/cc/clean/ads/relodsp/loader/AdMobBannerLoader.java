/*
 * Loads one AdMob banner for an AdUnit and hands the result to an AdLoadListener inside an
 * AdmobBannerSlot. doLoad builds an AdView with the unit id and this loader's size, attaches a
 * listener, then starts the request. The outcome arrives later through the listener callbacks, so
 * doLoad returns before success or failure is known. Close and leave-application events go to
 * AdManager against the same slot.
 */
package com.crystal.psp.cc.clean.ads.relodsp.loader;

import android.content.Context;

import com.crystal.psp.cc.clean.ads.relodsp.factory.base.AdLoadListener;
import com.crystal.psp.cc.clean.ads.relodsp.factory.base.AdLoader;
import com.crystal.psp.cc.clean.ads.relodsp.factory.base.AdUnit;
import com.crystal.psp.cc.clean.ads.relodsp.cache.AdManager;
import com.crystal.psp.cc.clean.ads.relodsp.factory.slots.AdmobBannerSlot;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

public class AdMobBannerLoader extends AdLoader {

    /**
     * Size applied to each AdView this loader creates: the one-argument constructor sets medium
     * rectangle, and the two-argument one keeps the caller's value as given.
     */
    private AdSize adSize = null;

    public AdMobBannerLoader(AdUnit adUnit) {
        super(adUnit);
        adSize = AdSize.MEDIUM_RECTANGLE;
    }

    public AdMobBannerLoader(AdUnit adUnit, AdSize adSize) {
        super(adUnit);
        this.adSize = adSize;
    }

    @Override public void doLoad(Context context, final AdLoadListener listener) {
        final AdView adView = new AdView(context);
        adView.setAdUnitId(adUnit.getUnitId());
        adView.setAdSize(adSize);
        // The slot is created before the request, so the failure, close and click callbacks all
        // refer to the instance the success path fills.
        final AdmobBannerSlot bannerSlot = new AdmobBannerSlot(adUnit);
        adView.setAdListener(new AdListener() {
            @Override public void onAdClosed() {
                super.onAdClosed();
                AdManager.reportClosed(bannerSlot);
            }

            @Override public void onAdFailedToLoad(int i) {
                super.onAdFailedToLoad(i);
                // The numeric error code is passed as its decimal string, so code 3 becomes "3".
                listener.onLoadFailed(AdMobBannerLoader.this, bannerSlot, i + "");
            }

            @Override public void onAdLeftApplication() {
                super.onAdLeftApplication();
                AdManager.reportClicked(bannerSlot);
            }

            @Override public void onAdLoaded() {
                super.onAdLoaded();
                // The view is stored in the slot before the listener is told, so a listener that
                // reads the slot finds the loaded view.
                bannerSlot.setAdData(adView);
                listener.onLoadedWithSlot(AdMobBannerLoader.this, bannerSlot);
            }

            @Override public void onAdOpened() {
                super.onAdOpened();

            }
        });
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
    }
}
