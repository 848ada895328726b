/*
 * Shows the splash layout without a title bar and sets the stored "contentUpdateStr" value to
 * "false". It then runs the update-status check, posts an "App_Opened" analytics event and, on
 * first launch, sets the first-run and dark-mode flags to false. After a 2000 ms delay it opens
 * DownloadGuideActivity and finishes itself.
 */
package com.mivonia.veterinary.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;

import com.mivonia.veterinary.ProfessionalApplication;
import com.mivonia.veterinary.R;
import com.mivonia.veterinary.analytics.AnalyticsUtils;
import com.mivonia.veterinary.ui.helpGuide.DownloadGuideActivity;
import com.mivonia.veterinary.utils.CheckForUpdates;
import com.mivonia.veterinary.utils.StorageUtil;

public class Splashscreenactivity extends Activity {
    /**
     * Called when the activity is first created.
     */

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // requestWindowFeature must come before setContentView, because Android throws once
        // content has been set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_splashscreen);

        getSharedPreferences("FirstTime", 0);
        StorageUtil mStore = StorageUtil.getInstance(Splashscreenactivity.this);
        mStore.setString("contentUpdateStr", "false");

        try {
            // Any exception from the update check is printed and swallowed, so the delayed
            // navigation below is still scheduled.
            new CheckForUpdates((ProfessionalApplication) getApplication()).checkUpdateStatus();
        } catch (Exception e) {
            e.printStackTrace();
        }
        boolean firstTime = StorageUtil.getInstance(getApplicationContext()).getBoolean("FirstTime", true);
        AnalyticsUtils.getInstance().postEvents(getApplicationContext(),"App_Opened","","","");

        // The flag is read with true as its second argument, and both writes happen only on that
        // first pass.
        if (firstTime){
            StorageUtil.getInstance(getApplicationContext()).setBoolean("FirstTime", false);
            StorageUtil.getInstance(getApplicationContext()).setBoolean("dark_mode_enable",false);
        }

        // The no-argument Handler uses this thread's looper, the main thread here, so run executes
        // on the UI thread after 2000 ms.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                moveNextPage(DownloadGuideActivity .class);
            }
        }, 2000);
    }

    private void moveNextPage( Class<? extends Activity> className) {
        Intent i = new Intent(this, className);
        startActivity(i);
        // Finishing here keeps the splash off the back stack.
        finish(); // destroy splash screen activity
    }
}
