/*
 * Checks the pages around the lock feature: the settings switch, the start, permission-tip and
 * exit pages, the unlock result and clean pages, and LockStateChecker's reading of device lock
 * settings. Most tests set up one page, click one button, and check that the page finishes and
 * what LockManager then reports. The first test resets LockScreen's static instance, so the
 * screen-off broadcast it sends builds a new lock view.
 */
package com.crystal.psp.cc.clean.lock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.KeyguardManager;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.widget.TextView;

import com.crystal.psp.cc.clean.R;
import com.crystal.psp.cc.clean.StartApp;
import com.crystal.psp.cc.clean.ads.posdu.cache.AdSettings;
import com.crystal.psp.cc.clean.app.MActivity;
import com.crystal.psp.cc.clean.app.SettingFragment;
import com.crystal.psp.cc.clean.app.StringDecoder;
import com.crystal.psp.cc.clean.junk.JCActivity;
import com.crystal.psp.cc.clean.lock.manager.LockManager;
import com.crystal.psp.cc.clean.lock.unlock.UnLockCleanActivity;
import com.crystal.psp.cc.clean.lock.unlock.UnLockFinishActivity;
import com.crystal.psp.cc.clean.lock.view.LockStateChecker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LockPagesTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void settingsChargeSwitchTurnsLockOnForNextScreenOffAndOff() throws Exception {
        LockScreenTest.clearLockScreen();
        // Runs the app start; its result is used as the MActivity hosting the settings page.
        MActivity screen = (MActivity) new StartApp().run("");
        Fragment settings = null;
        // Keeps the SettingFragment among the activity's fragments. If there is none, settings
        // stays null and the click below throws.
        for (Fragment page : screen.getSupportFragmentManager().getFragments()) {
            if (page instanceof SettingFragment) {
                settings = page;
            }
        }

        // The switch toggles. The first click turns the lock on, so the following screen-off
        // attaches the lock view; the second click turns it off.
        settings.getView().findViewById(R.id.img_off_on).performClick();
        assertTrue(LockManager.getInstance().isLockEnabled(app));
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(LockScreen.getInstance().findView(R.id.background).isAttachedToWindow());

        settings.getView().findViewById(R.id.img_off_on).performClick();
        assertFalse(LockManager.getInstance().isLockEnabled(app));
    }

    @Test
    public void lockStartOkTurnsLockOn() {
        Activity start = Robolectric.buildActivity(LockStartActivity.class).setup().get();

        start.findViewById(R.id.ok_button).performClick();

        assertTrue(start.isFinishing());
        assertTrue(LockManager.getInstance().isLockEnabled(app));
    }

    @Test
    public void permissionTipClosesOnApply() {
        Activity tip = Robolectric.buildActivity(PopPermissionActivity.class).setup().get();

        tip.findViewById(R.id.ll_apply).performClick();

        assertTrue(tip.isFinishing());
    }

    @Test
    public void lockExitDisableTurnsLockAndSettingsSwitchOff() {
        LockManager.getInstance().enableLock(app);
        Activity exit = Robolectric.buildActivity(LockExitActivity.class).setup().get();

        exit.findViewById(R.id.tv_disable).performClick();

        // Disabling returns result code 2, turns the lock off and also clears AdSettings' power
        // flag.
        assertEquals(2, shadowOf(exit).getResultCode());
        assertTrue(exit.isFinishing());
        assertFalse(LockManager.getInstance().isLockEnabled(app));
        assertFalse(AdSettings.isPowerOn(app));
    }

    @Test
    public void lockExitNotNowKeepsLockOn() {
        // The lock is on first, so the test shows that not now leaves it on rather than merely not
        // turning it on.
        LockManager.getInstance().enableLock(app);
        Activity exit = Robolectric.buildActivity(LockExitActivity.class).setup().get();

        exit.findViewById(R.id.ll_not_now).performClick();

        assertTrue(exit.isFinishing());
        assertTrue(LockManager.getInstance().isLockEnabled(app));
    }

    @Test
    public void unlockFinishIsResultPageOfTypeNine() {
        UnLockFinishActivity result = Robolectric.buildActivity(UnLockFinishActivity.class).setup().get();

        assertEquals(app.getString(R.string.app_name),
                ((TextView) result.findViewById(R.id.txtTitle)).getText().toString());
        // The unlock result page shows the app name as its title and reports result type 9.
        assertEquals(9, result.getResultType());
    }

    @Test
    public void unlockCleanOpensJunkClean() {
        Activity clean = Robolectric.buildActivity(UnLockCleanActivity.class).setup().get();

        // The clean page finishes as soon as it is set up, having started JCActivity.
        assertTrue(clean.isFinishing());
        assertEquals(JCActivity.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void deviceLockFollowsKeyguardAndPatternSetting() {
        // Robolectric's default settings have no pattern and no secure keyguard.
        assertFalse(LockStateChecker.isLockEnabled(app));

        Settings.Secure.putInt(app.getContentResolver(), Settings.Secure.LOCK_PATTERN_ENABLED, 1);
        assertTrue(LockStateChecker.isLockEnabled(app));

        // With the pattern off, a secure keyguard alone is enough.
        Settings.Secure.putInt(app.getContentResolver(), Settings.Secure.LOCK_PATTERN_ENABLED, 0);
        shadowOf(app.getSystemService(KeyguardManager.class)).setIsKeyguardSecure(true);
        assertTrue(LockStateChecker.isLockEnabled(app));
        // Sync writes true to the default preferences under the key StringDecoder yields.
        LockStateChecker.syncLockState(app);
        assertTrue(PreferenceManager.getDefaultSharedPreferences(app).getBoolean(StringDecoder.decode(""), false));
    }
}
