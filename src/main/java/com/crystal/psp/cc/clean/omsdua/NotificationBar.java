/*
 * A singleton, bound to the application context, that posts or removes one ongoing notification
 * under a fixed id. update(true) rebuilds and reposts it on every call, replacing any earlier
 * notification with the same id, while update(false) cancels it.
 */
package com.crystal.psp.cc.clean.omsdua;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;

import com.crystal.psp.cc.clean.R;
import com.crystal.psp.cc.clean.app.GActivity;

/**
 * The persistent notification of CrystalCleanSupportService.
 */
public class NotificationBar {
    private static final String CHANNEL_ID = "notification_bar";
    private static final int NOTIFICATION_ID = 9527;

    private static NotificationBar instance;

    private final Context context;
    private final NotificationManager notificationManager;

    private NotificationBar(Context context) {
        this.context = context.getApplicationContext();
        // getSystemService(Class) needs API level 23 or higher.
        notificationManager = this.context.getSystemService(NotificationManager.class);
    }

    public static synchronized NotificationBar getInstance(Context context) {
        if (instance == null) {
            instance = new NotificationBar(context);
        }
        return instance;
    }

    public void update(boolean show) {
        if (!show) {
            cancel();
            return;
        }
        Intent intent = new Intent(context, GActivity.class);
        // NEW_TASK is needed because the activity is started from outside an activity context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The request code equals the notification id. FLAG_UPDATE_CURRENT reuses one
        // PendingIntent across updates, and FLAG_IMMUTABLE stops other apps from changing its
        // intent.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, NOTIFICATION_ID, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(context.getApplicationInfo().icon)
                .setContentTitle(context.getString(R.string.app_name))
                .setOngoing(true)
                .setContentIntent(pendingIntent);
        notificationManager.notify(NOTIFICATION_ID, builder.build());
    }

    public void cancel() {
        notificationManager.cancel(NOTIFICATION_ID);
    }
}
