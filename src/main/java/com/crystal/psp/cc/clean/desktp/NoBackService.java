/*
 * Each start of this service sets a one-shot wake-up alarm that fires AlarmReceiver, and
 * destroying the service cancels it. Every start and cancel builds the same PendingIntent with
 * request code 0, so a new start replaces the pending alarm rather than adding a second one.
 * AlarmReceiver starts the service again on each broadcast, which is what makes the hourly cycle
 * repeat. Binding returns an empty LocalBinder that exposes no methods.
 */
package com.crystal.psp.cc.clean.desktp;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.os.SystemClock;
import android.util.Log;

import com.crystal.psp.cc.clean.app.StringDecoder;
import com.crystal.psp.cc.clean.ads.posdu.cache.AdSettings;

/**
 * Keeps the AlarmReceiver broadcast scheduled one hour ahead.
 */
public class NoBackService extends Service {
    private static final String TAG = NoBackService.class.getSimpleName();
    @Override
    public void onCreate() {
        super.onCreate();
        Log.e(StringDecoder.decode(""), "" + AdSettings.getDebugInfo());
    }

    /**
     * Declares no members, so a bound client receives only a handle to this service.
     */
    public class LocalBinder extends Binder {

    }

    private final IBinder binder = new LocalBinder();

    @Override
    public void onDestroy() {
        super.onDestroy();
        AlarmManager alarmManager =
                (AlarmManager)getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent(this, AlarmReceiver.class);
        // Matches the PendingIntent built in onStartCommand (same receiver, request code 0, flags
        // 0), so cancel removes the alarm set there.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(this, 0, intent, 0);
        alarmManager.cancel(pendingIntent);
    }

    @Override
    public void onRebind(Intent intent) {
        super.onRebind(intent);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        AlarmManager alarmManager =
                (AlarmManager)getSystemService(Context.ALARM_SERVICE);
        Intent alarmIntent = new Intent(this, AlarmReceiver.class);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(this, 0, alarmIntent, 0);
        long interval = AlarmManager.INTERVAL_HOUR;
        // ELAPSED_REALTIME_WAKEUP counts time since boot including sleep and wakes the device when
        // due; set fires once, so the next alarm depends on another start.
        alarmManager.set(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime() + interval, pendingIntent);

        // The superclass result is START_STICKY on current API levels, so the system may recreate
        // the service after killing it.
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public boolean onUnbind(Intent intent) {
        return super.onUnbind(intent);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }
}
