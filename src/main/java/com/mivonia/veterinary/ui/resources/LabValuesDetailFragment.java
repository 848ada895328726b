/*
 * Shows one lab-value topic, stored as a local HTML file, in a WebView inside a fragment, and lets
 * the user page through it, favorite it and open the about screen. onCreateView reads the topic id
 * and title from the arguments, configures the WebView and loads "<content folder>/<id>.html". The
 * WebViewClient then routes every link: local files load only when they exist, and external http
 * links are offered to another app. Favorite state lives in three index-aligned string lists in
 * StorageUtil, which onClick edits and writes back. The activity toolbar title is shared: onAttach
 * saves the previous text, onResume sets the topic title, and onDetach picks the title to restore
 * from stored navigation flags.
 */
package com.mivonia.veterinary.ui.resources;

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
import android.os.Handler;
import android.os.StrictMode;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.webkit.WebSettingsCompat;
import androidx.webkit.WebViewFeature;

import com.mivonia.veterinary.ProfessionalApplication;
import com.mivonia.veterinary.R;
import com.mivonia.veterinary.common.BaseFragment;
import com.mivonia.veterinary.model.ChapterTopics;
import com.mivonia.veterinary.model.Favorite1Items;
import com.mivonia.veterinary.ui.about.AboutHomeFragment;
import com.mivonia.veterinary.utils.AccessibilityUtils;
import com.mivonia.veterinary.utils.StorageUtil;

import java.io.File;
import java.io.Serializable;
import java.net.URLDecoder;
import java.util.List;

/**
 * The fragment is its own click listener for the about, next, favorite and previous buttons, and
 * onClick tells them apart by identity.
 */
public class LabValuesDetailFragment extends BaseFragment implements View.OnClickListener {
    private WebView mLabValueDetailWebView;
    private ProfessionalApplication mLabValueDetailApplication;
    /**
     * Toolbar text read in onAttach before this topic's title replaces it. It is used to restore
     * the toolbar and is stored as the category when the topic is favorited.
     */
    private String mLabValueDetailParentTitle = "";
    private TextView mLabValueDetailTextView;
    private StorageUtil mLabValueDetailStore;
    /**
     * Topic id from the arguments. The first page loaded is this value plus ".html", and it is the
     * url saved with a favorite.
     */
    private String mLabValueDetailUrl = "";
    private String mLabValueDetailTitle = "";
    private ImageView mLabValueDetailFavorite;
    /**
     * The four shortcut lists are kept index-aligned, so entry i in each describes the same
     * shortcut. Removals must use the same index in all four.
     */
    private List<String> mLabValueDetailShortcutUrlList;
    private List<String> mLabValueDetailShortcutTopicList;
    private List<String> mLabValueDetailShortcutSectionList;
    private List<String> mLabValueDetailShortcutChapterList;
    /**
     * The three favorite lists (url, category, topic) are loaded from storage in onCreateView and
     * kept index-aligned. The topic title is the lookup key.
     */
    private List<String> mLabValueDetailFavResourceUrlList;
    private List<String> mLabValueDetailFavResourceCategoryList;
    private List<String> mLabValueDetailFavResourceTopicList;
    private ImageView mLabValueDetailNext;
    private ImageView mLabValueDetailAbout;
    private ImageView mLabValueDetailPrevious;
    /**
     * Content root, rebuilt from the application files directory on every link click.
     */
    private File mLabValueDetailFroot;
    private RelativeLayout mLabValueDetailRelativeLayout;
    /**
     * Empty until the about button is pressed, then "AboutHomeFragment". It lets next reopen the
     * about screen once the WebView has no forward history.
     */
    private String mLabValueDetailNextFragment = "";

    public LabValuesDetailFragment() {
    }


