package com.crystal.psp.cc.clean.app;

import android.content.Context;

import com.crystal.psp.cc.clean.ads.posdu.cache.AdSettings;

/**
 * Reads the feature switches that the server config stores through AdSettings:
 * 0 = off, 1 = on, 2 = on and offered to the user in the settings page.
 */
public class NetworkTypeUtil {

    public static int getAdSlotOneState(Context context) {
        return AdSettings.getChargeSwitch(context);
    }

    public static int getAdSlotTwoState(Context context) {
        return AdSettings.getAppNameSwitch(context);
    }

    public static int getAdSlotThreeState(Context context) {
        return AdSettings.getUnlockSwitch(context);
    }

    public static int getAdSlotFourState(Context context) {
        return AdSettings.getNotifySwitch(context);
    }

    public static int getAdSlotFiveState(Context context) {
        return AdSettings.getInstallSwitch(context);
    }

    public static boolean isAdSlotOneEnabled(Context context) {
        return getAdSlotOneState(context) != 0;
    }

    public static boolean isAdSlotTwoEnabled(Context context) {
        return getAdSlotTwoState(context) != 0;
    }

    public static boolean isAdSlotThreeEnabled(Context context) {
        return getAdSlotThreeState(context) != 0;
    }

    public static boolean isEnabled(Context context) {
        return getAdSlotFourState(context) != 0;
    }

    public static boolean isAdSlotSixEnabled(Context context) {
        return AdSettings.getUninstallSwitch(context) != 0;
    }

    public static boolean isAutoStartEnabled(Context context) {
        return AdSettings.getFloatSwitch(context) != 0;
    }
}
