/*
 * A finish screen titled with the app name. Its result type is read from an int intent extra and
 * falls back to 9 when that extra is absent.
 */
package com.crystal.psp.cc.clean.lock.unlock;

import com.crystal.psp.cc.clean.R;
import com.crystal.psp.cc.clean.app.FinishActivity;
import com.crystal.psp.cc.clean.app.StringDecoder;

public class UnLockFinishActivity extends FinishActivity {

  @Override public int getTitleRes() {

    return R.string.app_name;
  }

  @Override public int getResultType() {

    return getIntent().getIntExtra(StringDecoder.decode(""), 9);
  }

  @Override public String getEventName() {

    return UnLockFinishActivity.class.getSimpleName();
  }
}
