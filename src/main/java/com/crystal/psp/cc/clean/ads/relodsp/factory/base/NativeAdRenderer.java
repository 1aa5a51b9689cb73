/*
 * A renderer that can also hand back the native ad view it built, through getNativeView.
 */
package com.crystal.psp.cc.clean.ads.relodsp.factory.base;

import android.content.Context;
import android.view.View;

public abstract class NativeAdRenderer extends AdRenderer {
    public NativeAdRenderer(AdSlot slot, Context context) {
        super(slot, context);
    }

    public abstract View getNativeView();
}
