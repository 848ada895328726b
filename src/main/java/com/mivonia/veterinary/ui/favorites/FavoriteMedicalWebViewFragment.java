/*
 * Shows a favourite page in a WebView and borrows the activity's toolbar title while it does: the
 * current title is kept on attach, replaced with "page_name" on resume, and put back on detach.
 * Each toolbar step only logs a warning if it fails, for example when the toolbar view is missing
 * or the argument is absent.
 */
package com.mivonia.veterinary.ui.favorites;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivonia.veterinary.R;
import com.mivonia.veterinary.common.BaseFragment;
import com.mivonia.veterinary.utils.AccessibilityUtils;

/**
 * Shows a resource favourite whose category has no screen of its own as a page: the stored url
 * ("medical_favorite_url") is loaded as given when it is a web address, otherwise as a local file.
 * The toolbar shows "page_name" while this screen is attached.
 */
public class FavoriteMedicalWebViewFragment extends BaseFragment {
    private TextView mFavWebTitle;
    /**
     * Stays empty if reading the title on attach fails, so detach then sets a blank title.
     */
    private String mFavWebParentTitle = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_favorite_medical_webview, container, false);
        WebView webView = view.findViewById(R.id.wvFavMedicalWebView);
        // File access is needed because most favourites are pages stored on the device.
        webView.getSettings().setAllowFileAccess(true);
        webView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps links that are followed inside this view instead of handing
        // them to another app.
        webView.setWebViewClient(new WebViewClient());
        String url = getArguments().getString("medical_favorite_url", "");
        webView.loadUrl(url.startsWith("http") || url.startsWith("file:") ? url : "file://" + url);

        ImageView previous = view.findViewById(R.id.mIvBmbPrevious);
        previous.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });
        return view;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            mFavWebTitle = activity.findViewById(R.id.toolbartext);
            // Read on attach, before onResume overwrites the title, so detach can put it back.
            mFavWebParentTitle = mFavWebTitle.getText().toString();
        } catch (Exception e) {
            Log.w("EXCEPTION", e);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            mFavWebTitle.setText(getArguments().getString("page_name"));
            AccessibilityUtils.setAccessibilityForTextView(mFavWebTitle);
        } catch (Exception e) {
            Log.w("EXCEPTION", e);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        try {
            // If attach failed, mFavWebTitle is null here; the exception is caught and logged.
            mFavWebTitle.setText(mFavWebParentTitle);
        } catch (Exception e) {
            Log.w("EXCEPTION", e);
        }
    }
}
