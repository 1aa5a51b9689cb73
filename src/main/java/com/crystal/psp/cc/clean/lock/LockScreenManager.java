/*
 * Keeps one broadcast receiver registered against the application context for screen-off,
 * power-connected, its own lock action and an open-activity action. A broadcast that carries a
 * target intent with a component is started directly. The lock action brings LockScreen's enabled
 * flag into line with LockManager. Screen-off or power-connected shows LockScreen when locking is
 * on. getInstance registers the receiver on first use, and release unregisters it and clears the
 * singleton.
 */
package com.crystal.psp.cc.clean.lock;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.crystal.psp.cc.clean.lock.manager.LockManager;
import com.crystal.psp.cc.clean.omsdua.AppConstants;

public class LockScreenManager {

  private static final String TAG = LockScreenManager.class.getSimpleName();

  /**
   * Public so other code can broadcast it; the receiver then re-reads the lock setting instead of
   * showing the screen.
   */
  public static final String lockAction = LockScreenManager.class.getName();

  private static LockScreenManager instance;

  private final Context context;

  private final BroadcastReceiver receiver = new BroadcastReceiver() {
    @Override public void onReceive(Context ctx, Intent intent) {

      String action = intent.getAction();
      Intent target = intent.getParcelableExtra(AppConstants.EXTRA_TARGET_INTENT);
      // This check runs first, so a target intent wins over any action. A target without a
      // component is ignored, and control falls through to the action checks.
      if (target != null && target.getComponent() != null) {
        context.startActivity(target);
      } else if (lockAction.equals(action)) {
        LockScreen.setEnabled(LockManager.getInstance().isLockEnabled(context));
      } else if ((Intent.ACTION_SCREEN_OFF.equals(action) || Intent.ACTION_POWER_CONNECTED.equals(action))
          && LockManager.getInstance().isLockEnabled(context)) {
        LockScreen.setEnabled(true);
        LockScreen.show(context, TAG);
      }
    }
  };

  private LockScreenManager(Context context) {

    this.context = context.getApplicationContext();

    IntentFilter filter = new IntentFilter();
    filter.addAction(Intent.ACTION_SCREEN_OFF);
    filter.addAction(Intent.ACTION_POWER_CONNECTED);
    filter.addAction(lockAction);
    filter.addAction(AppConstants.ACTION_OPEN_ACTIVITY);

    this.context.registerReceiver(receiver, filter);
  }

  public static synchronized LockScreenManager getInstance(Context context) {

    // A different application context, such as a new Application in a test, builds a fresh manager
    // in place of the held one.
    if (instance == null || instance.context != context.getApplicationContext()) {
      instance = new LockScreenManager(context);
    }
    return instance;
  }

  public void release() {

    context.unregisterReceiver(receiver);
    synchronized (LockScreenManager.class) {
      instance = null;
    }
  }
}
