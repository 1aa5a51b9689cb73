/*
 * A singleton front for the lock setting. enableLock stores the setting through AdSettings and
 * turns LockScreen on, while isLockEnabled answers from AdSettings.isPowerOn.
 */
package com.crystal.psp.cc.clean.lock.manager;

import android.content.Context;

import com.crystal.psp.cc.clean.ads.posdu.cache.AdSettings;
import com.crystal.psp.cc.clean.lock.LockScreen;

public class LockManager {

  private static LockManager instance;

  public static synchronized LockManager getInstance() {

    if (instance == null) {
      instance = new LockManager();
    }
    return instance;
  }

  public void enableLock(Context context) {

    AdSettings.setLockEnabled(context, true);
    LockScreen.setEnabled(true);
  }

  public boolean isLockEnabled(Context context) {

    return AdSettings.isPowerOn(context);
  }
}
