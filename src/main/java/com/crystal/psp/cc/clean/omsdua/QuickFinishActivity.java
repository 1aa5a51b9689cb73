package com.crystal.psp.cc.clean.omsdua;

import com.crystal.psp.cc.clean.R;
import com.crystal.psp.cc.clean.app.FinishActivity;

public class QuickFinishActivity extends FinishActivity {

    @Override
    public int getFinishTextRes() {
        return R.string.boost_finish_clean;
    }

    @Override
    public int getType() {
        return 6;
    }

    @Override
    public String getEventKey() {
        return AppConstants.KEY_UPPER_U;
    }
}
