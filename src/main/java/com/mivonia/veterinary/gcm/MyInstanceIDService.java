/*
 * Reacts to a refreshed Firebase instance token by starting RegistrationIntentService, which does
 * the hub registration on its own worker thread instead of in this callback.
 */
package com.mivonia.veterinary.gcm;

import android.content.Intent;
import android.util.Log;

import com.google.firebase.iid.FirebaseInstanceIdService;

public class MyInstanceIDService extends FirebaseInstanceIdService {
    private static final String TAG = "MyInstanceIDService";

    @Override
    public void onTokenRefresh() {
        Log.d(TAG, "Refreshing GCM Registration Token");

        Intent intent = new Intent(this, RegistrationIntentService.class);
        startService(intent);
    }
}
