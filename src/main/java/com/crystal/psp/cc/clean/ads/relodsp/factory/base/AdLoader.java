package com.crystal.psp.cc.clean.ads.relodsp.factory.base;

import android.content.Context;

import com.crystal.psp.cc.clean.storage.util.StringUtils;

public abstract class AdLoader {

    protected int index;
    protected AdUnit slot;

    public AdLoader(AdUnit key) {
        slot = key;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void load(Context context, AdLoadListener listener) {
        if (shouldLoad()) {
            doLoad(context, listener);
        }
    }

    public AdUnit getSlot() {
        return slot;
    }

    public abstract void doLoad(Context context, AdLoadListener listener);

    public boolean isKeyValid() {
        return !StringUtils.isEmpty(slot.getUnitId());
    }

    public long getDelay() {
        return 0;
    }

    public boolean shouldLoad() {
        return true;
    }
}
