/*
 * Shows one clinical calculator page in a WebView inside a fragment. It picks the source from the
 * form of the calculatorUrl argument: bundled assets, a remote host when the network is up, or a
 * downloaded content folder. onCreateView reads the arguments and stored favorites, configures the
 * WebView, looks up related topic locations in a local JSON file and starts the load. The
 * WebViewClient then drives the loading overlay, the next button and the delayed reveal of the
 * page. onClick handles page and screen navigation, the offline error page and favorite toggling
 * through StorageUtil, and onAttach and onDetach save and restore the shared toolbar title.
 */
package com.mivonia.veterinary.ui.calculator;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.webkit.WebSettingsCompat;
import androidx.webkit.WebViewFeature;

import com.google.common.reflect.TypeToken;
import com.google.gson.Gson;
import com.mivonia.veterinary.ProfessionalApplication;
import com.mivonia.veterinary.R;
import com.mivonia.veterinary.analytics.AnalyticsUtils;
import com.mivonia.veterinary.model.Favorite1Items;
import com.mivonia.veterinary.model.MediaResponse;
import com.mivonia.veterinary.model.TopicLocations;
import com.mivonia.veterinary.ui.about.AboutHomeFragment;
import com.mivonia.veterinary.ui.home.HomeActivity;
import com.mivonia.veterinary.ui.resources.adapter.RecyclerLocationAdapter;
import com.mivonia.veterinary.utils.AccessibilityUtils;
import com.mivonia.veterinary.utils.StorageUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Acts as its own click listener for the About, next, previous and favorite icons and both
 * error-page buttons, telling them apart by reference in onClick.
 */
public class CalculatorWebViewFragment extends Fragment implements View.OnClickListener {

    private ImageView mCalWebIvLcAbout;
    private ImageView mCalWebIvBmPrevious;
    private TextView mCalWebText;
    private TextView mCalWebErrText;
    /**
     * Comes from the TopicName argument and is the key for favorites, shortcuts, the JSON lookup
     * and the toolbar text.
     */
    private String mCalWebTopicName;

    private ProfessionalApplication mCalculatorWebApplication;
    RecyclerView locationRecyclerView;
    LinearLayout mLLLocation;
    /**
     * Filled by setCalculatorListView; the two string lists below hold names and ids at matching
     * indexes for the location adapter.
     */
    List<TopicLocations> multiLocation;
    ArrayList<String> multiLocationCount;
    ArrayList<String> mutiLocationTopic;
    /**
     * Holds the toolbar title captured in onAttach so onDetach can fall back to it; it starts
     * empty so the equalsIgnoreCase checks there never compare against null.
     */
    private String mCalWebParentTitle ="";
    private WebView mCalWebView = null;
    private ImageView mCalWebIvBmNext;
    private LinearLayout mCalWebErrorPage;
    private Button mCalWebButton1;
    private Button mCalWebButton2;
    private StorageUtil mCalWebStore;
    /**
     * These three lists are index-aligned: position i in each describes the same favorite
     * calculator, so every add or remove touches all three.
     */
    private List<String> mCalWebFavCalTopicList;
    private List<String> mCalWebFavCalCategoryList;
    private List<String> mCalWebFavCalUrlList;
    /**
     * The raw calculatorUrl argument; its contents decide which load branch onCreateView takes.
     */
    private String mCalWebUrl;
    /**
     * These four shortcut lists are index-aligned, loaded in onCreateView and trimmed together
     * when a favorite is removed.
     */
    private List<String> mCalWebshortcutUrlList ;
    private  List<String> mCalWebshortcutTopicList ;
    private List<String> mCalWebshortcutSectionList;
    private List<String> mCalWebshortcutChapterList ;
    private ImageView mCalWebIvLcFavorite;
    /**
     * Set to AboutHomeFragment after the About icon is tapped so the next button reopens About;
     * cleared when a link inside the page is intercepted.
     */
    private String mCalWebNxtFrag = "";
    /**
     * Loading overlay, shown in onPageStarted and hidden when a page finishes or when no load can
     * start offline.
     */
    private RelativeLayout mCalculatorRelativeLayout;

