/*
 * Sets up process-wide state when the app starts and offers small helpers. onCreate stores the
 * application context in a static field, and getFilesDirectory and getExternalFileDirectory read
 * that field, so both work only after onCreate has run. onCreate also picks the night mode from
 * the stored flag and registers push handling before it starts the instance-id service.
 * isNetworkAvailable is an instance method, so callers cast getApplication() to reach it.
 */
package com.mivonia.veterinary;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.IBinder;
import android.view.inputmethod.InputMethodManager;

import androidx.appcompat.app.AppCompatDelegate;

import com.microsoft.windowsazure.notifications.NotificationsManager;
import com.mivonia.veterinary.config.Configuration;
import com.mivonia.veterinary.gcm.MyHandler;
import com.mivonia.veterinary.gcm.MyInstanceIDService;
import com.mivonia.veterinary.utils.FileUtils;
import com.mivonia.veterinary.utils.StorageUtil;

import java.io.File;

/**
 * Holds the application context for the static helpers, applies the stored night mode and starts
 * push handling at every start.
 */
public class ProfessionalApplication extends Application {
    private static Context context;

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
        // Set here, before any activity starts, so the first screen already draws in the stored
        // mode.
        AppCompatDelegate.setDefaultNightMode(StorageUtil.getInstance(this).getBoolean("dark_mode_enable")
                ? AppCompatDelegate.MODE_NIGHT_YES : AppCompatDelegate.MODE_NIGHT_NO);
        NotificationsManager.handleNotifications(this, Configuration.SENDER_ID, MyHandler.class);
        startService(new Intent(this, MyInstanceIDService.class));
    }

    public static File getFilesDirectory() {
        return context.getFilesDir();
    }

    public static File getExternalFileDirectory() {
        // Passing null asks for the app's top folder in external storage, and the call returns
        // null when that storage is not available.
        return context.getExternalFilesDir(null);
    }

    public boolean isNetworkAvailable() {
        ConnectivityManager manager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing connectivity service counts as no active network, so the method returns false
        // instead of throwing.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static void openWifiSettings(Context context) {
        FileUtils.openWifiSettings(context);
    }

    public static void hideInputWindow(Context context, IBinder windowToken) {
        InputMethodManager manager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // The input method service can be absent, and the keyboard is then left as it is.
        if (manager != null) {
            manager.hideSoftInputFromWindow(windowToken, 0);
        }
    }
}
