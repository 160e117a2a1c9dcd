/*
 * Turns each received broadcast into a status-bar notification titled with the app name. The
 * notification carries the intent's "message" extra and is posted under its "notification_id"
 * extra.
 */
package com.elsalio.farmpop;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Receives the alarms that FarmPop.scheduleLocalNotification sets and posts their message as a
 * notification, under the alarm's notification id.
 */
public class LocalNotificationReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // A missing id reads as 0, and posting again under the same id replaces the notification
        // already shown.
        int iNotificationID = intent.getIntExtra("notification_id", 0);
        String strMessage = intent.getStringExtra("message");

        Notification notification = new Notification.Builder(context)
                .setSmallIcon(android.R.drawable.ic_dialog_info)
                .setContentTitle(context.getString(R.string.app_name))
                .setContentText(strMessage)
                .build();
        NotificationManager notificationManager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.notify(iNotificationID, notification);
    }
}
