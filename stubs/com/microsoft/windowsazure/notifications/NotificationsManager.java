// Stand-in for the notification hub's handler registry (not served by any registry here): the app
// registers its NotificationsHandler subclass once at start.
package com.microsoft.windowsazure.notifications;

import android.content.Context;

public class NotificationsManager {
    static Class<? extends NotificationsHandler> handlerClass;

    public static void handleNotifications(Context context, String senderId, Class<? extends NotificationsHandler> handler) {
        handlerClass = handler;
    }
}
