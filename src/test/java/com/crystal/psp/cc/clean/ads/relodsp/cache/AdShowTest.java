/*
 * Tests the ad slot path from start to finish under Robolectric. AdLoadScheduler loads a slot
 * through a loader from AdFactory, and the slot then draws into a container or opens a full-screen
 * screen. ACService's ad manager reports clicks and closes to listeners registered per slot id.
 * The load helper is the common entry point: it builds an AdUnit from network, format and unit id,
 * tags the loader with a slot id and drains the main looper so the listener receives the loaded
 * slot. Listeners are keyed by slot id, so each test registers on the same id it shows.
 */
package com.crystal.psp.cc.clean.ads.relodsp.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.crystal.psp.cc.clean.R;
import com.crystal.psp.cc.clean.ads.relodsp.act.InterstitialActivity;
import com.crystal.psp.cc.clean.ads.relodsp.factory.AdFactory;
import com.crystal.psp.cc.clean.ads.relodsp.factory.base.AdLoadListener;
import com.crystal.psp.cc.clean.ads.relodsp.factory.base.AdLoader;
import com.crystal.psp.cc.clean.ads.relodsp.factory.base.AdSlot;
import com.crystal.psp.cc.clean.ads.relodsp.factory.base.AdUnit;
import com.crystal.psp.cc.clean.ads.relodsp.factory.slots.MixedNetworkSlot;
import com.crystal.psp.cc.clean.ads.relodsp.service.ACService;
import com.facebook.ads.NativeAd;
import com.google.android.gms.ads.AdView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Preload, show in a container, full-screen show and release, from the scheduler on (the plan itself is hidden). */
@RunWith(RobolectricTestRunner.class)
public class AdShowTest {

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
    }

    /**
     * network and format choose the loader that AdFactory builds. slotId becomes both the
     * placement id and the type the loaded slot reports, as the last assertion checks.
     */
    private AdSlot load(int network, int format, String unitId, int slotId) {
        AdUnit unit = new AdUnit();
        unit.setNetwork(network);
        unit.setFormat(format);
        unit.setUnitId(unitId);
        AdLoader loader = AdFactory.create(unit);
        loader.setPlacementId(slotId);
        final AdSlot[] loaded = new AdSlot[1];
        // Each call builds its own scheduler, so isLoading reflects only this load.
        AdLoadScheduler scheduler = new AdLoadScheduler(app);
        // Only onLoadedWithSlot records anything; a failed load leaves loaded[0] null, which the
        // assertNotNull below reports.
        scheduler.addListener(unit, slotId, new AdLoadListener() {
            @Override public void onLoadFailed(AdLoader adLoader, AdSlot adSlot, String str) {
            }

            @Override public void onLoaded(AdLoader adLoader) {
            }

            @Override public void onLoadedWithSlot(AdLoader adLoader, AdSlot adSlot) {
                loaded[0] = adSlot;
            }
        });
        scheduler.startLoad(loader);
        // Right after startLoad the load is still running, because it completes only when the
        // paused main looper is drained by idle.
        assertTrue(scheduler.isLoading(unit));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(scheduler.isLoading(unit));
        assertNotNull(loaded[0]);
        assertEquals(slotId, loaded[0].getType());
        return loaded[0];
    }

    @Test
    public void bannerIsShownInContainerAndAClickEvictsItUntilReleased() {
        // Network 11 with format 1 gives a banner whose view is an AdView, shown for slot id 32.
        AdSlot slot = load(11, 1, "unit", 32);
        FrameLayout container = new FrameLayout(app);
        slot.showIn(32, container);

        // showIn adds one wrapper child containing ad_container, and the AdView sits inside that
        // inner container.
        assertEquals(1, container.getChildCount());
        ViewGroup adContainer = container.findViewById(R.id.ad_container);
        assertTrue(adContainer.getChildAt(0) instanceof AdView);
        assertFalse(slot.hasNotBeenShown());

        final int[] evicted = new int[1];
        // The click listener for id 32 counts evictions, and one click on the AdView must reach it
        // exactly once.
        ACService.getAdManager().setClickedListener(32, new OnAdEventListener() {
            @Override public void onAdEvent() {
                evicted[0]++;
            }
        });
        adContainer.getChildAt(0).performClick();
        assertEquals(1, evicted[0]);

        // After releaseAd(32) a further click no longer reaches the listener, so the count stays
        // at one.
        ACService.releaseAd(32);
        adContainer.getChildAt(0).performClick();
        assertEquals(1, evicted[0]);
    }

    /**
     * Builds a slot directly with network 2, format 3 and a Facebook NativeAd attached, skipping
     * the scheduler so drawing can be tested without a load.
     */
    private MixedNetworkSlot facebookNative(String unitId) {
        AdUnit unit = new AdUnit();
        unit.setNetwork(2);
        unit.setFormat(3);
        unit.setUnitId(unitId);
        MixedNetworkSlot slot = new MixedNetworkSlot(unit);
        slot.setAdData(new NativeAd(app, unitId));
        return slot;
    }

    @Test
    public void nativeSlotsRenderIntoTheirLayouts() {
        // Types 1, 20 and 28 each draw a native layout, and every one must contain the media view
        // and the call-to-action button.
        int[] types = {1, 20, 28};
        for (int type : types) {
            FrameLayout container = new FrameLayout(app);
            facebookNative("0unit" + type).showIn(type, container);
            ViewGroup adContainer = container.findViewById(R.id.ad_container);
            assertNotNull(adContainer.findViewById(R.id.nativeAdMedia));
            assertNotNull(adContainer.findViewById(R.id.nativeAdCallToAction));
        }
        FrameLayout container = new FrameLayout(app);
        // Network 14 with format 3 draws slot 28 with a different layout, recognised by its title
        // and download button ids.
        load(14, 3, "unit", 28).showIn(28, container);
        assertNotNull(container.findViewById(R.id.tv_ad_title));
        assertNotNull(container.findViewById(R.id.btn_ad_download));
    }

    /**
     * Returns a one-element array that the close listener sets, so the caller can check afterwards
     * whether the slot's close was reported.
     */
    private boolean[] expiredFlag(int slotId) {
        final boolean[] expired = new boolean[1];
        ACService.getAdManager().setClosedListener(slotId, new AdManager.OnAdClosedListener() {
            @Override public void onAdClosed() {
                expired[0] = true;
            }
        });
        return expired;
    }

    @Test
    public void interstitialShownFullScreenEndsTheSlotWhenClosed() {
        AdSlot slot = load(11, 4, "unit", 13);
        boolean[] expired = expiredFlag(13);
        // With network 11 and format 4, buildView shows the ad full screen; once the looper
        // drains, the slot counts as shown and its close has been reported, without any screen
        // being driven.
        slot.buildView(13, app);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(slot.hasNotBeenShown());
        assertTrue(expired[0]);
    }

    @Test
    public void facebookNativeSlotTenOpensTheInterstitialScreenAndItsCloseEndsTheSlot() {
        // A Facebook native slot of type 10 shows as an interstitial by starting
        // InterstitialActivity instead of drawing into a container.
        MixedNetworkSlot slot = facebookNative("0unit");
        boolean[] expired = expiredFlag(10);
        slot.buildView(10, app);

        // Robolectric only records started activities, so the recorded intent is used to build and
        // set up the screen by hand.
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(InterstitialActivity.class.getName(), started.getComponent().getClassName());
        ActivityController<InterstitialActivity> controller =
                Robolectric.buildActivity(InterstitialActivity.class, started).setup();
        ViewGroup adContainer = controller.get().findViewById(R.id.ad_container);
        // The ad view has been placed in the screen's container and the slot counts as shown.
        assertEquals(1, adContainer.getChildCount());
        assertFalse(slot.hasNotBeenShown());

        controller.get().findViewById(R.id.close).performClick();
        assertTrue(controller.get().isFinishing());
        // The screen is taken through pause, stop and destroy so that the close has completed
        // before the expired flag is checked.
        controller.pause().stop().destroy();
        assertTrue(expired[0]);
    }

    @Test
    public void closedInterstitialScreenIsNotReshownOnALaterLaunch() {
        // Reuses the previous test to leave a closed slot-10 screen behind, then registers a fresh
        // flag.
        facebookNativeSlotTenOpensTheInterstitialScreenAndItsCloseEndsTheSlot();
        boolean[] expired = expiredFlag(10);
        // Launched again with no intent after the close, the screen finishes at once and reports
        // no second close, so an ended slot is not shown again.
        ActivityController<InterstitialActivity> later = Robolectric.buildActivity(InterstitialActivity.class).setup();
        assertTrue(later.get().isFinishing());
        later.pause().stop().destroy();
        assertFalse(expired[0]);
    }
}
