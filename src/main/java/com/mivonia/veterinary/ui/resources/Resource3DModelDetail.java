/*
 * Shows one 3D model resource page in a WebView inside a fragment, with back and forward buttons,
 * a favorite toggle, an About shortcut and a list of related topic locations. onCreateView
 * inflates the layout and then runs three steps in order: initilization binds views and listeners,
 * setWebView configures the WebView and its client, and set3DModelDetail reads the arguments,
 * fills the related-topic list, sets the titles and favorite icon and loads the page. Favorites
 * and shortcuts are read from StorageUtil into parallel string lists whose entries line up by
 * index, and the favorite branch of onClick writes them back. The host's shared toolbar TextView
 * is set to the model title on resume and restored from stored navigation keys on detach.
 */
package com.mivonia.veterinary.ui.resources;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.Bitmap;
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
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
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
import com.mivonia.veterinary.db.DbData;
import com.mivonia.veterinary.db.DbHelper;
import com.mivonia.veterinary.model.Favorite1Items;
import com.mivonia.veterinary.model.MediaResponse;
import com.mivonia.veterinary.model.ThreeDModel;
import com.mivonia.veterinary.model.TopicLocations;
import com.mivonia.veterinary.ui.about.AboutHomeFragment;
import com.mivonia.veterinary.ui.home.HomeActivity;
import com.mivonia.veterinary.ui.resources.adapter.RecyclerLocationAdapter;
import com.mivonia.veterinary.utils.AccessibilityUtils;
import com.mivonia.veterinary.utils.StorageUtil;

import java.io.File;
import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * Implements View.OnClickListener itself, so the About, Previous, Next and Favorite image buttons
 * all go through one onClick that dispatches on the view id.
 */
public class Resource3DModelDetail extends BaseFragment implements View.OnClickListener {

    private TextView mTvTitle;
    private WebView mWebView;
    private View resVideoDetailRootView;
    /**
     * parentTitle is the toolbar text captured in onAttach so onDetach can fall back to it; url is
     * the page loaded into the WebView and the value saved with a favorite.
     */
    private String parentTitle = "", url = "";
    private TextView textView;
    private RelativeLayout pBarLayout;
    private StorageUtil mStore;
    /**
     * Parallel lists loaded in set3DModelDetail: index i of the category, topic and url lists
     * together describe one saved favorite, so every add or remove touches all three at the same
     * index.
     */
    private List<String> favResource_TopicList, favResource_CategoryList, favResource_UrlList;
    private ImageView mIvBmbFavorite;
    /**
     * True while the in-memory favorite lists hold an entry for this title that has not been
     * stored yet; the next favorite tap persists the lists and so makes that entry a saved
     * favorite.
     */
    private boolean added = false;
    private ProfessionalApplication application;
    private ImageView mIvBmbNext;
    /**
     * Holds "AboutHomeFragment" after the About icon is tapped, and is reset to "" whenever the
     * WebView follows a link; the Next button reopens About only while it holds that value.
     */
    private String nextFragment = "";
    private String mRelatedTopicID;
    private String mRelatedTopicName;
    private DbHelper dbHelper;
    /**
     * Related topic names and ids kept at matching indexes and handed together to
     * RecyclerLocationAdapter.
     */
    List<TopicLocations> multiLocation;
    ArrayList<String> multiLocationCount;
    ArrayList<String> mutiLocationTopic;