    /**
     * Builds the view, reads the topic, sets the favorite icon, configures and starts the WebView,
     * and wires the buttons. Only the first two lookups are inside a try, so getActivity() and
     * getArguments() must be non-null here.
     */
    @SuppressLint({"SetJavaScriptEnabled", "ObsoleteSdkInt"})
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_lab_values_detail, container, false);
        try {
            // A failure in the application or storage lookup is logged instead of thrown.
            mLabValueDetailApplication = (ProfessionalApplication)getActivity().getApplication();
            mLabValueDetailStore = StorageUtil.getInstance(getActivity().getApplicationContext());
        } catch (Exception e) {
            Log.w("EXCEPTION", e);
        }
        // Permits every operation on the current thread, so StrictMode does not flag disk or
        // network access made from the main thread by this screen.
        if (android.os.Build.VERSION.SDK_INT > 9) {
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
        }
        mLabValueDetailTextView = (TextView) getActivity().findViewById(R.id.toolbartext);
        mLabValueDetailWebView = (WebView) view.findViewById(R.id.lab_detail_page);
        mLabValueDetailAbout = (ImageView) view.findViewById(R.id.mIvLcAbout);
        mLabValueDetailFavorite = (ImageView) view.findViewById(R.id.mIvBmbFavorite);
        mLabValueDetailNext = (ImageView) view.findViewById(R.id.mIvBmbNext);
        mLabValueDetailPrevious = (ImageView) view.findViewById(R.id.mIvBmbPrevious);
        mLabValueDetailRelativeLayout = (RelativeLayout)view.findViewById(R.id.pBarLayout);
        // The argument is either a ChapterTopics, which carries both title and id, or a plain
        // String id with the title passed separately as "lab_name". A null argument leaves the url
        // null.
        Serializable labValuesResponse = getArguments().getSerializable("labValuesResponse");
        if (labValuesResponse instanceof ChapterTopics) {
            ChapterTopics astorResponse = (ChapterTopics) labValuesResponse;
            mLabValueDetailTitle = astorResponse.getTitle();
            mLabValueDetailUrl = astorResponse.getTopicId();
        } else {
            mLabValueDetailUrl = (String) labValuesResponse;
            mLabValueDetailTitle = getArguments().getString("lab_name");
        }
        if (mLabValueDetailTextView != null) {
            mLabValueDetailTextView.setText(mLabValueDetailTitle);
            AccessibilityUtils.setAccessibilityForTextView(mLabValueDetailTextView);
        }
        // The favorite lists are cached in fields. onClick mutates these same instances and writes
        // them back.
        mLabValueDetailFavResourceCategoryList = mLabValueDetailStore.getListString("resourceCategoryName_fav");
        mLabValueDetailFavResourceTopicList = mLabValueDetailStore.getListString("resourceTopicName_fav");
        mLabValueDetailFavResourceUrlList = mLabValueDetailStore.getListString("resourceTopicUrl_fav");

        // The favorite icon shows whether this title is already in the stored topic list. Matching
        // is by title, not by id.
        if (!mLabValueDetailFavResourceTopicList.contains(mLabValueDetailTitle)) {
            mLabValueDetailFavorite.setImageResource(R.drawable.bm_favorite_inactive);
        } else {
            mLabValueDetailFavorite.setImageResource(R.drawable.favoriteactive);
        }
        // Hidden with INVISIBLE, so the WebView keeps its layout space. It is shown again only by
        // the delayed runnable in onPageFinished.
        setVisibilityForWebView(false);
        // Smallest initial scale. Together with overview mode and wide viewport below, the page
        // opens zoomed out to fit the screen.
        mLabValueDetailWebView.setInitialScale(1);
        // Dark rendering follows the app's night mode. When the mode is undefined, neither case
        // matches and the WebView default is kept.
        if (WebViewFeature.isFeatureSupported("FORCE_DARK")) {
            int nightModeFlag =
                    getResources().getConfiguration().uiMode &
                            Configuration.UI_MODE_NIGHT_MASK;
            switch (nightModeFlag) {
                case Configuration.UI_MODE_NIGHT_YES:
                    WebSettingsCompat.setForceDark(mLabValueDetailWebView.getSettings(),
                            WebSettingsCompat.FORCE_DARK_ON);
                    break;
                case Configuration.UI_MODE_NIGHT_NO:
                    WebSettingsCompat.setForceDark(mLabValueDetailWebView.getSettings(),
                            WebSettingsCompat.FORCE_DARK_OFF);
                    break;

            }
        }
        // File and content access are needed because every page, including the first, is a file:
        // URL under the app's files directory.
        mLabValueDetailWebView.getSettings().setAllowFileAccess(true);
        mLabValueDetailWebView.getSettings().setAllowContentAccess(true);
        mLabValueDetailWebView.getSettings().setJavaScriptEnabled(true);
        mLabValueDetailWebView.getSettings().setDomStorageEnabled(true);
        mLabValueDetailWebView.getSettings().setLoadsImagesAutomatically(true);
        mLabValueDetailWebView.getSettings().setBuiltInZoomControls(true);
        mLabValueDetailWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        mLabValueDetailWebView.getSettings().setDisplayZoomControls(false);
        mLabValueDetailWebView.getSettings().setSupportZoom(true);
        // Below API 19 a single-column layout is used. From API 19 on, overview mode and wide
        // viewport make the page fit its width. Each setting is written only when it is not
        // already set.
        if (android.os.Build.VERSION.SDK_INT < 19) {
            if (!mLabValueDetailWebView.getSettings().getLayoutAlgorithm()
                    .equals(WebSettings.LayoutAlgorithm.SINGLE_COLUMN)) {
                mLabValueDetailWebView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
            }
        } else {
            if (!mLabValueDetailWebView.getSettings().getLoadWithOverviewMode()) {
                mLabValueDetailWebView.getSettings().setLoadWithOverviewMode(true);
            }
            if (!mLabValueDetailWebView.getSettings().getUseWideViewPort()) {
                mLabValueDetailWebView.getSettings().setUseWideViewPort(true);
            }
        }
        mLabValueDetailWebView.setWebChromeClient(new WebChromeClient());

        // The client drives the spinner, the next button and link routing for every navigation.
        mLabValueDetailWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // Shows the progress layout for each load, and onPageFinished hides it again.
                mLabValueDetailRelativeLayout.setVisibility(View.VISIBLE);
                // Next is shown only while the WebView has forward history, for example after the
                // previous button has called goBack.
                if (mLabValueDetailWebView.canGoForward()) {
                    mLabValueDetailNext.setVisibility(View.VISIBLE);
                } else {
                    mLabValueDetailNext.setVisibility(View.GONE);
                }
            }

            // Always returns true, so the WebView never follows a link on its own. Each accepted
            // link is loaded explicitly with loadUrl, which still records it in the back/forward
            // history.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, final String url) {
                mLabValueDetailFroot = new File(ProfessionalApplication.getFilesDirectory(), "MSDVetProfessionalVersion");
                try {
                    if (url.contains("file://" + mLabValueDetailFroot.getAbsolutePath() + "/")) {
                        // Local content: only load files that actually exist in the content folder
                        String fileToLoad = URLDecoder.decode(url.split("file://" + mLabValueDetailFroot.getAbsolutePath() + "/")[1], "UTF-8");
                        String filepath = mLabValueDetailFroot.getAbsolutePath();
                        try {
                            // The fragment is stripped only for the existence check. For
                            // "abc%20x.html#sec2", the decoded "abc x.html#sec2" is loaded, but
                            // the file tested is "abc x.html".
                            if (fileToLoad.contains("#")) {
                                String filefront = fileToLoad.split("#")[0];
                                File file = new File(mLabValueDetailFroot.getAbsolutePath(), filefront);
                                if (file.exists()) {
                                    view.loadUrl("file:" + filepath + "/" + fileToLoad);
                                } else {
                                    // Missing target: the click is swallowed and the current page
                                    // stays.
                                    return true;
                                }
                            } else {
                                File file = new File(mLabValueDetailFroot.getAbsolutePath(), fileToLoad);
                                if (file.exists()) {
                                    view.loadUrl("file:" + filepath + "/" + fileToLoad);
                                } else {
                                    return true;
                                }
                            }
                        } catch (Exception e) {
                            // Errors here are logged, and control falls through to the next-button
                            // update and the final return.
                            Log.w("EXCEPTION", e);
                        }
                    } else {
                        // Any other URL containing "http" is treated as external and needs a
                        // confirmation before leaving the app. With no network the click does
                        // nothing.
                        if (url.contains("http")) {
                            if (mLabValueDetailApplication.isNetworkAvailable()) {
                                new AlertDialog.Builder(getActivity())
                                        .setCancelable(false)
                                        .setMessage(getActivity().getString(R.string.proceed_outside_app))
                                        .setNegativeButton(R.string.noThanks, new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int id) {
                                                dialog.dismiss();
                                            }
                                        }).setPositiveButton(R.string.proceed, new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        // Hands the URL to whatever activity handles ACTION_VIEW
                                        // for it.
                                        Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                                        startActivity(i);
                                        dialog.dismiss();
                                    }
                                }).show();
                            }


                        } else {
                            // Other URLs, such as file URLs outside the content folder, are loaded
                            // in place without the existence check.
                            view.loadUrl(url);
                        }
                    }
                } catch (Exception e) {
                    Log.w("EXCEPTION", e);
                    // A failing decode or split is logged and the link is dropped.
                    return true;
                }

                // This step can only show next. Hiding it is left to onPageStarted and
                // onPageFinished.
                try {
                    if (mLabValueDetailWebView.canGoForward()) {
                        mLabValueDetailNext.setVisibility(View.VISIBLE);
                    }
                } catch (Exception e) {
                    Log.w("EXCEPTION", e);
                }
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Rechecked after the load, since the history may have changed after
                // onPageStarted.
                if (mLabValueDetailWebView.canGoForward()) {
                    mLabValueDetailNext.setVisibility(View.VISIBLE);
                } else {
                    mLabValueDetailNext.setVisibility(View.GONE);
                }
                // The spinner is hidden before the WebView is revealed, so the two are briefly
                // both out of sight.
                if (mLabValueDetailRelativeLayout != null && mLabValueDetailRelativeLayout.getVisibility() == View.VISIBLE) {
                    //hide your spinner here
                    mLabValueDetailRelativeLayout.setVisibility(View.GONE);
                }
                // Reveals the WebView 200 ms after each page finishes. The handler uses the looper
                // of the calling thread, which for WebViewClient callbacks is the main thread.
                final Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Removing this runnable while it runs does not stop the current run; it
                        // only clears any pending copy.
                        handler.removeCallbacks(this);
                        setVisibilityForWebView(true);
                    }
                }, 200);
            }
        });
        // The first page is "<files dir>/<content folder>/<topic id>.html". For id "T42" it loads
        // the file T42.html from the content folder.
        File froot = new File(ProfessionalApplication.getFilesDirectory(), "MSDVetProfessionalVersion");
        String tempuri = mLabValueDetailUrl;
        String fileName = tempuri + ".html";
        String filetoload = new File(froot.getAbsolutePath(), fileName).getAbsolutePath();
        try {
            mLabValueDetailWebView.loadUrl("file:///" + filetoload);
        } catch (Exception e) {
            Log.w("EXCEPTION", e);
        }
        // The shortcut lists are loaded so that unfavoriting can also remove this topic from the
        // shortcuts.
        mLabValueDetailShortcutTopicList = mLabValueDetailStore.getListString("medicalTopicName_shortcuts");
        mLabValueDetailShortcutUrlList = mLabValueDetailStore.getListString("medicalTopicUrl_shortcuts");
        mLabValueDetailShortcutSectionList = mLabValueDetailStore.getListString("medicalSectionName_shortcuts");
        mLabValueDetailShortcutChapterList = mLabValueDetailStore.getListString("medicalChapterName_shortcuts");
        // Listeners are attached last, after all the lists they use are loaded.
        mLabValueDetailAbout.setOnClickListener(this);
        mLabValueDetailNext.setOnClickListener(this);
        mLabValueDetailFavorite.setOnClickListener(this);
        mLabValueDetailPrevious.setOnClickListener(this);
        return view;

    }


    /**
     * Runs before onCreateView, so the toolbar still shows the previous screen's title, which is
     * saved as the parent title. Any failure leaves the parent title as "".
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        try {
            mLabValueDetailTextView = (TextView) activity.findViewById(R.id.toolbartext);
            mLabValueDetailParentTitle = mLabValueDetailTextView.getText().toString();

        } catch (Exception e) {
            Log.w("EXCEPTION", e);
        }
    }


    /**
     * Restores the toolbar title when this fragment leaves. There are three cases: the about
     * screen was opened from here (flag "AboutClicked"); the parent title is non-empty and is not
     * the about title; or neither. In the second and third cases, the stored "Home" value names
     * the screen whose title is shown, checked in order, with further stored flags as fallbacks.
     * Any exception, including a null store or toolbar, is only printed.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        try {
            // The flag is consumed here by resetting it to false, so the next detach goes through
            // the title rules below.
            if (mLabValueDetailStore.getBoolean("AboutClicked")) {
                mLabValueDetailNext.setVisibility(View.VISIBLE);
                mLabValueDetailStore.setBoolean("AboutClicked", false);
                if (mLabValueDetailTitle != null) {
                    mLabValueDetailTextView.setText(mLabValueDetailTitle);
                } else {
                    mLabValueDetailTextView.setText(mLabValueDetailParentTitle);
                }
            } else if (!(mLabValueDetailParentTitle.equalsIgnoreCase("")) && !(mLabValueDetailParentTitle.equalsIgnoreCase(getString(R.string.about_the_merck_manuals)))) {
                // Each branch re-reads "Home" and the first match wins. For example, with "Home"
                // set to "Favorites", the favourites title is shown even if "ResourceClicked" is
                // also set.
                if (mLabValueDetailStore.getString("Home").equalsIgnoreCase("Videos")) {
                    mLabValueDetailTextView.setText(R.string.videos);
                } else if (mLabValueDetailStore.getString("Home").equalsIgnoreCase("AppsList")) {
                    mLabValueDetailTextView.setText(R.string.related_apps);
                } else if (mLabValueDetailStore.getString("Home").equalsIgnoreCase("Settings")) {
                    mLabValueDetailTextView.setText(R.string.settings);
                } else if (mLabValueDetailStore.getString("Home").equalsIgnoreCase("Resources")) {
                    mLabValueDetailTextView.setText(R.string.resources);
                } else if (mLabValueDetailStore.getString("Home").equalsIgnoreCase("News")) {
                    mLabValueDetailTextView.setText(R.string.news);
                } else if (mLabValueDetailStore.getString("Home").equalsIgnoreCase("Favorites")) {
                    mLabValueDetailTextView.setText(R.string.favourites);
                } else if (mLabValueDetailStore.getString("Home").equalsIgnoreCase("Calculator")) {
                    mLabValueDetailTextView.setText(R.string.clinical_calculators);
                } else if (mLabValueDetailStore.getString("Home").equalsIgnoreCase("MedicalTopics")) {
                    mLabValueDetailTextView.setText(R.string.medical_topics);
                } else if (mLabValueDetailStore.getString("Home").equalsIgnoreCase("About")) {
                    mLabValueDetailTextView.setText(R.string.about_the_merck_manuals);
                } else if (mLabValueDetailStore.getString("Home").equalsIgnoreCase("FAQ")) {
                    mLabValueDetailTextView.setText(R.string.faq);
                } else if (mLabValueDetailStore.getString("Home").equalsIgnoreCase("SyncNow")) {
                    mLabValueDetailTextView.setText(R.string.sync_now);
                } else if ((mLabValueDetailStore.getString("ResourceClicked").equalsIgnoreCase("ResLabValue"))) {
                    mLabValueDetailTextView.setText(getString(R.string.labvalues));
                    // Resets "ResourceClicked" to "Resource", so the lab-values title from this
                    // flag is applied only once.
                    mLabValueDetailStore.setString("ResourceClicked", "Resource");
                } else {
                    // No stored screen matched, so the title shown before this fragment comes
                    // back.
                    mLabValueDetailTextView.setText(mLabValueDetailParentTitle);
                }
            } else {
                // Reached when the parent title was empty or was the about title. A "Clicked"
                // argument of "NormalLabValuesClicked" forces the lab values title.
                if (getArguments().getString("Clicked") != null && getArguments().getString("Clicked").equalsIgnoreCase("NormalLabValuesClicked")) {
                    mLabValueDetailTextView.setText(getString(R.string.labvalues));
                } else {
                    if (mLabValueDetailStore.getString("Home").equalsIgnoreCase("Videos")) {
                        mLabValueDetailTextView.setText(R.string.videos);
                    } else if (mLabValueDetailStore.getString("Home").equalsIgnoreCase("Settings")) {
                        mLabValueDetailTextView.setText(R.string.settings);
                    } else if (mLabValueDetailStore.getString("Home").equalsIgnoreCase("AppsList")) {
                        mLabValueDetailTextView.setText(R.string.related_apps);
                    } else if (mLabValueDetailStore.getString("Home").equalsIgnoreCase("Resources")) {
                        mLabValueDetailTextView.setText(R.string.resources);
                    } else if (mLabValueDetailStore.getString("Home").equalsIgnoreCase("News")) {
                        mLabValueDetailTextView.setText(R.string.news);
                    } else if (mLabValueDetailStore.getString("Home").equalsIgnoreCase("Favorites")) {
                        mLabValueDetailTextView.setText(R.string.favourites);
                    } else if (mLabValueDetailStore.getString("Home").equalsIgnoreCase("Calculator")) {
                        mLabValueDetailTextView.setText(R.string.clinical_calculators);
                    } else if (mLabValueDetailStore.getString("Home").equalsIgnoreCase("MedicalTopics")) {
                        mLabValueDetailTextView.setText(R.string.medical_topics);
                    } else if (mLabValueDetailStore.getString("Home").equalsIgnoreCase("About")) {
                        mLabValueDetailTextView.setText(R.string.about_the_merck_manuals);
                    } else if (mLabValueDetailStore.getString("Home").equalsIgnoreCase("FAQ")) {
                        mLabValueDetailTextView.setText(R.string.faq);
                    } else if (mLabValueDetailStore.getString("Home").equalsIgnoreCase("SyncNow")) {
                        mLabValueDetailTextView.setText(R.string.sync_now);
                    } else if (mLabValueDetailStore.getString("HomeFav").equalsIgnoreCase("NormalLabValuesFavorite")) {
                        mLabValueDetailTextView.setText(R.string.resources_fav);
                    } else if (mLabValueDetailStore.getString("HomeRecycleFav").equalsIgnoreCase("Favorites")) {
                        mLabValueDetailTextView.setText(R.string.favourites);
                    } else {
                        // Default when no stored flag matches.
                        mLabValueDetailTextView.setText(getString(R.string.labvalues));
                    }
                }
            }
            AccessibilityUtils.setAccessibilityForTextView(mLabValueDetailTextView);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Puts this topic's title back on the shared activity toolbar each time the fragment resumes,
     * looking the view up again through the activity.
     */
    @Override
    public void onResume() {
        super.onResume();
        try {
            mLabValueDetailTextView = (TextView) getActivity().findViewById(R.id.toolbartext);
            mLabValueDetailTextView.setText(mLabValueDetailTitle);
            AccessibilityUtils.setAccessibilityForTextView(mLabValueDetailTextView);
        }  catch (Exception e) {
            Log.w("EXCEPTION", e);
        }
    }

    /**
     * Favorite toggles this topic in the favorite lists, previous and next walk the WebView
     * history, and about opens the about fragment.
     */
    @Override
    public void onClick(View v) {
        if (v == mLabValueDetailFavorite) {
            // The three favorite slots are read before any change, so a slot holding this title
            // can be cleared on removal.
            Favorite1Items fav1 = (Favorite1Items) mLabValueDetailStore.getObject("Favorite1", Favorite1Items.class);
            Favorite1Items fav2 = (Favorite1Items) mLabValueDetailStore.getObject("Favorite2", Favorite1Items.class);
            Favorite1Items fav3 = (Favorite1Items) mLabValueDetailStore.getObject("Favorite3", Favorite1Items.class);
            // The lists are written once before the edit and again at the end of the branch; the
            // later writes hold the new state.
            mLabValueDetailStore.putListString("resourceCategoryName_fav", mLabValueDetailFavResourceCategoryList);
            mLabValueDetailStore.putListString("resourceTopicName_fav", mLabValueDetailFavResourceTopicList);
            mLabValueDetailStore.putListString("resourceTopicUrl_fav", mLabValueDetailFavResourceUrlList);
            // Adding appends to all three lists at the same index: the title, the topic id as url,
            // and the parent title as category.
            if ((!(mLabValueDetailFavResourceTopicList.contains(mLabValueDetailTitle)))) {
                mLabValueDetailFavResourceTopicList.add(mLabValueDetailTitle);
                mLabValueDetailFavResourceUrlList.add(mLabValueDetailUrl);
                mLabValueDetailFavResourceCategoryList.add(mLabValueDetailParentTitle);
                mLabValueDetailFavorite.setImageResource(R.drawable.favoriteactive);
            } else if (mLabValueDetailFavResourceTopicList.contains(mLabValueDetailTitle)) {
                // Only the first index holding this title is removed from each list, so with
                // duplicate titles one entry goes per click.
                int favPos = mLabValueDetailFavResourceTopicList.indexOf(mLabValueDetailTitle);
                if (favPos != -1) {
                    // Slots are matched by name, and a slot whose name is null is skipped.
                    if (fav1.getName() != null && (fav1.getName().equals(mLabValueDetailFavResourceTopicList.get(favPos)))) {
                        mLabValueDetailStore.putObject("Favorite1", null);
                    }
                    if (fav2.getName() != null && (fav2.getName().equals(mLabValueDetailFavResourceTopicList.get(favPos)))) {
                        mLabValueDetailStore.putObject("Favorite2", null);
                    }
                    if (fav3.getName() != null && (fav3.getName().equals(mLabValueDetailFavResourceTopicList.get(favPos)))) {
                        mLabValueDetailStore.putObject("Favorite3", null);
                    }
                    // Removing the same index from all three lists keeps them aligned.
                    mLabValueDetailFavResourceCategoryList.remove(favPos);
                    mLabValueDetailFavResourceTopicList.remove(favPos);
                    mLabValueDetailFavResourceUrlList.remove(favPos);
                    if (mLabValueDetailShortcutTopicList != null && !mLabValueDetailShortcutTopicList.isEmpty()) {
                        // The topic is also removed from the shortcut lists when its title appears
                        // there.
                        int favPosition = mLabValueDetailShortcutTopicList.indexOf(mLabValueDetailTitle);
                        if (favPosition != -1) {
                            // Entries at indexes below "pinnedCount" count toward it, so removing
                            // one lowers the count. With pinnedCount 3, removing index 1 gives 2,
                            // while removing index 4 leaves it at 3.
                            int pinCount = mLabValueDetailStore.getInt("pinnedCount");
                            if (favPosition < pinCount) {
                                mLabValueDetailStore.setInt("pinnedCount", --pinCount);
                            }
                            mLabValueDetailShortcutTopicList.remove(favPosition);
                            mLabValueDetailShortcutUrlList.remove(favPosition);
                            mLabValueDetailShortcutSectionList.remove(favPosition);
                            mLabValueDetailShortcutChapterList.remove(favPosition);
                            mLabValueDetailStore.putListString("medicalTopicUrl_shortcuts", mLabValueDetailShortcutUrlList);
                            mLabValueDetailStore.putListString("medicalTopicName_shortcuts", mLabValueDetailShortcutTopicList);
                            mLabValueDetailStore.putListString("medicalSectionName_shortcuts", mLabValueDetailShortcutSectionList);
                            mLabValueDetailStore.putListString("medicalChapterName_shortcuts", mLabValueDetailShortcutChapterList);
                        }

                    }
                }
                mLabValueDetailFavorite.setImageResource(R.drawable.bm_favorite_inactive);
            }
            mLabValueDetailStore.putListString("resourceCategoryName_fav", mLabValueDetailFavResourceCategoryList);
            mLabValueDetailStore.putListString("resourceTopicName_fav", mLabValueDetailFavResourceTopicList);
            mLabValueDetailStore.putListString("resourceTopicUrl_fav", mLabValueDetailFavResourceUrlList);

        } else if (v == mLabValueDetailPrevious) {
            // Previous steps back in the WebView; on the first page it leaves through the
            // activity's back handling.
            if (mLabValueDetailWebView.canGoBack()) {
                mLabValueDetailWebView.goBack();
            } else {
                getActivity().onBackPressed();
            }
        } else if (v == mLabValueDetailNext) {
            // Next steps forward in history. With none left, it reopens the about screen, but only
            // after about has been pressed once.
            if (mLabValueDetailWebView.canGoForward()) {
                mLabValueDetailWebView.goForward();
            } else if ("AboutHomeFragment".equals(mLabValueDetailNextFragment)) {
                Bundle args = new Bundle();
                args.putString("nextFragment", mLabValueDetailNextFragment);
                AboutHomeFragment home1Fragment = new AboutHomeFragment();
                home1Fragment.setArguments(args);
                addFragment(home1Fragment, "AboutHomeFragment", "labValuesDetailFragment");
            }
        } else if(v == mLabValueDetailAbout) {
            // The bundle is filled before the field changes, so the about fragment receives the
            // earlier value, which is "" on the first press.
            Bundle args = new Bundle();
            args.putString("nextFragment", mLabValueDetailNextFragment);
            mLabValueDetailNextFragment = "AboutHomeFragment";
            AboutHomeFragment home1Fragment = new AboutHomeFragment();
            home1Fragment.setArguments(args);
            addFragment(home1Fragment, "AboutHomeFragment", "homeFragment1");
            // Next is made visible so it can reopen the about screen even with no forward history.
            mLabValueDetailNext.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Uses INVISIBLE rather than GONE, so the layout does not shift when the page appears. Does
     * nothing before the WebView has been found.
     */
    private void setVisibilityForWebView(boolean show) {
        if (mLabValueDetailWebView != null) {
            mLabValueDetailWebView.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
        }
    }
}
