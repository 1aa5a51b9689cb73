/*
 * Picks one of ten background drawables at random and returns its resource id.
 */
package com.crystal.psp.cc.clean.ads.relodsp;

import com.crystal.psp.cc.clean.R;

import java.util.Random;

public class RandomBackgroundPicker {

	public static int randomBackground() {
		Random random = new Random();
		// nextInt(10) yields 0 to 9, so each case is chosen one time in ten; the return after the
		// switch is there only because the compiler requires one, since every value has a case.
		int p = random.nextInt(10);
		switch (p) {
		case 0:
			return R.drawable.bg_0;
		case 1:
			return R.drawable.bg_1;
		case 2:
			return R.drawable.bg_2;
		case 3:
			return R.drawable.bg_3;
		case 4:
			return R.drawable.bg_4;
		case 5:
			return R.drawable.bg_5;
		case 6:
			return R.drawable.bg_6;
		case 7:
			return R.drawable.bg_7;
		case 8:
			return R.drawable.bg_8;
		case 9:
			return R.drawable.bg_9;
		}

		return R.drawable.bg_0;
	}
}
