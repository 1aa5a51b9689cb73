/*
 * Renders a MoPub native ad held by a slot into an inflated container. createView must run before
 * bindView, because bindView writes into adContainer, which createView sets. bindView attaches
 * click reporting and gives a MoPubStaticRenderer the binder from getBinder. It then creates,
 * prepares and renders the ad view, replaces the container's contents and reports the ad as shown.
 * getBinder chooses a layout by whether the slot type is in CodeRange and caches that choice.
 */
package com.crystal.psp.cc.clean.ads.relodsp.nativeview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.crystal.psp.cc.clean.R;
import com.crystal.psp.cc.clean.ads.posdu.setup.CodeRange;
import com.crystal.psp.cc.clean.ads.relodsp.factory.base.AdRenderer;
import com.crystal.psp.cc.clean.ads.relodsp.factory.base.AdSlot;
import com.crystal.psp.cc.clean.ads.relodsp.cache.AdManager;
import com.crystal.psp.cc.clean.ads.relodsp.nativerender.MoPubStaticRenderer;
import com.crystal.psp.cc.clean.ads.relodsp.nativerender.ViewBinder;
import com.mopub.nativeads.MoPubAdRenderer;
import com.mopub.nativeads.NativeAd;

public class MoPubNativeAdView extends AdRenderer {

    /**
     * Root view inflated from ad_layout; bindView returns it.
     */
    private View adView;
    /**
     * Container found inside adView that receives the rendered ad view; it is null until
     * createView runs.
     */
    private FrameLayout adContainer;
    /**
     * Cached binder: once built, the slot type is not checked again for this instance.
     */
    private ViewBinder binder;

    public MoPubNativeAdView(AdSlot slot, Context context) {
        super(slot, context);
    }

    @Override public View createView(ViewGroup viewGroup) {
        adView = LayoutInflater.from(context).inflate(R.layout.ad_layout, viewGroup, false);
        adContainer = (FrameLayout) adView.findViewById(R.id.ad_container);
        return adView;
    }

    @Override public View bindView(Object data) {
        NativeAd nativeAd = (NativeAd) data;
        // Only clicks are reported here; the impression callback is empty.
        nativeAd.setMoPubNativeEventListener(new NativeAd.MoPubNativeEventListener() {
            @Override public void onImpression(View view) {
            }

            @Override public void onClick(View view) {
                AdManager.reportClicked(slot);
            }
        });
        MoPubAdRenderer adRenderer = nativeAd.getMoPubAdRenderer();
        // Only a static renderer receives the binder, so other renderer types keep their own
        // layout.
        if (adRenderer instanceof MoPubStaticRenderer) {
            ((MoPubStaticRenderer) adRenderer).setViewBinder(getBinder());
        }
        View realView = nativeAd.createAdView(context, adContainer);
        // The view is prepared and rendered before it is attached to the container.
        nativeAd.prepare(realView);
        nativeAd.renderAdView(realView);
        // Clearing the container first makes a repeated bindView replace the ad instead of
        // stacking views.
        adContainer.removeAllViews();
        adContainer.addView(realView);
        // Shown is reported each time bindView completes, not from the impression callback.
        AdManager.reportShown(slot);
        return adView;
    }

    public ViewBinder getBinder() {
        if (binder != null) {
            return binder;
        } else if (CodeRange.containsCode(slot.getType())) {
            binder = new ViewBinder.Builder(R.layout.kuklu_native_ads_no_image)
                .titleId(R.id.tv_ad_title)
                .bodyId(R.id.tv_ad_desc)
                .mainImageId(R.id.iv_big_image)
                .iconId(R.id.iv_little_image)
                .ctaId(R.id.btn_ad_download)
                .build();
        } else {
            binder = new ViewBinder.Builder(R.layout.kuklu_native_ads)
                .titleId(R.id.tv_ad_title)
                .bodyId(R.id.tv_ad_desc)
                .mainImageId(R.id.iv_big_image)
                .iconId(R.id.iv_little_image)
                .ctaId(R.id.btn_ad_download)
                .build();
        }
        return binder;
    }
}
