/*
 * Shows the bundled privacy policy page in a WebView and keeps the host activity's toolbar title
 * in step with it. onAttach saves the title the host was showing, onResume replaces it with the
 * privacy title, and onDetach restores a title chosen from the stored "Home" value. Every link tap
 * in the page is intercepted. When the network is available a confirmation dialog hands the link
 * to an external app, and when it is not, an error panel is raised over the page. The panel's two
 * buttons open Wi-Fi settings or hide the panel, and the back arrow defers to the activity's back
 * handling.
 */
package com.mivonia.veterinary.ui.about;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.webkit.WebSettingsCompat;
import androidx.webkit.WebViewFeature;

import com.mivonia.veterinary.ProfessionalApplication;
import com.mivonia.veterinary.R;
import com.mivonia.veterinary.common.BaseFragment;
import com.mivonia.veterinary.utils.AccessibilityUtils;
import com.mivonia.veterinary.utils.StorageUtil;

/**
 * The fragment is its own click listener, so one onClick tells the error-panel buttons and the
 * back arrow apart by object identity.
 */
public class PrivacyFragment extends BaseFragment implements View.OnClickListener {

    /**
     * The toolbar title belongs to the host activity's layout, not this fragment's view, so it is
     * looked up through the activity in onAttach, onCreateView and onResume.
     */
    private TextView mPrivacyTextView;
    /**
     * Starts empty so the checks in onDetach work even when onAttach could not read a title.
     */
    private String mPrivacyParentTitle = "";
    WebView mCalPrivacyWebView;
    private ImageView mPrivacyIvBmPrevious;
    private LinearLayout mPrivacyErrorPage;
    private Button mPrivacyButton1, mPrivacyButton2;
    private TextView mPrivacyErrTxtView;
    private ProfessionalApplication mPrivacyApplication;
    /**
     * Shared storage whose "Home" entry decides which title onDetach puts back.
     */
    private StorageUtil mStore;

