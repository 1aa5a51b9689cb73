/*
 * Checks AppUtils' typed preference storage and its lookups of process, network and screen details
 * through system services, against Robolectric's application context.
 */
package com.crystal.psp.cc.clean.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.crystal.psp.cc.clean.storage.util.AppUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppUtilsTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void preferencesComeBackAsTheTypeAsked() {
        // All five values go into one preferences file named "test", each under its own key.
        AppUtils.savePreference(context, "test", "b", true);
        AppUtils.savePreference(context, "test", "i", 7);
        AppUtils.savePreference(context, "test", "l", 8L);
        AppUtils.savePreference(context, "test", "f", 1.5f);
        AppUtils.savePreference(context, "test", "s", "x");
        // getPreference takes the wanted class and a default, and each stored type reads back
        // unchanged.
        assertEquals(true, AppUtils.getPreference(context, "test", "b", Boolean.class, false));
        assertEquals(7, AppUtils.getPreference(context, "test", "i", Integer.class, 0));
        assertEquals(8L, AppUtils.getPreference(context, "test", "l", Long.class, 0L));
        assertEquals(1.5f, AppUtils.getPreference(context, "test", "f", Float.class, 0f));
        assertEquals("x", AppUtils.getPreference(context, "test", "s", String.class, ""));
        // A key that was never written returns the given default.
        assertEquals(0L, AppUtils.getPreference(context, "test", "none", Long.class, 0));
    }

    @Test
    public void systemServicesAreFoundByTheirType() {
        // Robolectric runs the app in one process, so the current process name equals the package
        // name.
        assertEquals(context.getPackageName(), AppUtils.getCurrentProcessName(context));
        // This holds without any setup, so Robolectric's default network state counts as
        // available.
        assertTrue(AppUtils.isNetworkAvailable(context));
        // getScreenSize returns an array of exactly two values.
        assertEquals(2, AppUtils.getScreenSize(context).length);
    }
}
