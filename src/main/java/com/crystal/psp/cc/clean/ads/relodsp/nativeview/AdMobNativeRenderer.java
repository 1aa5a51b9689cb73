/*
 * Shows a ready-made AdMob NativeExpressAdView inside the shared ad_layout frame. createView
 * inflates the frame and keeps its ad_container. bindView must follow createView: it moves the ad
 * view into that container and reports the slot as shown to AdManager.
 */
package com.crystal.psp.cc.clean.ads.relodsp.nativeview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

import com.crystal.psp.cc.clean.ads.relodsp.cache.AdManager;
import com.crystal.psp.cc.clean.ads.relodsp.factory.base.AdRenderer;
import com.crystal.psp.cc.clean.ads.relodsp.factory.base.AdSlot;
import com.google.android.gms.ads.NativeExpressAdView;

public class AdMobNativeRenderer extends AdRenderer {
    View rootView;
    FrameLayout adContainer;

    public AdMobNativeRenderer(AdSlot adSlot, Context context) {
        super(adSlot, context);
    }

    @Override
    public View createView(ViewGroup group) {

        rootView = LayoutInflater.from(context).inflate(com.crystal.psp.cc.clean.R.layout.ad_layout, group, false);
        adContainer = rootView.findViewById(com.crystal.psp.cc.clean.R.id.ad_container);

        return rootView;
    }

    @Override
    public View bindView(Object adObj) {
        NativeExpressAdView adView = (NativeExpressAdView) adObj;
        ViewParent vp = adView.getParent();

        // A View may have only one parent, and addView throws if one is still attached. The cast
        // assumes the old parent is a FrameLayout, and removeAllViews also clears that parent's
        // other children.
        if (vp != null) {
            ((FrameLayout) vp).removeAllViews();
        }

        // Drops any previously bound ad so the container holds only this one.
        adContainer.removeAllViews();
        adContainer.addView(adView);

        AdManager.reportShown(adSlot);

        return rootView;
    }

}
