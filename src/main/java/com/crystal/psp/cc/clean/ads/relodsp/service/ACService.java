/*
 * Keeps ads preloaded for a set of slot ids in a background service and offers static helpers to
 * show them, either as a standalone view through showAd or inside a caller's ViewGroup through
 * showAdInView. Both helpers consult a per-slot FrequencyLimiter kept in a shared static
 * SparseArray before showing, and start a load when nothing is cached. onCreate builds the slot
 * list in taskIds from settings and feature flags, then refreshTask reloads every listed slot on
 * the main looper every five seconds until onDestroy removes the callback and clears the list.
 * releaseAd drops a slot's listeners and its limiter.
 */
package com.crystal.psp.cc.clean.ads.relodsp.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.util.Log;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import com.crystal.psp.cc.clean.ads.posdu.setup.AdConstants;
import com.crystal.psp.cc.clean.ads.posdu.cache.AdSettings;
import com.crystal.psp.cc.clean.ads.relodsp.util.FrequencyLimiter;
import com.crystal.psp.cc.clean.ads.relodsp.bean.FrequencyConfig;
import com.crystal.psp.cc.clean.ads.relodsp.cache.AdManager;
import com.crystal.psp.cc.clean.ads.relodsp.factory.base.AdSlot;
import com.crystal.psp.cc.clean.app.CrystalCleanApplication;
import com.crystal.psp.cc.clean.app.StringDecoder;
import com.crystal.psp.cc.clean.lock.view.LockStateChecker;

import java.util.ArrayList;

public class ACService extends Service {
    /**
     * One FrequencyLimiter per slot id, created on first use by getAdSlot; being static, an entry
     * outlives any single service instance until releaseAd removes it.
     */
    private static SparseArray<FrequencyLimiter> adSlots = new SparseArray<>();
    /**
     * Shared by every static helper and by refreshTask; AdConstants.appContext is read once when
     * the class initializes, so a later change to that field does not reach this manager.
     */
    static AdManager adManager = new AdManager(AdConstants.appContext);

    public static AdManager getAdManager() {
        return adManager;
    }

    public static void requestAd(int slotId) {
        adManager.startLoading(slotId);
    }

    public static boolean showAd(final int slotId, Context context, AdManager.OnAdClosedListener closedListener) {
        boolean res = false;
        // Short-circuit order matters: with nothing cached the limiter is skipped and a load is
        // started, and with a cached ad tryAcquire decides; if it refuses, the method returns
        // false without loading.
        boolean request = adManager.peekBest(slotId) == null || isAdReady(slotId);
        if (request) {
            AdSlot best = adManager.peekBest(slotId);
            if (best == null) {
                adManager.startLoading(slotId);
            } else {
                // Java assertions are off unless enabled, so this line does not stop a null
                // context from reaching buildView.
                assert context != null;
                // The closed listener is registered before buildView so it is in place for the ad
                // about to be built.
                adManager.setClosedListener(slotId, closedListener);
                best.buildView(slotId, context);
                // A true result means buildView was called for a cached ad that passed the
                // limiter.
                res = true;
            }

        }
        return res;
    }

