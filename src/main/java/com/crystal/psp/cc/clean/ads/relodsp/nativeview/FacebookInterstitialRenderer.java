/*
 * Renders an Audience Network NativeAd as a full-screen interstitial. createView hands this
 * renderer to InterstitialActivity and starts it. It then inflates the match-parent interstitial
 * frame with the Facebook ad layout inside it and keeps the child views. bindView fills those
 * views once per renderer, sizes the media view, adds an AdChoices badge and registers click
 * targets chosen by the configured click mode. The impression is reported in getNativeView, not in
 * bindView as in the other renderers.
 */
package com.crystal.psp.cc.clean.ads.relodsp.nativeview;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.crystal.psp.cc.clean.R;
import com.crystal.psp.cc.clean.ads.posdu.cache.AdSettings;
import com.crystal.psp.cc.clean.ads.posdu.cache.AnalyticsReporter;
import com.crystal.psp.cc.clean.ads.relodsp.act.InterstitialActivity;
import com.crystal.psp.cc.clean.ads.relodsp.loader2.DensityUtil;
import com.crystal.psp.cc.clean.ads.relodsp.cache.AdManager;
import com.crystal.psp.cc.clean.ads.relodsp.factory.base.AdSlot;
import com.crystal.psp.cc.clean.ads.relodsp.factory.base.NativeAdRenderer;
import com.crystal.psp.cc.clean.ads.relodsp.nativerender.AdThrottle;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;

import java.util.ArrayList;

public class FacebookInterstitialRenderer extends NativeAdRenderer {
    View rootView;
    FrameLayout adContainer;
    ImageView iconView;
    TextView titleView;
    private TextView subtitleView;
    MediaView mediaView;
    Button ctaButton;
    FrameLayout imageContainer;
    AdChoicesView choicesView;

    public FacebookInterstitialRenderer(AdSlot adSlot, Context context) {
        super(adSlot, context);
    }

    @Override
    public View getNativeView() {
        // Sends a boolean event under keyCount that is true when the slot had already been shown,
        // then counts this show with AdManager.
        AnalyticsReporter.reportBooleanEvent(AdThrottle.keyCount, !adSlot.hasNotBeenShown());
        AdManager.reportShown(adSlot);
        return rootView;
    }

    @Override
    public View createView(ViewGroup parent) {
        // parent may be null here. An Activity context from it replaces the constructor's context,
        // so inflation uses the activity's theme; otherwise the stored context is kept.
        if (parent != null && parent.getContext() instanceof Activity) {
            context = parent.getContext();
        }

        // The renderer is registered with the activity before it is started, and before the views
        // below are inflated.
        InterstitialActivity.setAdSource(this);
        InterstitialActivity.start(context);

        rootView = LayoutInflater.from(context).inflate(com.crystal.psp.cc.clean.R.layout.layout_match_interstitial, parent, false);
        // These params replace whatever inflate assigned, making the root fill its parent on both
        // axes.
        rootView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        FrameLayout rootContainer = rootView.findViewById(com.crystal.psp.cc.clean.R.id.ad_container);

        // With attachToRoot true, inflate returns rootContainer itself, not the new child.
        // adContainer is therefore the ad_container frame, and the lookups below search the whole
        // inflated ad layout within it.
        adContainer = (FrameLayout) LayoutInflater.from(context).inflate(R.layout.facebook_intersitial_ads, rootContainer, true);

        //// 初始化 NativeAdView, and bind views to variables
        iconView = (ImageView) adContainer.findViewById(R.id.nativeAdIcon);
        titleView = (TextView) adContainer.findViewById(R.id.nativeAdTitle);
        subtitleView = (TextView) adContainer.findViewById(R.id.nativeAdSubTitle);
        mediaView = (MediaView) adContainer.findViewById(R.id.nativeAdMedia);
        ctaButton = (Button) adContainer.findViewById(R.id.nativeAdCallToAction);
        imageContainer = (FrameLayout) adContainer.findViewById(R.id.layout_fb_image);

        return rootView;
    }


    @Override
    public View bindView(Object data) {// show the ad

        NativeAd nativeAd = (NativeAd) data;
        // The tag on the CTA button marks the views as bound. Later calls return the root
        // unchanged, even when given a different NativeAd.
        if (ctaButton.getTag() != null) return this.rootView;//set flag, avoid bind multiple times

        ctaButton.setTag(nativeAd);
        ctaButton.setText(nativeAd.getAdCallToAction());
        ctaButton.setVisibility(View.VISIBLE);
        titleView.setText(nativeAd.getAdTitle());
        subtitleView.setText(nativeAd.getAdSubtitle());
        NativeAd.downloadAndDisplayImage(nativeAd.getAdIcon(), iconView);

        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        DisplayMetrics dm = new DisplayMetrics();
        display.getMetrics(dm);

        int widthPixels = dm.widthPixels;

        // The media view spans the full screen width and a third of its height; for example, a
        // 1080x1920 screen gives 1080x640 px.
        mediaView.setLayoutParams(new FrameLayout.LayoutParams(widthPixels, dm.heightPixels / 3));
        mediaView.setNativeAd(nativeAd);

        // The badge is created once and placed 24dp square in the bottom-start corner of the ad
        // container.
        if (choicesView == null) {
            choicesView = new AdChoicesView(context, nativeAd, true);
            FrameLayout.LayoutParams fbAdLogoParams = new FrameLayout.LayoutParams(DensityUtil.dpToPx(context, 24), DensityUtil.dpToPx(context, 24));
            fbAdLogoParams.gravity = Gravity.BOTTOM | Gravity.START;
            adContainer.addView(choicesView, fbAdLogoParams);
        }

        // Click mode 2 makes the CTA button and the media view clickable, and mode 3 makes only
        // the CTA clickable. Mode 1 and any other value register the whole container.
        int index = AdSettings.getClickMode(context, adSlot.getType());
        ArrayList<View> viewc = new ArrayList<>();
        if (index == 1) nativeAd.registerViewForInteraction(adContainer);
        else if (index == 2) {
            viewc.add(ctaButton);
            viewc.add(mediaView);// adjust click area
            nativeAd.registerViewForInteraction(adContainer, viewc);
        } else if (index == 3) {
            viewc.add(ctaButton);
            nativeAd.registerViewForInteraction(adContainer, viewc);
        } else nativeAd.registerViewForInteraction(adContainer);

        return rootView;
    }

}
