/*
 * Shows one lab-test page from the app's bundled assets in a WebView. The page can be saved as a
 * favorite, and a list of related topic locations is read from a JSON file on disk. onCreateView
 * runs initialization, which reads the arguments, finds the views and wires the buttons, and then
 * setWebView, which loads the stored favorite lists, configures the WebView, sets the titles,
 * builds the location list, picks the asset URL and loads it. Favorites are three index-aligned
 * string lists kept in StorageUtil, and removing a favorite also clears the matching pinned slot
 * and shortcut entry. On detach, the activity's shared toolbar title is restored from the title
 * captured on attach and from several stored navigation keys.
 */
package com.mivonia.veterinary.ui.resources;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.webkit.WebSettingsCompat;
import androidx.webkit.WebViewFeature;

import com.google.common.reflect.TypeToken;
import com.google.gson.Gson;
import com.mivonia.veterinary.ProfessionalApplication;
import com.mivonia.veterinary.R;
import com.mivonia.veterinary.common.BaseFragment;
import com.mivonia.veterinary.model.Favorite1Items;
import com.mivonia.veterinary.model.LabtestModel;
import com.mivonia.veterinary.model.TopicLocations;
import com.mivonia.veterinary.ui.about.AboutHomeFragment;
import com.mivonia.veterinary.ui.home.HomeActivity;
import com.mivonia.veterinary.ui.resources.adapter.RecyclerLocationAdapter;
import com.mivonia.veterinary.utils.AccessibilityUtils;
import com.mivonia.veterinary.utils.StorageUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ResourceLabTestDetailFragment extends BaseFragment implements View.OnClickListener {
    private View mRootView;
    private WebView webView;
    private String url, topic_name;
    private ImageView calWebFavorite, calWebPrevious;
    /**
     * Parallel lists where one index describes one favorite (category, topic name, URL); they are
     * read and written together under the resource*_fav keys so the indexes stay aligned.
     */
    private List<String> calWebFavCalculators_CategoryList, calWebFavCalculators_TopicList,
            calWebFavCalculators_UrlList;
    private StorageUtil mStore;
    private TextView textView;
    /**
     * Toolbar text captured in onAttach before this screen replaces it; onDetach falls back to it,
     * and the empty default sends onDetach to its last branch.
     */
    private String parentTitle = "";
    /**
     * nextFragment starts from the "nextFragment" argument, becomes "AboutHomeFragment" when About
     * is opened so that Next can reopen it, and is cleared whenever a page link is intercepted.
     */
    private String nextFragment = "", next = "";
    /**
     * Topic locations of the current lab test; setLabTestListView copies their names into
     * multiLocationCount and their ids into mutiLocationTopic at matching indexes for the adapter.
     */
    List<TopicLocations> multiLocation;
    RecyclerView locationRecyclerView;
    ArrayList<String> multiLocationCount, mutiLocationTopic;
    LinearLayout mLLLocation;
    private TextView mTvTitle;
    /**
     * Shortcut lists aligned by index like the favorites; loaded at the end of setWebView and
     * edited only when a favorite is removed.
     */
    private List<String> calWebShortcut_TopicList, calWebShortcut_UrlList,
            calWebShortcut_SectionList, calWebShortcut_ChapterList;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.fragment_load_calculator, container, false);
        // initialization must come first because setWebView uses mStore, webView, url and
        // topic_name, which it sets. If it throws partway, the fields after the failing step stay
        // null.
        initialization();
        setWebView();
        return mRootView;
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void setWebView() {
        // INVISIBLE rather than GONE keeps the layout space; the page is only shown by the delayed
        // runnable in onPageFinished, after the injected script has expanded and scrolled it.
        setVisibilityForWebView(false);
        calWebFavCalculators_CategoryList = mStore
                .getListString("resourceCategoryName_fav");
        calWebFavCalculators_TopicList = mStore
                .getListString("resourceTopicName_fav");
        calWebFavCalculators_UrlList = mStore
                .getListString("resourceTopicUrl_fav");

        // Together with overview mode and wide viewport set below, the smallest initial scale lets
        // the page open zoomed out to fit the screen width.
        webView.setInitialScale(1);
        // Force-dark follows the system night mode; any other night-mode value leaves the WebView
        // setting untouched.
        if (WebViewFeature.isFeatureSupported(WebViewFeature.FORCE_DARK)) {
            switch (getResources().getConfiguration().uiMode
                    & Configuration.UI_MODE_NIGHT_MASK) {
                case Configuration.UI_MODE_NIGHT_NO:
                    // Light mode is active
                    WebSettingsCompat.setForceDark(webView.getSettings(), WebSettingsCompat.FORCE_DARK_OFF);
                    break;
                case Configuration.UI_MODE_NIGHT_YES:
                    // Dark mode is active
                    WebSettingsCompat.setForceDark(webView.getSettings(), WebSettingsCompat.FORCE_DARK_ON);
                    break;
            }
        }

        webView.getSettings().setAllowFileAccess(true);
        webView.getSettings().setAllowContentAccess(true);
        // JavaScript and DOM storage are needed by the script injected in onPageFinished, which
        // calls the page's own $ functions.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setLoadsImagesAutomatically(true);
        // Built-in zoom with the on-screen controls hidden below leaves pinch-to-zoom as the only
        // zoom gesture.
        webView.getSettings()
                .setBuiltInZoomControls(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setDisplayZoomControls(false);
        webView.getSettings().setSupportZoom(true);
        // Below API 19 the page is forced into a single column; on newer versions overview mode
        // and wide viewport are used instead. Each setting is read first and only written when it
        // differs.
        if (Build.VERSION.SDK_INT < 19) {
            if (!webView
                    .getSettings()
                    .getLayoutAlgorithm()
                    .equals(WebSettings.LayoutAlgorithm.SINGLE_COLUMN)) {
                webView.getSettings().setLayoutAlgorithm(
                        WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
            }
        } else {
            if (!webView.getSettings().getLoadWithOverviewMode()) {
                webView.getSettings().setLoadWithOverviewMode(true);
            }
            if (!webView.getSettings().getUseWideViewPort()) {
                webView.getSettings().setUseWideViewPort(true);
            }
        }

        // Titles and the location list share one try block, so a failure in any step (such as a
        // null topic_name) is only logged, the later steps are skipped, and the page still loads.
        try {
            textView.setText(topic_name);
            AccessibilityUtils.setAccessibilityForTextView(textView);
            mTvTitle.setText(topic_name);
            getLabtestList();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The icon is chosen by topic name, not by URL, matching how onClick adds and removes
        // favorites.
        if (!calWebFavCalculators_TopicList.contains(topic_name)) {
            calWebFavorite
                    .setImageResource(R.drawable.bm_favorite_inactive);

        } else {
            calWebFavorite
                    .setImageResource(R.drawable.favoriteactive);
        }


        // The client catches every link so that nothing navigates inside the WebView, and on each
        // finished page it expands and scrolls to the anchor in the URL.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                webView.canGoForward();

                super.onPageStarted(view, url, favicon);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                try {
                    createAlertDialog(url);
                    nextFragment = "";
                    webView.canGoForward();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return true;

            }

            @Override
            public void onPageFinished(WebView view, String url) {
                webView.canGoForward();
                // Javascript injection to expand heading and to move focus to central section.
                view.loadUrl(
                        "javascript:(function() { " +
                                "var currentHref = location.href.split('#')[1];" +
                                "setTimeout(function() {" +
                                "if (!$('#'+currentHref).parents('section.FHead').length && " +
                                "!$('#'+currentHref).parents('section.GHead').length && " +
                                "!$('#'+currentHref).parents('section.HHead').length && !$('#'+currentHref).parents('section.EHead').length) { $('#'+currentHref).find('header').addClass('expanded')" +
                                ".end().find('.header-body').show(); }" +
                                " else " +
                                "{if($('#'+currentHref).parents('section.FHead').length) {$('#'+currentHref).parents('section.FHead').find('header').addClass('expanded').end().find('.header-body').show(); $('#'+currentHref).parents('section.EHead').find('header').addClass('expanded').end().find('.header-body').show(); $('#'+currentHref).parents('section.FHead').trigger('click'); }else if($('#'+currentHref).parents('section.EHead').length) {$('#'+currentHref).parents('section.EHead').find('header').addClass('expanded').end().find('.header-body').show(); }else if($('#'+currentHref).parents('section.GHead').length) {$('#'+currentHref).parents('section.GHead').find('header').addClass('expanded').end().find('.header-body').show(); } else {$('#'+currentHref).parents('section.HHead').find('header').addClass('expanded').end().find('.header-body').show(); } }" +
                                "$('html, body').animate({ scrollTop: $('#'+currentHref).offset().top - 20}, 'fast'); }, 10);" +
                                "})()");
                // A 200 ms delay gives the injected script, with its own 10 ms timer and scroll
                // animation, time to run before the WebView is made visible.
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        handler.removeCallbacks(this);
                        setVisibilityForWebView(true);
                    }
                }, 200);

            }
        });
        if (url.contains("file:///android_asset/labtest/")) {
            if (url.contains(".htm")) {
                url = url.split(".htm")[0];
            }
            webView.loadUrl(url + "-en.html");
        } else {
            if (url.contains(".htm")) {
                url = url.split(".htm")[0];
            }
            webView.loadUrl("file:///android_asset/labtest/" + url + ".html");
        }

        // Shortcut lists are loaded here so that the unfavorite branch of onClick can remove the
        // shortcut with the same topic name.
        calWebShortcut_TopicList = mStore
                .getListString("medicalTopicName_shortcuts");
        calWebShortcut_UrlList = mStore
                .getListString("medicalTopicUrl_shortcuts");
        calWebShortcut_SectionList = mStore
                .getListString("medicalSectionName_shortcuts");
        calWebShortcut_ChapterList = mStore
                .getListString("medicalChapterName_shortcuts");

    }

    /**
     * Reads the "nextFragment", "calculatorUrl" and "TopicName" arguments and wires the About,
     * Favorite, Previous and Next buttons to onClick. textView is the activity's toolbar title,
     * not a view in this layout, and every step sits in one try, so a failure leaves the later
     * fields unset.
     */
    private void initialization() {
        try {
            calWebFavorite = mRootView.findViewById(R.id.mIvLcFavorite);
            ImageView calWebAbout = mRootView.findViewById(R.id.mIvLcAbout);
            webView = mRootView.findViewById(R.id.calculator_page);
            nextFragment = getArguments().getString("nextFragment");
            url = getArguments().getString("calculatorUrl");
            topic_name = getArguments().getString("TopicName");
            mStore = StorageUtil.getInstance(getActivity().getApplicationContext());
            locationRecyclerView = mRootView.findViewById(R.id.location_listview);
            mLLLocation = mRootView.findViewById(R.id.mLLLocation);
            textView = getActivity().findViewById(R.id.toolbartext);
            calWebPrevious = mRootView
                    .findViewById(R.id.mIvBmbPrevious);
            mTvTitle = mRootView.findViewById(R.id.mTvTitle);
            mTvTitle.setVisibility(View.VISIBLE);
            calWebAbout.setOnClickListener(this);
            calWebFavorite.setOnClickListener(this);
            calWebPrevious.setOnClickListener(this);
            mRootView.findViewById(R.id.mIvBmbNext).setOnClickListener(this);
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * onAttach runs before onCreateView, so parentTitle holds the title the previous screen left
     * in the toolbar before setWebView overwrites it with the topic name.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            textView = getActivity().findViewById(R.id.toolbartext);
            parentTitle = textView.getText().toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        try {
            // Resetting the flag means it affects only this one detach.
            if (mStore.getBoolean("AboutClicked")) {
                mStore.setBoolean("AboutClicked", false);
                if (topic_name != null) {
                    textView.setText(topic_name);
                } else {
                    textView.setText(parentTitle);
                }
            } else if (!parentTitle.equalsIgnoreCase("")
                    && !parentTitle.equalsIgnoreCase(getString(R.string.about_the_merck_manuals))) {
                if (mStore.getString("Home").equalsIgnoreCase(
                        "Videos")) {
                    textView.setText(R.string.videos);

                } else if (mStore.getString("Home").equalsIgnoreCase(
                        "Settings")) {
                    textView.setText(R.string.settings);

                } else if (mStore.getString("Home").equalsIgnoreCase(
                        "Resources")) {
                    textView.setText(R.string.resources);

                } else if (mStore.getString("Home").equalsIgnoreCase(
                        "News")) {
                    textView.setText(R.string.news);

                } else if (mStore.getString("Home").equalsIgnoreCase(
                        "Favorites")) {
                    textView.setText(R.string.favourites);

                } else if (mStore.getString("Home").equalsIgnoreCase(
                        "Calculator")) {
                    textView.setText(R.string.clinical_calculators);

                } else if (mStore.getString("Home").equalsIgnoreCase(
                        "MedicalTopics")) {
                    textView.setText(R.string.medical_topics);

                } else if (mStore.getString("Home").equalsIgnoreCase(
                        "About")) {
                    textView.setText(R.string.about_the_merck_manuals);
                } else if (mStore.getString("Home").equalsIgnoreCase(
                        "FAQ")) {
                    textView.setText(R.string.faq);

                } else if (mStore.getString("Home").equalsIgnoreCase(
                        "AppsList")) {
                    textView.setText(R.string.related_apps);

                } else if (mStore.getString("Home").equalsIgnoreCase(
                        "SyncNow")) {
                    textView.setText(R.string.sync_now);
                } else if (mStore.getString("ResourceClicked").equalsIgnoreCase("ResLabTest")) {
                    textView.setText(getString(R.string.labtest));
                    mStore.setString("ResourceClicked", "Resource");
                } else {
                    textView.setText(parentTitle);
                }

            } else {
                // The "Clicked" argument may be absent, so it is null-checked before comparing.
                // "LabTestClicked" takes priority over every stored key in this branch.
                if (null != getArguments().getString("Clicked") && getArguments().getString("Clicked").equalsIgnoreCase("LabTestClicked")) {
                    textView.setText(getString(R.string.labtest));
                } else if (mStore.getString("Home").equalsIgnoreCase(
                        "Videos")) {
                    textView.setText(R.string.videos);

                } else if (mStore.getString("Home").equalsIgnoreCase(
                        "Resources")) {
                    textView.setText(R.string.resources);

                } else if (mStore.getString("Home").equalsIgnoreCase(
                        "News")) {
                    textView.setText(R.string.news);

                } else if (mStore.getString("Home").equalsIgnoreCase(
                        "Settings")) {
                    textView.setText(R.string.settings);

                } else if (mStore.getString("Home").equalsIgnoreCase(
                        "AppsList")) {
                    textView.setText(R.string.related_apps);

                } else if (mStore.getString("Home").equalsIgnoreCase(
                        "Favorites")) {
                    textView.setText(R.string.favourites);

                } else if (mStore.getString("Home").equalsIgnoreCase(
                        "Calculator")) {
                    textView.setText(R.string.clinical_calculators);

                } else if (mStore.getString("Home").equalsIgnoreCase(
                        "MedicalTopics")) {
                    textView.setText(R.string.medical_topics);

                } else if (mStore.getString("Home").equalsIgnoreCase(
                        "About")) {
                    textView.setText(R.string.about_the_merck_manuals);
                } else if (mStore.getString("Home").equalsIgnoreCase(
                        "FAQ")) {
                    textView.setText(R.string.faq);

                } else if (mStore.getString("Home").equalsIgnoreCase(
                        "SyncNow")) {
                    textView.setText(R.string.sync_now);
                } else if (mStore.getString("HomeFav").equalsIgnoreCase(
                        "LabTestFavorite")) {
                    textView.setText(R.string.resources_fav);
                } else if (mStore.getString("HomeRecycleFav").equalsIgnoreCase(
                        "Favorites")) {
                    textView.setText(R.string.favourites);
                } else {
                    textView.setText(getString(R.string.labtest));
                }
            }

            // Accessibility is set up again because the toolbar text has just changed.
            AccessibilityUtils.setAccessibilityForTextView(textView);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Each time the fragment resumes, the toolbar is looked up again and set back to the topic
     * name, overriding whatever another screen left there.
     */
    @Override
    public void onResume() {
        super.onResume();
        try {
            textView = getActivity().findViewById(R.id.toolbartext);
            textView.setText(topic_name);
            AccessibilityUtils.setAccessibilityForTextView(textView);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View view) {
        Bundle data;

        // The four button ids wired in initialization; any other view id does nothing.
        switch (view.getId()) {


            // The bundle takes nextFragment's previous value before it is overwritten. Setting it
            // to "AboutHomeFragment" afterwards lets Next reopen About until a page link clears
            // it.
            case R.id.mIvLcAbout:
                data = new Bundle();
                data.putString("nextFragment", nextFragment);
                nextFragment = "AboutHomeFragment";
                next = "AboutHomeFragment";
                AboutHomeFragment aboutHomeFragment = new AboutHomeFragment();
                aboutHomeFragment.setArguments(data);
                addFragment(aboutHomeFragment, "AboutHomeFragment", "labtestDetail");
                break;

            // Next reopens About if that was the last screen opened from here; otherwise it moves
            // forward in WebView history when possible, and does nothing when it can't.
            case R.id.mIvBmbNext:
                if ("AboutHomeFragment".equals(nextFragment)) {
                    data = new Bundle();
                    data.putString("nextFragment", nextFragment);
                    AboutHomeFragment next = new AboutHomeFragment();
                    next.setArguments(data);
                    addFragment(next, "AboutHomeFragment", "labtestDetail");
                } else if (webView.canGoForward()) {
                    webView.goForward();
                }
                break;
            // The keyboard is hidden first. Back goes through WebView history, and at its start
            // leaves the screen: it finishes the whole activity when opened from search with
            // "calculators", otherwise it performs a normal back press.
            case R.id.mIvBmbPrevious:
                ProfessionalApplication.hideInputWindow(getActivity(), calWebPrevious.getWindowToken());
                if (webView.canGoBack()) {
                    webView.goBack();
                } else {
                    if (getArguments().getString("SearchActivity") != null && getArguments().getString("SearchActivity").equalsIgnoreCase("calculators")) {
                        getActivity().finish();
                    } else {
                        getActivity().onBackPressed();
                    }
                }
                break;

            case R.id.mIvLcFavorite:

                // Three pinned favorite slots. When this topic is unfavorited, any slot holding
                // the same name is cleared.
                Favorite1Items mFavorite1 = (Favorite1Items) mStore.getObject("Favorite1", Favorite1Items.class);
                Favorite1Items mFavorite2 = (Favorite1Items) mStore.getObject("Favorite2", Favorite1Items.class);
                Favorite1Items mFavorite3 = (Favorite1Items) mStore.getObject("Favorite3", Favorite1Items.class);

                // The unchanged lists are written back before the toggle decides whether to add or
                // remove.
                mStore.putListString("resourceCategoryName_fav",
                        calWebFavCalculators_CategoryList);
                mStore.putListString("resourceTopicName_fav",
                        calWebFavCalculators_TopicList);
                mStore.putListString("resourceTopicUrl_fav",
                        calWebFavCalculators_UrlList);

                // Adding appends to all three lists at the same new last index, with the category
                // fixed to "LabTests" and the URL in its shortened form from setWebView.
                if (!calWebFavCalculators_TopicList.contains(topic_name)) {


                    calWebFavCalculators_TopicList.add(topic_name);
                    calWebFavCalculators_UrlList.add(url);
                    calWebFavCalculators_CategoryList.add("LabTests");

                    mStore.putListString("resourceCategoryName_fav",
                            calWebFavCalculators_CategoryList);
                    mStore.putListString("resourceTopicName_fav",
                            calWebFavCalculators_TopicList);
                    mStore.putListString("resourceTopicUrl_fav",
                            calWebFavCalculators_UrlList);

                    calWebFavorite
                            .setImageResource(R.drawable.favoriteactive);


                } else {

                    // Removing uses the first index of the name in the topic list for all three
                    // lists so they stay aligned; for example, if the name is at index 2, index 2
                    // is removed from the category, topic and URL lists.
                    if (calWebFavCalculators_TopicList.contains(topic_name)) {

                        int position = calWebFavCalculators_TopicList.indexOf(topic_name);

                        if (position != -1) {


                            if (mFavorite1.getName() != null) {
                                if (mFavorite1.getName().equals(calWebFavCalculators_TopicList.get(position))) {
                                    mStore.putObject("Favorite1", null);
                                }
                            }
                            if (mFavorite2.getName() != null) {
                                if (mFavorite2.getName().equals(calWebFavCalculators_TopicList.get(position))) {
                                    mStore.putObject("Favorite2", null);
                                }
                            }
                            if (mFavorite3.getName() != null) {
                                if (mFavorite3.getName().equals(calWebFavCalculators_TopicList.get(position))) {
                                    mStore.putObject("Favorite3", null);
                                }
                            }


                            calWebFavCalculators_CategoryList
                                    .remove(position);
                            calWebFavCalculators_TopicList
                                    .remove(position);
                            calWebFavCalculators_UrlList
                                    .remove(position);

                            mStore.putListString("resourceCategoryName_fav",
                                    calWebFavCalculators_CategoryList);
                            mStore.putListString("resourceTopicName_fav",
                                    calWebFavCalculators_TopicList);
                            mStore.putListString("resourceTopicUrl_fav",
                                    calWebFavCalculators_UrlList);

                            // The shortcut with the same name is removed too. Pinned shortcuts
                            // occupy the first pinnedCount positions, so the count drops only when
                            // the removed index is inside that range. For example, with count 3,
                            // removing index 1 gives 2, while removing index 5 leaves 3.
                            if (calWebShortcut_TopicList != null && calWebShortcut_TopicList.size() != 0) {
                                int shortcutPosition = calWebShortcut_TopicList.indexOf(topic_name);
                                if (shortcutPosition != -1) {
                                    int count = mStore.getInt("pinnedCount");
                                    if (shortcutPosition < count) {
                                        mStore.setInt("pinnedCount", --count);
                                    }
                                    // All four shortcut lists lose the same index so their entries
                                    // remain paired.
                                    calWebShortcut_TopicList.remove(shortcutPosition);
                                    calWebShortcut_UrlList.remove(shortcutPosition);
                                    calWebShortcut_SectionList.remove(shortcutPosition);
                                    calWebShortcut_ChapterList.remove(shortcutPosition);
                                    mStore.putListString("medicalTopicUrl_shortcuts", calWebShortcut_UrlList);
                                    mStore.putListString("medicalTopicName_shortcuts", calWebShortcut_TopicList);
                                    mStore.putListString("medicalSectionName_shortcuts", calWebShortcut_SectionList);
                                    mStore.putListString("medicalChapterName_shortcuts", calWebShortcut_ChapterList);
                                }
                            }
                        }
                    }

                    calWebFavorite
                            .setImageResource(R.drawable.bm_favorite_inactive);
                }

                // The lists are written once more so the store matches the in-memory lists
                // whichever branch ran.
                mStore.putListString("resourceCategoryName_fav",
                        calWebFavCalculators_CategoryList);
                mStore.putListString("resourceTopicName_fav",
                        calWebFavCalculators_TopicList);
                mStore.putListString("resourceTopicUrl_fav",
                        calWebFavCalculators_UrlList);
                break;
        }
    }

    // alert dialog for outside links
    private void createAlertDialog(final String url) {
        new AlertDialog.Builder(getActivity())
                .setCancelable(false)
                .setMessage(R.string.proceed_outside_app)
                .setNegativeButton(R.string.noThanks,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                dialog.dismiss();
                            }
                        })
                .setPositiveButton(R.string.proceed,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                Intent intent = new Intent(
                                        Intent.ACTION_VIEW,
                                        Uri.parse(url));
                                startActivity(intent);
                                dialog.dismiss();

                            }
                        }).show();
    }

    /**
     * The names and ids lists must be the same length and aligned by index, since the adapter
     * receives them as a pair. Fixed size is declared because the list is replaced, not resized.
     */
    private void callRecyclerAdapter(ArrayList<String> multiLocationCount, ArrayList<String> mutiLocationTopic) {
        RecyclerLocationAdapter mListAdapter = new RecyclerLocationAdapter(getActivity(), multiLocationCount, mutiLocationTopic);
        locationRecyclerView.setHasFixedSize(true);
        locationRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        locationRecyclerView.setAdapter(mListAdapter);
    }

    // Get Labtest List from json
    private void getLabtestList() {
        try {
            File tempAppDir = new File(ProfessionalApplication.getFilesDirectory(), "MSDVetProfessionalVersion");
            File JsonDir = new File(tempAppDir.getAbsolutePath(), "Json");
            File labtestFileLocation = new File(JsonDir.getAbsolutePath(), "labtest.json");
            // If the app folder doesn't exist, pop the current fragment
            if (!tempAppDir.exists()) {
                getFragmentManager().popBackStack();
            }
            String data = HomeActivity.readFile(labtestFileLocation
                    .getAbsolutePath());

            final Gson mGson = new Gson();
            List<LabtestModel> mLabtestModel = mGson.fromJson(data,
                    new TypeToken<List<LabtestModel>>() {
                    }.getType());
            if (mLabtestModel != null) {
                for (int i = 0; i < mLabtestModel.size(); i++) {
                    LabtestModel mList = mLabtestModel.get(i);

                    if (topic_name.equalsIgnoreCase(mList
                            .getName())) {
                        if (mList
                                .getTopicLocations() != null) {
                            mLLLocation.setVisibility(View.VISIBLE);
                            setLabTestListView(mList.getTopicLocations());
                        } else {
                            mLLLocation.setVisibility(View.GONE);
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Copies each location's topic name and topic id into two new lists at the same index; a null
     * list yields an empty adapter.
     */
    private void setLabTestListView(List<TopicLocations> topicLocations) {
        multiLocation = new ArrayList<TopicLocations>();
        multiLocationCount = new ArrayList<String>();
        mutiLocationTopic = new ArrayList<String>();
        multiLocation = topicLocations;
        if (null != multiLocation) {
            for (int i = 0; i < multiLocation.size(); i++) {
                multiLocationCount.add(multiLocation.get(i).getTopicName());
                mutiLocationTopic.add(multiLocation.get(i).getTopicId());
            }
        }
        callRecyclerAdapter(multiLocationCount, mutiLocationTopic);
    }

    /**
     * Only toggles between VISIBLE and INVISIBLE. The null check covers the case where
     * initialization failed before webView was found.
     */
    private void setVisibilityForWebView(boolean aBoolean) {
        if (null != webView) {
            webView.setVisibility((aBoolean) ? View.VISIBLE : View.INVISIBLE);
        }
    }
}
