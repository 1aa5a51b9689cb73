/*
 * Reads the server-stored feature switch values through AdSettings. It gives raw int getters for
 * some switches, and for all of them a boolean check in which any non-zero value counts as
 * enabled.
 */
package com.crystal.psp.cc.clean.app;

import android.content.Context;

import com.crystal.psp.cc.clean.ads.posdu.cache.AdSettings;

/**
 * Reads the feature switches that the server config stores through AdSettings:
 * 0 = off, 1 = on, 2 = on and offered to the user in the settings page.
 */
public class ServerSwitches {

    public static int getChargeSwitch(Context context) {
        return AdSettings.getChargeSwitch(context);
    }

    public static int getAppNameSwitch(Context context) {
        return AdSettings.getAppNameSwitch(context);
    }

    public static int getUnlockSwitch(Context context) {
        return AdSettings.getUnlockSwitch(context);
    }

    public static int getNotifySwitch(Context context) {
        return AdSettings.getNotifySwitch(context);
    }

    public static int getInstallSwitch(Context context) {
        return AdSettings.getInstallSwitch(context);
    }

    /**
     * Any non-zero value, whether 1, 2 or anything else, counts as enabled. A switch the server
     * never stored reads 0 and is therefore off.
     */
    public static boolean isChargeEnabled(Context context) {
        return getChargeSwitch(context) != 0;
    }

    public static boolean isAppNameEnabled(Context context) {
        return getAppNameSwitch(context) != 0;
    }

    public static boolean isUnlockEnabled(Context context) {
        return getUnlockSwitch(context) != 0;
    }

    public static boolean isNotifyEnabled(Context context) {
        return getNotifySwitch(context) != 0;
    }

    /**
     * Uninstall and float have no raw getter here, so these checks read AdSettings directly.
     */
    public static boolean isUninstallEnabled(Context context) {
        return AdSettings.getUninstallSwitch(context) != 0;
    }

    public static boolean isFloatEnabled(Context context) {
        return AdSettings.getFloatSwitch(context) != 0;
    }
}
