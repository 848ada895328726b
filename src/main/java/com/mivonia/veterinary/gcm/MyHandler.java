/*
 * Turns an incoming push message into one system notification. onReceive reads the "message" and
 * "action" values from the bundle and keeps the context and action in fields. sendNotification
 * then picks what a tap opens: "AppUpdate" opens the store URL held in Configuration,
 * "ContentUpdate" restarts HomeActivity in a fresh task, and any other action brings HomeActivity
 * forward. On Android O and later the notification is tied to a high-importance channel; older
 * versions set priority, sound, vibration and big-text style on the builder itself.
 */
package com.mivonia.veterinary.gcm;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;

import androidx.core.app.NotificationCompat;

import com.microsoft.windowsazure.notifications.NotificationsHandler;
import com.mivonia.veterinary.R;
import com.mivonia.veterinary.config.Configuration;
import com.mivonia.veterinary.ui.home.HomeActivity;

public class MyHandler extends NotificationsHandler {
    /**
     * Each message is posted under this one id, so a new notification replaces the one already
     * shown instead of stacking.
     */
    public static final int NOTIFICATION_ID = 1;
    Context ctx;
    /**
     * Written by onReceive just before sendNotification reads it. A missing "action" key leaves it
     * null, and null falls through to the default branch.
     */
    private String appStatus;

    /**
     * Runs the whole flow at once: it stores the context and action, then builds and posts the
     * notification. A missing "message" key gives a null text.
     */
    @Override
    public void onReceive(Context context, Bundle bundle) {
        ctx = context;
        String nhMessage = bundle.getString("message");
        appStatus = bundle.getString("action");
        sendNotification(nhMessage, ctx);
    }


    private void sendNotification(String msg, Context context) {

        PendingIntent contentIntent = null;
        // The constant is on the left, so a null appStatus yields false instead of throwing, and
        // the match ignores case, so "appupdate" also counts.
        if ("AppUpdate".equalsIgnoreCase(appStatus)) {
            Intent myIntent = new Intent(Intent.ACTION_VIEW);
            myIntent.setData(Uri.parse(Configuration.appstoreURL));
            // FLAG_IMMUTABLE exists only from API 23, so older devices get FLAG_UPDATE_CURRENT
            // alone. All three branches use request code 0, so a matching earlier PendingIntent
            // has its extras updated rather than a second one being created.
            contentIntent = PendingIntent.getActivity(context, 0, myIntent,
                    Build.VERSION.SDK_INT < Build.VERSION_CODES.M ? PendingIntent.FLAG_UPDATE_CURRENT : PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
        } else if ("ContentUpdate".equalsIgnoreCase(appStatus)) {
            Intent myIntent = new Intent(context, HomeActivity.class);
            // NEW_TASK with CLEAR_TASK removes the existing task, so HomeActivity starts fresh
            // with the "From" extra instead of reusing an old instance.
            myIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            myIntent.putExtra("From", "notifyFrag");
            // FLAG_CANCEL_CURRENT cancels any matching PendingIntent before making a new one, so
            // an older notification's tap target stops working.
            contentIntent = PendingIntent.getActivity(context, 0, myIntent,
                    Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE : PendingIntent.FLAG_CANCEL_CURRENT);
        } else {
            Intent myIntent = new Intent(context, HomeActivity.class);
            // CLEAR_TOP with SINGLE_TOP closes the activities above an existing HomeActivity and
            // reuses that instance rather than starting another.
            myIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            contentIntent = PendingIntent.getActivity(context, 0, myIntent,
                    Build.VERSION.SDK_INT < Build.VERSION_CODES.M ? PendingIntent.FLAG_UPDATE_CURRENT : PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
        }

        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Configured by exactly one of the two version branches below, and only then posted.
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(context);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Creating a channel whose id already exists does not change its importance; only its
            // name and description are updated, so the description tracks the latest message.
            String NOTIFICATION_CHANNEL_ID = context.getString(R.string.default_notification_channel_id);
            NotificationChannel notificationChannel = new NotificationChannel(NOTIFICATION_CHANNEL_ID, context.getString(R.string.app_name), NotificationManager.IMPORTANCE_HIGH);
            notificationChannel.setDescription(msg);
            notificationChannel.setLightColor(context.getResources().getColor(R.color.colorPrimaryDark));
            notificationBuilder.setSmallIcon(getNotificationIcon());
            notificationBuilder.setTicker(msg);
            notificationBuilder.setContentText(msg);
            notificationBuilder.setAutoCancel(true);
            notificationBuilder.setChannelId(NOTIFICATION_CHANNEL_ID);
            notificationBuilder.setContentIntent(contentIntent);

            // getSystemService can return null, so the channel is created only when the manager
            // exists.
            if (notificationManager != null) {
                notificationManager.createNotificationChannel(notificationChannel);
            }

        } else {
            // Channels don't exist before O, so sound, vibration and priority are set on each
            // notification here, and the builder from above is replaced.
            notificationBuilder = new NotificationCompat.Builder(context)
                    .setSmallIcon(getNotificationIcon())
                    .setTicker(msg)
                    .setColor(context.getResources().getColor(R.color.colorPrimaryDark))
                    .setPriority(NotificationCompat.PRIORITY_HIGH)
                    .setAutoCancel(true)
                    .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
                    .setDefaults(Notification.DEFAULT_VIBRATE)
                    .setContentTitle(context.getString(R.string.app_name))
                    .setStyle(new NotificationCompat.BigTextStyle().bigText(msg))
                    .setContentText(msg);
            if (notificationBuilder != null) {
                notificationBuilder.setContentIntent(contentIntent);
            }
        }


        // Posts under NOTIFICATION_ID, overwriting any notification this handler showed before.
        if (notificationManager != null && notificationBuilder != null) {
            notificationManager.notify(NOTIFICATION_ID, notificationBuilder.build());
        }

    }

    private int getNotificationIcon() {
        // From Lollipop on, the status bar draws small icons from their alpha channel only, so a
        // monochrome drawable is used there and the full launcher icon is used on older versions.
        boolean useWhiteIcon = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP);
        return useWhiteIcon ? R.drawable.ic_monochrome_launcher : R.mipmap.ic_launcher;
    }
}