    /**
     * Shortcut lists stored under the medical..._shortcuts keys, kept index-aligned; loaded so
     * that removing a favorite can also remove the matching shortcut.
     */
    List<String> shortcut_UrlList, shortcut_TopicList, shortcut_SectionList,shortcut_ChapterList;
    private String title = "";
    private TextView errtextview2;
    private LinearLayout mErrorPage;
    RecyclerView locationRecyclerView;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.e("TAG ", "Share");
    }

    @SuppressLint("ObsoleteSdkInt")
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The inflated root must exist before initilization, which finds every child view through
        // it.
        resVideoDetailRootView = inflater.inflate(R.layout.res_3dmodeldetail, container, false);
        if (android.os.Build.VERSION.SDK_INT > 9) {
            // permitAll lifts every StrictMode thread-policy check on this thread; the JSON file
            // read and database lookups started from set3DModelDetail run here on the main thread.
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
        }

        // Order matters: initilization creates mStore, dbHelper and mWebView, which setWebView and
        // set3DModelDetail both use, and setWebView installs the client before set3DModelDetail
        // calls loadUrl, so the first page load already drives the progress bar and reveal.
        initilization();
        setWebView();
        set3DModelDetail();
        return resVideoDetailRootView;

    }

    private void initilization() {
        // Any exception here, such as a missing view or a detached activity, is only printed, so
        // fields assigned after the failing line stay null for the later steps.
        try {
            mStore = StorageUtil.getInstance(getActivity().getApplicationContext());
            application = (ProfessionalApplication) getActivity().getApplication();
            dbHelper = new DbHelper(getActivity().getApplicationContext());

            mTvTitle = resVideoDetailRootView.findViewById(R.id.mTvTitle);
            mWebView = resVideoDetailRootView.findViewById(R.id.lab_detail_page);
            ImageView mIvLcAbout = resVideoDetailRootView.findViewById(R.id.mIvLcAbout);
            mIvBmbFavorite = resVideoDetailRootView.findViewById(R.id.mIvBmbFavorite);
            mIvBmbNext = resVideoDetailRootView.findViewById(R.id.mIvBmbNext);
            ImageView mIvBmbPrevious = resVideoDetailRootView.findViewById(R.id.mIvBmbPrevious);
            pBarLayout = resVideoDetailRootView.findViewById(R.id.pBarLayout);
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            Button wifi_settings = resVideoDetailRootView.findViewById(R.id.button1);
            Button close_button = resVideoDetailRootView.findViewById(R.id.button2);
            mErrorPage = resVideoDetailRootView.findViewById(R.id.mErrorPage);
            errtextview2 = resVideoDetailRootView.findViewById(R.id.errtextview2);
            locationRecyclerView = resVideoDetailRootView.findViewById(R.id.location_listview);
            // The toolbar text view belongs to the host activity's layout, so it is looked up
            // through getActivity() rather than through this fragment's root view.
            textView = getActivity().findViewById(R.id.toolbartext);

            mIvLcAbout.setOnClickListener(this);
            mIvBmbPrevious.setOnClickListener(this);
            mIvBmbNext.setOnClickListener(this);
            mIvBmbFavorite.setOnClickListener(this);

            builder.setCancelable(false)
                    .setPositiveButton("Close", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    }).create();
            // The two buttons sit on the offline error page: one opens the device Wi-Fi settings,
            // the other leaves this screen through the activity's back handling.
            wifi_settings.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ProfessionalApplication.openWifiSettings(getActivity());
                }
            });

            close_button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    getActivity().onBackPressed();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void set3DModelDetail() {
        // Arguments come in two shapes under the same "3DModelResponse" key: a ThreeDModel object
        // supplies title, url and related topic directly with media type "3D Models"; otherwise
        // the key holds the url string and the name and type come from "3DModel_name" and "type".
        // Missing arguments throw from requireNonNull and are caught below, leaving the page
        // unloaded.
        try {
            String mediaType = "";
            Serializable getserializabledata = Objects.requireNonNull(getArguments()).getSerializable("3DModelResponse");
            if (getserializabledata instanceof ThreeDModel) {
                ThreeDModel dataModelObj = (ThreeDModel) getserializabledata;
                title = dataModelObj.getTitle();
                url = dataModelObj.getPageUrl();
                mRelatedTopicID = dataModelObj.getTopicId();
                mRelatedTopicName = dataModelObj.getTopicTitle();
                mediaType = "3D Models";
                // Called only after title is set, because both the JSON match and the database
                // lookup in get3dModelSearchList use the title.
                get3dModelSearchList();
            } else {
                // If the serializable is neither a ThreeDModel nor a String, this cast throws and
                // the catch below skips all remaining setup.
                url = (String) getArguments().getSerializable("3DModelResponse");
                title = Objects.requireNonNull(getArguments()).getString("3DModel_name");
                mediaType = Objects.requireNonNull(getArguments()).getString("type");
                get3dModelSearchList();
            }

            if (textView != null) {
                textView.setText(title);
                AccessibilityUtils.setAccessibilityForTextView(textView);
            }
            mTvTitle.setText(title);

            /*Get All details of Favourite Info*/
            favResource_CategoryList = mStore.getListString("resourceCategoryName_fav");
            favResource_TopicList = mStore.getListString("resourceTopicName_fav");
            favResource_UrlList = mStore.getListString("resourceTopicUrl_fav");

            /*check favorite so that we set the button*/
            if (favResource_TopicList.contains(title)) {
                mIvBmbFavorite.setImageResource(R.drawable.favoriteactive);
            }

            if (application.isNetworkAvailable()) {
                mWebView.loadUrl(url);
            } else {
                // Offline, the error page is brought over the WebView; the WebView itself stays
                // invisible because setVisibilityForWebView(true) only runs after a page finishes
                // loading.
                mErrorPage.bringToFront();
                mErrorPage.setVisibility(View.VISIBLE);
                errtextview2.setText(R.string.not_connected);
            }

            // Appends a pending entry in memory only. Example: stored topics ["A"] and title "B"
            // give ["A","B"] with added true, but nothing is written until the favorite button is
            // tapped.
            if (!favResource_TopicList.contains(title)) {
                favResource_TopicList.add(title);
                favResource_UrlList.add(url);
                favResource_CategoryList.add(mediaType);
                added = true;
            }
            // Loaded here so the removal path in onClick can prune the shortcut with the same
            // title.
            shortcut_TopicList = mStore.getListString("medicalTopicName_shortcuts");
            shortcut_UrlList = mStore.getListString("medicalTopicUrl_shortcuts");
            shortcut_SectionList = mStore.getListString("medicalSectionName_shortcuts");
            shortcut_ChapterList = mStore.getListString("medicalChapterName_shortcuts");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @SuppressLint({"SetJavaScriptEnabled", "ObsoleteSdkInt"})
    private void setWebView() {
        setVisibilityForWebView(false);
        if (WebViewFeature.isFeatureSupported(WebViewFeature.FORCE_DARK)) {
            switch (getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK) {
                case Configuration.UI_MODE_NIGHT_NO:
                    WebSettingsCompat.setForceDark(mWebView.getSettings(), WebSettingsCompat.FORCE_DARK_OFF);
                    break;

                case Configuration.UI_MODE_NIGHT_YES:
                    WebSettingsCompat.setForceDark(mWebView.getSettings(), WebSettingsCompat.FORCE_DARK_ON);
                    break;
            }
        }

        // JavaScript, DOM storage, pinch zoom without on-screen controls and opening windows from
        // script are all enabled for the loaded page.
        mWebView.getSettings().setAllowFileAccess(true);
        mWebView.getSettings().setAllowContentAccess(true);
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setDomStorageEnabled(true);
        mWebView.getSettings().setLoadsImagesAutomatically(true);
        mWebView.getSettings().setBuiltInZoomControls(true);
        mWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        mWebView.getSettings().setDisplayZoomControls(false);
        mWebView.getSettings().setSupportZoom(true);
        // Below API 19 the page is laid out as a single column; from 19 on, overview mode plus a
        // wide viewport make the page fit the screen width. Each setting is written only when it
        // is not already on.
        if (Build.VERSION.SDK_INT < 19) {
            if (!mWebView.getSettings().getLayoutAlgorithm().equals(WebSettings.LayoutAlgorithm.SINGLE_COLUMN)) {
                mWebView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
            }
        } else {
            if (!mWebView.getSettings().getLoadWithOverviewMode()) {
                mWebView.getSettings().setLoadWithOverviewMode(true);
            }
            if (!mWebView.getSettings().getUseWideViewPort()) {
                mWebView.getSettings().setUseWideViewPort(true);
            }
        }

        mWebView.setWebChromeClient(new WebChromeClient());
        mWebView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                pBarLayout.setVisibility(View.VISIBLE);
                if (mWebView.canGoForward()) {
                    mIvBmbNext.setVisibility(View.VISIBLE);
                } else {
                    mIvBmbNext.setVisibility(View.GONE);
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                try {
                    nextFragment = "";
                    if (mWebView.canGoForward()) {
                        mIvBmbNext.setVisibility(View.VISIBLE);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Returning false lets WebView load the navigation itself, so links and redirects
                // load and build history. nextFragment is reset first.
                return false;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                if (mWebView.canGoForward()) {
                    mIvBmbNext.setVisibility(View.VISIBLE);
                } else {
                    mIvBmbNext.setVisibility(View.GONE);
                }
                if (pBarLayout != null && pBarLayout.getVisibility() == View.VISIBLE) {
                    pBarLayout.setVisibility(View.GONE);
                }
                final Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        handler.removeCallbacks(this);
                        setVisibilityForWebView(true);
                    }
                }, 200); // for 200ms delay
            }
        });
    }

    @Override
    public void onAttach(@NonNull Activity activity) {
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
            if (mStore.getBoolean("AboutClicked")) {
                mIvBmbNext.setVisibility(View.VISIBLE);
                mStore.setBoolean("AboutClicked", false);
                if (title != null) {
                    textView.setText(title);
                } else {
                    textView.setText(parentTitle);
                }
            } else if (!parentTitle.equalsIgnoreCase("") && !parentTitle.equalsIgnoreCase(getString(R.string.about_the_merck_manuals))) {
                if (mStore.getString("Home").equalsIgnoreCase("Videos")) {
                    textView.setText(R.string.videos);
                } else if (mStore.getString("Home").equalsIgnoreCase("Resources")) {
                    textView.setText(R.string.resources);
                } else if (mStore.getString("Home").equalsIgnoreCase("Settings")) {
                    textView.setText(R.string.settings);
                } else if (mStore.getString("Home").equalsIgnoreCase("News")) {
                    textView.setText(R.string.news);
                } else if (mStore.getString("Home").equalsIgnoreCase("Favorites")) {
                    textView.setText(R.string.favourites);
                } else if (mStore.getString("Home").equalsIgnoreCase("Calculator")) {
                    textView.setText(R.string.clinical_calculators);
                } else if (mStore.getString("Home").equalsIgnoreCase("AppsList")) {
                    textView.setText(R.string.related_apps);
                } else if (mStore.getString("Home").equalsIgnoreCase("MedicalTopics")) {
                    textView.setText(R.string.medical_topics);
                } else if (mStore.getString("Home").equalsIgnoreCase("About")) {
                    textView.setText(R.string.about_the_merck_manuals);
                } else if (mStore.getString("Home").equalsIgnoreCase("FAQ")) {
                    textView.setText(R.string.faq);
                } else if (mStore.getString("Home").equalsIgnoreCase("SyncNow")) {
                    textView.setText(R.string.sync_now);
                } else if (mStore.getString("ResourceClicked").equalsIgnoreCase("Res3DModel")) {
                    textView.setText(getString(R.string.Res3DModel));
                    mStore.setString("ResourceClicked", "Resource");
                } else {
                    textView.setText(parentTitle);
                }
            } else {
                // The null check on "Clicked" guards equalsIgnoreCase; a fragment without
                // arguments throws here instead, and that is caught below.
                if (getArguments().getString("Clicked") != null && getArguments().getString("Clicked").equalsIgnoreCase("3DModelClicked")) {
                    textView.setText(getString(R.string.Res3DModel));
                } else if (mStore.getString("Home").equalsIgnoreCase("Videos")) {
                    textView.setText(R.string.videos);
                } else if (mStore.getString("Home").equalsIgnoreCase("Resources")) {
                    textView.setText(R.string.resources);
                } else if (mStore.getString("Home").equalsIgnoreCase("News")) {
                    textView.setText(R.string.news);
                } else if (mStore.getString("Home").equalsIgnoreCase("Settings")) {
                    textView.setText(R.string.settings);
                } else if (mStore.getString("Home").equalsIgnoreCase("Favorites")) {
                    textView.setText(R.string.favourites);
                } else if (mStore.getString("Home").equalsIgnoreCase("Calculator")) {
                    textView.setText(R.string.clinical_calculators);
                } else if (mStore.getString("Home").equalsIgnoreCase("AppsList")) {
                    textView.setText(R.string.related_apps);
                } else if (mStore.getString("Home").equalsIgnoreCase("MedicalTopics")) {
                    textView.setText(R.string.medical_topics);
                } else if (mStore.getString("Home").equalsIgnoreCase("About")) {
                    textView.setText(R.string.about_the_merck_manuals);
                } else if (mStore.getString("Home").equalsIgnoreCase("FAQ")) {
                    textView.setText(R.string.faq);
                } else if (mStore.getString("Home").equalsIgnoreCase("SyncNow")) {
                    textView.setText(R.string.sync_now);
                } else if (mStore.getString("HomeFav").equalsIgnoreCase("3DModelFavorite")) {
                    textView.setText(R.string.resources_fav);
                } else if (mStore.getString("HomeRecycleFav").equalsIgnoreCase("Favorites")) {
                    textView.setText(R.string.favourites);
                } else {
                    textView.setText(getString(R.string.Res3DModel));
                }
            }
            AccessibilityUtils.setAccessibilityForTextView(textView);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            textView = getActivity().findViewById(R.id.toolbartext);
            textView.setText(title);
            AccessibilityUtils.setAccessibilityForTextView(textView);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        // Previous and Next first walk the WebView's own history and fall back to leaving the
        // screen or reopening About; Favorite toggles the stored favorite state.
        int id = v.getId();
        if (id == R.id.mIvLcAbout) {
            Bundle bundle = new Bundle();
            // The bundle gets the value of nextFragment from before this tap, and only then is it
            // set to "AboutHomeFragment"; Next is made visible so About can be reopened once the
            // user comes back.
            bundle.putString("nextFragment", nextFragment);
            nextFragment = "AboutHomeFragment";
            AboutHomeFragment fragment = new AboutHomeFragment();
            fragment.setArguments(bundle);
            addFragment(fragment, "AboutHomeFragment", "homeFragment1");
            mIvBmbNext.setVisibility(View.VISIBLE);

        } else if (id == R.id.mIvBmbPrevious) {
            // Goes back inside the WebView while it has history; on its first page the tap is
            // passed to the activity's back handling.
            if (mWebView.canGoBack()) {
                mWebView.goBack();
            } else {
                getActivity().onBackPressed();
            }

        } else if (id == R.id.mIvBmbNext) {
            // With no forward history, Next reopens About only if About was opened earlier and no
            // link has been followed since; otherwise the tap does nothing.
            if (mWebView.canGoForward()) {
                mWebView.goForward();
            } else {
                if (nextFragment.equals("AboutHomeFragment")) {
                    Bundle bundle2 = new Bundle();
                    bundle2.putString("nextFragment", nextFragment);
                    AboutHomeFragment fragment2 = new AboutHomeFragment();
                    fragment2.setArguments(bundle2);
                    addFragment(fragment2, "AboutHomeFragment", "Res3DModelDetailFragment");
                }
            }

        } else if (id == R.id.mIvBmbFavorite) {
            // The three stored favorite slots are loaded so that any slot whose name equals this
            // title can be cleared when the favorite is removed.
            Favorite1Items fav1obj = (Favorite1Items) mStore.getObject("Favorite1", Favorite1Items.class);
            Favorite1Items fav2obj = (Favorite1Items) mStore.getObject("Favorite2", Favorite1Items.class);
            Favorite1Items fav3obj = (Favorite1Items) mStore.getObject("Favorite3", Favorite1Items.class);

            //save new favorite if not already present
            mStore.putListString("resourceCategoryName_fav", favResource_CategoryList);
            mStore.putListString("resourceTopicName_fav", favResource_TopicList);
            mStore.putListString("resourceTopicUrl_fav", favResource_UrlList);
            int pos;
            // added true means the write above has just saved this title, so the icon turns active
            // and the next tap takes the removal path.
            if (added) {
                mIvBmbFavorite.setImageResource(R.drawable.favoriteactive);
                added = false;
            } else {
                // Removal example: stored topics ["A","B"] and title "B" give pos 1; index 1 is
                // removed from all three lists, ["A"] is persisted, and the shortcut with the same
                // title is removed too.
                if (favResource_TopicList.contains(title)) {
                    pos = favResource_TopicList.indexOf(title);
                    if (pos != -1) {
                        if (fav1obj.getName() != null) {
                            if (fav1obj.getName().equals(favResource_TopicList.get(pos))) {
                                mStore.putObject("Favorite1", null);
                            }
                        }
                        if (fav2obj.getName() != null) {
                            if (fav2obj.getName().equals(favResource_TopicList.get(pos))) {
                                mStore.putObject("Favorite2", null);
                            }
                        }
                        if (fav3obj.getName() != null) {
                            if (fav3obj.getName().equals(favResource_TopicList.get(pos))) {
                                mStore.putObject("Favorite3", null);
                            }
                        }
                        favResource_CategoryList.remove(pos);
                        favResource_TopicList.remove(pos);
                        favResource_UrlList.remove(pos);
                        mStore.putListString("resourceCategoryName_fav", favResource_CategoryList);
                        mStore.putListString("resourceTopicName_fav", favResource_TopicList);
                        mStore.putListString("resourceTopicUrl_fav", favResource_UrlList);
                        if (shortcut_TopicList != null && shortcut_TopicList.size() != 0) {
                            pos = shortcut_TopicList.indexOf(title);
                            if (pos != -1) {
                                // When the removed shortcut sits below the stored pinnedCount
                                // index, the count drops by one so it still covers the same
                                // remaining entries; e.g. count 3 and pos 1 gives 2, while pos 3
                                // leaves 3.
                                int count = mStore.getInt("pinnedCount");
                                if (pos < count)
                                    mStore.setInt("pinnedCount", count - 1);
                                shortcut_TopicList.remove(pos);
                                shortcut_UrlList.remove(pos);
                                shortcut_SectionList.remove(pos);
                                shortcut_ChapterList.remove(pos);
                                mStore.putListString("medicalTopicUrl_shortcuts", shortcut_UrlList);
                                mStore.putListString("medicalTopicName_shortcuts", shortcut_TopicList);
                                mStore.putListString("medicalSectionName_shortcuts", shortcut_SectionList);
                                mStore.putListString("medicalChapterName_shortcuts", shortcut_ChapterList);
                            }
                        }
                    }
                    // After removal the icon turns inactive and the title is appended again in
                    // memory only with added true, so the next tap saves it as a favorite without
                    // reloading the lists.
                    mIvBmbFavorite.setImageResource(R.drawable.bm_favorite_inactive);
                    added = true;
                    favResource_TopicList.add(title);
                    favResource_UrlList.add(url);
                    // Re-added under "3D Models", the category Home and Favorites recognise.
                    favResource_CategoryList.add("3D Models");
                }
            }
        }
    }

    private void get3DModelList() {
        // Reads the model list JSON from the app files directory, parses it into MediaResponse
        // entries and, for every entry whose title equals this title ignoring case, fills the
        // location list from that entry's topic locations or, if it has none, from the database
        // row for this figure title.
        try {
            File folder = new File(ProfessionalApplication.getFilesDirectory(), "MSDVetProfessionalVersion");
            File folder1 = new File(folder.getAbsolutePath(), "Json");
            File f = new File(folder1.getAbsolutePath(), "threedmodels.json");
            if (!folder.exists()) {
                getFragmentManager().popBackStack();
            }
            String jsonString = HomeActivity.readFile(f.getAbsolutePath());
            Gson gson = new Gson();
            // The anonymous Guava TypeToken subclass captures the generic type List<MediaResponse>
            // as a java.lang.reflect.Type that Gson can use to build a typed list.
            Type listType = new TypeToken<List<MediaResponse>>() {
            }.getType();
            List<MediaResponse> finalOutputString = gson.fromJson(jsonString, listType);
            if (finalOutputString != null) {
                for (int index = 0; index < finalOutputString.size(); index++) {
                    MediaResponse mediaResponseObj = finalOutputString.get(index);
                    // Each match rebuilds the adapter, so with duplicate titles the list from the
                    // last matching entry is the one left on screen.
                    if (title.equalsIgnoreCase(mediaResponseObj.getTitle())) {
                        if (mediaResponseObj.getTopicLocations() != null) {
                            set3dModelListView(mediaResponseObj.getTopicLocations());
                        } else {
                            // The fallback builds one-row lists from the database's related topic
                            // name and id and also overwrites the related topic fields.
                            DbData searchDbObj = dbHelper.getSingleDataWithFigureTitle(title);
                            if (searchDbObj != null) {
                                mRelatedTopicName = searchDbObj.getRelatedTopicName();
                                mRelatedTopicID = searchDbObj.getRelatedTopicId();
                                multiLocationCount = new ArrayList<>();
                                mutiLocationTopic = new ArrayList<>();
                                multiLocationCount.add(mRelatedTopicName);
                                mutiLocationTopic.add(mRelatedTopicID);
                                callRecyclerAdapter(multiLocationCount, mutiLocationTopic);
                            }

                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void callRecyclerAdapter(ArrayList<String> multiLocationCount, ArrayList<String> mutiLocationTopic) {
        // A new adapter replaces any previous one on every call; the first list supplies the
        // displayed names and the second the topic ids at the same positions.
        RecyclerLocationAdapter adapter = new RecyclerLocationAdapter(getActivity(), multiLocationCount, mutiLocationTopic);
        locationRecyclerView.setHasFixedSize(true);
        locationRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        locationRecyclerView.setAdapter(adapter);
    }

    private void set3dModelListView(List<TopicLocations> multiLocation) {
        // Copies each location's name and id at the same index into the two lists; a null location
        // list produces empty lists and an empty adapter.
        this.multiLocation = new ArrayList<>();
        multiLocationCount = new ArrayList<>();
        mutiLocationTopic = new ArrayList<>();
        this.multiLocation = multiLocation;
        if (this.multiLocation != null) {
            for (int i = 0; i < this.multiLocation.size(); i++) {
                multiLocationCount.add(this.multiLocation.get(i).getTopicName());
                mutiLocationTopic.add(this.multiLocation.get(i).getTopicId());
            }
        }
        callRecyclerAdapter(multiLocationCount, mutiLocationTopic);
    }

    private void get3dModelSearchList() {
        // Builds the location list first, then lets a database row for this title overwrite the
        // related topic name and id, including values that came from a ThreeDModel argument.
        try {
            get3DModelList();
            DbData searchDbObj = dbHelper.getSingleDataWithFigureTitle(title);
            if (searchDbObj != null) {
                mRelatedTopicName = searchDbObj.getRelatedTopicName();
                mRelatedTopicID = searchDbObj.getRelatedTopicId();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setVisibilityForWebView(boolean visible) {
        if (mWebView != null) {
            // INVISIBLE rather than GONE keeps the WebView's place in the layout while it is
            // hidden during loading.
            mWebView.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        }

    }

}
