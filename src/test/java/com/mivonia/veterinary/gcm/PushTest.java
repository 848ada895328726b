/*
 * Tests push registration at start and what a received push opens. After reachHome, the test runs
 * the two started services by hand, because Robolectric builds only what the test asks for. The
 * instance id service runs first, then the next started service, which is registration.
 * Registration stores the FCM token and a registration id. push broadcasts a message, reads the
 * notification posted under MyHandler.NOTIFICATION_ID, sends its content intent and returns the
 * activity intent that results. The push's action extra chooses among the store page, a plain
 * HomeActivity, and HomeActivity with the "notifyFrag" extra.
 */
package com.mivonia.veterinary.gcm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.google.firebase.iid.FirebaseInstanceId;
import com.mivonia.veterinary.AppFlow;
import com.mivonia.veterinary.config.Configuration;
import com.mivonia.veterinary.ui.SyncNowFragment;
import com.mivonia.veterinary.ui.home.HomeActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** Registration at start, and what a received push shows and opens. */
@RunWith(RobolectricTestRunner.class)
public class PushTest {

    @Rule
    public final TestRule server = AppFlow.server();

    /** Delivers a push as the push service does and taps the notification it shows. */
    private static Intent push(String message, String action) throws Exception {
        // The push receiver listens for the RECEIVE action, and the message and action travel as
        // plain extras.
        AppFlow.app().sendBroadcast(new Intent("com.google.android.c2dm.intent.RECEIVE")
                .putExtra("message", message).putExtra("action", action));
        ShadowLooper.idleMainLooper();
        Notification notification = shadowOf(AppFlow.app().getSystemService(NotificationManager.class)).getNotification(MyHandler.NOTIFICATION_ID);
        assertEquals(message, notification.extras.getString(Notification.EXTRA_TEXT));
        PendingIntent tap = notification.contentIntent;
        // Sending the PendingIntent records the activity it starts, and getNextStartedActivity
        // then takes that intent.
        tap.send();
        return shadowOf(AppFlow.app()).getNextStartedActivity();
    }

    @Test
    public void startRegistersWithTheHubAndPushesOpenStoreSyncOrHome() throws Exception {
        AppFlow.reachHome();
        Intent idService = shadowOf(AppFlow.app()).getNextStartedService();
        assertEquals(MyInstanceIDService.class.getName(), idService.getComponent().getClassName());
        Robolectric.buildService(MyInstanceIDService.class, idService).create().startCommand(0, 1);
        Intent registration = shadowOf(AppFlow.app()).getNextStartedService();
        Robolectric.buildService(RegistrationIntentService.class, registration).create().startCommand(0, 1);
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(AppFlow.app());
        // Registration finishes off the main thread, so waitFor idles the looper until the token
        // appears in the default preferences.
        AppFlow.waitFor("the hub registration", () -> prefs.getString("FCMtoken", null) != null);
        assertEquals(FirebaseInstanceId.getInstance().getToken(), prefs.getString("FCMtoken", null));
        assertTrue(prefs.getString("registrationID", null) != null);

        // An "AppUpdate" push opens the store URL from Configuration in a view intent.
        Intent store = push("A new version is out", "AppUpdate");
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals(Configuration.appstoreURL, store.getDataString());

        // A push with no action opens HomeActivity with no "From" extra.
        Intent other = push("Hello", null);
        assertEquals(HomeActivity.class.getName(), other.getComponent().getClassName());
        assertEquals(null, other.getStringExtra("From"));

        // A "ContentUpdate" push sets "From" to "notifyFrag". Building HomeActivity from that
        // intent and settling its background work shows SyncNowFragment.
        Intent sync = push("Content was updated", "ContentUpdate");
        assertEquals("notifyFrag", sync.getStringExtra("From"));
        HomeActivity home = (HomeActivity) Robolectric.buildActivity(HomeActivity.class, sync).setup().get();
        AppFlow.settle();
        assertTrue(AppFlow.currentFragment(home) instanceof SyncNowFragment);
    }
}
