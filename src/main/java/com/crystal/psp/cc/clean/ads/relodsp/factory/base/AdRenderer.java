/*
 * Turns a slot's ad object into a view in two steps: createView runs first, then bindView receives
 * the slot's ad data, and callers invoke them in that order.
 */
package com.crystal.psp.cc.clean.ads.relodsp.factory.base;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

public abstract class AdRenderer {
    /**
     * slot and adSlot both refer to the same AdSlot passed to the constructor.
     */
    public AdSlot slot;
    protected AdSlot adSlot;
    protected Context context;

    public AdRenderer(AdSlot slot, Context context) {
        this.slot = slot;
        this.adSlot = slot;
        this.context = context;
    }

    public abstract View createView(ViewGroup viewGroup);

    public abstract View bindView(Object obj);
}