    public static boolean showAdInView(final int slotId, final ViewGroup container) {
        boolean res = false;
        // Unlike showAd, the limiter is consulted first and before the container check, so a call
        // with no cached ad or a null container still goes through tryAcquire.
        boolean request = isAdReady(slotId);
        if (request && container != null) {
             AdSlot best = adManager.peekBest(slotId);
            // After each click on this slot's ad, the container is refilled two seconds later with
            // whatever ad is then best for the slot. The Handler is created inside onAdEvent with
            // the calling thread's looper, so the event must arrive on a thread that has one.
            adManager.setClickedListener(slotId, new AdManager.OnAdClickedListener() {

                @Override
                public void onAdEvent() {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            AdSlot best1 = adManager.peekBest(slotId);
                            if (best1 != null) {
                                best1.showIn(slotId,container);
                            }
                        }
                    },2000L
                    );
                }
            });
            // With no cached ad, the container is filled when the next ad for this slot loads, and
            // the listener removes itself so later loads do not redraw it; res stays false on this
            // path.
            if (best == null) {
                adManager.setLoadedListener(slotId, new AdManager.OnLoadedListener() {
                    @Override
                    public void onLoaded(AdSlot adSlot) {
                        adSlot.showIn(slotId, container);
                        adManager.removeLoadedListener(slotId);
                    }
                });
            } else {
                // Any exception while building the debug log line is caught so it cannot stop the
                // ad from being shown.
                try {
                    Log.e(
                            StringDecoder.decode(""),
                            "" + AdSettings.getDebugInfo());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                View view = best.showIn(slotId, container);
                // res is true only when showIn returns a view.
                if (view!=null) {
                    res = true;
                }
            }
        }
        return res;
    }

    /**
     * Clears all four listener kinds the helpers set and forgets the slot's limiter, so the next
     * isAdReady for this id builds a fresh FrequencyLimiter.
     */
    public static void releaseAd(int slotId) {
        adManager.removeClosedListener(slotId);
        adManager.removeLoadedListener(slotId);
        adManager.removeShownListener(slotId);
        adManager.removeClickedListener(slotId);
        adSlots.remove(slotId);
    }

    private static boolean isAdReady(int slotId) {
        FrequencyLimiter adSlot = getAdSlot(slotId);
        return adSlot.tryAcquire();
    }

    /**
     * Looks up the limiter and, on a slot's first use, creates it from
     * CrystalCleanApplication.appContext and stores it, so later calls for the same id reuse one
     * instance.
     */
    private static FrequencyLimiter getAdSlot(int slotId) {
        FrequencyLimiter adSlot = adSlots.get(slotId);
        if (adSlot == null) {
            adSlot = new FrequencyLimiter(CrystalCleanApplication.appContext, slotId);
            adSlots.put(slotId, adSlot);
        }
        return adSlot;
    }


    public ACService() {

    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Bound to the main looper, so refreshTask always runs on the main thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());


    /**
     * Slot ids reloaded by refreshTask; onCreate appends to it and onDestroy empties it so the
     * next service instance starts from an empty list.
     */
    private static ArrayList<Integer> taskIds = new ArrayList<>();


    @Override
    public void onCreate() {
        super.onCreate();
        // Slots 11 and 13 get one load at creation; they are not put in taskIds, so refreshTask
        // does not reload them.
        requestAd(11);
        requestAd(13);
        String valueA = AdSettings.getConfigA(getApplicationContext());
        FrequencyConfig configA = new FrequencyConfig(valueA);
        String valueB = AdSettings.getConfigB(getApplicationContext());
        configA.reset();
        FrequencyConfig configB = new FrequencyConfig(valueB);
        // A non-zero startHour in the second config adds slot 7, and one in the third adds slot 9;
        // a parsed startHour of 0 leaves that slot out of the refresh list.
        if (configB.startHour != 0) {
            taskIds.add(7);
        }
        String valueC = AdSettings.getConfigC(getApplicationContext());
        configB.reset();
        FrequencyConfig configC = new FrequencyConfig(valueC);
        if (configC.startHour != 0) {
            taskIds.add(9);
        }
        if (StringDecoder.decode("").equals(StringDecoder.decode(""))) {
            Log.e(StringDecoder.decode(""), "" + AdSettings.getDebugInfo());
        }

        // Slots 1, 10 and 28 to 32 are added on every creation, regardless of settings.
        taskIds.add(1);
        taskIds.add(10);
        taskIds.add(28);
        taskIds.add(29);
        taskIds.add(30);
        taskIds.add(31);
        taskIds.add(32);

        // Slot 23 needs both feature one and feature two; feature two is not even read when
        // feature one is off.
        if (AdSettings.isFeatureOneEnabled(getApplicationContext())) {
            taskIds.add(22);
            if (AdSettings.isFeatureTwoEnabled(getApplicationContext())) {
                taskIds.add(23);
            }
        }

        // Each remaining flag adds one slot; the order of additions only sets the order in which
        // refreshTask starts loads.
        if (AdSettings.isFeatureThreeEnabled(getApplicationContext())) {
            taskIds.add(21);
        }

        if (AdSettings.isFeatureFourEnabled(getApplicationContext())) {
            taskIds.add(20);
        }
        if (AdSettings.isFeatureFiveEnabled(getApplicationContext())) {
            taskIds.add(24);
        }

        if (AdSettings.isFeatureSixEnabled(getApplicationContext())) {
            taskIds.add(26);
        }

        if (AdSettings.isFeatureSevenEnabled(getApplicationContext())) {
            taskIds.add(25);
        }
        if (AdSettings.isFeatureEightEnabled(getApplicationContext())) {
            taskIds.add(27);
        }
        if (AdSettings.isFeatureNineEnabled(getApplicationContext())) {
            taskIds.add(46);
        }
        if (AdSettings.isFeatureTenEnabled(getApplicationContext())) {
            taskIds.add(47);
        }
        // Posted once the list is built; since onCreate runs on the main thread, the first pass
        // runs after onCreate returns.
        handler.post(refreshTask);
    }

    private Runnable refreshTask = new Runnable() {
        @Override
        public void run() {
            LockStateChecker.syncLockState(CrystalCleanApplication.appContext);
            for (int taskId : taskIds) {
                adManager.startLoading(taskId);
            }
            // Reschedules itself after each pass, so loads repeat every five seconds plus the
            // pass's own time until onDestroy removes the callback.
            handler.postDelayed(this, 5000L);
        }
    };

    @Override
    public void onDestroy() {
        // Removing the callback first stops the loop before the list it iterates is emptied.
        handler.removeCallbacks(refreshTask);
        taskIds.clear();
        super.onDestroy();
    }
}
