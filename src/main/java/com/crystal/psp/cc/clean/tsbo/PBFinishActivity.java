/*
 * The finish screen for boosting. Through its overrides it gives FinishActivity a fixed title
 * resource, result type 3 and the boost-finish event name.
 */
package com.crystal.psp.cc.clean.tsbo;

import com.crystal.psp.cc.clean.R;
import com.crystal.psp.cc.clean.app.FinishActivity;
import com.crystal.psp.cc.clean.omsdua.AppConstants;

public class PBFinishActivity extends FinishActivity {

	@Override
	public int getTitleRes() {
		return R.string.boost_finish_clean;
	}

	@Override
	public int getResultType() {
		return 3;
	}

	@Override
	public String getEventName() {
		return AppConstants.EVENT_BOOST_FINISH;
	}

}
