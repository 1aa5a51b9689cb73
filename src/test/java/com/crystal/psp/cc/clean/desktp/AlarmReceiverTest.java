/*
 * Checks that AlarmReceiver posts a reminder notification with id 12250 only while AdSettings'
 * unlock switch is 1, and that every run, whether it posts or not, starts NoBackService again so
 * the alarm is rearmed. The first test takes the real path: NoBackService schedules the alarm and
 * the test fires it. The other tests call onReceive directly. setUp empties the record of started
 * services, so assertRearmed sees only starts made during the test.
 */
package com.crystal.psp.cc.clean.desktp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Looper;

import com.crystal.psp.cc.clean.R;
import com.crystal.psp.cc.clean.ads.posdu.cache.AdSettings;
import com.crystal.psp.cc.clean.lock.unlock.UnLockCleanActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowNotificationManager;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AlarmReceiverTest {
    private Application app;
    private NotificationManager notificationManager;
    private ShadowNotificationManager notifications;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        notificationManager = app.getSystemService(NotificationManager.class);
        notifications = shadowOf(notificationManager);
        // Without this, a service start recorded before the test could be the one that
        // assertRearmed reads.
        shadowOf(app).clearStartedServices();
    }

    /**
     * Reads and consumes the oldest unread service start, so two expected starts in one test would
     * need two calls.
     */
    private void assertRearmed() {
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(NoBackService.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void hourlyAlarmPostsTheCleanReminderAndRearms() {
        AdSettings.setUnlockSwitch(app, 1);
        Robolectric.buildService(NoBackService.class).create().startCommand(0, 1);
        ShadowAlarmManager alarms = shadowOf(app.getSystemService(AlarmManager.class));
        // Drops the service's own start recorded by startCommand, so assertRearmed can pass only
        // on the receiver's restart.
        shadowOf(app).clearStartedServices();

        // The next scheduled alarm is the one NoBackService set, and its PendingIntent targets
        // AlarmReceiver, so firing it sends that broadcast.
        alarms.fireAlarm(alarms.peekNextScheduledAlarm());
        // Delivers the queued broadcast on the main looper, so onReceive has run before the
        // checks.
        shadowOf(Looper.getMainLooper()).idle();

        Notification reminder = notifications.getNotification(12250);
        // The receiver may use any of three titles, so the check accepts each of them.
        List<String> titles = Arrays.asList(app.getString(R.string.notify_clean_title1),
                app.getString(R.string.notify_clean_title2), app.getString(R.string.notify_clean_title3));
        assertTrue(titles.contains(shadowOf(reminder).getContentTitle().toString()));
        assertEquals(UnLockCleanActivity.class.getName(),
                shadowOf(reminder.contentIntent).getSavedIntent().getComponent().getClassName());
        assertRearmed();
    }

    @Test
    public void everyStylePostsAndRearms() {
        AdSettings.setUnlockSwitch(app, 1);
        for (int i = 0; i < 30; i++) {
            // Clears the previous pass's notification, so size() counts only what this call
            // posted: exactly one per call, whichever style it used.
            notificationManager.cancelAll();
            new AlarmReceiver().onReceive(app, new Intent());
            assertEquals(1, notifications.size());
            assertRearmed();
        }
    }

    @Test
    public void slotThreeOffPostsNothingButStillRearms() {
        AdSettings.setUnlockSwitch(app, 0);
        new AlarmReceiver().onReceive(app, new Intent());
        assertNull(notifications.getNotification(12250));
        assertRearmed();
    }
}
