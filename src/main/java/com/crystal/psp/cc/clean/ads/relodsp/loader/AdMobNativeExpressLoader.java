/*
 * Loads an AdMob native express ad sized to the device screen and delivers it in a
 * CustomNetworkSlot. doLoad first derives a width and height in dp from the display metrics. It
 * then configures the NativeExpressAdView, attaches a listener and starts the request. On success
 * the view is stored in the slot before the listener is notified. Failures go to the listener, and
 * close and click events go to AdManager, all with that same slot.
 */
package com.crystal.psp.cc.clean.ads.relodsp.loader;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import com.crystal.psp.cc.clean.ads.relodsp.factory.base.AdLoadListener;
import com.crystal.psp.cc.clean.ads.relodsp.factory.base.AdLoader;
import com.crystal.psp.cc.clean.ads.relodsp.factory.base.AdUnit;
import com.crystal.psp.cc.clean.ads.relodsp.cache.AdManager;
import com.crystal.psp.cc.clean.ads.relodsp.factory.slots.CustomNetworkSlot;
import com.crystal.psp.cc.clean.ads.relodsp.loader2.DensityUtil;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.NativeExpressAdView;

public class AdMobNativeExpressLoader extends AdLoader {

    public AdMobNativeExpressLoader(AdUnit adUnit){
        super(adUnit);
    }


    @Override
    public void doLoad(final Context context, final AdLoadListener listener) {

        final NativeExpressAdView adView = new NativeExpressAdView(context);

        String adkey = adUnit.getUnitId();

        // Size the ad from the screen width, clamped to the allowed range
        WindowManager manager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = manager.getDefaultDisplay();
        DisplayMetrics dm = new DisplayMetrics();
        display.getMetrics(dm);
        // Width is the screen width converted to dp by DensityUtil, minus a 20 dp margin; a screen
        // that converts to 360 dp gives 340.
        int targetWidth = DensityUtil.pxToDp(context, (float) dm.widthPixels) - 20;
        // Narrow screens are raised to the 280 minimum: a width converting to 290 dp gives 270,
        // which becomes 280.
        if (targetWidth < 280) {
            targetWidth = 280;
        } else if (targetWidth > 1200) {
            targetWidth = 1200;
        }
        // Height follows a 159:320 ratio in integer arithmetic, then loses 20: width 340 gives
        // 54060 / 320 = 168 (truncated), minus 20 is 148, which the next check raises to 250. A
        // 1200 width gives 596 - 20 = 576.
        int height = targetWidth * 159 / 320 - 20;
        if (height < 250) {
            height = 250;
        } else if (height > 1200) {
            height = 1200;
        }

        AdSize nativeExpressAdSize = new AdSize(targetWidth, height);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.setAdUnitId(adkey);
        adView.setAdSize(nativeExpressAdSize);
        final CustomNetworkSlot customNetworkSlot = new CustomNetworkSlot(adUnit);
        // The callbacks below all share customNetworkSlot, so success, failure, close and click
        // refer to the same slot.
        adView.setAdListener(new AdListener() {
            @Override public void onAdClosed() {
                super.onAdClosed();
                AdManager.reportClosed(customNetworkSlot);
            }

            @Override public void onAdFailedToLoad(int i) {
                super.onAdFailedToLoad(i);
                // Failure passes the numeric code as a string built with "" + i.
                listener.onLoadFailed(AdMobNativeExpressLoader.this, customNetworkSlot, "" + i);
            }

            @Override public void onAdLeftApplication() {
                super.onAdLeftApplication();
                AdManager.reportClicked(customNetworkSlot);
            }

            @Override public void onAdLoaded() {
                super.onAdLoaded();
                customNetworkSlot.setAdData(adView);
                listener.onLoadedWithSlot(AdMobNativeExpressLoader.this, customNetworkSlot);
            }

            @Override public void onAdOpened() {
                super.onAdOpened();

            }
        });
        adView.loadAd(adRequest);
    }
}
