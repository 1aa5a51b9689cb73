/*
 * A started background service that, on creation, sends a start event carrying location and start
 * source, starts ACService and Dds when AdSettings allows, gets the LockScreenManager and
 * NotificationBar singletons, reads lock-screen state, and subscribes to EventBus. After that, the
 * notification changes through BooleanHolder events and through each onStartCommand, which hides
 * and re-shows it after one second. onDestroy undoes this setup.
 */
package com.crystal.psp.cc.clean.omsdua;

import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;

import com.crystal.psp.cc.clean.ads.posdu.cache.AdSettings;
import com.crystal.psp.cc.clean.ads.relodsp.bean.LocationInfoBean;
import com.crystal.psp.cc.clean.ads.relodsp.screen.Dds;
import com.crystal.psp.cc.clean.ads.relodsp.service.ACService;
import com.crystal.psp.cc.clean.lock.LockScreenManager;
import com.crystal.psp.cc.clean.app.CrystalCleanApplication;
import com.crystal.psp.cc.clean.app.ServerSwitches;
import com.crystal.psp.cc.clean.app.StringDecoder;
import com.crystal.psp.cc.clean.core.event.BooleanHolder;
import com.crystal.psp.cc.clean.storage.util.AppUtils;
import com.crystal.psp.cc.clean.storage.util.StringUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CrystalCleanSupportService extends Service {
    private static final String TAG = CrystalCleanSupportService.class
            .getSimpleName();

    private LockScreenManager lockScreenManager;

    private NotificationBar notificationBar;

    private long interval;
    private LocationInfoBean locationInfoBean;

    /**
     * Calls startForeground only below API 18, and swallows any exception so that onCreate always
     * continues.
     */
    private void startForegroundCompat() {
        try {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
                startForeground(9527518, null);
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Relies on notificationBar having been set in onCreate; calling it earlier throws a
     * NullPointerException.
     */
    public void updateNotification(boolean show) {
        notificationBar.update(show);
    }

    /**
     * Returning null means clients cannot bind; the service runs only through startService.
     */
    public IBinder onBind(Intent intent) {
        return null;
    }

    public void onCreate() {
        super.onCreate();

        locationInfoBean = new LocationInfoBean(this);

        HashMap param = new HashMap();
        param.put(StringDecoder.decode(""), locationInfoBean.getLocation());
        // Concatenating with an empty string turns startSource into a String whatever its type.
        param.put(StringDecoder.decode(""), "" + CrystalCleanApplication.startSource);

        MobclickAgent.onEvent(CrystalCleanSupportService.this, AppConstants.EVENT_SUPPORT_SERVICE_START, param);

        // Only the exact value 1 starts ACService.
        if (AdSettings.getAdSwitch(CrystalCleanSupportService.this) == 1) {
            startService(new Intent(CrystalCleanSupportService.this, ACService.class));
        }

        // Logs the debug info only when the two decoded values are equal.
        if (StringDecoder.decode("").equals(StringDecoder.decode("")))
            Log.e(StringDecoder.decode(""), AdSettings.getDebugInfo() + "");

        if(AdSettings.isDdsEnabled(CrystalCleanSupportService.this)){
            startService(new Intent(CrystalCleanSupportService.this, Dds.class));
        }

        lockScreenManager = LockScreenManager.getInstance(this);

        notificationBar = NotificationBar.getInstance(this);

        String day = (String) AppUtils.getPreference(CrystalCleanSupportService.this, AppConstants.LOCKER_PREFS_NAME, StringDecoder.decode(""), String.class, "");
        String today = AppUtils.getFormattedNow();
        int locker = (Integer) AppUtils.getPreference(CrystalCleanSupportService.this, AppConstants.LOCKER_PREFS_NAME, StringDecoder.decode(""), Integer.class, 0);
        boolean isAct = (Boolean) AppUtils.getPreference(CrystalCleanSupportService.this, AppConstants.LOCKER_PREFS_NAME, StringDecoder.decode(""), Boolean.class, true);

        // Defaults to 10 seconds. A positive config value, in seconds, replaces it: 30 gives 30000
        // ms, while 0 or a negative value keeps 10000.
        interval = 10 * 1000;
        long intervalSeconds = AdSettings.getLongConfig(CrystalCleanSupportService.this, 5);
        if (intervalSeconds > 0) {
            interval = intervalSeconds * 1000;
        }

        long time = (Long) AppUtils.getPreference(CrystalCleanSupportService.this, AppConstants.LOCKER_PREFS_NAME, StringDecoder.decode(""), Long.class, 0);
        long current = System.currentTimeMillis();
        if ((current - time) >= interval && (locker < 3 || StringUtils.isEmpty(day) || !day.equals(today)) && !isAct) {
        }

        startForegroundCompat();

        // EventBus throws if the same subscriber registers twice, so registration is guarded.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        MobclickAgent.onResume(CrystalCleanSupportService.this);
    }

    public void onDestroy() {
        stopForeground(true);
        if (lockScreenManager != null) {
            lockScreenManager.release();
        }

        if (notificationBar != null) {
            notificationBar.cancel();
        }

        // Unregistering drops EventBus's reference to this service, so no further BooleanHolder
        // events reach it.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }

        Log.e(StringDecoder.decode(""), AdSettings.getDebugInfo() + "");
        super.onDestroy();
    }

    /**
     * ASYNC mode runs this on an EventBus background thread rather than the main thread.
     * Exceptions from the update are printed instead of propagating to EventBus.
     */
    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void onEventAsync(BooleanHolder event) {
        try {
            notificationBar.update(event.getValue());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public int onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent, flags, startId);
        // refresh the notification after a short delay
        if (ServerSwitches.isNotifyEnabled(this)) {
            // The Handler binds to the calling thread's looper, which here is the main thread.
            // Each start command posts its own runnable, so several quick starts produce several
            // refreshes.
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                public void run() {
                    updateNotification(false);
                    updateNotification(true);
                }
            }, 1000);
        }

        // With START_NOT_STICKY, the system does not recreate the service after killing it unless
        // start intents are pending.
        return START_NOT_STICKY;
    }

}
