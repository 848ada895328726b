package com.mivonia.veterinary.common;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.webkit.WebSettingsCompat;
import androidx.webkit.WebViewFeature;

import com.mivonia.veterinary.ProfessionalApplication;
import com.mivonia.veterinary.R;
import com.mivonia.veterinary.utils.AccessibilityUtils;
import com.mivonia.veterinary.utils.StorageUtil;

import java.io.File;
import java.util.List;

/**
 * The shared page viewer of home, resources and favourites. "commonUrl" is a local page (an
 * absolute file path, such as the glossary of the content folder) or a web page; "parent" is its
 * title. Links to local pages that exist open in place and Back steps through them before it
 * leaves; web links leave the app after a confirmation. The favourite icon keeps the page in the
 * resource favourites with "parent" as its category; the share icon shows only with
 * "isshareIconEnable".
 */
public class CommonWebView extends BaseFragment implements View.OnClickListener {


    private WebView mCommonWebView;
    private TextView mCommonTextView;
    private ImageView mCommonFavorite, mCommonPrevious;
    private LinearLayout mCommonErrorPage;
    private View mCommonBarLayout;
    private StorageUtil mCommonStore;
    private String mCommonUrl, mCommonTitle;
    private String mCommonParentTitle = "";

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_common_webview, container, false);
        mCommonStore = StorageUtil.getInstance(getActivity().getApplicationContext());
        mCommonUrl = getArguments().getString("commonUrl");
        mCommonTitle = getArguments().getString("parent");
        mCommonWebView = view.findViewById(R.id.wvFcwWebVw);
        mCommonBarLayout = view.findViewById(R.id.pBarLayout);
        mCommonErrorPage = view.findViewById(R.id.mErrorPage);
        mCommonFavorite = view.findViewById(R.id.mIvBmbFavorite);
        mCommonPrevious = view.findViewById(R.id.mIvBmbPrevious);
        view.findViewById(R.id.mIvBmbShare).setVisibility(getArguments().getBoolean("isshareIconEnable") ? View.VISIBLE : View.GONE);
        view.findViewById(R.id.button1).setOnClickListener(this);
        view.findViewById(R.id.button2).setOnClickListener(this);
        mCommonFavorite.setOnClickListener(this);
        mCommonPrevious.setOnClickListener(this);
        showFavorite(mCommonStore.getListString("resourceTopicName_fav").contains(mCommonTitle));

        // Local pages load customscript/Appdetail.js beside them, so scripts and file access are on.
        mCommonWebView.getSettings().setJavaScriptEnabled(true);
        mCommonWebView.getSettings().setAllowFileAccess(true);
        mCommonWebView.getSettings().setDomStorageEnabled(true);
        mCommonWebView.getSettings().setBuiltInZoomControls(true);
        mCommonWebView.getSettings().setDisplayZoomControls(false);
        if (WebViewFeature.isFeatureSupported(WebViewFeature.FORCE_DARK)) {
            boolean night = (getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES;
            WebSettingsCompat.setForceDark(mCommonWebView.getSettings(), night ? WebSettingsCompat.FORCE_DARK_ON : WebSettingsCompat.FORCE_DARK_OFF);
        }
        mCommonWebView.setWebChromeClient(new WebChromeClient());
        mCommonWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView webView, String url, Bitmap favicon) {
                super.onPageStarted(webView, url, favicon);
                mCommonBarLayout.setVisibility(View.VISIBLE);
            }

            @Override
            public void onPageFinished(WebView webView, String url) {
                super.onPageFinished(webView, url);
                mCommonBarLayout.setVisibility(View.GONE);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String url) {
                // A local page opens in place when its file is there; a missing one is ignored.
                if (url.startsWith("file:")) {
                    return !new File(Uri.parse(url).getPath()).exists();
                }
                if (url.startsWith("http")) {
                    openOutside(url);
                }
                return true;
            }
        });

        if (mCommonUrl.startsWith("http")) {
            if (isOnline()) {
                mCommonWebView.loadUrl(mCommonUrl);
            }
        } else {
            mCommonWebView.loadUrl("file://" + new File(mCommonUrl).getAbsolutePath());
        }
        return view;
    }

    /**
     * Shows the not-connected page when there is no network.
     */
    private boolean isOnline() {
        if (((ProfessionalApplication) getActivity().getApplication()).isNetworkAvailable()) {
            return true;
        }
        mCommonErrorPage.setVisibility(View.VISIBLE);
        mCommonErrorPage.bringToFront();
        return false;
    }

    private void openOutside(final String url) {
        if (!isOnline()) {
            return;
        }
        new AlertDialog.Builder(getActivity()).setCancelable(false).setMessage(R.string.proceed_outside_app)
                .setNegativeButton(R.string.noThanks, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).setPositiveButton(R.string.proceed, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                        dialog.dismiss();
                    }
                }).show();
    }

    /**
     * Back goes to the previous page of this view first, and leaves the screen when there is none.
     */
    public void internalBackpress() {
        if (mCommonWebView != null && mCommonWebView.canGoBack()) {
            mCommonWebView.goBack();
        } else {
            getFragmentManager().popBackStack();
        }
    }

    private void showFavorite(boolean favorite) {
        mCommonFavorite.setImageResource(favorite ? R.drawable.favoriteactive : R.drawable.bm_favorite_inactive);
    }

    /**
     * The three resource favourite lists run parallel by index. Removing a favourite also clears
     * the home slots and the shortcut that show it.
     */
    private void toggleFavorite() {
        List<String> names = mCommonStore.getListString("resourceTopicName_fav");
        List<String> urls = mCommonStore.getListString("resourceTopicUrl_fav");
        List<String> categories = mCommonStore.getListString("resourceCategoryName_fav");
        int position = names.indexOf(mCommonTitle);
        if (position == -1) {
            names.add(mCommonTitle);
            urls.add(mCommonUrl);
            categories.add(mCommonTitle);
        } else {
            names.remove(position);
            urls.remove(position);
            categories.remove(position);
            mCommonStore.removeFromHomeAndShortcuts(mCommonTitle);
        }
        mCommonStore.putListString("resourceTopicName_fav", names);
        mCommonStore.putListString("resourceTopicUrl_fav", urls);
        mCommonStore.putListString("resourceCategoryName_fav", categories);
        showFavorite(position == -1);
    }

    @Override
    public void onClick(View v) {
        if (v == mCommonFavorite) {
            toggleFavorite();
        } else if (v == mCommonPrevious) {
            if (mCommonWebView.canGoBack()) {
                mCommonWebView.goBack();
            } else {
                getActivity().onBackPressed();
            }
        } else if (v.getId() == R.id.button1) {
            ProfessionalApplication.openWifiSettings(getActivity());
        } else {
            getActivity().onBackPressed();
        }
    }

    /**
     * Captured before onResume writes this page's title, and put back on detach.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mCommonTextView = activity.findViewById(R.id.toolbartext);
        if (mCommonTextView != null) {
            mCommonParentTitle = mCommonTextView.getText().toString();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        showTitle(mCommonTitle);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        showTitle(mCommonParentTitle);
    }

    private void showTitle(String title) {
        if (mCommonTextView != null) {
            mCommonTextView.setText(title);
            AccessibilityUtils.setAccessibilityForTextView(mCommonTextView);
        }
    }
}
