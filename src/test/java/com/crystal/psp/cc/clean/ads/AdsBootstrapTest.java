/*
 * Checks the ad layer's start-up and its stored settings under Robolectric. The application start
 * must already have stored the context and a first-launch time. Analytics calls on a freshly built
 * slot must run without error. Several pairs of AdSettings accessors read and write one shared
 * value, and FrequencyLimiter paces each slot id by the interval stored for it.
 */
package com.crystal.psp.cc.clean.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.crystal.psp.cc.clean.ads.posdu.cache.AdSettings;
import com.crystal.psp.cc.clean.ads.posdu.cache.AnalyticsReporter;
import com.crystal.psp.cc.clean.ads.posdu.setup.AdConstants;
import com.crystal.psp.cc.clean.ads.relodsp.factory.base.AdUnit;
import com.crystal.psp.cc.clean.ads.relodsp.factory.slots.MixedNetworkSlot;
import com.crystal.psp.cc.clean.ads.relodsp.util.FrequencyLimiter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;


@RunWith(RobolectricTestRunner.class)
public class AdsBootstrapTest {

    @Test
    public void appStartConfiguresSettingsAndAnalyticsBeforeAnyReport() {
        Application app = RuntimeEnvironment.getApplication();
        // The test does no setup of its own, so the context and the first-launch time must come
        // from the Application start that Robolectric performs before each test.
        assertSame(app, AdConstants.appContext);
        assertTrue(AdSettings.getFirstLaunchTime(app) > 0);

        AdUnit unit = new AdUnit();
        unit.setNetwork(2);
        unit.setFormat(3);
        MixedNetworkSlot slot = new MixedNetworkSlot(unit);
        slot.setType(10);
        // No assertion follows: the reports pass if they throw nothing, so analytics is ready
        // before the first report.
        AnalyticsReporter.reportAdLoad(slot);
        AnalyticsReporter.reportAdShow(slot);
        AnalyticsReporter.reportEventWithFlag(10, 2, 3, 0);
    }

    @Test
    public void oneSettingStandsBehindEachPairOfNames() {
        Application app = RuntimeEnvironment.getApplication();
        // Lock and power are two names for one stored flag, so enabling lock turns power on and
        // disabling power reads back as off.
        AdSettings.setLockEnabled(app, true);
        assertTrue(AdSettings.isPowerOn(app));
        AdSettings.setPowerEnabled(app, false);
        assertFalse(AdSettings.isPowerOn(app));

        AdSettings.setEventTipApplied(app, true);
        assertTrue(AdSettings.isEventTipApplied(app));
        assertFalse(AdSettings.isFifthTipApplied(app));

        // Setting the show time and reading the last ad time use the same stored value, as the
        // 1234 round trip shows.
        AdSettings.setLastAdShowTime(app, 1234L);
        assertEquals(1234L, AdSettings.getLastAdTime(app));

        AdSettings.setAdSwitch(app, 1);
        assertEquals(1, AdSettings.getAdSwitch(app));
    }

    @Test
    public void serverIntervalOfASlotPacesItsShows() throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        // Slot 40 gets an interval of 1 second. Slot 41 is not set and keeps whatever interval it
        // starts with.
        AdSettings.setActionTime(app, 40, 1);
        FrequencyLimiter limiter = new FrequencyLimiter(app, 40);
        FrequencyLimiter other = new FrequencyLimiter(app, 41);
        assertTrue(limiter.tryAcquire());
        assertTrue(other.tryAcquire());
        // A second acquire within the same second is refused because slot 40's one-second interval
        // has not elapsed.
        assertFalse(limiter.tryAcquire());
        // 1100 ms passes slot 40's one-second interval with some margin for timer granularity.
        Thread.sleep(1100);
        assertTrue(limiter.tryAcquire());
        // Slot 41 is still refused after 1.1 s, so its pacing does not follow slot 40's setting
        // and is longer than this wait.
        assertFalse(other.tryAcquire());
    }
}
