/*
 * Handles the scheduled alarm broadcast by posting a cleaning reminder notification and then
 * starting NoBackService, which sets the next alarm. The notification is posted only when
 * ServerSwitches.isUnlockEnabled allows it, uses one of three title and summary pairs picked at
 * random, and opens UnLockCleanActivity when tapped. All three styles post under id 12250, so a
 * new reminder replaces an earlier one still on screen. NoBackService is started whether or not a
 * notification was posted, which keeps the alarm chain going.
 */
package com.crystal.psp.cc.clean.desktp;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.crystal.psp.cc.clean.R;
import com.crystal.psp.cc.clean.app.ServerSwitches;
import com.crystal.psp.cc.clean.app.StringDecoder;
import com.crystal.psp.cc.clean.ads.posdu.cache.AdSettings;
import com.crystal.psp.cc.clean.lock.unlock.UnLockCleanActivity;

import java.util.Random;

public class AlarmReceiver extends BroadcastReceiver {

    public AlarmReceiver() {
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        showNotification(context,intent);
    }

    /**
     * The system default notification sound, used by each of the three styles.
     */
    public static Uri getDefaultSoundUri() {
        return RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
    }
    private void showNotification(Context context, Intent intent) {
        if (ServerSwitches.isUnlockEnabled(context)) {
            Intent cleanIntent = new Intent(context, UnLockCleanActivity.class);
            // A receiver context has no activity task, so the new-task flag is needed for the
            // activity to start from the notification.
            cleanIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // Request code 4 with FLAG_UPDATE_CURRENT makes each alarm update the same
            // PendingIntent instead of adding another.
            PendingIntent pendingIntent = PendingIntent.getActivity(context, 4, cleanIntent,
                    PendingIntent.FLAG_UPDATE_CURRENT);
            int randomStyle = getRandomStyle();

            // The class-based getSystemService overload requires API level 23 or later.
            NotificationManager mNotificationManager = context
                    .getSystemService(NotificationManager.class);

            // Styles 1 and 2 differ only in their string resources; any other value, which here
            // can only be 0, takes the third style.
            if (randomStyle == 1) {
                NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(
                        context);
                mBuilder.setTicker(context
                        .getString(R.string.notify_clean_title1));
                mBuilder.setSmallIcon(context.getApplicationInfo().icon);
                mBuilder.setLargeIcon(BitmapFactory.decodeResource(
                        context.getResources(), R.drawable.logo));
                mBuilder.setContentTitle(context
                        .getString(R.string.notify_clean_title1));
                mBuilder.setContentText(context
                        .getString(R.string.notifyclean_summary1));
                mBuilder.setAutoCancel(true);
                mBuilder.setOngoing(false);
                mBuilder.setSound(getDefaultSoundUri());
                // Vibration pattern: wait 500 ms, then vibrate for 200 ms.
                mBuilder.setVibrate(new long[] {500, 200});
                mBuilder.setContentIntent(pendingIntent);
                mNotificationManager.notify(
                        12250, mBuilder.build());
            } else if (randomStyle == 2) {
                NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(
                        context);
                mBuilder.setTicker(context
                        .getString(R.string.notify_clean_title2));
                mBuilder.setSmallIcon(context.getApplicationInfo().icon);
                mBuilder.setLargeIcon(BitmapFactory.decodeResource(
                        context.getResources(), R.drawable.logo));
                mBuilder.setContentTitle(context
                        .getString(R.string.notify_clean_title2));
                mBuilder.setContentText(context
                        .getString(R.string.notifyclean_summary2));
                mBuilder.setAutoCancel(true);
                mBuilder.setOngoing(false);
                mBuilder.setSound(getDefaultSoundUri());
                mBuilder.setVibrate(new long[] {500, 200});
                mBuilder.setContentIntent(pendingIntent);
                mNotificationManager.notify(
                        12250, mBuilder.build());
            } else {

                // Only the third style is wrapped, so an exception while building or posting it is
                // swallowed, while the same failure in styles 1 or 2 propagates out of onReceive.
                try{
                    NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(
                            context);
                    mBuilder.setTicker(context
                            .getString(R.string.notify_clean_title3));
                    mBuilder.setSmallIcon(context.getApplicationInfo().icon);
                    mBuilder.setLargeIcon(BitmapFactory.decodeResource(
                            context.getResources(), R.drawable.logo));
                    mBuilder.setContentTitle(context
                            .getString(R.string.notify_clean_title3));
                    mBuilder.setContentText(context
                            .getString(R.string.notifyclean_summary3));
                    mBuilder.setAutoCancel(true);
                    mBuilder.setOngoing(false);
                    mBuilder.setSound(getDefaultSoundUri());
                    mBuilder.setVibrate(new long[] { 500, 200});
                    mBuilder.setContentIntent(pendingIntent);
                    mNotificationManager.notify(
                            12250, mBuilder.build());
                }catch (Exception e)
                {}
            }
        }
        if (StringDecoder.decode("").equals(StringDecoder.decode(""))) {
            Log.e(
                    StringDecoder.decode(""),
                    "" + AdSettings.getDebugInfo());
        }

        // Runs after the notification step in every case, so the next alarm is scheduled even when
        // the unlock switch is off.
        Intent serviceIntent = new Intent(context, NoBackService.class);
        context.startService(serviceIntent);
    }

    /**
     * nextInt(10) gives 0 to 9; modulo 3 sends 0, 3, 6, 9 to 0, then 1, 4, 7 to 1 and 2, 5, 8 to
     * 2, so the third style has a 4 in 10 chance and styles 1 and 2 each 3 in 10.
     */
    public static int getRandomStyle() {
        Random random = new Random();
        return random.nextInt(10) % 3;
    }
}
