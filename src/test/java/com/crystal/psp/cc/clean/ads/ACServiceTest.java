/*
 * Drives ACService's lifecycle on Robolectric's paused main looper to show that its repeating
 * preload task stays scheduled while the service lives and is gone after destroy.
 */
package com.crystal.psp.cc.clean.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.crystal.psp.cc.clean.ads.relodsp.service.ACService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class ACServiceTest {

    @Test
    public void preloaderRefreshesEveryFiveSecondsUntilDestroyed() {
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        ServiceController<ACService> service = Robolectric.buildService(ACService.class).create();
        // Twelve seconds covers two five-second refreshes and part of a third, so a task is still
        // pending only if each run schedules the next.
        looper.idleFor(Duration.ofSeconds(12));
        assertNotEquals(Duration.ZERO, looper.getNextScheduledTaskTime());

        service.destroy();
        looper.idleFor(Duration.ofSeconds(12));
        // Duration.ZERO from getNextScheduledTaskTime means nothing is left queued, so destroy
        // must have removed the pending callback.
        assertEquals(Duration.ZERO, looper.getNextScheduledTaskTime());
    }
}
