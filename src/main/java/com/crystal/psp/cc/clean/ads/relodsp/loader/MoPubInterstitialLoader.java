/*
 * Loads one MoPub interstitial into a MoPubInterstitialSlot. doLoad creates the MoPubInterstitial,
 * attaches a listener and calls load. The listener stores the interstitial and notifies the load
 * listener on success, or passes the error name on failure. Shown, clicked and dismissed events go
 * to AdManager against the same slot.
 */
package com.crystal.psp.cc.clean.ads.relodsp.loader;

import android.content.Context;

import com.crystal.psp.cc.clean.ads.relodsp.factory.base.AdLoadListener;
import com.crystal.psp.cc.clean.ads.relodsp.factory.base.AdLoader;
import com.crystal.psp.cc.clean.ads.relodsp.factory.base.AdUnit;
import com.crystal.psp.cc.clean.ads.relodsp.cache.AdManager;
import com.crystal.psp.cc.clean.ads.relodsp.factory.slots.MoPubInterstitialSlot;
import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubInterstitial;

public class MoPubInterstitialLoader extends AdLoader {
    public MoPubInterstitialLoader(AdUnit adUnit) {
        super(adUnit);
    }

    @Override public void doLoad(Context context, final AdLoadListener listener) {
        // One slot serves every callback of this request.
        final MoPubInterstitialSlot mopubSlot = new MoPubInterstitialSlot(adUnit);
        MoPubInterstitial moPubInterstitial = new MoPubInterstitial(context, adUnit.getUnitId());
        moPubInterstitial.setInterstitialAdListener(new MoPubInterstitial.InterstitialAdListener() {
            @Override public void onInterstitialLoaded(MoPubInterstitial moPubInterstitial) {
                // The interstitial handed to the callback is stored, and later showing goes
                // through the slot.
                mopubSlot.setAdData(moPubInterstitial);
                listener.onLoadedWithSlot(MoPubInterstitialLoader.this, mopubSlot);
            }

            @Override public void onInterstitialFailed(MoPubInterstitial moPubInterstitial,
                MoPubErrorCode moPubErrorCode) {
                // The enum constant's name becomes the failure text, for example NETWORK_TIMEOUT
                // gives "NETWORK_TIMEOUT".
                listener.onLoadFailed(MoPubInterstitialLoader.this, mopubSlot, moPubErrorCode.name());
            }

            @Override public void onInterstitialShown(MoPubInterstitial moPubInterstitial) {
                AdManager.reportShown(mopubSlot);
            }

            @Override public void onInterstitialClicked(MoPubInterstitial moPubInterstitial) {
                AdManager.reportClicked(mopubSlot);
            }

            @Override public void onInterstitialDismissed(MoPubInterstitial moPubInterstitial) {
                AdManager.reportClosed(mopubSlot);
            }
        });
        moPubInterstitial.load();
    }
}
