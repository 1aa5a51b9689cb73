/*
 * Base for network-specific loaders. Each loader holds the AdUnit it was built for, and load runs
 * the subclass's doLoad only when shouldLoad agrees.
 */
package com.crystal.psp.cc.clean.ads.relodsp.factory.base;

import android.content.Context;

import com.crystal.psp.cc.clean.storage.util.StringUtils;

public abstract class AdLoader {

    /**
     * Stays 0 until setPlacementId is called, because the constructor does not set it.
     */
    protected int placementId;
    protected AdUnit adUnit;

    public AdLoader(AdUnit adUnit) {
        this.adUnit = adUnit;
    }

    public int getPlacementId() {
        return placementId;
    }

    public void setPlacementId(int placementId) {
        this.placementId = placementId;
    }

    public void load(Context context, AdLoadListener listener) {
        // shouldLoad defaults to true, so a subclass overrides it to skip loading.
        if (shouldLoad()) {
            doLoad(context, listener);
        }
    }

    public AdUnit getAdUnit() {
        return adUnit;
    }

    public abstract void doLoad(Context context, AdLoadListener listener);

    public boolean isKeyValid() {
        // Needs adUnit to be non-null, since getUnitId is called on it directly.
        return !StringUtils.isEmpty(adUnit.getUnitId());
    }

    /**
     * The default is zero; subclasses override it to return another value.
     */
    public long getDelay() {
        return 0;
    }

    public boolean shouldLoad() {
        return true;
    }
}
