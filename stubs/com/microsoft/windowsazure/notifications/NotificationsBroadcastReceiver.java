// Stand-in for the notification hub's push receiver (not served by any registry here): each push
// broadcast goes to a new instance of the handler class registered with NotificationsManager.
package com.microsoft.windowsazure.notifications;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

public class NotificationsBroadcastReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        if (NotificationsManager.handlerClass == null) {
            return;
        }
        try {
            NotificationsHandler handler = NotificationsManager.handlerClass.newInstance();
            Bundle extras = intent.getExtras();
            handler.onReceive(context, extras != null ? extras : new Bundle());
        } catch (ReflectiveOperationException e) {
            Log.e("NotificationsReceiver", "handler", e);
        }
    }
}
