/*
 * Asks the application object for the network state, so the given context must belong to
 * ProfessionalApplication or the cast fails.
 */
package com.mivonia.veterinary.services;

import android.content.Context;

import com.mivonia.veterinary.ProfessionalApplication;

public class ConnectionDetector {
    private final Context context;

    public ConnectionDetector(Context context) {
        this.context = context;
    }

    public boolean isConnectingToInternet() {
        return ((ProfessionalApplication) context.getApplicationContext()).isNetworkAvailable();
    }
}
