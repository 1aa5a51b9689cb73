/*
 * Keeps a last-refresh time in private SharedPreferences and tells callers when a 30-minute window
 * has passed since it. It also checks whether a label occurs in a list string kept by AppUtils.
 * markRefreshed writes the current time and isRefreshDue reads it. When the window has passed,
 * isRefreshDue writes 0 and returns true. All three methods synchronize on the class, so within
 * one process a check and its reset cannot interleave with a mark from another thread.
 */
package com.crystal.psp.cc.clean.ads.relodsp.nativerender;

import android.content.Context;
import android.content.SharedPreferences;

import com.crystal.psp.cc.clean.app.StringDecoder;
import com.crystal.psp.cc.clean.storage.util.AppUtils;

public class AdThrottle {
    public static final String keyFlag = StringDecoder.decode("");
    public static final String keyTag = StringDecoder.decode("");
    public static final String keyCount = StringDecoder.decode("");
    public static final String keyStamp = StringDecoder.decode("");
    private final static String prefsName = StringDecoder.decode("");
    public static final String lastShownKey = StringDecoder.decode("");
    /**
     * 1000 * 60 * 30 = 1,800,000 ms.
     */
    private static final long timeWindow = 1000 * 60 * 30;  // 30 minutes

    // True once more than the time window has passed since the stored stamp; the stamp is then reset to 0.
    public synchronized static boolean isRefreshDue(Context context) {
        boolean isTimeValid = false;
        SharedPreferences prefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        // A missing stamp reads as -1, so elapsed is roughly the current epoch time and the first
        // check returns true.
        long lastShown = prefs.getLong(lastShownKey, -1);
        long now = System.currentTimeMillis();
        long elapsed = (now - lastShown);
        if (elapsed > timeWindow) {
            // Writing 0 instead of the current time keeps later checks returning true until
            // markRefreshed stores a fresh stamp. commit writes synchronously before the method
            // returns.
            prefs.edit().putLong(lastShownKey, 0).commit();
            isTimeValid = true;
        }
        return isTimeValid;
    }

    public synchronized static boolean isProcessMatch(Context context, String labeledFlag) {
        String json = AppUtils.getStoredList(context);
        // A plain substring test on the raw stored string: a null list gives false, and a label
        // that matches only part of a longer entry still counts as a match.
        return json != null && json.contains(labeledFlag);
    }

    public synchronized static void markRefreshed(Context context) {
        long now = System.currentTimeMillis();
        SharedPreferences prefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        prefs.edit().putLong(lastShownKey, now).commit();
    }

}
