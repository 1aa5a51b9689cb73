/*
 * Checks that NoBackService, however often it is started, keeps exactly one
 * ELAPSED_REALTIME_WAKEUP alarm set one hour ahead that broadcasts to AlarmReceiver, and cancels
 * that alarm when destroyed.
 */
package com.crystal.psp.cc.clean.desktp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.os.SystemClock;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager;

@RunWith(RobolectricTestRunner.class)
public class NoBackServiceTest {

    @Test
    public void keepsOneAlarmAnHourAheadUntilDestroyed() {
        Application app = RuntimeEnvironment.getApplication();
        ShadowAlarmManager alarms = shadowOf(app.getSystemService(AlarmManager.class));

        ServiceController<NoBackService> controller =
                Robolectric.buildService(NoBackService.class).create().startCommand(0, 1);
        // The second start must replace the first alarm, not add one, so a single alarm remains.
        controller.startCommand(0, 2);

        assertEquals(1, alarms.getScheduledAlarms().size());
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
        assertEquals(AlarmManager.ELAPSED_REALTIME_WAKEUP, alarm.type);
        // 60 * 60 * 1000 = 3,600,000 ms, one hour. The exact equality holds because nothing in
        // this test advances Robolectric's clock between scheduling and this check.
        assertEquals(SystemClock.elapsedRealtime() + 60 * 60 * 1000, alarm.triggerAtTime);
        assertEquals(AlarmReceiver.class.getName(),
                shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());

        controller.destroy();
        assertTrue(alarms.getScheduledAlarms().isEmpty());
    }
}
