package com.crystal.psp.cc.clean.storage.util;

import android.os.Build;

import java.util.Locale;

public class SystemInfo {

    public static String getDefaultLocation() {
        return Locale.getDefault().getCountry();
    }

    public static String getSystemId() {
        return Build.VERSION.RELEASE;
    }
}
