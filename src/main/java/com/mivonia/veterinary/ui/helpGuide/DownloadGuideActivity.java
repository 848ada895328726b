/*
 * Runs the first-launch step before the download screen: it draws a three-dot page indicator,
 * reads stored flags to decide whether to show a terms-of-use dialog, and otherwise moves straight
 * on to DownloadActivity. onCreate fills the views and the StorageUtil instance, and every later
 * method reads them, so initialization must run first. Links in the terms text ask for
 * confirmation before opening outside the app. Without a network they instead raise an offline
 * panel inside the terms layout. launchHomeScreen records PreVersion, AppContentVersion,
 * isFirstLaunchGuide and InitialAlert, then starts DownloadActivity and finishes; Skip, Next past
 * the last page and Agree all lead into it.
 */
package com.mivonia.veterinary.ui.helpGuide;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import com.mivonia.veterinary.ProfessionalApplication;
import com.mivonia.veterinary.R;
import com.mivonia.veterinary.ui.DownloadActivity;
import com.mivonia.veterinary.utils.StorageUtil;
import com.mivonia.veterinary.utils.TextViewLinkHandler;

public class DownloadGuideActivity extends AppCompatActivity {

    private ViewPager viewPager;
    private LinearLayout dotsLayout;
    private Button btnNext, btnSkip;
    /**
     * Number of tour pages; it sizes the dot row and is the bound that Next and the timed advance
     * compare against.
     */
    private int layoutsCount = 3; // layouts count for new tour guide
    private StorageUtil mStore;
    private ProfessionalApplication application;
    /**
     * Created along with the activity, so its callbacks run on the main thread; launchHomeScreen
     * clears runnable from it before leaving.
     */
    private Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide_download);
        // Must come first: the dot row, the dialog logic and the listeners all read the views and
        // mStore assigned here.
        initialization();
        mDownGuideActAddBottomDots();
        // Depending on the stored flags this may already start DownloadActivity and call finish();
        // the listeners below are still attached, but the activity is on its way out.
        terrmsofuseDialog();
        setOnClickListenerMethod();
    }

    private void initialization() {
        mStore = StorageUtil.getInstance(getApplicationContext());
        application = (ProfessionalApplication) getApplication();
        viewPager = (ViewPager) findViewById(R.id.view_pager);
        dotsLayout = (LinearLayout) findViewById(R.id.layoutDots);
        btnSkip = (Button) findViewById(R.id.btn_skip);
        btnNext = (Button) findViewById(R.id.btn_next);
    }

    private void setOnClickListenerMethod() {
        btnSkip.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                launchHomeScreen();
            }
        });
        btnNext.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Index of the page after the shown one. On page 1 this is 2, still below 3, so
                // the pager moves; on page 2 it is 3 and the guide ends.
                int current = getItem();
                if (current < layoutsCount) {
                    viewPager.setCurrentItem(current);
                } else {
                    launchHomeScreen();
                }
            }
        });
    }

    private int getItem() {
        return viewPager.getCurrentItem() + 1;
    }

    private void terrmsofuseDialog() {
        try {
            LayoutInflater li = getLayoutInflater();
            // Inflated without a parent so it can later be handed to the terms AlertDialog as its
            // content view.
            final View view = li.inflate(R.layout.fragment_splash_terms, null);
            final TextView tvFaAboutHeader = (TextView) view.findViewById(R.id.tvFaAboutHeader);
            final TextView tvFaAboutContent = (TextView) view.findViewById(R.id.tvFaAboutContent);
            final TextView tvFaAboutContent2 = (TextView) view.findViewById(R.id.tvFaAboutContent2);
            final TextView tvFaAboutContent3 = (TextView) view.findViewById(R.id.tvFaAboutContent3);

            final RelativeLayout rlCommonBottomBar = (RelativeLayout) view.findViewById(R.id.mCommonBottomBar);
            // The layout's own bottom bar is hidden because the dialog supplies its own Agree and
            // Disagree buttons.
            rlCommonBottomBar.setVisibility(View.GONE);
            // Each text is parsed as HTML so anchor tags become link spans, which the movement
            // methods set below intercept.
            tvFaAboutHeader.setText(Html
                    .fromHtml(getString(R.string.about_terms)));
            tvFaAboutContent.setText(Html
                    .fromHtml(getString(R.string.about_terms_of_use)));
            tvFaAboutContent2.setText(Html
                    .fromHtml(getString(R.string.about_terms_of_use2)));
            tvFaAboutContent3.setText(Html
                    .fromHtml(getString(R.string.about_terms_of_use3)));

            final LinearLayout mErrorPage = (LinearLayout) view.findViewById(R.id.mErrorPage);
            Button retrywifi = (Button) view.findViewById(R.id.button1);
            Button dismisswifi = (Button) view.findViewById(R.id.button2);
            final TextView errtextview2 = (TextView) view.findViewById(R.id.errtextview2);
            // All three body texts follow one rule on a link tap. With a network, the user is
            // asked before the URL is opened outside the app; without one, the error panel is
            // raised over the terms and shows the not-connected message.
            tvFaAboutContent.setMovementMethod(new TextViewLinkHandler() {
                @Override
                public void onLinkClick(String url) {
                    if (application.isNetworkAvailable())
                        createAlertDialog(url);
                    else {
                        mErrorPage.bringToFront();
                        mErrorPage.setVisibility(View.VISIBLE);
                        errtextview2.setText(R.string.not_connected);
                    }
                }
            });
            tvFaAboutContent2.setMovementMethod(new TextViewLinkHandler() {
                @Override
                public void onLinkClick(String url) {
                    if (application.isNetworkAvailable())

                        createAlertDialog(url);
                    else {
                        mErrorPage.bringToFront();
                        mErrorPage.setVisibility(View.VISIBLE);
                        errtextview2.setText(R.string.not_connected);
                    }
                }
            });
            tvFaAboutContent3.setMovementMethod(new TextViewLinkHandler() {
                @Override
                public void onLinkClick(String url) {
                    if (application.isNetworkAvailable())

                        createAlertDialog(url);
                    else {
                        mErrorPage.bringToFront();
                        mErrorPage.setVisibility(View.VISIBLE);
                        errtextview2.setText(R.string.not_connected);
                    }
                }
            });
            // Retry hands off to ProfessionalApplication.openWifiSettings; the error panel stays
            // up until Dismiss hides it.
            retrywifi.setOnClickListener(new
                                                 OnClickListener() {


                                                     @Override
                                                     public void onClick(View arg0) {


                                                         ProfessionalApplication.openWifiSettings(DownloadGuideActivity.this);


                                                     }
                                                 });
            dismisswifi.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View arg0) {
                    mErrorPage.setVisibility(View.GONE);

                }
            });

            PackageInfo pInfo = DownloadGuideActivity.this.getPackageManager().getPackageInfo(DownloadGuideActivity.this.getPackageName(), PackageManager.GET_META_DATA);
            String versionName = pInfo.versionName;

            // A blank stored PreVersion shows the terms dialog; isFinishing() keeps the dialog off
            // an activity that is already closing.
            if (mStore != null && mStore.getString("PreVersion").equalsIgnoreCase("")) {

                if (!isFinishing())
                    callTermsOfUseAlert(view);

            } else if (mStore != null && !mStore.getBoolean("DownloadCompleted")) {
                // With a version stored but DownloadCompleted false, isFirstLaunchGuide decides
                // the path; launchHomeScreen sets it true. True skips straight on; false shows the
                // terms again.
                if (!isFinishing()) {
                    if (mStore.getBoolean("isFirstLaunchGuide"))
                        launchHomeScreen();
                    else
                        callTermsOfUseAlert(view);
                }
            } else if (((mStore != null) && (mStore.isKeyAvailable("NotificationDownloadCompleted")))) {
                // Both remaining cases, whether NotificationDownloadCompleted is present or not,
                // go straight on to the download screen.
                launchHomeScreen();
            } else {
                launchHomeScreen();
            }

        } catch (Exception e) {
            // Any exception above, such as a missing package from getPackageInfo, is only logged,
            // so the step that threw and everything after it in this method are skipped.
            Log.w("EXCEPTION", e);
        }
    }

    //	 Stores version info and starts the download screen
    private void launchHomeScreen() {
        // PreVersion changes only when it is blank, and then it takes the installed versionName. A
        // stored value is written back unchanged whether or not it matches. Every branch sets
        // AppContentVersion to the same fixed string.
        try {
            PackageInfo pInfo = DownloadGuideActivity.this.getPackageManager().getPackageInfo(DownloadGuideActivity.this.getPackageName(), PackageManager.GET_META_DATA);
            if (mStore.getString("PreVersion") != null && !"".equalsIgnoreCase(mStore.getString("PreVersion"))) {
                if (mStore.getString("PreVersion").equalsIgnoreCase(pInfo.versionName)) {
                    String appcontentversion;
                    appcontentversion = "10.0";
                    mStore.setString("AppContentVersion", appcontentversion);
                } else {
                    String appcontentversion;
                    String preversion;
                    preversion = mStore.getString("PreVersion");
                    mStore.setString("PreVersion", preversion);
                    appcontentversion = "10.0";
                    mStore.setString("AppContentVersion", appcontentversion);
                }
            } else {
                String preversion;
                String appcontentversion;
                preversion = pInfo.versionName;
                mStore.setString("PreVersion", preversion);
                appcontentversion = "10.0";
                mStore.setString("AppContentVersion", appcontentversion);
            }
        } catch (Exception e) {
            Log.w("EXCEPTION", e);
        }

        // Set even if the version bookkeeping threw. A later terrmsofuseDialog run that finds
        // DownloadCompleted false therefore goes straight on instead of showing the terms.
        mStore.setBoolean("isFirstLaunchGuide", true);
        // Drops any pending timed advance so it cannot fire after the activity has finished.
        if (handler != null)
            handler.removeCallbacks(runnable);
        Intent homeActivityIntent = new Intent(this, DownloadActivity.class);
        startActivity(homeActivityIntent);
        // InitialAlert is written only by the first call that finds it empty; later calls leave it
        // as it is.
        if (TextUtils.isEmpty(mStore.getString("InitialAlert"))) {
            String initialAlert;
            initialAlert = "InitialAlert";
            mStore.setString("InitialAlert", initialAlert);
        }
        // Finishing takes this guide off the back stack, so Back from DownloadActivity does not
        // return here.
        finish();
    }

    private void callTermsOfUseAlert(View view) {
        // Shows the prepared terms view in a dialog that Back and outside taps cannot dismiss, so
        // one of the two buttons must be chosen.
        AlertDialog.Builder mBuilder = new AlertDialog.Builder(this);
        mBuilder.setTitle(Html.fromHtml(getString(R.string.terms_of_use)));
        mBuilder.setView(view);
        mBuilder.setCancelable(false)
                .setPositiveButton(R.string.agree, new
                        DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                                int id) {
                                // Agree sets store_images_offline_diloag to true before
                                // launchHomeScreen, which finishes the activity; the dialog is
                                // dismissed after that.
                                mStore.setBoolean("store_images_offline_diloag", true);
                                launchHomeScreen();
                                dialog.dismiss();

                            }
                        })
                .setNegativeButton(R.string.disagree, new
                        DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                                int id) {
                                // Disagree closes the guide without storing anything, so the
                                // routing in terrmsofuseDialog sees the same PreVersion on the
                                // next start.
                                dialog.dismiss();
                                DownloadGuideActivity.this.finish();
                            }
                        }).show();
    }

    /**************************************** To show outside app alert ********************************************************/
    private void createAlertDialog(final String content) {
        // Only Proceed opens content, parsed as a URI, through an ACTION_VIEW intent; Back cannot
        // cancel the dialog.
        new AlertDialog.Builder(this)
                .setCancelable(false)
                .setMessage(R.string.proceed_outside_app)
                .setNegativeButton(R.string.noThanks,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                                dialog.dismiss();
                            }
                        }
                )
                .setPositiveButton(R.string.proceed,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Intent i = new Intent(Intent.ACTION_VIEW, Uri
                                        .parse(content));
                                startActivity(i);
                                dialog.dismiss();
                            }
                        }
                )
                .show();
    }

    private void mDownGuideActAddBottomDots() {
        // Builds one bullet per tour page in the tab colour and marks the first one white;
        // clearing the row first keeps repeated calls from adding duplicates.
        TextView[] dots = new TextView[layoutsCount];
        dotsLayout.removeAllViews();
        for (int i = 0; i < dots.length; i++) {
            dots[i] = new TextView(this);
            dots[i].setText(Html.fromHtml("&#8226;"));
            dots[i].setTextSize(35);
            dots[i].setTextColor(ContextCompat.getColor(this, R.color.tabcolor));
            dotsLayout.addView(dots[i]);
        }
        if (dots.length > 0)
            dots[0].setTextColor(ContextCompat.getColor(this, R.color.white));
    }

    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            // Timed advance: page 0 moves to 1 and page 1 to 2, each reposting in 7000 ms. On page
            // 2 next becomes 3, which is not below layoutsCount, so the guide ends through
            // launchHomeScreen. A current index of 3 or more wraps to 0.
            int current = viewPager.getCurrentItem();
            int next;
            if (current < 3)
                next = current + 1;
            else
                next = 0;
            if (next < layoutsCount) {
                viewPager.setCurrentItem(next, true);
                handler.postDelayed(runnable, 7000);
            } else {
                launchHomeScreen();
            }
        }
    };
}
