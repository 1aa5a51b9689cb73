/*
 * Reads and writes an int and a long in the private SharedPreferences returned by getPrefs.
 * isExpired treats the stored long as a millisecond timestamp.
 */
package com.crystal.psp.cc.clean.storage.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.crystal.psp.cc.clean.app.StringDecoder;

import java.util.Date;

public class PreferenceHelper {
    public static int getStoredInt(Context context) {
        return PreferenceHelper.getPrefs(context).getInt(StringDecoder.decode(""), 0);
    }

    public static void storeInt(Context context, int data) {
        SharedPreferences.Editor editor = PreferenceHelper.getEditor(context);
        editor.putInt(StringDecoder.decode(""), data);
        // commit writes synchronously, so the value is persisted before storeInt returns.
        editor.commit();
    }

    public static long getStoredLong(Context context) {
        return PreferenceHelper.getPrefs(context).getLong(StringDecoder.decode(""), 0);
    }
    public static SharedPreferences getPrefs(Context context) {
        return context.getSharedPreferences(StringDecoder.decode(""), Context.MODE_PRIVATE);
    }

    public static SharedPreferences.Editor getEditor(Context context) {
        return PreferenceHelper.getPrefs(context).edit();
    }

    // True when nothing was stored yet or the stored time is at least three days old.
    public static boolean isExpired(Context context) {
        long storedTime = getStoredLong(context);

        // The limit 1000 * 60 * 60 * 24 * 3 is 259,200,000 ms, which still fits in int arithmetic.
        return storedTime == 0L || new Date().getTime() - getStoredLong(context) >= 1000 * 60 * 60 * 24 * 3;
    }
}
