/*
 * Converts between dp and pixels using the display density, adding 0.5 before truncating so
 * results round half up. For example, 10 dp at density 2.75 gives 27.5 + 0.5 = 28 px.
 */
package com.crystal.psp.cc.clean.ads.relodsp.loader2;

import android.content.Context;

public class DensityUtil {

	public static int dpToPx(Context context, float dp) {
		return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
	}

	public static int pxToDp(Context context, float px) {
		return (int) (px / context.getResources().getDisplayMetrics().density + 0.5f);
	}
}
