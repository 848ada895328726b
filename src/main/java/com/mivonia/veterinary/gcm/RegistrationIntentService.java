/*
 * Registers this device's FCM token with an Azure Notification Hub and keeps the result in the
 * default shared preferences. Each run fetches the current token. If no "registrationID" is stored
 * it registers; if one is stored but the saved "FCMtoken" differs, it registers again; otherwise
 * it does nothing. Both paths use the same tags and save the new registration id and token. Work
 * runs on the IntentService worker thread, so the blocking network call to register does not touch
 * the UI thread.
 */
package com.mivonia.veterinary.gcm;

import android.app.IntentService;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

import com.google.firebase.iid.FirebaseInstanceId;
import com.microsoft.windowsazure.messaging.NotificationHub;
import com.microsoft.windowsazure.messaging.Registration;

public class RegistrationIntentService extends IntentService {
    private static final String TAG = "RegIntentService";
    private NotificationHub hub;

    public RegistrationIntentService() {
        super(TAG);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);

        try {

            String FCM_token =
                    FirebaseInstanceId.getInstance().getToken();
            Log.d(TAG, "FCM Registration Token received");


            // No stored registration id means this install has never registered successfully,
            // including after an earlier failed attempt.
            if (sharedPreferences.getString("registrationID", null) == null) {
                hub = new NotificationHub("ExampleNotificationHub",
                        "Endpoint=sb://notification-hub.example/;SharedAccessKeyName=DefaultListenSharedAccessSignature;SharedAccessKey=YOUR_SHARED_ACCESS_KEY",
                        this);

                Log.d(TAG, "Attempting a new registration with NH using FCM token");

                // Blocks until the hub answers; a failure throws and skips the saves below.
                Registration regID = hub.register(FCM_token, "tag1,tag2");

                String regID1 = regID.getRegistrationId();

                Log.d(TAG, "New NH Registration Successfully - RegId : " + regID1);

                // Save RegistrationID and token to SharedPrefs
                sharedPreferences.edit().putString("registrationID", regID1).apply();
                // The two values are written in separate asynchronous apply calls, so a crash
                // between them can leave the id saved without the token, which makes the next run
                // register again.
                sharedPreferences.edit().putString("FCMtoken", FCM_token).apply();
            } else if (!sharedPreferences.getString("FCMtoken", "").equals(FCM_token)) {

                // The token changed since the last save: re-register with the new token. This call
                // passes the same tags as the first registration.
                hub = new NotificationHub("ExampleNotificationHub",
                        "Endpoint=sb://notification-hub.example/;SharedAccessKeyName=DefaultListenSharedAccessSignature;SharedAccessKey=YOUR_SHARED_ACCESS_KEY",
                        this);
                Log.d(TAG, "NH Registration refreshing with new token");

                Registration regID = hub.register(FCM_token, "tag1,tag2");

                String regID1 = regID.getRegistrationId();

                Log.d(TAG, "New NH Registration Successfully - RegId : " + regID1);

                // Save RegistrationID and token to SharedPrefs
                sharedPreferences.edit().putString("registrationID", regID1).apply();
                sharedPreferences.edit().putString("FCMtoken", FCM_token).apply();

            }

        } catch (Exception e) {
            // Any failure is only logged. Stored values stay as they were, so a later run retries
            // the same path.
            Log.e(TAG, "Failed to complete registration", e);
        }
    }


}
