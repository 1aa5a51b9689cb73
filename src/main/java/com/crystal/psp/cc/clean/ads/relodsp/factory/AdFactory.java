/*
 * Turns an AdUnit into the AdLoader that can fetch it, or null when nothing matches. create
 * dispatches on the unit's format code to one of four private helpers, and each helper then
 * dispatches on the network code. No state is kept, so every call builds a new loader. Callers
 * must check for null, which comes back both for unknown format codes and for network codes a
 * helper does not list.
 */
package com.crystal.psp.cc.clean.ads.relodsp.factory;

import com.crystal.psp.cc.clean.ads.relodsp.factory.base.AdLoader;
import com.crystal.psp.cc.clean.ads.relodsp.factory.base.AdUnit;
import com.crystal.psp.cc.clean.ads.relodsp.loader.AdMobBannerLoader;
import com.crystal.psp.cc.clean.ads.relodsp.loader.AdMobInterstitialLoader;
import com.crystal.psp.cc.clean.ads.relodsp.loader.AdMobNativeExpressLoader;
import com.crystal.psp.cc.clean.ads.relodsp.loader.FacebookBannerLoader;
import com.crystal.psp.cc.clean.ads.relodsp.loader.FacebookInterstitialLoader;
import com.crystal.psp.cc.clean.ads.relodsp.loader.FacebookNativeLoader;
import com.crystal.psp.cc.clean.ads.relodsp.loader.MoPubInterstitialLoader;
import com.crystal.psp.cc.clean.ads.relodsp.loader.MoPubNativeLoader;
import com.google.android.gms.ads.AdSize;

public class AdFactory {
    // Picks the loader by the unit's format code, then by its network code.
    public static AdLoader create(AdUnit unit) {
        // Stays null when the format is not 1 to 4, since the switch has no default branch.
        AdLoader loader = null;
        // unit must be non-null, because getFormat is called on it without a check.
        switch (unit.getFormat()) {
            case 1:
                loader = createBannerLoader(unit);
                break;
            case 2:
                loader = createSmallBannerLoader(unit);
                break;
            case 3:
                loader = createNativeLoader(unit);
                break;
            case 4:
                loader = createInterstitialLoader(unit);
                break;
        }
        return loader;
    }

    private static AdLoader createNativeLoader(AdUnit unit) {
        // Network codes 2, 8 and 12 share the Facebook loader, and codes 3 and 9 share the AdMob
        // native express loader.
        switch (unit.getNetwork()) {
            case 2:
            case 8:
            case 12:
                return new FacebookNativeLoader(unit);
            case 3:
            case 9:
                return new AdMobNativeExpressLoader(unit);
            case 14:
                return new MoPubNativeLoader(unit);
            default:
                return null;
        }
    }

    private static AdLoader createInterstitialLoader(AdUnit unit) {
        // Unlike the native helper, code 11 also maps to AdMob here. Example: format 4 with
        // network 11 gives an AdMobInterstitialLoader, while format 3 with network 11 gives null.
        switch (unit.getNetwork()) {
            case 2:
            case 8:
            case 12:
                return new FacebookInterstitialLoader(unit);
            case 3:
            case 9:
            case 11:
                return new AdMobInterstitialLoader(unit);
            case 14:
                return new MoPubInterstitialLoader(unit);
            default:
                return null;
        }
    }

    private static AdLoader createSmallBannerLoader(AdUnit unit) {
        switch (unit.getNetwork()) {
            case 11:
            case 13:
                // Only this helper passes an explicit AdSize.BANNER; the regular banner helper
                // uses the loader's one-argument constructor.
                return new AdMobBannerLoader(unit, AdSize.BANNER);
            default:
                return null;
        }
    }

    private static AdLoader createBannerLoader(AdUnit unit) {
        // Codes 11 and 13 reach AdMob in both banner helpers, but the Facebook codes appear only
        // here, so format 2 with network 2 yields null.
        switch (unit.getNetwork()) {
            case 2:
            case 8:
            case 12:
                return new FacebookBannerLoader(unit);
            case 3:
            case 9:
            case 11:
            case 13:
                return new AdMobBannerLoader(unit);
            default:
                return null;
        }
    }
}
