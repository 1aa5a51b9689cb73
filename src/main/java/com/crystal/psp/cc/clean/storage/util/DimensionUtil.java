/*
 * Converts dp to whole pixels for the given display: 10dp at density 2.625 gives 26.25, which
 * rounds to 26.
 */
package com.crystal.psp.cc.clean.storage.util;

import android.content.res.Resources;
import android.util.TypedValue;

public class DimensionUtil {

    public static int toPixels(float dp, Resources resources) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, resources.getDisplayMetrics()));
    }
}
