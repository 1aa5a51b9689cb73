/*
 * Loads a Facebook native ad into a MixedNetworkSlot, using the same gated flow as the Facebook
 * interstitial loader. A refresh check can end the call with onLoaded and no slot. Next come the
 * app-id comparison and the AdThrottle.isProcessMatch check, each failing with the slot. Only then
 * are the analytics event sent and the NativeAd request made. Error codes 1002 and 1203 write to
 * AdThrottle or the stored list, as in that loader. getDelay gives this loader its own delay
 * value.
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
import com.crystal.psp.cc.clean.ads.relodsp.factory.slots.MixedNetworkSlot;
import com.crystal.psp.cc.clean.app.CrystalCleanApplication;
import com.crystal.psp.cc.clean.app.StringDecoder;
import com.crystal.psp.cc.clean.storage.util.AppUtils;
import com.crystal.psp.cc.clean.storage.util.StringUtils;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.NativeAd;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

public class FacebookNativeLoader extends AdLoader {
    public FacebookNativeLoader(AdUnit adUnit) {
        super(adUnit);
    }

    @Override
    public void doLoad(final Context context, final AdLoadListener listener) {
        // If no refresh is due, onLoaded is called without a slot and nothing is requested.
        if (!AdThrottle.isRefreshDue(context)) {
            listener.onLoaded(FacebookNativeLoader.this);
            return;
        }

        String unitId=adUnit.getUnitId();
        if(AdSettings.getAdMode(context)==1&&StringUtils.isEmpty(unitId))
        {
            unitId="";
        }
        // The app id is taken from the first part of the unit id
        String appid=StringDecoder.decode("");
        if(!StringUtils.isEmpty(unitId)) {
            // If the unit id is empty, the decoded default app id stays in place; otherwise the
            // first split part replaces it.
            String[] adsplit = unitId.split(StringDecoder.decode(""));
            if (adsplit.length > 0) {
                appid = adsplit[0];
            }
        }

        // Creating the slot before the gates lets each early failure report it.
        final MixedNetworkSlot mixedNetworkSlot = new MixedNetworkSlot(adUnit);
        if(!CrystalCleanApplication.facebookAppId.equals(appid))
        {
            listener.onLoadFailed(FacebookNativeLoader.this, mixedNetworkSlot,StringDecoder.decode(""));
            return;
        }


        if (AdThrottle.isProcessMatch(context, unitId)) {
            listener.onLoadFailed(FacebookNativeLoader.this, mixedNetworkSlot, StringDecoder.decode(""));
            return;
        }

        HashMap<String, String> clickEntry = new HashMap<>();
        clickEntry.put(StringDecoder.decode(""), "");
        MobclickAgent.onEvent(context, StringDecoder.decode(""), clickEntry);

        // This final copy lets the error callback record exactly the id that was requested.
        final String loadedUnit = unitId;
        final NativeAd nativeAd = new NativeAd(context, unitId);
        nativeAd.setAdListener(new AdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                listener.onLoadFailed(FacebookNativeLoader.this, mixedNetworkSlot, "" + adError.getErrorCode());
                // The listener hears of the failure before markRefreshed runs for code 1002.
                if (adError.getErrorCode() == 1002) {
                    AdThrottle.markRefreshed(context);
                }
                if(adError.getErrorCode()==1203)
                {
                    // Code 1203 adds the requested unit id to the list kept by AppUtils.
                    AppUtils.appendToStoredList(context,loadedUnit);
                }
                AnalyticsReporter.reportEventWithParam(AdThrottle.keyTag, adError.getErrorCode() + "");
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // The Ad from the callback is the NativeAd created above, so the cast holds for
                // this listener.
                mixedNetworkSlot.setAdData((NativeAd) ad);
                listener.onLoadedWithSlot(FacebookNativeLoader.this, mixedNetworkSlot);
                AnalyticsReporter.reportError(AdThrottle.keyFlag);
            }

            @Override
            public void onAdClicked(Ad ad) {
                // A click goes to both AdManager and analytics; the impression callback records
                // nothing.
                AdManager.reportClicked(mixedNetworkSlot);
                AnalyticsReporter.reportError(AdThrottle.keyStamp);
            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }
        });
        nativeAd.loadAd();
    }

    /**
     * Overrides AdLoader.getDelay to return 15 * 1000 = 15000.
     */
    @Override
    public long getDelay() {
        return 15 * 1000;
    }
}
