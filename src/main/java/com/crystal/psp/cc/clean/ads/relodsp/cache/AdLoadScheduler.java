/*
 * Runs one ad load per unit and passes its result to every listener waiting on that unit.
 * startLoad records the loader as active and hands it the shared callback. The callback clears the
 * active entry and may start a cooldown from the loader's delay. It then reports through AdManager
 * and detaches and notifies that unit's listeners. While a unit is cooling down, startLoad skips
 * the load and fires onLoaded at once, so callers register with addListener before calling
 * startLoad.
 */
package com.crystal.psp.cc.clean.ads.relodsp.cache;

import android.content.Context;
import android.util.SparseArray;

import com.crystal.psp.cc.clean.ads.posdu.cache.AnalyticsReporter;
import com.crystal.psp.cc.clean.ads.relodsp.loader2.Logger;
import com.crystal.psp.cc.clean.ads.relodsp.factory.base.AdLoadListener;
import com.crystal.psp.cc.clean.ads.relodsp.factory.base.AdLoader;
import com.crystal.psp.cc.clean.ads.relodsp.factory.base.AdSlot;
import com.crystal.psp.cc.clean.ads.relodsp.factory.base.AdUnit;
import com.crystal.psp.cc.clean.app.StringDecoder;

import java.util.HashMap;

public class AdLoadScheduler {
    private Context context;
    private HashMap<AdUnit, AdLoader> activeLoads = new HashMap<>();
    /**
     * Holds, per unit, the time in milliseconds before which startLoad will not load it again.
     */
    private HashMap<AdUnit, Long> cooldownUntil = new HashMap<>();
    /**
     * Holds listeners per unit, keyed by placement id; a later put for the same id replaces the
     * earlier listener.
     */
    private HashMap<AdUnit, SparseArray<AdLoadListener>> pendingListeners = new HashMap<>();

    public AdLoadScheduler(Context context) {
        this.context = context;
    }

    AdLoadListener callback = new AdLoadListener() {

        // A delay of 0 sets no cooldown. Example: a loader with delay 30000 finishing at time 1000
        // blocks its unit until 31000.
        private void markDone(AdLoader loader) {
            activeLoads.remove(loader.getAdUnit());
            long delay = loader.getDelay();
            if (delay != 0) {
                cooldownUntil.put(loader.getAdUnit(), System.currentTimeMillis() + delay);
            }
        }

        @Override
        public void onLoaded(AdLoader loader) {
            // Sets no cooldown. onLoaded also arrives here from the cooldown path in startLoad,
            // where nothing was loaded.
            activeLoads.remove(loader.getAdUnit());
            final SparseArray<AdLoadListener> listeners = getListeners(loader);
            // The entry is removed before dispatch, so a listener that registers again during the
            // loop lands in a fresh array and waits for the next result.
            pendingListeners.remove(loader.getAdUnit());

            for (int i = 0; i < listeners.size(); i++) {
                listeners.valueAt(i).onLoaded(loader);
            }
        }

        @Override
        public void onLoadedWithSlot(AdLoader loader, AdSlot slot) {
            // Tagging the slot with the placement id lets AdManager's show, click and close
            // reports find the listeners registered under that id.
            if (loader != null && slot != null)
                slot.setType(loader.getPlacementId());

            markDone(loader);
            // Reporting caches the slot before listeners run, so they can already find it in the
            // cache.
            AdManager.reportLoaded(loader.getPlacementId(), slot);
            final SparseArray<AdLoadListener> listeners = getListeners(loader);
            pendingListeners.remove(loader.getAdUnit());

            for (int i = 0; i < listeners.size(); i++) {
                listeners.valueAt(i).onLoadedWithSlot(loader, slot);
            }
        }

        @Override
        public void onLoadFailed(AdLoader loader, AdSlot slot, String errorString) {
            if (loader != null && slot != null)
                slot.setType(loader.getPlacementId());

            markDone(loader);
            AdManager.reportFailed(loader.getPlacementId(), slot, errorString);
            final SparseArray<AdLoadListener> listeners = getListeners(loader);
            pendingListeners.remove(loader.getAdUnit());

            for (int i = 0; i < listeners.size(); i++) {
                listeners.valueAt(i).onLoadFailed(loader, slot, errorString);
            }
        }

        SparseArray<AdLoadListener> getListeners(AdLoader loader) {
            SparseArray<AdLoadListener> listeners = pendingListeners.get(loader.getAdUnit());
            if (listeners == null) {
                listeners = new SparseArray<>();
                pendingListeners.put(loader.getAdUnit(), listeners);
            }
            return listeners;
        }
    };

    void startLoad(AdLoader adLoader) {
        if (cooldownUntil.containsKey(adLoader.getAdUnit())) {
            // At or after the deadline this check fails and the entry is removed, so in the
            // example above a call at 31000 loads again.
            if (System.currentTimeMillis() < cooldownUntil.get(adLoader.getAdUnit())) {
                {
                    Logger.logWarning(StringDecoder.decode(""), StringDecoder.decode("") + AnalyticsReporter.getEventName(adLoader.getPlacementId()) + StringDecoder.decode(""));
                }
                {
                    // Treated as a finished load without a slot; AdManager's waterfall reacts by
                    // moving on to its next unit.
                    callback.onLoaded(adLoader);
                }
                return;
            } else {
                cooldownUntil.remove(adLoader.getAdUnit());
            }
        }
        // Marked active before load() so isLoading sees it, and a callback fired inside load() can
        // clear it; the log below shows whether the entry survived.
        activeLoads.put(adLoader.getAdUnit(), adLoader);

        adLoader.load(context, callback);

        Logger.logInfo(StringDecoder.decode(""), adLoader.getClass().getSimpleName() + StringDecoder.decode("") + adLoader.getAdUnit().toString() + StringDecoder.decode("") + activeLoads.containsKey(adLoader.getAdUnit()));
    }

    void addListener(AdUnit adUnit, int placementId, AdLoadListener callback) {
        SparseArray<AdLoadListener> listeners = pendingListeners.get(adUnit);
        if (listeners == null) {
            listeners = new SparseArray<>();
            pendingListeners.put(adUnit, listeners);
        }
        listeners.put(placementId, callback);
    }

    public boolean isLoading(AdUnit adUnit) {
        return activeLoads.containsKey(adUnit);
    }
}
