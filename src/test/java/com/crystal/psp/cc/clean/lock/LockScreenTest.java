/*
 * Checks the lock view that LockScreenManager shows as a window. Screen-off or charger broadcasts
 * attach it while LockManager has the lock on. A long upward slide, paging away, the clean button
 * or the turn-off dialog detach it. setUp resets LockScreen's static instance by reflection,
 * enables LockScreen and gets the manager, and tearDown releases that manager. Tests reach the
 * view through showLock and idle the main looper after each broadcast before checking.
 */
package com.crystal.psp.cc.clean.lock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.crystal.psp.cc.clean.R;
import com.crystal.psp.cc.clean.app.GActivity;
import com.crystal.psp.cc.clean.lock.manager.LockManager;
import com.crystal.psp.cc.clean.omsdua.AppConstants;
import com.crystal.psp.cc.clean.omsdua.CrystalCleanLocalService;
import com.crystal.psp.cc.clean.omsdua.PackageChangeReceiver;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.lang.reflect.Field;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LockScreenTest {

    private Application app;
    /**
     * Released in tearDown; a test that releases it itself must get a new one so tearDown has one
     * to release.
     */
    private LockScreenManager manager;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        clearLockScreen();
        LockScreen.setEnabled(true);
        manager = LockScreenManager.getInstance(app);
    }

    @After
    public void tearDown() {
        manager.release();
    }

    /**
     * Sets the private static field to null, so getInstance returns null until a broadcast builds
     * the view again. LockPagesTest calls this too.
     */
    static void clearLockScreen() throws Exception {
        Field instance = LockScreen.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    private void send(String action) {
        app.sendBroadcast(new Intent(action));
        // Broadcasts are delivered on the main looper, so idling runs the receivers before the
        // test looks.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private View showLock() {
        LockManager.getInstance().enableLock(app);
        send(Intent.ACTION_SCREEN_OFF);
        // The background view is what the tests check for attachment and send touches to.
        return LockScreen.getInstance().findView(R.id.background);
    }

    /**
     * Sends down, move and up at x 100 within 100 ms, then idles so any hide the gesture posts has
     * run.
     */
    private void slide(View view, float fromY, float toY) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, fromY, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 100, toY, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 100, toY, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Intent lastBroadcast() {
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        // Throws if nothing has been broadcast yet.
        return sent.get(sent.size() - 1);
    }

    @Test
    public void screenOffShowsLockWindowWithClockAndAdContainer() {
        View page = showLock();

        assertTrue(page.isAttachedToWindow());
        ShadowWindowManagerImpl windows = Shadow.extract(app.getSystemService(WindowManager.class));
        // The page's root view must be among the views added to the window manager.
        assertTrue(windows.getViews().contains(page.getRootView()));
        assertEquals(View.VISIBLE, LockScreen.getInstance().findView(R.id.hour_minute).getVisibility());
        // isShown needs the container and all its ancestors to be visible.
        assertTrue(LockScreen.getInstance().findView(R.id.advertisement).isShown());
    }

    @Test
    public void chargerShowsLockOnlyWhileLockIsOn() {
        send(Intent.ACTION_POWER_CONNECTED);
        // With the lock off, the charger broadcast builds no lock view at all.
        assertNull(LockScreen.getInstance());

        LockManager.getInstance().enableLock(app);
        send(Intent.ACTION_POWER_CONNECTED);
        assertTrue(LockScreen.getInstance().findView(R.id.background).isAttachedToWindow());
    }

    @Test
    public void slidingUpHidesLockAndShortSlideKeepsIt() {
        View page = showLock();

        // A 20 px upward slide keeps the lock; the 250 px slide below hides it.
        slide(page, 300, 280);
        assertTrue(page.isAttachedToWindow());

        slide(page, 300, 50);
        assertFalse(page.isAttachedToWindow());
    }

    @Test
    public void swipeToSpacePageHidesLockAndNextScreenOffShowsItAgain() {
        View page = showLock();
        ViewPager pager = (ViewPager) page.getRootView().findViewById(R.id.container);

        // Moving to page 0 broadcasts lockAction, which hides the lock once the looper runs. The
        // pager then returns to page 1, so the next showing starts on the lock page.
        pager.setCurrentItem(0);
        assertEquals(LockScreenManager.lockAction, lastBroadcast().getAction());
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(page.isAttachedToWindow());
        assertEquals(1, pager.getCurrentItem());

        send(Intent.ACTION_SCREEN_OFF);
        // The same view is attached again, so the LockScreen instance is reused.
        assertTrue(page.isAttachedToWindow());
    }

    @Test
    public void cleanButtonHidesLockAndStartsLauncherRouteToClean() {
        // The host service is created so its receivers are registered; the clean button's
        // broadcast must not reach PackageChangeReceiver.
        Robolectric.buildService(CrystalCleanLocalService.class).create();
        View page = showLock();

        LockScreen.getInstance().findView(R.id.clean).performClick();
        Intent sent = lastBroadcast();
        assertEquals(AppConstants.ACTION_OPEN_ACTIVITY, sent.getAction());
        for (BroadcastReceiver receiver : shadowOf(app).getReceiversForIntent(sent)) {
            assertFalse(receiver instanceof PackageChangeReceiver);
        }

        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(page.isAttachedToWindow());
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(GActivity.class.getName(), started.getComponent().getClassName());
        // GActivity is started through the application context, which Android requires to carry
        // FLAG_ACTIVITY_NEW_TASK.
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }

    @Test
    public void turnOffFromLockScreenTurnsFeatureOffUntilTurnedOnAgain() {
        View page = showLock();
        LockScreen lock = LockScreen.getInstance();

        // hiding_action opens the menu holding tv_turnoff, which shows the warning dialog;
        // tv_disable in that dialog turns the feature off.
        lock.findView(R.id.hiding_action).performClick();
        lock.findView(R.id.tv_turnoff).performClick();
        assertEquals(View.VISIBLE, lock.findView(R.id.dialog_container).getVisibility());
        lock.findView(R.id.turn_off_warnning_dialog).findViewById(R.id.tv_disable).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(page.isAttachedToWindow());
        assertFalse(LockManager.getInstance().isLockEnabled(app));
        // With the feature off, screen-off does not reattach the view.
        send(Intent.ACTION_SCREEN_OFF);
        assertFalse(page.isAttachedToWindow());

        // The OK button on LockStartActivity turns the feature back on, and the next screen-off
        // shows the same view again.
        Robolectric.buildActivity(LockStartActivity.class).setup().get().findViewById(R.id.ok_button).performClick();
        send(Intent.ACTION_SCREEN_OFF);
        assertTrue(page.isAttachedToWindow());
    }

    @Test
    public void notNowKeepsLockAndFeatureOn() {
        View page = showLock();
        LockScreen lock = LockScreen.getInstance();

        lock.findView(R.id.hiding_action).performClick();
        lock.findView(R.id.tv_turnoff).performClick();
        lock.findView(R.id.turn_off_warnning_dialog).findViewById(R.id.ll_not_now).performClick();

        // Not now only hides the dialog; the view and the feature stay as they were.
        assertEquals(View.GONE, lock.findView(R.id.dialog_container).getVisibility());
        assertTrue(page.isAttachedToWindow());
        assertTrue(LockManager.getInstance().isLockEnabled(app));
    }

    @Test
    public void releasedManagerShowsNothing() {
        LockManager.getInstance().enableLock(app);
        // After release, screen-off builds no lock view.
        manager.release();

        send(Intent.ACTION_SCREEN_OFF);
        assertNull(LockScreen.getInstance());
        // A fresh manager, so tearDown's release has one to act on.
        manager = LockScreenManager.getInstance(app);
    }
}
