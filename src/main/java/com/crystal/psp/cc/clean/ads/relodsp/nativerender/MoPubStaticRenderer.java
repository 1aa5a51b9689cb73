/*
 * Adapts MoPub's renderer interface to a layout described by a ViewBinder. createAdView inflates
 * the binder's layout. renderAdView casts the ad to StaticNativeAd, fills the text, image and
 * privacy-icon views, applies extras and makes the root visible. setViewBinder must be called
 * before createAdView or renderAdView, because both read fields of the binder. Looked-up child
 * views are cached per ad view, so a reused view skips the findViewById pass.
 */
package com.crystal.psp.cc.clean.ads.relodsp.nativerender;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mopub.common.Preconditions;
import com.mopub.nativeads.BaseNativeAd;
import com.mopub.nativeads.MoPubAdRenderer;
import com.mopub.nativeads.NativeImageHelper;
import com.mopub.nativeads.NativeRendererHelper;
import com.mopub.nativeads.StaticNativeAd;

import java.util.WeakHashMap;

/**
 * Renders a {@link StaticNativeAd} to an Android View, using the ids supplied by a {@link ViewBinder}.
 */
public class MoPubStaticRenderer implements MoPubAdRenderer {
    private ViewBinder mViewBinder;
    /**
     * Weak keys let a cached holder be dropped once its ad view is garbage collected, so recycled
     * list views do not accumulate here.
     */
    private WeakHashMap<View, ViewHolder> mViewHolderMap;

    public MoPubStaticRenderer() {
        mViewHolderMap = new WeakHashMap<View, ViewHolder>();
    }

    private void setHolderVisibility(final ViewHolder viewHolder, final int visibility) {
        // The shared EMPTY_HOLDER returned by ViewHolder.create has a null root, so nothing is
        // shown when the layout's views had unexpected types.
        if (viewHolder.rootView != null) {
            viewHolder.rootView.setVisibility(visibility);
        }
    }

    private void bindHolder(final ViewHolder viewHolder, final StaticNativeAd nativeAd) {
        NativeRendererHelper.addTextView(viewHolder.titleView, nativeAd.getTitle());
        NativeRendererHelper.addTextView(viewHolder.bodyView, nativeAd.getText());
        NativeRendererHelper.addTextView(viewHolder.ctaView, nativeAd.getCallToAction());
        NativeImageHelper.loadImageView(nativeAd.getMainImageUrl(), viewHolder.mainImageView);
        NativeImageHelper.loadImageView(nativeAd.getIconImageUrl(), viewHolder.iconView);
        NativeRendererHelper.addPrivacyInformationIcon(viewHolder.privacyIconView, nativeAd.getPrivacyInformationIconImageUrl(), nativeAd.getPrivacyInformationIconClickThroughUrl());
    }

    /**
     * Renders a {@link StaticNativeAd} to the provided view.
     *
     * @param view      an empty view for the ad to be mapped to.
     * @param nativeAd the ad to be mapped.
     */
    public void renderStaticAd(final View view, final StaticNativeAd nativeAd) {
        // A holder is built once per view; later renders of the same view reuse it, even if a
        // different binder has been set since.
        ViewHolder viewHolder = mViewHolderMap.get(view);
        if (viewHolder == null) {
            viewHolder = ViewHolder.create(view, mViewBinder);
            mViewHolderMap.put(view, viewHolder);
        }
        bindHolder(viewHolder, nativeAd);
        // Passes the binder's name-to-view-id extras together with the ad's extras, so the helper
        // can fill extra views under the root.
        NativeRendererHelper.updateExtras(viewHolder.rootView, mViewBinder.extras, nativeAd.getExtras());
        setHolderVisibility(viewHolder, View.VISIBLE);
    }

    public void setViewBinder(ViewBinder viewBinder) {
        this.mViewBinder = viewBinder;
    }

    @Override
    public View createAdView(Context context, ViewGroup parent) {
        // attachToRoot is false: the parent only supplies layout params, and the caller is
        // expected to add the view itself.
        return LayoutInflater.from(context).inflate(mViewBinder.layoutId, parent, false);
    }

    @Override
    public void renderAdView(View view, BaseNativeAd ad) {
        // The cast relies on supports() having accepted this ad; any other BaseNativeAd subtype
        // throws ClassCastException here.
        renderStaticAd(view, (StaticNativeAd) ad);
    }

    @Override
    public boolean supports(BaseNativeAd nativeAd) {
        Preconditions.checkNotNull(nativeAd);
        // A null ad throws from checkNotNull rather than returning false.
        return nativeAd instanceof StaticNativeAd;
    }
}
