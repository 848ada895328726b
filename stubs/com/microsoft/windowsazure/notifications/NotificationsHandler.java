// Stand-in for the notification hub's message handler base class (not served by any registry
// here): NotificationsBroadcastReceiver hands each received push to the registered subclass.
package com.microsoft.windowsazure.notifications;

import android.content.Context;
import android.os.Bundle;

public abstract class NotificationsHandler {
    public void onReceive(Context context, Bundle bundle) {
    }
}
