/*
 * Supplies the shared finish screen with the junk-clean title, result type 4 and the junk-clean
 * event key.
 */
package com.crystal.psp.cc.clean.junk;

import com.crystal.psp.cc.clean.R;
import com.crystal.psp.cc.clean.app.FinishActivity;
import com.crystal.psp.cc.clean.omsdua.AppConstants;

public class JCFinishActivity extends FinishActivity {

	@Override
	public int getTitleRes() {
		return R.string.junk_clean;
	}

	@Override
	public int getResultType() {
		return 4;
	}

	@Override
	public String getEventName() {
		return AppConstants.JUNK_CLEAN_KEY;
	}

}
