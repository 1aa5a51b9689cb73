/*
 * Requests one MoPub native ad and delivers it in a ThirdPartyNativeSlot. doLoad builds the
 * MoPubNative with a network listener that fills the slot on success or reports the error name on
 * failure. It registers MoPubStaticRenderer and then makes the request.
 */
package com.crystal.psp.cc.clean.ads.relodsp.loader;

import android.content.Context;

import com.crystal.psp.cc.clean.ads.relodsp.factory.base.AdLoadListener;
import com.crystal.psp.cc.clean.ads.relodsp.factory.base.AdLoader;
import com.crystal.psp.cc.clean.ads.relodsp.factory.base.AdUnit;
import com.crystal.psp.cc.clean.ads.relodsp.nativerender.MoPubStaticRenderer;
import com.crystal.psp.cc.clean.ads.relodsp.factory.slots.ThirdPartyNativeSlot;
import com.mopub.nativeads.MoPubNative;
import com.mopub.nativeads.NativeAd;
import com.mopub.nativeads.NativeErrorCode;

public class MoPubNativeLoader extends AdLoader {
    public MoPubNativeLoader(AdUnit adUnit) {
        super(adUnit);
    }

    @Override public void doLoad(Context context, final AdLoadListener listener) {
        final ThirdPartyNativeSlot thirdPartySlot = new ThirdPartyNativeSlot(adUnit);
        MoPubNative moPubNative = new MoPubNative(context, adUnit.getUnitId(), new MoPubNative.MoPubNativeNetworkListener() {
            @Override public void onNativeLoad(NativeAd nativeAd) {
                thirdPartySlot.setAdData(nativeAd);
                listener.onLoadedWithSlot(MoPubNativeLoader.this, thirdPartySlot);
            }

            @Override public void onNativeFail(NativeErrorCode errorCode) {
                // The failure text is the NativeErrorCode constant's name.
                listener.onLoadFailed(MoPubNativeLoader.this, thirdPartySlot, errorCode.name());
            }
        });
        // The renderer is registered before makeRequest; MoPubNativeAdView later checks for this
        // renderer type to give it a view binder.
        moPubNative.registerAdRenderer(new MoPubStaticRenderer());
        moPubNative.makeRequest();
    }
}
