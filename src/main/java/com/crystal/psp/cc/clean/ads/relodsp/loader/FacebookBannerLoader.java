/*
 * Loads a Facebook Audience Network banner of 250 dp height into a FacebookBannerSlot. doLoad
 * checks two gates before any network call. It derives an app id from the unit id and fails the
 * load unless that id equals CrystalCleanApplication.facebookAppId. It then fails if
 * AdThrottle.isProcessMatch reports the unit. Only after both gates does it log an analytics
 * event, build the AdView and request. Results come back through the listener.
 */
package com.crystal.psp.cc.clean.ads.relodsp.loader;

import android.content.Context;

import com.crystal.psp.cc.clean.ads.posdu.cache.AdSettings;
import com.crystal.psp.cc.clean.ads.relodsp.factory.base.AdLoadListener;
import com.crystal.psp.cc.clean.ads.relodsp.factory.base.AdLoader;
import com.crystal.psp.cc.clean.ads.relodsp.factory.base.AdUnit;
import com.crystal.psp.cc.clean.ads.relodsp.cache.AdManager;
import com.crystal.psp.cc.clean.ads.relodsp.nativerender.AdThrottle;
import com.crystal.psp.cc.clean.ads.relodsp.factory.slots.FacebookBannerSlot;
import com.crystal.psp.cc.clean.app.CrystalCleanApplication;
import com.crystal.psp.cc.clean.app.StringDecoder;
import com.crystal.psp.cc.clean.storage.util.StringUtils;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

public class FacebookBannerLoader extends AdLoader {
    public FacebookBannerLoader(AdUnit adUnit) {
        super(adUnit);
    }

    @Override public void doLoad(final Context context, final AdLoadListener listener) {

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

        final FacebookBannerSlot bannerSlot = new FacebookBannerSlot(adUnit);
        // On a mismatch the load ends at once through onLoadFailed, and no AdView or request is
        // created.
        if(!CrystalCleanApplication.facebookAppId.equals(appid))
        {
            listener.onLoadFailed(FacebookBannerLoader.this, bannerSlot, StringDecoder.decode(""));
            return;
        }

        // The second gate also reports failure with the same slot, before the analytics event, so
        // a blocked unit logs nothing.
        if (AdThrottle.isProcessMatch(context,unitId)) {
            listener.onLoadFailed(FacebookBannerLoader.this, bannerSlot, StringDecoder.decode(""));
            return;
        }

        HashMap<String, String> clickEntry = new HashMap<>();
        clickEntry.put(StringDecoder.decode(""), "");
        // This event is sent only after both gates pass, once for each request actually made.
        MobclickAgent.onEvent(context, StringDecoder.decode(""), clickEntry);

        final AdView adView = new AdView(context, unitId, AdSize.RECTANGLE_HEIGHT_250);
        adView.setAdListener(new AdListener() {
            @Override public void onError(Ad ad, AdError adError) {
                // The Facebook error code reaches the listener as its decimal string.
                listener.onLoadFailed(FacebookBannerLoader.this, bannerSlot, "" + adError.getErrorCode());
            }

            @Override public void onAdLoaded(Ad ad) {
                // The Ad passed to the callback is stored in the slot, not the adView local.
                bannerSlot.setAdData(ad);
                listener.onLoadedWithSlot(FacebookBannerLoader.this, bannerSlot);
            }

            @Override public void onAdClicked(Ad ad) {
                // Only clicks are reported to AdManager for this banner; onLoggingImpression does
                // nothing.
                AdManager.reportClicked(bannerSlot);
            }

            @Override public void onLoggingImpression(Ad ad) {

            }
        });
        adView.loadAd();
    }
}
