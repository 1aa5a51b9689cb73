/*
 * Reads the default locale's country code, which may be empty, and the Android release string from
 * Build.
 */
package com.crystal.psp.cc.clean.storage.util;

import android.os.Build;

import java.util.Locale;

public class SystemInfo {

    public static String getDefaultCountry() {
        return Locale.getDefault().getCountry();
    }

    public static String getSystemVersion() {
        return Build.VERSION.RELEASE;
    }
}
