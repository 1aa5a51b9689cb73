/*
 * Drives CrystalCleanSupportService under Robolectric and checks three things: its ongoing
 * notification bar, when it starts ACService, and what destroy undoes. start() keeps the
 * ServiceController so that tearDown destroys whatever service is still up. Tests that start twice
 * destroy the first service themselves, so the second start() creates a fresh service that reads
 * the changed setting. setUp clears the recorded service starts and runs clearInstalledAppCache
 * before every test. Where the bar changes in response to a settings call, the notification count
 * is polled with real sleeps.
 */
package com.crystal.psp.cc.clean.omsdua;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.os.SystemClock;

import com.crystal.psp.cc.clean.ads.posdu.cache.AdSettings;
import com.crystal.psp.cc.clean.ads.relodsp.service.ACService;
import com.crystal.psp.cc.clean.app.SettingFragment;
import com.crystal.psp.cc.clean.storage.util.AppUtils;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowNotificationManager;

import java.time.Duration;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class CrystalCleanSupportServiceTest {
    private Application app;
    private ShadowNotificationManager notifications;
    private ServiceController<CrystalCleanSupportService> controller;

    @Before
    public void setUp() throws InterruptedException {
        app = RuntimeEnvironment.getApplication();
        notifications = shadowOf(app.getSystemService(NotificationManager.class));
        shadowOf(app).clearStartedServices();
        clearInstalledAppCache(app);
    }

    /**
     * AppUtils.initInstalledAppCache (started by the Application) stores a String under the hidden
     * file and key "", where the service reads an int: that collision exists only because the
     * strings are hidden, so the tests remove it once no cache thread, this test's or an earlier
     * test's, can still write it.
     */
    public static void clearInstalledAppCache(Context app) throws InterruptedException {
        SharedPreferences prefs = app.getSharedPreferences("", Context.MODE_PRIVATE);
        // Waits up to 600 rounds of 50 ms, about 30 s, for the String entry to appear, so the
        // removal below cannot run before the first write lands.
        for (int i = 0; i < 600 && !(prefs.getAll().get("") instanceof String); i++) {
            SystemClock.sleep(50);
        }
        // Joins every thread that is currently running code in a nested class of AppUtils; break
        // moves on to the next thread as soon as one frame matches.
        for (Map.Entry<Thread, StackTraceElement[]> thread : Thread.getAllStackTraces().entrySet()) {
            for (StackTraceElement frame : thread.getValue()) {
                if (frame.getClassName().startsWith(AppUtils.class.getName() + "$")) {
                    thread.getKey().join();
                    break;
                }
            }
        }
        // commit() writes synchronously, so the entry is already gone when the test starts the
        // service.
        prefs.edit().remove("").commit();
    }

    @After
    public void tearDown() {
        if (controller != null) {
            controller.destroy();
        }
    }

    private CrystalCleanSupportService start() {
        controller = Robolectric.buildService(CrystalCleanSupportService.class).create().startCommand(0, 1);
        return controller.get();
    }

    /**
     * Polls up to 100 rounds of 50 ms, about 5 s, for the exact count; if it never matches, the
     * assert reports the last size seen.
     */
    private void waitForNotifications(int count) throws InterruptedException {
        for (int i = 0; i < 100 && notifications.size() != count; i++) {
            Thread.sleep(50);
        }
        assertEquals(count, notifications.size());
    }

    @Test
    public void settingsSwitchShowsAndHidesTheBar() throws Exception {
        start();

        SettingFragment.setNotificationEnabled(app, true);
        waitForNotifications(1);
        Notification bar = notifications.getAllNotifications().get(0);
        // FLAG_ONGOING_EVENT means the user cannot swipe the bar away.
        assertTrue((bar.flags & Notification.FLAG_ONGOING_EVENT) != 0);
        assertTrue(AdSettings.isNotificationEnabled(app));

        SettingFragment.setNotificationEnabled(app, false);
        waitForNotifications(0);
    }

    @Test
    public void startRefreshesTheBarOnlyWhenTheNotifySwitchIsOn() {
        start();
        // One second of main-looper time lets any delayed refresh run; with the notify switch at
        // its default, no bar appears.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(0, notifications.size());
        controller.destroy();

        AdSettings.setNotifySwitch(app, 1);
        start();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(1, notifications.size());
    }

    @Test
    public void startsAcServiceOnlyWhenTheAdSwitchSaysSo() {
        start();
        // With the ad switch at its default nothing is started at all, so the queue of started
        // services is empty.
        assertNull(shadowOf(app).getNextStartedService());
        controller.destroy();

        AdSettings.setAdSwitch(app, 1);
        start();
        assertEquals(ACService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void destroyRemovesTheBarAndStopsListening() throws Exception {
        CrystalCleanSupportService service = start();
        // Shows the bar directly, without going through the settings switch.
        service.updateNotification(true);
        assertEquals(1, notifications.size());

        controller.destroy();
        // Cleared so that tearDown does not destroy the service a second time.
        controller = null;
        assertEquals(0, notifications.size());
        assertFalse(EventBus.getDefault().isRegistered(service));
    }
}