    /**
     * Requires the nextFragment, calculatorUrl and TopicName arguments; calculatorUrl is read with
     * contains() further down to choose the load source.
     */
    @SuppressLint({"SetJavaScriptEnabled", "ObsoleteSdkInt"})
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_load_calculator, container, false);
        // The application object supplies the isNetworkAvailable checks used both here and in the
        // WebViewClient.
        mCalculatorWebApplication = (ProfessionalApplication) getActivity().getApplication();
        mCalWebIvLcFavorite = rootView.findViewById(R.id.mIvLcFavorite);
        mCalWebIvLcAbout= rootView.findViewById(R.id.mIvLcAbout);
        mCalWebErrorPage = rootView.findViewById(R.id.mErrorPage);
        mCalWebErrText = rootView.findViewById(R.id.errtextview2);
        mCalWebButton1 = rootView.findViewById(R.id.button1);
        mCalWebButton2 = rootView.findViewById(R.id.button2);
        // The toolbar title belongs to the host activity, not the inflated layout, so it is looked
        // up through getActivity().
        mCalWebText= getActivity().findViewById(R.id.toolbartext);
        mCalWebButton1.setOnClickListener(this);
        mCalWebButton2.setOnClickListener(this);

        ///// Location List View Start////
        locationRecyclerView = rootView.findViewById(R.id.location_listview);
        mLLLocation= rootView.findViewById(R.id.mLLLocation);
        ///// Location List View End////

        mCalculatorRelativeLayout= rootView.findViewById(R.id.pBarLayout);
        // Remote debugging of page contents is switched on only for debuggable builds on API 19 or
        // later.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT
                && (getActivity().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
            WebView.setWebContentsDebuggingEnabled(true);
        }

        // StorageUtil is obtained inside this try block. If fetching the arguments throws, the
        // exception is logged and the reads below then use whatever was assigned before the
        // failure.
        try {
            mCalWebNxtFrag = getArguments().getString("nextFragment");
            mCalWebUrl = getArguments().getString("calculatorUrl");
            mCalWebTopicName = getArguments().getString("TopicName");

            mCalWebStore = StorageUtil.getInstance(getActivity().getApplicationContext());
        } catch (Exception e) {
            Log.w("EXCEPTION", e);
        }


        // Favorites are read here so the star icon can reflect the saved state before any click.
        mCalWebFavCalCategoryList = mCalWebStore.getListString("calculatorsCategoryName_fav");
        mCalWebFavCalTopicList =  mCalWebStore.getListString("calculatorsTopicName_fav");
        mCalWebFavCalUrlList=   mCalWebStore.getListString("calculatorsTopicUrl_fav");
        AnalyticsUtils.getInstance().postEvents(getActivity(), "Resources_View",
                AnalyticsUtils.getInstance().getTitle(mCalWebTopicName), "ClinicalCalculator", "");
        mCalWebView = rootView.findViewById(R.id.calculator_page);
        // The page stays INVISIBLE until 200 ms after a page finishes; the handler in
        // onPageFinished reveals it.
        setVisibilityForWebView(false);
        // Mirrors the app's night mode into the page only when the WebView supports force dark; an
        // undefined night mode leaves the WebView default untouched.
        if (WebViewFeature.isFeatureSupported(WebViewFeature.FORCE_DARK)) {
            int nightModeFlags = getResources().getConfiguration().uiMode &
                    Configuration.UI_MODE_NIGHT_MASK;
            switch (nightModeFlags) {
                case Configuration.UI_MODE_NIGHT_YES:
                    WebSettingsCompat.setForceDark(mCalWebView.getSettings(), WebSettingsCompat.FORCE_DARK_ON);
                    break;

                case Configuration.UI_MODE_NIGHT_NO:
                    WebSettingsCompat.setForceDark(mCalWebView.getSettings(), WebSettingsCompat.FORCE_DARK_OFF);
                    break;
            }
        }
        mCalWebView.setInitialScale(1);
        // File and content access serve the asset and downloaded-file loads; the remote branch
        // below turns both off before loading.
        mCalWebView.getSettings().setAllowFileAccess(true);
        mCalWebView.getSettings().setAllowContentAccess(true);
        // JavaScript is needed by the calculator pages and by the script injected in
        // onPageFinished, which calls the page's $ function.
        mCalWebView.getSettings().setJavaScriptEnabled(true);
        mCalWebView.getSettings().setDomStorageEnabled(true);
        mCalWebView.getSettings().setLoadsImagesAutomatically(true);
        mCalWebView.getSettings().setBuiltInZoomControls(true);

        mCalWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        mCalWebView.getSettings().setDisplayZoomControls(false);
        mCalWebView.getSettings().setSupportZoom(true);
        // Below API 19 a single-column layout is used; from 19 on, overview mode and a wide
        // viewport fit the page to the screen, and each setter runs only when the setting is not
        // already on.
        if (Build.VERSION.SDK_INT<19) {
            if (!mCalWebView.getSettings().getLayoutAlgorithm().equals(WebSettings.LayoutAlgorithm.SINGLE_COLUMN)) {
                mCalWebView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
            }
        } else {
            if (!mCalWebView.getSettings().getLoadWithOverviewMode()) {
                mCalWebView.getSettings().setLoadWithOverviewMode(true);
            }
            if (!mCalWebView.getSettings().getUseWideViewPort()) {
                mCalWebView.getSettings().setUseWideViewPort(true);
            }
        }
        mCalWebIvBmNext = rootView.findViewById(R.id.mIvBmbNext);
        mCalWebIvBmPrevious = rootView.findViewById(R.id.mIvBmbPrevious);

        try {

            // The title view comes from the activity and the JSON lookup reads a file; any failure
            // here is logged so the page load below still happens.
            mCalWebText.setText( mCalWebTopicName);
            AccessibilityUtils.setAccessibilityForTextView(mCalWebText);
            getCalculatorsList();
        } catch (Exception e) {
            Log.w("EXCEPTION", e);
        }
        // The star shows active only when the exact topic title is already in the stored favorite
        // titles.
        if (!mCalWebFavCalTopicList.contains(mCalWebTopicName)) {
            mCalWebIvLcFavorite.setImageResource(R.drawable.bm_favorite_inactive);
        } else {
            mCalWebIvLcFavorite.setImageResource(R.drawable.favoriteactive);
        }
        mCalWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, final String mCalWebFinalUrl) {
               try {


                   if (mCalculatorWebApplication.isNetworkAvailable()) {
                       new AlertDialog.Builder(getActivity()).setCancelable(false).setMessage(R.string.proceed_outside_app).setNegativeButton(R.string.noThanks, new DialogInterface.OnClickListener() {
                           public void onClick(DialogInterface dialog, int which) {
                               dialog.dismiss();
                           }
                       }).setPositiveButton(R.string.proceed, new DialogInterface.OnClickListener() {
                           public void onClick(DialogInterface dialog, int which) {
                               Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(mCalWebFinalUrl));
                               startActivity(intent);
                               dialog.dismiss();
                           }
                       }).show();
                   } else {
                       mCalWebErrorPage.setVisibility(View.VISIBLE);
                       mCalWebErrorPage.bringToFront();
                       mCalWebErrText.setText(R.string.not_connected);
                   }
                   // Clearing the About marker makes the next button fall back to forward
                   // navigation in the page history.
                   mCalWebNxtFrag="";
                   if (mCalWebView.canGoForward()) {
                       mCalWebIvBmNext.setVisibility(View.VISIBLE);
                   }

               } catch (Exception e) {
                   Log.w("EXCEPTION", e);
               }
               // Returns true in every case, even after an exception, so the WebView itself never
               // follows the link.
               return true;
           }
            // Shows the overlay and syncs the next button with the WebView's forward history as
            // each page starts loading.
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
// show your loading indicator
                mCalculatorRelativeLayout.setVisibility(View.VISIBLE);

                if (mCalWebView.canGoForward()) {
                    mCalWebIvBmNext.setVisibility(View.VISIBLE);
                } else {
                    mCalWebIvBmNext.setVisibility(View.GONE);
                }
                super.onPageStarted(view, url, favicon);
            }

           // Besides syncing the next button, this injects a script that opens the section named
           // by the URL fragment.
           @Override
            public void onPageFinished(WebView view, String url) {
// hide your loading indicator
                if (mCalWebView.canGoForward()) {
                    mCalWebIvBmNext.setVisibility(View.VISIBLE);
                } else {
                    mCalWebIvBmNext.setVisibility(View.GONE);
                }


                // expand the section named by the URL fragment and scroll to it
                view.loadUrl("javascript:(function() { var currentHref = location.href.split('#')[1];setTimeout(function() {if (!$('#'+currentHref).parents('section.FHead').length && !$('#'+currentHref).parents('section.GHead').length && !$('#'+currentHref).parents('section.HHead').length && !$('#'+currentHref).parents('section.EHead').length) { $('#'+currentHref).find('header').addClass('expanded').end().find('.header-body').show(); } else {if($('#'+currentHref).parents('section.FHead').length) {$('#'+currentHref).parents('section.FHead').find('header').addClass('expanded').end().find('.header-body').show(); $('#'+currentHref).parents('section.EHead').find('header').addClass('expanded').end().find('.header-body').show(); $('#'+currentHref).parents('section.FHead').trigger('click'); }else if($('#'+currentHref).parents('section.EHead').length) {$('#'+currentHref).parents('section.EHead').find('header').addClass('expanded').end().find('.header-body').show(); }else if($('#'+currentHref).parents('section.GHead').length) {$('#'+currentHref).parents('section.GHead').find('header').addClass('expanded').end().find('.header-body').show(); } else {$('#'+currentHref).parents('section.HHead').find('header').addClass('expanded').end().find('.header-body').show(); } }$('html, body').animate({ scrollTop: $('#'+currentHref).offset().top - 20}, 'fast'); }, 10);})()");
                // The injected script waits 10 ms, takes the part after '#' in the page URL, and
                // expands that element's header. If the element sits inside an FHead, EHead, GHead
                // or HHead section, it expands that enclosing section instead; FHead also expands
                // EHead and receives a click. It then scrolls so the element sits 20 px below the
                // top.
                if (mCalculatorRelativeLayout != null && mCalculatorRelativeLayout.getVisibility() == View.VISIBLE) {
                    mCalculatorRelativeLayout.setVisibility(View.GONE);
                }
                super.onPageFinished(view, url);

                // The reveal waits 200 ms, so the 10 ms script has already expanded and scrolled
                // by the time the page becomes visible; the runnable removes itself after its
                // single run.
                final Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        handler.removeCallbacks(this);
                        setVisibilityForWebView(true);
                    }
                }, 200);
            }

        });

        // Downloaded calculators live under the files directory in
        // MSDVetProfessionalVersion/Content/Calcdumps, which only the last branch below uses.
        File ext_root_AppDirFile = new File(ProfessionalApplication.getFilesDirectory(), "MSDVetProfessionalVersion");
        File ext_content_FullDir = new File(ext_root_AppDirFile.getAbsolutePath(), "Content");
        File ext_content_calc_FullDir = new File(ext_content_FullDir.getAbsolutePath(), "Calcdumps");



        // The asset test comes first, so an asset URL ending in .html still loads locally. A name
        // containing .htm goes online, and anything else is treated as a file name in Calcdumps.
        // For example, bmi.htm is fetched from the calculator host with network and shows the
        // error page without it.
        if (mCalWebUrl.contains("file:///android_asset/")) {
            mCalWebView.loadUrl(mCalWebUrl);
        }
        else if(mCalWebUrl.contains(".html") || mCalWebUrl.contains(".htm")){
            if (mCalculatorWebApplication.isNetworkAvailable()) {
                // Local file and content access are switched off before any remote page is loaded.
                mCalWebView.getSettings().setAllowFileAccess(false);
                mCalWebView.getSettings().setAllowContentAccess(false);
                // drug_convert.htm is the only name served from a separate host; every other name
                // is appended to the calculator host path.
                if (mCalWebUrl.equalsIgnoreCase("drug_convert.htm")){
                    mCalWebView.loadUrl("https://manual.example/medical-calculators/drug_convert.htm");
                }
                else {
                    mCalWebView.loadUrl("https://calculators.example/vendor/"+mCalWebUrl); //Calculator URL
                }
            } else {
                // No page load will start here, so the overlay is hidden directly and the error
                // page is raised above the WebView.
                if (mCalculatorRelativeLayout.getVisibility() == View.VISIBLE) {
                    mCalculatorRelativeLayout.setVisibility(View.GONE);
                }
                mCalWebErrorPage.setVisibility(View.VISIBLE);
                mCalWebErrorPage.bringToFront();
                mCalWebErrText.setText(R.string.not_connected);
            }
        }
        else {
            mCalWebView.loadUrl("file://" + ext_content_calc_FullDir.getAbsolutePath() + "/" + mCalWebUrl);
        }

         // Shortcut lists are only needed when a favorite is removed in onClick.
         mCalWebshortcutTopicList= mCalWebStore.getListString("medicalTopicName_shortcuts");
        mCalWebshortcutUrlList= mCalWebStore.getListString("medicalTopicUrl_shortcuts");
        mCalWebshortcutSectionList= mCalWebStore.getListString("medicalSectionName_shortcuts");
        mCalWebshortcutChapterList= mCalWebStore.getListString("medicalChapterName_shortcuts");


        mCalWebIvLcAbout.setOnClickListener(this);
        mCalWebIvBmNext.setOnClickListener(this);
        mCalWebIvBmPrevious.setOnClickListener(this);
        mCalWebIvLcFavorite.setOnClickListener(this);

        return rootView;
    }
    /**
     * Runs before onCreateView, while the toolbar still shows the previous screen's title, which
     * is saved here for onDetach.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            mCalWebText = activity.findViewById(R.id.toolbartext);
            mCalWebParentTitle = mCalWebText.getText().toString();
        } catch (Exception e) {
            Log.w("EXCEPTION", e);
        }
    }

    /**
     * Restores the shared toolbar title when this fragment goes away, choosing it from stored
     * navigation keys.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        try {
            // When About was opened, the stored flag is consumed here and the calculator title is
            // kept, or the parent title if there is no topic.
            if (mCalWebStore.getBoolean("AboutClicked")) {
                mCalWebStore.setBoolean("AboutClicked", false);
                if (mCalWebTopicName!= null) {
                    mCalWebText.setText(mCalWebTopicName);
                }
                else{
                    mCalWebText.setText(mCalWebParentTitle);
                }
            } else {
                // The two branches map the stored Home key to the same screen titles and differ
                // only in the fallback. With a real parent title, an unmatched Home restores that
                // title. With an empty or About parent title, the checks go on to HomeFav, then
                // HomeRecycleFav, then the calculators title.
                if (!mCalWebParentTitle.equalsIgnoreCase("") && !mCalWebParentTitle.equalsIgnoreCase(getString(R.string.about_the_merck_manuals))) {
                   if (mCalWebStore.getString("Home").equalsIgnoreCase("Videos")) {
                        mCalWebText.setText(R.string.videos);
                    } else if (mCalWebStore.getString("Home").equalsIgnoreCase("Resources")) {
                        mCalWebText.setText(R.string.resources);
                    } else if (mCalWebStore.getString("Home").equalsIgnoreCase("Settings")) {
                        mCalWebText.setText(R.string.settings);
                    } else if (mCalWebStore.getString("Home").equalsIgnoreCase("News")) {
                        mCalWebText.setText(R.string.news);
                    } else if (mCalWebStore.getString("Home").equalsIgnoreCase("Favorites")) {
                        mCalWebText.setText(R.string.favourites);
                    } else if (mCalWebStore.getString("Home").equalsIgnoreCase("AppsList")) {
                        mCalWebText.setText(R.string.related_apps);

                    } else if (mCalWebStore.getString("Home").equalsIgnoreCase("Calculator")) {
                        mCalWebText.setText(R.string.clinical_calculators);
                    } else if (mCalWebStore.getString("Home").equalsIgnoreCase("MedicalTopics")) {
                        mCalWebText.setText(R.string.medical_topics);
                    } else if (mCalWebStore.getString("Home").equalsIgnoreCase("About")) {
                        mCalWebText.setText(R.string.about_the_merck_manuals);
                    } else if (mCalWebStore.getString("Home").equalsIgnoreCase("FAQ")) {
                        mCalWebText.setText(R.string.faq);
                    } else if (mCalWebStore.getString("Home").equalsIgnoreCase("SyncNow")) {
                        mCalWebText.setText(R.string.sync_now);
                    } else {
                        mCalWebText.setText(mCalWebParentTitle);
                    }
                } else {
                    if (mCalWebStore.getString("Home").equalsIgnoreCase("Videos")) {
                        mCalWebText.setText(R.string.videos);
                    } else if (mCalWebStore.getString("Home").equalsIgnoreCase("Resources")) {
                        mCalWebText.setText(R.string.resources);
                    } else if (mCalWebStore.getString("Home").equalsIgnoreCase("News")) {
                        mCalWebText.setText(R.string.news);
                    } else if (mCalWebStore.getString("Home").equalsIgnoreCase("Settings")) {
                        mCalWebText.setText(R.string.settings);
                    } else if (mCalWebStore.getString("Home").equalsIgnoreCase("Favorites")) {
                        mCalWebText.setText(R.string.favourites);
                    }else if (mCalWebStore.getString("Home").equalsIgnoreCase("Calculator")) {
                        mCalWebText.setText(R.string.clinical_calculators);
                    } else if (mCalWebStore.getString("Home").equalsIgnoreCase("MedicalTopics")) {
                       mCalWebText.setText(R.string.medical_topics);
                    }
                    else if (mCalWebStore.getString("Home").equalsIgnoreCase("AppsList")) {
                        mCalWebText.setText(R.string.related_apps);

                    } else if (mCalWebStore.getString("Home").equalsIgnoreCase("About")) {
                        mCalWebText.setText(R.string.about_the_merck_manuals);
                    } else if (mCalWebStore.getString("Home").equalsIgnoreCase("FAQ")) {
                        mCalWebText.setText(R.string.faq);
                    }else if (mCalWebStore.getString("Home").equalsIgnoreCase("SyncNow")) {
                        mCalWebText.setText(R.string.sync_now);
                    }
                    else if (mCalWebStore.getString("HomeFav").equalsIgnoreCase("CalculatorsFavorite")) {
                        mCalWebText.setText(R.string.calculators_fav);
                    }
                    else if (mCalWebStore.getString("HomeRecycleFav").equalsIgnoreCase("Favorites")) {
                        mCalWebText.setText(R.string.favourites);
                    }
                    else {
                        mCalWebText.setText(getString(R.string.clinical_calculators));
                    }
                }
                // Applied after whichever title was chosen in this branch; the About-flag branch
                // above skips it.
                AccessibilityUtils.setAccessibilityForTextView(mCalWebText);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reapplies the calculator title each time the fragment resumes, looking the view up again
     * because it belongs to the activity and other screens can change its text.
     */
    @Override
    public void onResume() {
        super.onResume();
        try {
            mCalWebText= getActivity().findViewById(R.id.toolbartext);
            mCalWebText.setText( mCalWebTopicName);
            AccessibilityUtils.setAccessibilityForTextView(mCalWebText);
        } catch (Exception e) {
            Log.w("EXCEPTION", e);
        }
    }
    @Override
    public void onClick(View v) {
        if (v == mCalWebIvLcAbout) {

            // About receives the current marker, then the marker becomes AboutHomeFragment so the
            // next button can reopen About after the user returns. The fragment is added over this
            // one on the back stack, so back comes here.
            Bundle aboutBundle = new Bundle();
            aboutBundle.putString("nextFragment", mCalWebNxtFrag);
            mCalWebNxtFrag = "AboutHomeFragment";

            AboutHomeFragment aboutFragment = new AboutHomeFragment();
            aboutFragment.setArguments(aboutBundle);
            getFragmentManager().beginTransaction()
                    .add(R.id.container_fragment, aboutFragment, "AboutHomeFragment").addToBackStack("calculatorsWebViewFragment").commit();
            mCalWebIvBmNext.setVisibility(View.VISIBLE);

        }
        else if (v == mCalWebIvBmNext) {
            // Reopens About when it was the last place visited from here; otherwise steps forward
            // in the page history if there is one.
            if (("AboutHomeFragment").equals(mCalWebNxtFrag)) {
                Bundle searchBundle = new Bundle();
                searchBundle.putString("nextFragment", mCalWebNxtFrag);
                AboutHomeFragment aboutFragment = new AboutHomeFragment();
                aboutFragment.setArguments(searchBundle);
                getFragmentManager().beginTransaction().add(R.id.container_fragment, aboutFragment, "AboutHomeFragment").addToBackStack("calculatorsWebViewFragment").commit();

            } else {
                 if(mCalWebView.canGoForward()) {
                    mCalWebView.goForward();
                }

            }
        }
       else  if (v == mCalWebIvBmPrevious) {
            // The keyboard is hidden, then page history is used first. With no history, the
            // activity finishes when SearchActivity is calculators; a missing argument compares as
            // false and falls to normal back handling.
            ProfessionalApplication.hideInputWindow(getActivity(), mCalWebIvBmPrevious.getWindowToken());
            if(mCalWebView.canGoBack()){
                mCalWebView.goBack();
            }
            else if ("calculators".equalsIgnoreCase(getArguments().getString("SearchActivity"))) {
                getActivity().finish();
            } else {
              getActivity().onBackPressed();
            }

        }
       else if (v == mCalWebButton1) {
            // The error page's first button sends the user to the system Wi-Fi settings.
            ProfessionalApplication.openWifiSettings(getActivity());
        }
        else if(v == mCalWebButton2) {
            // The second button leaves via the back stack when it has entries, and always hides
            // the error page.
            if (getFragmentManager().getBackStackEntryCount() > 0) {
                getFragmentManager().popBackStack();
            }
            mCalWebErrorPage.setVisibility(View.GONE);
        }
        else if (v == mCalWebIvLcFavorite) {
            // Favorite1 to Favorite3 are separate stored slots; on removal, any slot holding this
            // calculator's name is cleared.
            Favorite1Items fav1 = (Favorite1Items) mCalWebStore.getObject("Favorite1", Favorite1Items.class);
            Favorite1Items fav2 = (Favorite1Items) mCalWebStore.getObject("Favorite2", Favorite1Items.class);
            Favorite1Items fav3 = (Favorite1Items) mCalWebStore.getObject("Favorite3", Favorite1Items.class);
            mCalWebStore.putListString("calculatorsCategoryName_fav", mCalWebFavCalCategoryList);
            mCalWebStore.putListString("calculatorsTopicName_fav", mCalWebFavCalTopicList);
            mCalWebStore.putListString("calculatorsTopicUrl_fav", mCalWebFavCalUrlList);
            // Adding appends to the end of all three lists so indexes stay aligned; with two
            // favorites already saved, the new one lands at index 2 in each list.
            if(!mCalWebFavCalTopicList.contains(mCalWebTopicName)){
                mCalWebFavCalCategoryList.add(getString(R.string.clinical_calculators));
                mCalWebFavCalTopicList.add(mCalWebTopicName);
                mCalWebFavCalUrlList.add(mCalWebUrl);
                mCalWebIvLcFavorite.setImageResource(R.drawable.favoriteactive);
            }
            else if(mCalWebFavCalTopicList.contains(mCalWebTopicName)){
                // indexOf returns the first match, so with duplicate titles only the first entry
                // is removed, at the same index from all three lists.
                int calFavPos = mCalWebFavCalTopicList.indexOf(mCalWebTopicName);
                if (calFavPos != -1) {
                    if (fav1.getName() != null && fav1.getName().equals(mCalWebFavCalTopicList.get(calFavPos))) {
                        mCalWebStore.putObject("Favorite1", null);
                    }
                    if (fav2.getName() != null && fav2.getName().equals(mCalWebFavCalTopicList.get(calFavPos))) {
                        mCalWebStore.putObject("Favorite2", null);
                    }
                    if (fav3.getName() != null && fav3.getName().equals(mCalWebFavCalTopicList.get(calFavPos))) {
                        mCalWebStore.putObject("Favorite3", null);
                    }
                    mCalWebFavCalCategoryList.remove(calFavPos);
                    mCalWebFavCalTopicList.remove(calFavPos);
                    mCalWebFavCalUrlList.remove(calFavPos);
                    //check for shortcuts in calculators
                    if(null!=mCalWebshortcutTopicList && !mCalWebshortcutTopicList.isEmpty()){
                        // The shortcut lists treat their first pinnedCount entries as pinned, so
                        // removing one inside that range lowers the count. For example, with
                        // pinnedCount 3, removing the shortcut at index 1 leaves 2, while removing
                        // it at index 4 keeps 3. All four shortcut lists are then saved.
                        int calculatorsShortPos = mCalWebshortcutTopicList.indexOf(mCalWebTopicName);
                        if(calculatorsShortPos!=-1){
                            int position = mCalWebStore.getInt("pinnedCount");
                            if(calculatorsShortPos<position){
                                mCalWebStore.setInt("pinnedCount",position-1);
                            }
                            mCalWebshortcutTopicList.remove(calculatorsShortPos);
                            mCalWebshortcutUrlList.remove(calculatorsShortPos);
                            mCalWebshortcutSectionList.remove(calculatorsShortPos);
                            mCalWebshortcutChapterList.remove(calculatorsShortPos);
                            mCalWebStore.putListString("medicalTopicUrl_shortcuts", mCalWebshortcutUrlList);
                            mCalWebStore.putListString("medicalTopicName_shortcuts", mCalWebshortcutTopicList);
                            mCalWebStore.putListString("medicalSectionName_shortcuts", mCalWebshortcutSectionList);
                            mCalWebStore.putListString("medicalChapterName_shortcuts", mCalWebshortcutChapterList);
                        }
                    }
                }
                mCalWebIvLcFavorite.setImageResource(R.drawable.bm_favorite_inactive);
            }

            // The updated favorite lists are saved whether the calculator was added or removed.
            mCalWebStore.putListString("calculatorsCategoryName_fav", mCalWebFavCalCategoryList);
            mCalWebStore.putListString("calculatorsTopicName_fav", mCalWebFavCalTopicList);
            mCalWebStore.putListString("calculatorsTopicUrl_fav", mCalWebFavCalUrlList);

        }
    }
    /**
     * Reads calculators.json from MSDVetProfessionalVersion/Json under the files directory as a
     * list of MediaResponse. Each entry whose title matches the topic, ignoring case, shows the
     * location list when it has locations and hides it otherwise. When several entries match, the
     * last one decides. Any exception is printed and leaves the list as laid out.
     */
    private void getCalculatorsList() {
        try{
            File ext_FullDir = new File(ProfessionalApplication.getFilesDirectory(), "MSDVetProfessionalVersion");
            File ext_JsonDir = new File(ext_FullDir.getAbsolutePath(), "Json");
            File calculatorsJsonFile = new File(ext_JsonDir.getAbsolutePath(), "calculators.json");
            // With no content folder, this screen is popped from the back stack, and the method
            // still goes on to the read below.
            if(!ext_FullDir.exists()) {
               getFragmentManager().popBackStack();
            }
            String calculatorJson = HomeActivity.readFile(calculatorsJsonFile.getAbsolutePath());
            Gson gson = new Gson();
           // TypeToken keeps the generic List<MediaResponse> type for Gson; a null result, as Gson
           // gives for empty input, skips the loop.
           List<MediaResponse> calculatorListResponse = gson.fromJson(calculatorJson, new TypeToken<List<MediaResponse>>() {}.getType());
            if (null != calculatorListResponse) {
                for (int i = 0; i < calculatorListResponse.size(); i++) {
                    MediaResponse mediaResponse = calculatorListResponse.get(i);
                    if (mCalWebTopicName.equalsIgnoreCase(mediaResponse.getTitle())){
                        if(mediaResponse.getTopicLocations()!= null && mediaResponse.getTopicLocations().size() >0){
                            mLLLocation.setVisibility(View.VISIBLE);
                            setCalculatorListView(mediaResponse.getTopicLocations());
                        }else {
                            mLLLocation.setVisibility(View.GONE);
                        }
                    }
                }
            }

        }catch (Exception e){
            e.printStackTrace();
        }
    }
    /**
     * Splits the locations into index-aligned name and id lists for RecyclerLocationAdapter. The
     * adapter is only set when both lists are non-empty, so an empty location list leaves any
     * earlier adapter in place.
     */
    private void setCalculatorListView(List<TopicLocations> topicLocation) {

        multiLocation =new ArrayList<TopicLocations>();
        multiLocationCount=new ArrayList<String>();
        mutiLocationTopic=new ArrayList<String>();
        multiLocation=topicLocation;
        if (null != multiLocation && multiLocation.size() !=0){
            for (int j = 0; j < multiLocation.size(); j++) {
                multiLocationCount.add(multiLocation.get(j).getTopicName());
                mutiLocationTopic.add(multiLocation.get(j).getTopicId());
            }
        }
        if (multiLocationCount.size() !=0 && mutiLocationTopic.size()!=0) {
            RecyclerLocationAdapter locationAdapter=new RecyclerLocationAdapter(getActivity(),multiLocationCount,mutiLocationTopic);
            locationRecyclerView.setHasFixedSize(true);
            locationRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
            locationRecyclerView.setAdapter(locationAdapter);
        }
    }
    /**
     * INVISIBLE rather than GONE keeps the WebView's space in the layout while the page loads
     * behind the overlay.
     */
    private void setVisibilityForWebView(boolean enable) {
        if (null != mCalWebView) {
            mCalWebView.setVisibility(enable ? View.VISIBLE : View.INVISIBLE);
        }
    }
}
