/*
 * Drives ad loading for a placement id and reports what happens to the ads it shows. startLoading
 * reads the configured units on a worker thread, then walks them on the main looper with
 * tryNextLoad, one unit at a time. A loaded slot is cached through reportLoaded and ends the walk
 * with the loaded listener. A failure, or a unit that is cooling down, moves on to the next unit.
 * On the display side, peekBest picks a cached slot. reportShown, reportClicked and reportClosed
 * log the event, update the cache and call listeners keyed by the slot's type.
 */
package com.crystal.psp.cc.clean.ads.relodsp.cache;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.util.SparseArray;

import com.crystal.psp.cc.clean.ads.posdu.cache.AdSettings;
import com.crystal.psp.cc.clean.ads.posdu.cache.AnalyticsReporter;
import com.crystal.psp.cc.clean.ads.posdu.cache.ConfigKeys;
import com.crystal.psp.cc.clean.ads.relodsp.util.AdConfig;
import com.crystal.psp.cc.clean.ads.relodsp.loader2.Logger;
import com.crystal.psp.cc.clean.ads.relodsp.factory.AdFactory;
import com.crystal.psp.cc.clean.ads.relodsp.factory.base.AdLoadListener;
import com.crystal.psp.cc.clean.ads.relodsp.factory.base.AdLoader;
import com.crystal.psp.cc.clean.ads.relodsp.factory.base.AdSlot;
import com.crystal.psp.cc.clean.ads.relodsp.factory.base.AdUnit;
import com.crystal.psp.cc.clean.app.StringDecoder;
import com.crystal.psp.cc.clean.storage.util.AppUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public class AdManager {

    /**
     * Static because the static report methods, which the scheduler's callback calls, must reach
     * the same cache that every instance reads in peekBest.
     */
    private static AdCache cache = new AdCache();
    /**
     * Keyed by slot type, which the scheduler sets to the placement id. These maps are static, so
     * setters and removers on any instance affect all instances.
     */
    private static SparseArray<OnAdClosedListener> closedListeners = new SparseArray<>();
    private static SparseArray<com.crystal.psp.cc.clean.ads.relodsp.cache.OnAdEventListener> clickedListeners = new SparseArray<>();
    private static SparseArray<OnAdShownListener> shownListeners = new SparseArray<>();
    /**
     * Per instance and keyed by placement id; only onLoadedWithSlot from this instance's
     * startLoading reads it.
     */
    private SparseArray<OnLoadedListener> loadedListeners = new SparseArray<>();
    private Context context;
    private AdLoadScheduler scheduler;

    public AdManager(Context context) {
        this.context = context;
        scheduler = new AdLoadScheduler(this.context);
    }

    public static void reportLoaded(int id, AdSlot slot) {
        AnalyticsReporter.reportAdLoad(slot);
        // Stamped with its load time before add, which trims every unit's list right away.
        slot.setLoadedAt(System.currentTimeMillis());
        cache.add(slot);

        AnalyticsReporter.reportEvent(id, slot.getKey().getNetwork(), slot.getKey().getFormat());
    }

    public static void reportFailed(int id, AdSlot slot, String errorString) {
        AnalyticsReporter.reportAdLoadError(slot, errorString);
        AnalyticsReporter.reportEventWithValue(id, slot.getKey().getNetwork(), slot.getKey().getFormat(), errorString);
    }

    // Tries the ad units one after another until one loads or the list is exhausted
    private void tryNextLoad(final int id, final ArrayList<AdUnit> adUnits, final AtomicInteger position, final AdLoadListener callback) {
        final int count = adUnits.size();

        // Reached only after every unit was skipped, failed or was cooling down, so the event
        // records that the waterfall produced nothing.
        if (count <= position.get()) {
            AnalyticsReporter.reportEventWithParam(ConfigKeys.prefName, AnalyticsReporter.getEventName(id));
        } else {
            // Any unshown cached slot for these units stops the waterfall without loading
            // anything.
            if (cache.hasPending(adUnits)) {
                Logger.logWarning(StringDecoder.decode(""), StringDecoder.decode("") + AnalyticsReporter.getEventName(id) + StringDecoder.decode(""));
            } else {

                // getAndIncrement uses up each unit once, and the shared counter carries the
                // position across the asynchronous callbacks. Example: with [A with network 0, B,
                // C], A is skipped and B starts. If B fails the walk moves to C, and if C fails,
                // position 3 >= count 3 ends it.
                final AdUnit adUnit = adUnits.get(position.getAndIncrement());

                if (adUnit.getNetwork() == 0) {
                    tryNextLoad(id, adUnits, position, callback);
                    return;
                }

                // A load already running for this unit is joined, not repeated; its result reaches
                // this callback through the scheduler.
                if (scheduler.isLoading(adUnit)) {
                    scheduler.addListener(adUnit, id, callback);
                    Logger.logWarning(StringDecoder.decode(""), StringDecoder.decode("") + AnalyticsReporter.getEventName(id) + StringDecoder.decode(""));
                } else {
                    AdLoader adLoader = AdFactory.create(adUnit);

                    // With no loader for this network, the app version and network name are
                    // reported and the next unit is tried.
                    if (adLoader == null) {
                        Map<String, String> error_keys = new HashMap<>();
                        PackageManager packageManager = context.getPackageManager();
                        try {
                            error_keys.put(StringDecoder.decode(""), packageManager.getPackageInfo(context.getPackageName(), 0).versionName + StringDecoder.decode("") + AnalyticsReporter.getNetworkName(adUnit.getNetwork()));
                        } catch (Exception e) {

                        }
                        MobclickAgent.onEvent(context, StringDecoder.decode(""), error_keys);

                        tryNextLoad(id, adUnits, position, callback);
                    } else {
                        // With an invalid key, the id and unit are reported and the walk moves to
                        // the next unit.
                        if (!adLoader.isKeyValid()) {
                            {
                                Map<String, String> error_application_id = new HashMap<>();
                                error_application_id.put(StringDecoder.decode(""), id + StringDecoder.decode("") + adUnit.toString());
                                MobclickAgent.onEvent(context, StringDecoder.decode(""), error_application_id);
                            }

                            tryNextLoad(id, adUnits, position, callback);
                        } else {
                            adLoader.setPlacementId(id);
                            // Registered before startLoad, because a unit in cooldown, or a loader
                            // that answers inside load(), dispatches to the listeners present at
                            // that moment.
                            scheduler.addListener(adUnit, id, callback);
                            scheduler.startLoad(adLoader);
                        }
                    }
                }
            }
        }
    }

    public static void reportClicked(AdSlot e) {
        AnalyticsReporter.reportAdClick(e);
        AnalyticsReporter.reportEventPlain(e.getType(), e.getKey().getNetwork(), e.getKey().getFormat());
        // Removed so that peekBest no longer offers a clicked slot.
        cache.remove(e);

        com.crystal.psp.cc.clean.ads.relodsp.cache.OnAdEventListener handler = clickedListeners.get(e.getType());
        if (handler != null) {
            handler.onAdEvent();
        }
    }

    public static void reportShown(AdSlot e) {
        AnalyticsReporter.reportAdShow(e);
        // Reports the previous show time before it is overwritten; that time is 0 on a first show.
        AnalyticsReporter.reportEventWithFlag(e.getType(), e.getKey().getNetwork(), e.getKey().getFormat(), e.getShownAt());

        e.setShownAt(System.currentTimeMillis());

        OnAdShownListener handler = shownListeners.get(e.getType());
        if (handler != null) {
            handler.onAdShown();
        }

        // Slots of networks 2, 8 and 12 leave the cache after one show. Slots of networks 3 and 9
        // stay, now with a nonzero shown time that lets trim delete them once their unit holds
        // more than three.
        switch (e.getKey().getNetwork()) {
            case 2:
            case 8:
            case 12:
                cache.remove(e);
                AdSettings.recordFormat(2);
                break;
            case 3:
            case 9:
                AdSettings.recordFormat(3);
                break;
        }

        // Format 4 slots leave the cache whatever their network.
        if (e.getKey().getFormat() == 4) {
            cache.remove(e);
        }
    }

    public static void reportClosed(AdSlot e) {
        AnalyticsReporter.logEvent(e.getType(), e.getKey().getNetwork(), e.getKey().getFormat());
        OnAdClosedListener handler = closedListeners.get(e.getType());
        if (handler != null) {
            handler.onAdClosed();
        }
    }

    public void startLoading(final int id) {
        // Without a network connection nothing is trimmed or loaded.
        if (AppUtils.isNetworkAvailable(context)) {
            cache.trim();
            new Thread(new Runnable() {
                @Override
                public void run() {
                    Logger.logInfo(StringDecoder.decode(""), StringDecoder.decode("") + AnalyticsReporter.getEventName(id));
                    // The unit list is read off the main thread; the waterfall itself is posted to
                    // the main looper.
                    final ArrayList<AdUnit> adUnits = AdConfig.loadAdUnits(id);

                    if (adUnits != null && adUnits.size() > 0) {

                        final AtomicInteger index = new AtomicInteger(0);
                        Handler mainHandler = new Handler(Looper.getMainLooper());

                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                // The same listener object is passed on as this at every step, so
                                // one waterfall keeps one index throughout.
                                tryNextLoad(id, adUnits, index, new AdLoadListener() {
                                    @Override
                                    public void onLoaded(AdLoader adLoader) {
                                        tryNextLoad(id, adUnits, index, this);
                                    }

                                    @Override
                                    public void onLoadedWithSlot(AdLoader adLoader, AdSlot slot) {
                                        // A loaded slot ends the waterfall; reportLoaded has
                                        // already cached it.
                                        OnLoadedListener handler = loadedListeners.get(id);
                                        if (handler != null) {
                                            handler.onLoaded(slot);
                                        }
                                    }

                                    @Override
                                    public void onLoadFailed(AdLoader adLoader, AdSlot slot, String errorString) {
                                        tryNextLoad(id, adUnits, index, this);
                                    }
                                });
                            }
                        });
                    }
                }
            }).start();
        }
    }

    public void setClickedListener(int type, com.crystal.psp.cc.clean.ads.relodsp.cache.OnAdEventListener handler) {
        clickedListeners.put(type, handler);
    }

    public void setClosedListener(int type, OnAdClosedListener handler) {
        closedListeners.put(type, handler);
    }

    /**
     * Wraps the event listener. Both overloads share one map, so the later call for a type
     * replaces the earlier one.
     */
    public void setClosedListener(int type, final com.crystal.psp.cc.clean.ads.relodsp.cache.OnAdEventListener handler) {
        closedListeners.put(type, new OnAdClosedListener() {
            @Override
            public void onAdClosed() {
                handler.onAdEvent();
            }
        });
    }

    public void setLoadedListener(int id, OnLoadedListener handler) {
        loadedListeners.put(id, handler);
    }

    /**
     * Reads from the cache without removing anything; getEntries trims each unit first. Returns
     * null when there is no unit list or no cached slot. Otherwise it returns the first slot in
     * SHOWN_TIME_COMPARATOR order, the same order trim uses.
     */
    public AdSlot peekBest(int id) {
        final ArrayList<AdUnit> adUnits = AdConfig.loadAdUnits(id);

        if (adUnits == null) {
            return null;
        }

        ArrayList<AdSlot> allSlots = new ArrayList<>();
        for (AdUnit unit : adUnits) {
            ArrayList<AdSlot> slots = cache.getEntries(unit);

            if (slots != null) {
                allSlots.addAll(slots);
            }
        }

        if (allSlots.size() == 0) {
            return null;
        }

        Collections.sort(allSlots, AdSlot.SHOWN_TIME_COMPARATOR);
        return allSlots.get(0);
    }

    public void removeLoadedListener(int id) {
        loadedListeners.remove(id);
    }

    public void removeClosedListener(int type) {
        closedListeners.remove(type);
    }

    public void removeShownListener(int type) {
        shownListeners.remove(type);
    }

    public void removeClickedListener(int type) {
        clickedListeners.remove(type);
    }

    public interface OnAdClickedListener extends com.crystal.psp.cc.clean.ads.relodsp.cache.OnAdEventListener {
    }

    public interface OnAdClosedListener {
        void onAdClosed();
    }

    public interface OnLoadedListener {
        void onLoaded(AdSlot slot);
    }

    public interface OnAdShownListener {
        void onAdShown();
    }
}
