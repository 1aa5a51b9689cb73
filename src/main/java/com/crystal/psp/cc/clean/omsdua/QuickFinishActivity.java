/*
 * Configures the shared FinishActivity screen for the boost flow with its own title string, result
 * type 6 and the EVENT_BOOST_FINISH event name.
 */
package com.crystal.psp.cc.clean.omsdua;

import com.crystal.psp.cc.clean.R;
import com.crystal.psp.cc.clean.app.FinishActivity;

public class QuickFinishActivity extends FinishActivity {

    @Override
    public int getTitleRes() {
        return R.string.boost_finish_clean;
    }

    @Override
    public int getResultType() {
        return 6;
    }

    @Override
    public String getEventName() {
        return AppConstants.EVENT_BOOST_FINISH;
    }
}