    @SuppressLint({"SetJavaScriptEnabled", "ObsoleteSdkInt"})
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_about_privacy, container, false);
        // The cast requires the app's Application class to be ProfessionalApplication; its
        // isNetworkAvailable decides how link taps are handled.
        mPrivacyApplication = (ProfessionalApplication) getActivity().getApplication();
        mPrivacyTextView = (TextView) getActivity().findViewById(R.id.toolbartext);

        mPrivacyErrorPage = (LinearLayout) view.findViewById(R.id.mErrorPage);
        mPrivacyButton1 = (Button) view.findViewById(R.id.button1);
        mPrivacyButton2 = (Button) view.findViewById(R.id.button2);
        mPrivacyErrTxtView = (TextView) view.findViewById(R.id.errtextview2);
        mStore = StorageUtil.getInstance(getActivity().getApplicationContext());

        mPrivacyIvBmPrevious = (ImageView) view.findViewById(R.id.mIvBmbPrevious);
        mPrivacyIvBmPrevious.setOnClickListener(this);
        mPrivacyIvBmPrevious.setVisibility(View.VISIBLE);

        mPrivacyButton1.setOnClickListener(this);
        mPrivacyButton2.setOnClickListener(this);
        mCalPrivacyWebView = (WebView) view.findViewById(R.id.tvFap1);
        // Requests the smallest initial zoom, which together with overview mode and wide viewport
        // below opens the page zoomed out to fit its width.
        mCalPrivacyWebView.setInitialScale(1);

        // Force dark follows the system night mode. UI_MODE_NIGHT_UNDEFINED matches neither case
        // and leaves the WebView's default.
        if (WebViewFeature.isFeatureSupported("FORCE_DARK")) {
            switch (getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK) {
                case Configuration.UI_MODE_NIGHT_NO:

                    WebSettingsCompat.setForceDark(mCalPrivacyWebView.getSettings(), WebSettingsCompat.FORCE_DARK_OFF);
                    break;

                case Configuration.UI_MODE_NIGHT_YES:
                    WebSettingsCompat.setForceDark(mCalPrivacyWebView.getSettings(), WebSettingsCompat.FORCE_DARK_ON);
                    break;
            }
        }

        mCalPrivacyWebView.getSettings().setAllowFileAccess(true);
        mCalPrivacyWebView.getSettings().setAllowContentAccess(true);
        mCalPrivacyWebView.getSettings().setJavaScriptEnabled(true);
        mCalPrivacyWebView.getSettings().setDomStorageEnabled(true);
        mCalPrivacyWebView.getSettings().setLoadsImagesAutomatically(true);
        // Pinch zoom is on while the on-screen zoom buttons are hidden.
        mCalPrivacyWebView.getSettings().setBuiltInZoomControls(true);
        mCalPrivacyWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        mCalPrivacyWebView.getSettings().setDisplayZoomControls(false);
        mCalPrivacyWebView.getSettings().setSupportZoom(true);
        // Before KitKat the page is reflowed into a single column. From KitKat on, overview mode
        // and wide viewport are used instead. Each setter runs only when the current value
        // differs.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {

            if (!mCalPrivacyWebView.getSettings().getLayoutAlgorithm().equals(WebSettings.LayoutAlgorithm.SINGLE_COLUMN)) {
                mCalPrivacyWebView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
            }

        } else {

            if (!mCalPrivacyWebView.getSettings().getLoadWithOverviewMode()) {
                mCalPrivacyWebView.getSettings().setLoadWithOverviewMode(true);
            }

            if (!mCalPrivacyWebView.getSettings().getUseWideViewPort()) {
                mCalPrivacyWebView.getSettings().setUseWideViewPort(true);
            }


        }

        mCalPrivacyWebView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                mCalPrivacyWebView.canGoForward();
                super.onPageStarted(view, url, favicon);
            }

            // Always returns true, so the WebView never navigates by itself. Every link, including
            // in-page anchors, ends in either the dialog or the error panel.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, final String mCalWebPrivacyFinalUrl) {
                try {

                    if (mPrivacyApplication.isNetworkAvailable()) {
                        // With setCancelable(false), back presses and taps outside do not close
                        // the dialog; only its two buttons do.
                        new AlertDialog.Builder(getActivity()).setCancelable(false).setMessage(R.string.proceed_outside_app).setNegativeButton(R.string.noThanks, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        }).setPositiveButton(R.string.proceed, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                try {
                                    // Local links are opened on the website instead of the asset folder
                                    if (mCalWebPrivacyFinalUrl.contains("file:///")) {
                                        String str = mCalWebPrivacyFinalUrl.replace("file:///", "");
                                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.publisher.example/" + str));
                                        startActivity(intent);
                                        dialog.dismiss();
                                    } else {
                                        // Any other scheme is passed as-is to whatever app handles
                                        // ACTION_VIEW. If no app can handle it, startActivity
                                        // throws and the catch below only prints the trace.
                                        Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(mCalWebPrivacyFinalUrl));
                                        startActivity(i);
                                        dialog.dismiss();
                                    }


                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }).show();


                    } else {

                        // bringToFront puts the error panel above the WebView in their shared
                        // parent, so the panel covers the page until the dismiss button hides it.
                        mPrivacyErrorPage.setVisibility(View.VISIBLE);
                        mPrivacyErrorPage.bringToFront();
                        mPrivacyErrTxtView.setText(R.string.not_connected);
                    }

                    if (mCalPrivacyWebView.canGoForward()) {
                        mPrivacyIvBmPrevious.setVisibility(View.VISIBLE);
                    }


                } catch (Exception e) {
                    Log.w("EXCEPTION", e);
                }

                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {

                mCalPrivacyWebView.canGoForward();

                // After each load, this script takes the part of the URL after '#' and, after a 10
                // ms delay, expands the matching element with the page's jQuery. If the target
                // sits inside an FHead, EHead, GHead or HHead section, that section's header is
                // expanded; for FHead the enclosing EHead is also expanded and a click is
                // triggered. Otherwise the target's own header is expanded. It then scrolls the
                // target to 20 pixels below the top. The initial asset URL has no '#' part.
                view.loadUrl("javascript:(function() { var currentHref = location.href.split('#')[1];" +

                        "setTimeout(function() {" +
                        "if (!$('#'+currentHref).parents('section.FHead').length && !$('#'+currentHref).parents('section.GHead').length && !$('#'+currentHref).parents('section.HHead').length && !$('#'+currentHref).parents('section.EHead').length) { $('#'+currentHref).find('header').addClass('expanded').end().find('.header-body').show(); } else {" +
                        "if($('#'+currentHref).parents('section.FHead').length) {" +
                        "$('#'+currentHref).parents('section.FHead').find('header').addClass('expanded').end().find('.header-body').show(); $('#'+currentHref).parents('section.EHead').find('header').addClass('expanded').end().find('.header-body').show(); $('#'+currentHref).parents('section.FHead').trigger('click'); }else if($('#'+currentHref).parents('section.EHead').length) {" +
                        "$('#'+currentHref).parents('section.EHead').find('header').addClass('expanded').end().find('.header-body').show(); }else if($('#'+currentHref).parents('section.GHead').length) {" +
                        "$('#'+currentHref).parents('section.GHead').find('header').addClass('expanded').end().find('.header-body').show(); } else {" +
                        "$('#'+currentHref).parents('section.HHead').find('header').addClass('expanded').end().find('.header-body').show(); } }" +
                        "$('html, body').animate({ scrollTop: $('#'+currentHref).offset().top - 20}, 'fast'); }, 10);" +

                        "})()");


            }
        });

        mCalPrivacyWebView.loadUrl("file:///android_asset/" + "privacy" + ".ht" + "ml");
        return view;
    }

    /**
     * onAttach runs before onCreateView and onResume, so the title saved here is the host's title
     * before this fragment changes it.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        try {
            mPrivacyTextView = (TextView) activity.findViewById(R.id.toolbartext);
            mPrivacyParentTitle = mPrivacyTextView.getText().toString();
            // Turns off clicks on the toolbar title while this fragment is attached.
            mPrivacyTextView.setClickable(false);
        } catch (Exception e) {
            Log.w("EXCEPTION", e);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();

        try {

            // Both branches map the same "Home" values to the same titles and differ only in the
            // fallback. When the saved title is non-empty and not the About title, an unmatched
            // value restores the saved title; otherwise the About title is used. Matching ignores
            // case, so "videos" also selects the Videos title.
            if (!mPrivacyParentTitle.equalsIgnoreCase("") && !mPrivacyParentTitle.equalsIgnoreCase(getString(R.string.about_the_merck_manuals))) {

                if (mStore.getString("Home").equalsIgnoreCase("Videos")) {
                    mPrivacyTextView.setText(R.string.videos);
                } else if (mStore.getString("Home").equalsIgnoreCase("Resources")) {
                    mPrivacyTextView.setText(R.string.resources);
                } else if (mStore.getString("Home").equalsIgnoreCase("AppsList")) {
                    mPrivacyTextView.setText(R.string.related_apps);
                } else if (mStore.getString("Home").equalsIgnoreCase("News")) {
                    mPrivacyTextView.setText(R.string.news);
                } else if (mStore.getString("Home").equalsIgnoreCase("Settings")) {
                    mPrivacyTextView.setText(R.string.settings);
                } else if (mStore.getString("Home").equalsIgnoreCase("Favorites")) {
                    mPrivacyTextView.setText(R.string.favourites);
                } else if (mStore.getString("Home").equalsIgnoreCase("Calculator")) {
                    mPrivacyTextView.setText(R.string.clinical_calculators);
                } else if (mStore.getString("Home").equalsIgnoreCase("MedicalTopics")) {
                    mPrivacyTextView.setText(R.string.medical_topics);
                } else if (mStore.getString("Home").equalsIgnoreCase("About")) {
                    mPrivacyTextView.setText(R.string.about_the_merck_manuals);
                } else if (mStore.getString("Home").equalsIgnoreCase("FAQ")) {
                    mPrivacyTextView.setText(R.string.faq);
                } else if (mStore.getString("Home").equalsIgnoreCase("SyncNow")) {
                    mPrivacyTextView.setText(R.string.sync_now);
                } else {
                    mPrivacyTextView.setText(mPrivacyParentTitle);
                }

            } else {

                // Reached when the saved title is empty or is the About title, so the fallback
                // below is the About title, not the saved text.
                if (mStore.getString("Home").equalsIgnoreCase("Videos")) {
                    mPrivacyTextView.setText(R.string.videos);
                } else if (mStore.getString("Home").equalsIgnoreCase("Resources")) {
                    mPrivacyTextView.setText(R.string.resources);
                } else if (mStore.getString("Home").equalsIgnoreCase("Settings")) {
                    mPrivacyTextView.setText(R.string.settings);
                } else if (mStore.getString("Home").equalsIgnoreCase("News")) {
                    mPrivacyTextView.setText(R.string.news);
                } else if (mStore.getString("Home").equalsIgnoreCase("Favorites")) {
                    mPrivacyTextView.setText(R.string.favourites);
                } else if (mStore.getString("Home").equalsIgnoreCase("AppsList")) {
                    mPrivacyTextView.setText(R.string.related_apps);
                } else if (mStore.getString("Home").equalsIgnoreCase("Calculator")) {
                    mPrivacyTextView.setText(R.string.clinical_calculators);
                } else if (mStore.getString("Home").equalsIgnoreCase("MedicalTopics")) {
                    mPrivacyTextView.setText(R.string.medical_topics);
                } else if (mStore.getString("Home").equalsIgnoreCase("About")) {
                    mPrivacyTextView.setText(R.string.about_the_merck_manuals);
                } else if (mStore.getString("Home").equalsIgnoreCase("FAQ")) {
                    mPrivacyTextView.setText(R.string.faq);
                } else if (mStore.getString("Home").equalsIgnoreCase("SyncNow")) {
                    mPrivacyTextView.setText(R.string.sync_now);
                } else {
                    mPrivacyTextView.setText(getString(R.string.about_the_merck_manuals));
                }

            }
            // Reapplies the accessibility setup after the text change, as onResume does.
            AccessibilityUtils.setAccessibilityForTextView(mPrivacyTextView);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            // Runs each time the fragment becomes visible again, for example after returning from
            // the external app. The view is fetched again rather than reusing the field.
            mPrivacyTextView = (TextView) getActivity().findViewById(R.id.toolbartext);
            mPrivacyTextView.setText(R.string.privacy_policy);
            AccessibilityUtils.setAccessibilityForTextView(mPrivacyTextView);
        } catch (Exception e) {
            Log.w("EXCEPTION", e);
        }
    }

    @Override
    public void onClick(View view) {

        // The buttons and back arrow are compared by reference to the views stored in
        // onCreateView.
        if (view == mPrivacyButton1) {
            // Opens Wi-Fi settings and leaves the error panel up; it stays until the second button
            // is tapped.
            ProfessionalApplication.openWifiSettings(getActivity());
        } else if (view == mPrivacyButton2) {
            // Hides the error panel so the page beneath is visible again.
            mPrivacyErrorPage.setVisibility(View.GONE);
        } else if (view == mPrivacyIvBmPrevious) {

            try {
                // The back press is delegated only when this fragment manager has back-stack
                // entries; otherwise the tap does nothing.
                if (getFragmentManager().getBackStackEntryCount() > 0) {
                    getActivity().onBackPressed();
                }

            } catch (Exception e) {
                Log.w("EXCEPTION", e);
            }
        }
    }

}
