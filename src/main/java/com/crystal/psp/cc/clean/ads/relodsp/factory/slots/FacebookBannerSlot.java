/*
 * Shows a Facebook AdView the same way as the AdMob banner slot: it inflates the ad layout, moves
 * the ad into the layout's container and reports the show to AdManager. It adds expiry: a slot
 * counts as expired once the cache time from AdSettings has passed since loadedAt.
 */
package com.crystal.psp.cc.clean.ads.relodsp.factory.slots;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

import com.crystal.psp.cc.clean.R;
import com.crystal.psp.cc.clean.ads.posdu.cache.AdSettings;
import com.crystal.psp.cc.clean.ads.relodsp.factory.base.AdRenderer;
import com.crystal.psp.cc.clean.ads.relodsp.factory.base.AdSlot;
import com.crystal.psp.cc.clean.ads.relodsp.factory.base.AdUnit;
import com.crystal.psp.cc.clean.ads.relodsp.cache.AdManager;
import com.crystal.psp.cc.clean.app.CrystalCleanApplication;
import com.facebook.ads.AdView;

public class FacebookBannerSlot extends AdSlot {

    public FacebookBannerSlot(AdUnit key) {
        super(key);
    }

    @Override
    protected AdRenderer createRenderer(Context context) {
        return new AdRenderer(this, context) {
            View adView;
            FrameLayout container;

            @Override
            public View createView(ViewGroup parent) {
                adView = LayoutInflater.from(context).inflate(R.layout.ad_layout, parent,
                        false);
                container = adView.findViewById(R.id.ad_container);
                return adView;
            }

            @Override
            public View bindView(Object data) {
                AdView adView = (AdView) data;
                ViewParent parent = adView.getParent();
                // Emptying the old holder frees the view so it can be re-added; that parent must
                // be a FrameLayout.
                if (parent != null) {
                    ((FrameLayout) parent).removeAllViews();
                }
                container.removeAllViews();
                container.addView(adView);
                AdManager.reportShown(slot);
                // this.adView is the inflated layout, while the local adView is the Facebook ad.
                return this.adView;
            }
        };
    }

    @Override
    public boolean isExpired() {
        // A loadedAt of 0 means the slot was never stamped, so it is treated as fresh.
        if (loadedAt != 0) {
            int cacheTimeConfig = AdSettings.getCacheExpireSeconds(CrystalCleanApplication.getAppContext());
            // The setting is in seconds and the timestamps are in milliseconds. Example: 3600
            // seconds gives 3,600,000 ms, so a slot loaded 3,600,001 ms ago is expired and one
            // loaded exactly 3,600,000 ms ago is not.
            if (System.currentTimeMillis() - loadedAt > cacheTimeConfig * 1000) {
                return true;
            }
        }
        return false;
    }
}
