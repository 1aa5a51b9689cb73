package com.crystal.psp.cc.clean.lock.view;

import android.annotation.TargetApi;
import android.app.KeyguardManager;
import android.content.ContentResolver;
import android.content.Context;
import android.os.Build;
import android.preference.PreferenceManager;
import android.provider.Settings;

import com.crystal.psp.cc.clean.ads.posdu.cache.AdSettings;
import com.crystal.psp.cc.clean.app.StringDecoder;

/**
 * Utility to check the state of the device's lock settings.
 */
public class LockStateChecker {

    private static final String className = LockStateChecker.class.getSimpleName();
    private static final String autoLockKey = StringDecoder.decode("");

    /**
     * Checks if any lock is configured in the Settings.
     * This could be a PIN, password, pattern etc..
     *
     * @param context The current context
     * @return {@code true} if some kind of lock is set up
     */
    public static boolean isLockEnabled(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            return isPatternAutolockEnabled(context) || isKeyguardSecure(context);
        } else {
            return isPatternAutolockEnabled(context);
        }
    }

    public static void syncLockState(Context context) {
        boolean currentState = isLockEnabled(context);
        if (PreferenceManager.getDefaultSharedPreferences(context)
                .getBoolean(autoLockKey, false) != currentState) {
            PreferenceManager.getDefaultSharedPreferences(context)
                    .edit()
                    .putBoolean(autoLockKey, currentState)
                    .apply();
        }

        if (currentState)
            AdSettings.setLockerEnabled(context, false);
        else
            AdSettings.setLockerEnabled(context, true);
    }

    /**
     * Checks whether the keyguard is currently locked. Before Jelly Bean this falls back to
     * the <em>Keyguard Restricted Input Mode</em>.
     *
     * @param context The current context
     * @return {@code true} if the keyguard is locked
     */
    public static boolean isKeyguardLocked(Context context) {
        KeyguardManager manager = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
            return manager.isKeyguardLocked();
        else
            return manager.inKeyguardRestrictedInputMode();
    }

    /**
     * Checks if the pattern lock is set up in the Settings.
     *
     * @param context The current context
     * @return {@code true} if there is a pattern set up in the settings.
     */
    private static boolean isPatternAutolockEnabled(Context context) {
        final boolean result;
        ContentResolver cr = context.getContentResolver();
        try {
            result = Settings.Secure.getInt(cr, Settings.Secure.LOCK_PATTERN_ENABLED) == 1;
        } catch (Settings.SettingNotFoundException snfe) {
            snfe.printStackTrace();
            return false;
        }
        return result;
    }

    /**
     * Checks if a {@link android.app.KeyguardManager} is secured with any password etc..
     *
     * @param context The current context
     * @return {@code true} if the lock is set up
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private static boolean isKeyguardSecure(Context context) {
        final KeyguardManager manager = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
        return manager.isKeyguardSecure();
    }

}
