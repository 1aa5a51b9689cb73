/*
 * Checks the settings page, both inside MActivity and as SettingActivity: its four on/off
 * switches, rows shown or hidden by server values, the shortcut switch and the link rows. Each
 * switch image reflects one AdSettings flag. A click flips the flag and the drawable together, and
 * a newly created screen reads the flag back, so the state is kept in stored settings and not in
 * the view.
 */
package com.crystal.psp.cc.clean.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.crystal.psp.cc.clean.R;
import com.crystal.psp.cc.clean.ads.posdu.cache.AdSettings;
import com.crystal.psp.cc.clean.lock.manager.LockManager;
import com.crystal.psp.cc.clean.setting.AboutActivity;
import com.crystal.psp.cc.clean.setting.SettingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    /**
     * Order matters: entry i is checked against the i-th flag read in
     * flipEverySwitchAndKeepItAcrossARestart, which are power, app clean, notification and unlock.
     */
    private static final int[] SWITCHES = {R.id.img_off_on, R.id.f1_appclean_img_off_on,
            R.id.img_notification_off_on, R.id.img_unlock_off_on};

    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Uses Robolectric's shadow to read which drawable resource the image was created from, so it
     * can be compared with switch_on and switch_off.
     */
    private static int picture(Activity screen, int id) {
        return shadowOf(((ImageView) screen.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    private void flipEverySwitchAndKeepItAcrossARestart(Activity screen, Class<? extends Activity> type) {
        // The flags are read rather than assumed, so the check holds whatever state the switches
        // start in.
        boolean[] before = {AdSettings.isPowerOn(context), AdSettings.isAppCleanEnabled(context),
                AdSettings.isNotificationEnabled(context), AdSettings.isUnlockEnabled(context)};
        for (int i = 0; i < SWITCHES.length; i++) {
            // Before a click the picture matches the stored flag; after it, the opposite picture
            // shows.
            assertEquals(before[i] ? R.drawable.switch_on : R.drawable.switch_off, picture(screen, SWITCHES[i]));
            screen.findViewById(SWITCHES[i]).performClick();
            assertEquals(before[i] ? R.drawable.switch_off : R.drawable.switch_on, picture(screen, SWITCHES[i]));
        }
        // The stored flags must flip too, not just the images.
        assertEquals(!before[0], AdSettings.isPowerOn(context));
        assertEquals(!before[1], AdSettings.isAppCleanEnabled(context));
        assertEquals(!before[2], AdSettings.isNotificationEnabled(context));
        assertEquals(!before[3], AdSettings.isUnlockEnabled(context));

        // A new instance of the same screen must show the flipped pictures, since it reads them
        // from the stored flags.
        Activity restarted = Robolectric.setupActivity(type);
        for (int i = 0; i < SWITCHES.length; i++) {
            assertEquals(before[i] ? R.drawable.switch_off : R.drawable.switch_on, picture(restarted, SWITCHES[i]));
        }
    }

    @Test
    public void settingsPageSwitchesFlipTheirPictureAndKeepTheirStateAcrossARestart() {
        flipEverySwitchAndKeepItAcrossARestart(Robolectric.setupActivity(MActivity.class), MActivity.class);
        // After the flips, the test expects LockManager to report the lock as enabled.
        assertTrue(LockManager.getInstance().isLockEnabled(context));
    }

    @Test
    public void settingActivityKeepsTheSameSwitchesAndItsBackRowClosesIt() {
        SettingActivity settings = Robolectric.setupActivity(SettingActivity.class);
        flipEverySwitchAndKeepItAcrossARestart(settings, SettingActivity.class);
        // As on the about page, the title row closes SettingActivity.
        settings.findViewById(R.id.ll_title).performClick();
        assertTrue(settings.isFinishing());
    }

    @Test
    public void rowsShowOnlyWhereTheServerSwitchOffersThem() {
        // With a charge value of 2, an unlock value of 2 and a notify value of 1, the charge and
        // unlock rows show, while the notification, shortcut and apk-clean rows stay hidden.
        AdSettings.setChargeSwitch(context, 2);
        AdSettings.setUnlockSwitch(context, 2);
        AdSettings.setNotifySwitch(context, 1);
        MActivity main = Robolectric.setupActivity(MActivity.class);
        assertEquals(View.VISIBLE, main.findViewById(R.id.rl_boost_charge_on_off).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.rl_unlock_on_off).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.rl_notification_on_off).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.rl_short_cut_on_off).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.rl_apk_clean_on_off).getVisibility());
    }

    @Test
    public void shortcutSwitchCreatesTheHomeScreenIconOnceAndRemovesIt() {
        MActivity main = Robolectric.setupActivity(MActivity.class);
        View shortcut = main.findViewById(R.id.img_short_off_on);
        // Counts the broadcasts sent through the application, so each click is measured as a
        // difference from this starting count.
        int sent = broadcasts();
        // Turning the shortcut on sends one broadcast.
        shortcut.performClick();
        assertEquals(sent + 1, broadcasts());
        assertTrue(AdSettings.isShortcutEnabled(context));
        assertEquals(R.drawable.switch_on, picture(main, R.id.img_short_off_on));
        shortcut.performClick();
        // Turning it off sends two more, three above the starting count.
        assertEquals(sent + 3, broadcasts());
        assertFalse(AdSettings.isShortcutEnabled(context));
        shortcut.performClick();
        // Turning it on again adds only one broadcast, the same as the first time.
        assertEquals(sent + 4, broadcasts());
    }

    private static int broadcasts() {
        return shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().size();
    }

    @Test
    public void rowsOpenTheStoreFeedbackMailAboutAndPrivacyPages() {
        MActivity main = Robolectric.setupActivity(MActivity.class);
        main.findViewById(R.id.rl_mark).performClick();
        // The rate row opens a URI that ends with the app's package name.
        assertTrue(shadowOf(main).getNextStartedActivity().getDataString().endsWith(context.getPackageName()));
        main.findViewById(R.id.rl_feedback).performClick();
        // The feedback row wraps its intent in a chooser, so the user picks the app that handles
        // it.
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(main).getNextStartedActivity().getAction());
        main.findViewById(R.id.rl_about).performClick();
        assertEquals(AboutActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        main.findViewById(R.id.rl_privacy).performClick();
        // The privacy row only has to start something; its target is not checked.
        assertTrue(shadowOf(main).getNextStartedActivity() != null);
    }
}
