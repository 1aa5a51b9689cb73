package com.crystal.psp.cc.clean.storage.util;

import android.content.Context;

public class StringUtils {

    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }

    public static String formatSize(Context context, long size) {
        return DeviceStateHelper.formatSize(context, size);
    }
}
