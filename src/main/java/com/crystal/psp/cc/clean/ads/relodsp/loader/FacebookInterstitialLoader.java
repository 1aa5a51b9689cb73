/*
 * Loads a Facebook interstitial into a FacebookInterstitialSlot, guarded by AdThrottle. doLoad
 * first asks AdThrottle.isRefreshDue. When no refresh is due, it calls onLoaded with no slot and
 * stops. Otherwise it applies the same app-id and isProcessMatch gates as the banner loader, then
 * logs an event and requests. Callbacks feed the listener, AdManager (click, shown, closed) and
 * AnalyticsReporter, and the error codes 1002 and 1203 also write to AdThrottle or stored state
 * through AdThrottle.markRefreshed and AppUtils.appendToStoredList.
 */
package com.crystal.psp.cc.clean.ads.relodsp.loader;

import android.content.Context;

import com.crystal.psp.cc.clean.ads.posdu.cache.AdSettings;
import com.crystal.psp.cc.clean.ads.posdu.cache.AnalyticsReporter;
import com.crystal.psp.cc.clean.ads.relodsp.factory.base.AdLoadListener;
import com.crystal.psp.cc.clean.ads.relodsp.factory.base.AdLoader;
import com.crystal.psp.cc.clean.ads.relodsp.factory.base.AdUnit;
import com.crystal.psp.cc.clean.ads.relodsp.cache.AdManager;
import com.crystal.psp.cc.clean.ads.relodsp.nativerender.AdThrottle;
import com.crystal.psp.cc.clean.ads.relodsp.factory.slots.FacebookInterstitialSlot;
import com.crystal.psp.cc.clean.app.CrystalCleanApplication;
import com.crystal.psp.cc.clean.app.StringDecoder;
import com.crystal.psp.cc.clean.storage.util.AppUtils;
import com.crystal.psp.cc.clean.storage.util.StringUtils;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

public class FacebookInterstitialLoader extends AdLoader {
    public FacebookInterstitialLoader(AdUnit adUnit) {
        super(adUnit);
    }

    @Override public void doLoad(final Context context, final AdLoadListener listener) {
        // When no refresh is due the listener receives onLoaded, not onLoadFailed, so the caller
        // sees completion without any slot or request.
        if (!AdThrottle.isRefreshDue(context)) {
            listener.onLoaded(FacebookInterstitialLoader.this);
            return;
        }
        String unitId=adUnit.getUnitId();
        if(AdSettings.getAdMode(context)==1&&StringUtils.isEmpty(unitId))
        {
            unitId="";
        }
        // The app id is taken from the first part of the unit id
        String appid= StringDecoder.decode("");
        if (!StringUtils.isEmpty(unitId)) {
            String[] adsplit = unitId.split(StringDecoder.decode(""));
            if (adsplit.length > 0) {
                appid = adsplit[0];
            }
        }

        // The slot is created before the gates so the early failures can pass it to onLoadFailed.
        final FacebookInterstitialSlot interstitialSlot = new FacebookInterstitialSlot(adUnit);
        if(!CrystalCleanApplication.facebookAppId.equals(appid))
        {
            listener.onLoadFailed(FacebookInterstitialLoader.this, interstitialSlot, StringDecoder.decode(""));
            return;
        }

        if (AdThrottle.isProcessMatch(context,unitId)) {
            listener.onLoadFailed(FacebookInterstitialLoader.this, interstitialSlot, StringDecoder.decode(""));
            return;
        }

        HashMap<String, String> clickEntry = new HashMap<>();
        clickEntry.put(StringDecoder.decode(""), "");
        MobclickAgent.onEvent(context, StringDecoder.decode(""), clickEntry);

        // unitId is reassigned above, so it cannot be captured by the anonymous listener; this
        // final copy holds the id that was actually requested.
        final String loadedUnit = unitId;
        final InterstitialAd interstitial = new InterstitialAd(context, unitId);
        interstitial.setAdListener(new InterstitialAdListener() {
            @Override public void onError(Ad ad, AdError adError) {
                // The listener is told first, and the code-specific side effects run after it.
                listener.onLoadFailed(FacebookInterstitialLoader.this, interstitialSlot, "" +adError.getErrorCode());
                // Only error code 1002 calls AdThrottle.markRefreshed with the load's context.
                if(adError.getErrorCode()==1002)
                {
                    AdThrottle.markRefreshed(context);
                }
                // Error code 1203 appends the requested unit id to a list kept through
                // AppUtils.appendToStoredList.
                if(adError.getErrorCode()==1203)
                {
                    AppUtils.appendToStoredList(context,loadedUnit);
                }
                // Every error, whatever its code, is also reported under AdThrottle.keyTag with
                // the code as text, for example "1002".
                AnalyticsReporter.reportEventWithParam(AdThrottle.keyTag,adError.getErrorCode()+"");
            }

            @Override public void onAdLoaded(Ad ad) {
                interstitialSlot.setAdData(interstitial);
                listener.onLoadedWithSlot(FacebookInterstitialLoader.this, interstitialSlot);
                // The load is reported to analytics only after the listener has received the slot.
                AnalyticsReporter.reportError(AdThrottle.keyFlag);
            }

            @Override public void onAdClicked(Ad ad) {
                AdManager.reportClicked(interstitialSlot);
                AnalyticsReporter.reportError(AdThrottle.keyStamp);
            }

            @Override public void onInterstitialDismissed(Ad ad) {
                AdManager.reportClosed(interstitialSlot);
            }

            @Override public void onInterstitialDisplayed(Ad ad) {

                // The flag is the negation of hasNotBeenShown, read before reportShown runs, so it
                // records the slot's state from before this display.
                AnalyticsReporter.reportBooleanEvent(AdThrottle.keyCount,!interstitialSlot.hasNotBeenShown());
                AdManager.reportShown(interstitialSlot);
            }

            @Override public void onLoggingImpression(Ad ad) {

            }
        });
        interstitial.loadAd();
    }
}
