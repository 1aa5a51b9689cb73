/*
 * Renders an Audience Network NativeAd into the shared ad_layout frame. Slot types for which
 * CodeRange.containsCode is true get the no-image layout and carry the AdChoices badge on the ad
 * container. Other types get the image layout and carry the badge in the image frame. createView
 * inflates the layouts and keeps the child views. bindView must follow createView: it fills the ad
 * once per renderer, sizes the media view, registers click targets by click mode and reports the
 * impression.
 */
package com.crystal.psp.cc.clean.ads.relodsp.nativeview;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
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
import android.widget.TextView;

import com.crystal.psp.cc.clean.R;
import com.crystal.psp.cc.clean.ads.posdu.setup.CodeRange;
import com.crystal.psp.cc.clean.ads.posdu.cache.AdSettings;
import com.crystal.psp.cc.clean.ads.posdu.cache.AnalyticsReporter;
import com.crystal.psp.cc.clean.ads.relodsp.loader2.DensityUtil;
import com.crystal.psp.cc.clean.ads.relodsp.cache.AdManager;
import com.crystal.psp.cc.clean.ads.relodsp.factory.base.AdRenderer;
import com.crystal.psp.cc.clean.ads.relodsp.factory.base.AdSlot;
import com.crystal.psp.cc.clean.ads.relodsp.nativerender.AdThrottle;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;

import java.util.ArrayList;

public class FacebookNativeRenderer extends AdRenderer {
    View rootView;
    FrameLayout adContainer;
    ImageView iconView;
    TextView titleView;
    TextView bodyView;
    MediaView mediaView;
    Button ctaButton;
    FrameLayout imageContainer;
    AdChoicesView choicesView;

    public FacebookNativeRenderer(AdSlot adSlot, Context context) {
        super(adSlot, context);
    }

    @Override
    public View createView(ViewGroup parent) {
        // parent is dereferenced here, so it must not be null. An Activity context replaces the
        // constructor's context for inflation.
        Context rootContext = parent.getContext();
        if (rootContext != null && rootContext instanceof Activity) {
            context = rootContext;
        }
        rootView = LayoutInflater.from(context).inflate(com.crystal.psp.cc.clean.R.layout.ad_layout, parent, false);
        FrameLayout rootContainer = rootView.findViewById(com.crystal.psp.cc.clean.R.id.ad_container);

        // The slot type picks the layout here, and the same test picks the badge host in bindView,
        // so the two choices stay consistent.
        if (CodeRange.containsCode(adSlot.getType())) {
            adContainer = (FrameLayout) LayoutInflater.from(context).inflate(com.crystal.psp.cc.clean.R.layout.facebook_native_ads_no_image, rootContainer, true);
        } else {
            // With attachToRoot true, inflate returns rootContainer itself, so adContainer is the
            // ad_container frame holding whichever layout was inflated.
            adContainer = (FrameLayout) LayoutInflater.from(context).inflate(com.crystal.psp.cc.clean.R.layout.facebook_native_ads, rootContainer, true);
        }

        //// 初始化 NativeAdView, and bind views to variables
        iconView = (ImageView) adContainer.findViewById(com.crystal.psp.cc.clean.R.id.nativeAdIcon);
        titleView = (TextView) adContainer.findViewById(com.crystal.psp.cc.clean.R.id.nativeAdTitle);
        bodyView = (TextView) adContainer.findViewById(com.crystal.psp.cc.clean.R.id.nativeAdBody);
        mediaView = (MediaView) adContainer.findViewById(com.crystal.psp.cc.clean.R.id.nativeAdMedia);
        ctaButton = (Button) adContainer.findViewById(com.crystal.psp.cc.clean.R.id.nativeAdCallToAction);
        imageContainer = (FrameLayout) adContainer.findViewById(R.id.layout_fb_image);

        return rootView;
    }

    @Override
    public View bindView(Object data) {
        // show the ad
        // 设置广告信息
        NativeAd nativeAd = (NativeAd) data;
        // The CTA tag marks the views as bound. Later calls return at once and report no further
        // impression.
        if (ctaButton.getTag() != null) return this.rootView;//set flag, avoid bind multiple times

        // 设置广告控件
        ctaButton.setTag(nativeAd);
        ctaButton.setText(nativeAd.getAdCallToAction());
        ctaButton.setVisibility(View.VISIBLE);
        titleView.setText(nativeAd.getAdTitle());

        // 设置广告描述
        bodyView.setText(nativeAd.getAdBody());
        // A null or empty body hides the view, so it takes no space.
        if (TextUtils.isEmpty(nativeAd.getAdBody())) {
            bodyView.setVisibility(View.GONE);
        } else bodyView.setVisibility(View.VISIBLE);

        //设置广告logo
        NativeAd.downloadAndDisplayImage(nativeAd.getAdIcon(), iconView);

        // The cover's pixel size gives the aspect ratio used to size the media view.
        NativeAd.Image coverImage = nativeAd.getAdCoverImage();
        int width = coverImage.getWidth();
        int height = coverImage.getHeight();

        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        DisplayMetrics dm = new DisplayMetrics();
        display.getMetrics(dm);

        // The media view fills the screen width minus 16dp and keeps the cover's ratio. For
        // example, if dpToPx gives 48 on a 1080 px screen, the width is 1032, and a 1200x628 cover
        // gives a height of 540.
        int actualWidth = dm.widthPixels - DensityUtil.dpToPx(context, 16);
        int actualHeight = (int) (((double) actualWidth) / width * height);
        //设置广告大图
        mediaView.setLayoutParams(new FrameLayout.LayoutParams(actualWidth, Math.min(actualHeight, dm.heightPixels / 3)));
        mediaView.setNativeAd(nativeAd);

        if (choicesView == null) {
            //创建 AdChoicesView 给 AdOptionsView (Ad information icon)
            choicesView = new AdChoicesView(context, nativeAd, true);
            FrameLayout.LayoutParams fbAdLogoParams = new FrameLayout.LayoutParams(DensityUtil.dpToPx(context, 24), DensityUtil.dpToPx(context, 24));
            // With only END set, the 24dp badge sits at the top-end corner of its host, because
            // FrameLayout treats a missing vertical gravity as top.
            fbAdLogoParams.gravity = Gravity.END;

            // No-image layouts carry the badge on the ad container; the others place it in the
            // image frame, over the media.
            if(CodeRange.containsCode(adSlot.getType())) adContainer.addView(choicesView, fbAdLogoParams);
            else imageContainer.addView(choicesView, fbAdLogoParams);
        }

        // Register the clickable views according to the configured click mode.
        int index = AdSettings.getClickMode(context, adSlot.getType());
        // Click mode 2 registers the CTA button and the media view, and mode 3 only the CTA. Mode
        // 1 and any other value make the whole container clickable.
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

        // Reports whether the slot had already been shown, then counts this show with AdManager.
        AnalyticsReporter.reportBooleanEvent(AdThrottle.keyCount, !adSlot.hasNotBeenShown());
        AdManager.reportShown(adSlot);

        return rootView;
    }

}
