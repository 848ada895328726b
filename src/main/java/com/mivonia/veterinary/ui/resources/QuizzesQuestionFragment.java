/*
 * Shows a quiz page in a web view and keeps the toolbar title, the favourite star and the back and
 * next buttons in step with it. onCreateView takes the page from the arguments, either from a
 * MediaResponse or from a plain URL string. It then sets up the web view and loads the page when
 * the network is up. Its WebViewClient decides for each link whether to stay in the web view or to
 * ask a remote lookup for an in-app topic through callquizApi. Favourites and medical-topic
 * shortcuts are kept as parallel string lists in StorageUtil, and onClick edits them together by
 * index. onAttach, onResume and onDetach swap the activity's toolbar title in and out, and
 * onDetach picks what to restore from stored navigation flags.
 */
package com.mivonia.veterinary.ui.resources;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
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
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.webkit.WebSettingsCompat;
import androidx.webkit.WebViewFeature;

import com.mivonia.veterinary.ProfessionalApplication;
import com.mivonia.veterinary.R;
import com.mivonia.veterinary.common.BaseFragment;
import com.mivonia.veterinary.config.Configuration;
import com.mivonia.veterinary.model.Favorite1Items;
import com.mivonia.veterinary.model.MediaResponse;
import com.mivonia.veterinary.model.QuizResponse;
import com.mivonia.veterinary.services.RetrofitRestClient;
import com.mivonia.veterinary.ui.about.AboutHomeFragment;
import com.mivonia.veterinary.ui.medicaltopics.TopicsFragment;
import com.mivonia.veterinary.utils.AccessibilityUtils;
import com.mivonia.veterinary.utils.StorageUtil;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.List;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements View.OnClickListener so that one onClick handles the favourite, about, previous and
 * next icons and both error-page buttons, by comparing the clicked view against each field.
 */
public class QuizzesQuestionFragment extends BaseFragment implements View.OnClickListener {

    /**
     * The application object is used here for the network check made before every page load and
     * every lookup.
     */
    private ProfessionalApplication mQuizzesApplication;

    private WebView mQuizzesContent;

    private ImageView mQuizzesFavorite, mQuizzesNext, mQuizzesPrevious, mQuizzesAbout;

    /**
     * Progress overlay. It is shown when a page starts or a lookup begins, and hidden when a page
     * finishes, when the lookup replies or fails, and on detach.
     */
    private RelativeLayout mQuizzesRelativeLayout;

    /**
     * Error panel raised over the web view when there is no connection or the lookup fails.
     * button1 opens Wi-Fi settings; button2 pops the back stack and hides the panel.
     */
    private LinearLayout mQuizzesErrorPage;

    /**
     * This is the activity's toolbar title, not a view from this fragment's layout, so it is
     * looked up again in onAttach and onResume.
     */
    private TextView mQuizzesTextView;

    private TextView mQuizzesErrText;

    private Button mQuizzesButton1, mQuizzesButton2;

    private StorageUtil mQuizzesStore;
    /**
     * These three lists run in parallel: index i in each holds the category, title and URL of one
     * saved favourite. This file adds to and removes from all three at the same index.
     */
    private List<String> mQuizzesFavResourceCategoryList;
    private List<String> mQuizzesFavResourceTopicList;
    private List<String> mQuizzesFavResourceUrlList;

    /**
     * Four parallel shortcut lists. They are read in onCreateView and trimmed together by index
     * when a favourite that is also a shortcut is removed.
     */
    private List<String>
            mQuizzesShortcutTopicList, mQuizzesShortcutUrlList, mQuizzesShortcutSectionList, mQuizzesShortcutChapterList;

    /**
     * mQuizzesParentTitle holds the toolbar text seen in onAttach, before this screen replaced it.
     * mQuizzesNextFragment records whether the next button should reopen the about screen.
     */
    private String mQuizzesParentTitle = "", mQuizzesNextFragment = "", mQuizzesTitle = "", mQuizzesUrl = "";
    MediaResponse mQuizzesMediaResponse;
    /**
     * quizTopicId is filled from a successful lookup reply and passed on to the topic screen.
     */
    String quizTopicId ="", quizTitle = "";

    /**
     * Reads the page to show from the arguments, configures the web view and starts loading. The
     * favourite and shortcut lists are read before the listeners are attached last.
     */
    @SuppressLint({"SetJavaScriptEnabled", "ObsoleteSdkInt"})
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_quizzes_question, container, false);

        mQuizzesErrorPage = (LinearLayout) view.findViewById(R.id.mErrorPage);
        mQuizzesButton1 = (Button) view.findViewById(R.id.button1);
        mQuizzesButton2 = (Button) view.findViewById(R.id.button2);
        mQuizzesErrText = (TextView) view.findViewById(R.id.errtextview2);
        mQuizzesApplication = (ProfessionalApplication) getActivity().getApplication();
        mQuizzesAbout = (ImageView) view.findViewById(R.id.mIvLcAbout);

        mQuizzesRelativeLayout = (RelativeLayout) view.findViewById(R.id.pBarLayout);
        // The toolbar belongs to the activity, so it is found through getActivity() rather than
        // through the inflated view.
        mQuizzesTextView = (TextView) getActivity().findViewById(R.id.toolbartext);

        // Lets network and disk work run on the main thread without StrictMode penalties. The
        // check is true on every API level after 9.
        if (Build.VERSION.SDK_INT > 9) {
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
        }
        // 'quiz_res' carries either a whole MediaResponse, which supplies the title and URL, or
        // just the URL string, in which case the title comes from 'quiz_name'.
        Serializable media = getArguments().getSerializable("quiz_res");
        if (media instanceof MediaResponse)
        {
            mQuizzesMediaResponse = (MediaResponse) media;
            mQuizzesTitle = mQuizzesMediaResponse.getTitle();
            mQuizzesUrl = mQuizzesMediaResponse.getUrl();
        }else
        {
            mQuizzesUrl = (String) media;
            mQuizzesTitle = getArguments().getString("quiz_name");
        }
        mQuizzesContent = (WebView) view.findViewById(R.id.mWvRqlWView);
        mQuizzesFavorite = (ImageView) view.findViewById(R.id.mIvBmbFavorite);
        mQuizzesNext = (ImageView) view.findViewById(R.id.mIvBmbNext);
        mQuizzesPrevious = (ImageView) view.findViewById(R.id.mIvBmbPrevious);

        try {
            mQuizzesStore = StorageUtil.getInstance(getActivity().getApplicationContext());
        } catch (Exception e) {
            Log.w("EXCEPTION", e);
        }
        // The favourite lists are read once and kept in fields. onClick edits these in-memory
        // lists and writes them back to the store.
        mQuizzesFavResourceCategoryList = mQuizzesStore.getListString("resourceCategoryName_fav");
        mQuizzesFavResourceTopicList = mQuizzesStore.getListString("resourceTopicName_fav");
        mQuizzesFavResourceUrlList = mQuizzesStore.getListString("resourceTopicUrl_fav");

        // Favourite state is matched by title only: the star is active when the title is already
        // in the saved topic list.
        if (!mQuizzesFavResourceTopicList.contains(mQuizzesTitle)) {
            mQuizzesFavorite.setImageResource(R.drawable.bm_favorite_inactive);
        } else {
            mQuizzesFavorite.setImageResource(R.drawable.favoriteactive);
        }
        // Stays hidden until onPageFinished reveals it 200 ms after a page finishes loading.
        setVisibilityForWebView(false);
        // An initial scale of 1 percent, together with overview mode and wide viewport below,
        // opens the page zoomed out as far as the web view allows.
        mQuizzesContent.setInitialScale(1);

        // Follows the system night mode for page rendering when the web view supports forced dark.
        // When night mode is undefined, neither case matches and the setting is left as it was.
        if (WebViewFeature.isFeatureSupported(WebViewFeature.FORCE_DARK)) {
            switch (getResources().getConfiguration().uiMode & android.content.res.Configuration.UI_MODE_NIGHT_MASK) {
                case android.content.res.Configuration.UI_MODE_NIGHT_NO:
                    WebSettingsCompat.setForceDark(mQuizzesContent.getSettings(), WebSettingsCompat.FORCE_DARK_OFF);
                    break;
                case android.content.res.Configuration.UI_MODE_NIGHT_YES:
                    WebSettingsCompat.setForceDark(mQuizzesContent.getSettings(), WebSettingsCompat.FORCE_DARK_ON);
                    break;
            }
        }

        // JavaScript, DOM storage and file and content access are turned on. Pinch zoom works, but
        // its on-screen zoom buttons are hidden.
        mQuizzesContent.getSettings().setAllowFileAccess(true);
        mQuizzesContent.getSettings().setAllowContentAccess(true);
        mQuizzesContent.getSettings().setJavaScriptEnabled(true);
        mQuizzesContent.getSettings().setDomStorageEnabled(true);
        mQuizzesContent.getSettings().setLoadsImagesAutomatically(true);
        mQuizzesContent.getSettings().setBuiltInZoomControls(true);
        mQuizzesContent.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        mQuizzesContent.getSettings().setDisplayZoomControls(false);
        mQuizzesContent.getSettings().setSupportZoom(true);

        // Before KitKat the page is reflowed into a single column. From KitKat on, overview mode
        // and wide viewport are used instead, and caching is off, so each load fetches the page
        // again.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            if (!mQuizzesContent.getSettings().getLayoutAlgorithm().equals(WebSettings.LayoutAlgorithm.SINGLE_COLUMN)) {
                mQuizzesContent.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
            }
        } else {
            if (!mQuizzesContent.getSettings().getLoadWithOverviewMode()) {
                mQuizzesContent.getSettings().setLoadWithOverviewMode(true);
            }
            if (!mQuizzesContent.getSettings().getUseWideViewPort()) {
                mQuizzesContent.getSettings().setUseWideViewPort(true);
            }
            mQuizzesContent.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        }

        // Without network the page is never loaded; the error panel is raised over the hidden web
        // view with the not-connected text.
        if (mQuizzesApplication.isNetworkAvailable()) {
            mQuizzesContent.loadUrl(mQuizzesUrl);
        } else {
            mQuizzesErrorPage.setVisibility(View.VISIBLE);
            mQuizzesErrorPage.bringToFront();
            mQuizzesErrText.setText(R.string.not_connected);
        }

        try {
            mQuizzesTextView.setText(mQuizzesTitle);
            AccessibilityUtils.setAccessibilityForTextView(mQuizzesTextView);
        } catch (Exception e) {
            Log.w("EXCEPTION", e);
        }

        // The client drives the progress overlay, the next button and the reveal of the web view
        // for every page loaded in this web view.
        mQuizzesContent.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                mQuizzesRelativeLayout.setVisibility(View.VISIBLE);
                // Next is shown only while the web view has forward history. This is checked on
                // page start, after each intercepted link and on page finish.
                if (mQuizzesContent.canGoForward()) {
                    mQuizzesNext.setVisibility(View.VISIBLE);
                } else {
                    mQuizzesNext.setVisibility(View.GONE);
                }
            }

            // Returns true for every URL, so the web view never follows a link on its own. Each
            // branch below loads the link itself, starts a topic lookup, or shows the error panel.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                try {
                    // Only URLs that contain 'http' anywhere go through the host checks; any other
                    // URL is loaded as it is.
                    if (url.contains("http")) {
                        // Quiz links, and case study links on the site this screen opened, stay in the web view;
                        // other links are resolved to an in-app topic
                        String host = Uri.parse(url).getHost();
                        // Example: a link on any subdomain of a listed quiz host loads here. A
                        // link on the opening page's own host, compared without case, loads here
                        // only if it contains 'case studies' or 'manual/case'. Any other http
                        // link, even one on that host, goes to callquizApi.
                        if (isQuizHost(url) || (host != null && host.equalsIgnoreCase(Uri.parse(mQuizzesUrl).getHost())
                                && (url.contains("case studies") || url.contains("manual/case")))) {
                            if (mQuizzesApplication.isNetworkAvailable()) {
                                mQuizzesContent.loadUrl(url);
                            } else {
                                mQuizzesErrorPage.setVisibility(View.VISIBLE);
                                mQuizzesErrorPage.bringToFront();
                                mQuizzesErrText.setText(R.string.not_connected);
                            }
                        } else {
                            if (mQuizzesApplication.isNetworkAvailable()) {
                                callquizApi(url);
                            } else {
                                mQuizzesErrorPage.setVisibility(View.VISIBLE);
                                mQuizzesErrorPage.bringToFront();
                                mQuizzesErrText.setText(R.string.not_connected);
                            }
                        }
                    } else {
                        view.loadUrl(url);
                    }
                    // Following any link clears the pending about-screen step, so next no longer
                    // reopens the about screen.
                    mQuizzesNextFragment = "";
                    if (mQuizzesContent.canGoForward()) {
                        mQuizzesNext.setVisibility(View.VISIBLE);
                    }
                } catch (Exception e) {
                    // An exception is only logged, and the link is still reported as handled.
                    Log.w("EXCEPTION", e);
                }
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                if (mQuizzesContent.canGoForward()) {
                    mQuizzesNext.setVisibility(View.VISIBLE);
                } else {
                    mQuizzesNext.setVisibility(View.GONE);
                }
                // Hides the overlay, then reveals the web view 200 ms later through a handler on
                // the current thread's looper.
                if (mQuizzesRelativeLayout != null && mQuizzesRelativeLayout.getVisibility() == View.VISIBLE)
                    mQuizzesRelativeLayout.setVisibility(View.GONE);
                final Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Each finished page creates its own handler and runnable, so every finish
                        // schedules its own reveal; removing this runnable leaves nothing queued
                        // on that handler.
                        handler.removeCallbacks(this);
                        setVisibilityForWebView(true);
                    }
                }, 200);
            }
        });

        // The shortcut lists are read here; onClick removes entries from them when a favourite is
        // cleared.
        mQuizzesShortcutTopicList = mQuizzesStore.getListString("medicalTopicName_shortcuts");
        mQuizzesShortcutUrlList = mQuizzesStore.getListString("medicalTopicUrl_shortcuts");
        mQuizzesShortcutSectionList = mQuizzesStore.getListString("medicalSectionName_shortcuts");
        mQuizzesShortcutChapterList = mQuizzesStore.getListString("medicalChapterName_shortcuts");

        // All six clickable views share this fragment's onClick.
        mQuizzesFavorite.setOnClickListener(this);
        mQuizzesAbout.setOnClickListener(this);
        mQuizzesButton1.setOnClickListener(this);
        mQuizzesButton2.setOnClickListener(this);
        mQuizzesNext.setOnClickListener(this);
        mQuizzesPrevious.setOnClickListener(this);

        return view;
    }

    /**
     * Captures the toolbar text shown before this screen, so onDetach can restore it and a new
     * favourite can record it as its category. Any failure is logged and leaves the parent title
     * empty.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            mQuizzesTextView = (TextView) activity.findViewById(R.id.toolbartext);
            mQuizzesParentTitle = mQuizzesTextView.getText().toString();
        } catch (Exception e) {
            Log.w("EXCEPTION", e);
        }
    }


    /**
     * Restores the toolbar title on leaving. A pending 'AboutClicked' flag wins. Next, if a parent
     * title was captured and is not the about title, the stored 'Home' value picks a fixed title.
     * Otherwise the 'Clicked' argument is tried, then 'Home', 'HomeFav' and 'HomeRecycleFav',
     * ending at the quizzes title.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        try {
            // With 'AboutClicked' set, the quiz title is shown again, or the parent title if the
            // quiz title is null. The flag is reset so it applies only once.
            if (mQuizzesStore.getBoolean("AboutClicked")) {
                mQuizzesStore.setBoolean("AboutClicked", false);
                if (mQuizzesTitle != null) {
                    mQuizzesTextView.setText(mQuizzesTitle);
                } else {
                    mQuizzesTextView.setText(mQuizzesParentTitle);
                }
            } else if (!mQuizzesParentTitle.equalsIgnoreCase("")

                    && !mQuizzesParentTitle.equalsIgnoreCase(getString(R.string.about_the_merck_manuals))) {
                // Example: with 'Resources' captured as the parent title and 'News' stored under
                // 'Home', the news title is shown. The captured text is used only when no 'Home'
                // value and no 'ResQuiz' marker match.
                if (mQuizzesStore.getString("Home").equalsIgnoreCase("Videos")) {
                    mQuizzesTextView.setText(R.string.videos);
                } else if (mQuizzesStore.getString("Home").equalsIgnoreCase("Resources")) {
                    mQuizzesTextView.setText(R.string.resources);
                } else if (mQuizzesStore.getString("Home").equalsIgnoreCase("AppsList")) {
                    mQuizzesTextView.setText(R.string.related_apps);
                } else if (mQuizzesStore.getString("Home").equalsIgnoreCase("News")) {
                    mQuizzesTextView.setText(R.string.news);
                } else if (mQuizzesStore.getString("Home").equalsIgnoreCase("Favorites")) {
                    mQuizzesTextView.setText(R.string.favourites);
                } else if (mQuizzesStore.getString("Home").equalsIgnoreCase("Calculator")) {
                    mQuizzesTextView.setText(R.string.clinical_calculators);
                } else if (mQuizzesStore.getString("Home").equalsIgnoreCase("MedicalTopics")) {
                    mQuizzesTextView.setText(R.string.medical_topics);
                } else if (mQuizzesStore.getString("Home").equalsIgnoreCase("Settings")) {
                    mQuizzesTextView.setText(R.string.settings);
                } else if (mQuizzesStore.getString("Home").equalsIgnoreCase("About")) {
                    mQuizzesTextView.setText(R.string.about_the_merck_manuals);
                } else if (mQuizzesStore.getString("Home").equalsIgnoreCase("FAQ")) {
                    mQuizzesTextView.setText(R.string.faq);
                } else if (mQuizzesStore.getString("Home").equalsIgnoreCase("SyncNow")) {
                    mQuizzesTextView.setText(R.string.sync_now);
                } else if (mQuizzesStore.getString("ResourceClicked").equalsIgnoreCase("ResQuiz")) {
                    mQuizzesTextView.setText(getString(R.string.quizzes));
                    mQuizzesStore.setString("ResourceClicked", "Resource");
                } else {
                    mQuizzesTextView.setText(mQuizzesParentTitle);
                }
            } else if (getArguments().getString("Clicked") != null && getArguments().getString("Clicked").equalsIgnoreCase("QuizClicked")) {
                mQuizzesTextView.setText(getString(R.string.quizzes));
            } else if (getArguments().getString("Clicked") != null && getArguments().getString("Clicked").equalsIgnoreCase("CaseStudiesClicked")) {
                mQuizzesTextView.setText(getString(R.string.casestudies));
            } else if (mQuizzesStore.getString("Home").equalsIgnoreCase("Videos")) {
                mQuizzesTextView.setText(R.string.videos);
            } else if (mQuizzesStore.getString("Home").equalsIgnoreCase("Resources")) {
                mQuizzesTextView.setText(R.string.resources);
            } else if (mQuizzesStore.getString("Home").equalsIgnoreCase("Settings")) {
                mQuizzesTextView.setText(R.string.settings);
            } else if (mQuizzesStore.getString("Home").equalsIgnoreCase("AppsList")) {
                mQuizzesTextView.setText(R.string.related_apps);
            } else if (mQuizzesStore.getString("Home").equalsIgnoreCase("News")) {
                mQuizzesTextView.setText(R.string.news);
            } else if (mQuizzesStore.getString("Home").equalsIgnoreCase("Favorites")) {
                mQuizzesTextView.setText(R.string.favourites);
            } else if (mQuizzesStore.getString("Home").equalsIgnoreCase("Calculator")) {
                mQuizzesTextView.setText(R.string.clinical_calculators);
            } else if (mQuizzesStore.getString("Home").equalsIgnoreCase("MedicalTopics")) {
                mQuizzesTextView.setText(R.string.medical_topics);
            } else if (mQuizzesStore.getString("Home").equalsIgnoreCase("About")) {
                mQuizzesTextView.setText(R.string.about_the_merck_manuals);
            } else if (mQuizzesStore.getString("Home").equalsIgnoreCase("FAQ")) {
                mQuizzesTextView.setText(R.string.faq);
            } else if (mQuizzesStore.getString("Home").equalsIgnoreCase("SyncNow")) {
                mQuizzesTextView.setText(R.string.sync_now);
            } else if (mQuizzesStore.getString("HomeFav").equalsIgnoreCase("QuizzesFavorite")) {
                mQuizzesTextView.setText(R.string.resources_fav);
            } else if (mQuizzesStore.getString("HomeRecycleFav").equalsIgnoreCase("Favorites")) {
                mQuizzesTextView.setText(R.string.favourites);
            } else {
                mQuizzesTextView.setText(getString(R.string.quizzes));
            }

            AccessibilityUtils.setAccessibilityForTextView(mQuizzesTextView);
        } catch (Exception e) {
            // Any exception while choosing the title only prints the trace.
            e.printStackTrace();
        }
        // Sits outside the try, so the overlay is hidden even when restoring the title throws.
        if (mQuizzesRelativeLayout != null && mQuizzesRelativeLayout.getVisibility() == View.VISIBLE) {
            mQuizzesRelativeLayout.setVisibility(View.GONE);
        }

    }

    /**
     * Looks up the toolbar again and sets this quiz's title each time the fragment resumes,
     * replacing any title another screen set meanwhile.
     */
    @Override
    public void onResume() {
        super.onResume();
        try {
            mQuizzesTextView = (TextView) getActivity().findViewById(R.id.toolbartext);
            mQuizzesTextView.setText(mQuizzesTitle);

            AccessibilityUtils.setAccessibilityForTextView(mQuizzesTextView);
        } catch (Exception e) {
            Log.w("EXCEPTION", e);
        }
    }

    // Looks up the topic id for the quiz title; without a match the link can be opened outside the app
    private void callquizApi(final String url) {
        // Shows the overlay first. Each of the three outcomes below (reply, failure, no network)
        // hides it again.
        mQuizzesRelativeLayout.setVisibility(View.VISIBLE);
        String mQuizzesTitleURL = "";
        try {
            // The title is URL-decoded before it is sent. For example, 'Quiz%20One' becomes 'Quiz
            // One', and a '+' also becomes a space.
            mQuizzesTitleURL = URLDecoder.decode(mQuizzesTitle, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            Log.w("EXCEPTION", e);
        }
        if (mQuizzesApplication.isNetworkAvailable()) {
            // Passes a fixed path and two fixed strings to getQuizResponse, together with
            // Configuration.LANGUAGE, the decoded quiz title and the clicked link.
            Call<QuizResponse> call = new RetrofitRestClient().urlInfoRetrofit("https://api.provider.example/")
                    .getQuizResponse("merck-manuals/v1/topicidbyname","professional",Configuration.LANGUAGE,mQuizzesTitleURL,"MSDVet",url);
            // enqueue runs the call off the main thread. On Android, Retrofit delivers onResponse
            // or onFailure on the main thread, so views can be changed directly in them.
            call.enqueue(new Callback<QuizResponse>() {
                @Override
                public void onResponse(Call<QuizResponse> call, Response<QuizResponse> response) {
                    // The screen may have been left before the reply came; nothing is shown then.
                    if (getActivity() == null) {
                        return;
                    }
                    // body() is null when the reply has an error status, so such a reply ends in
                    // the dialog below rather than in the error panel.
                    QuizResponse quizResponse = response.body();
                    if (mQuizzesRelativeLayout != null && mQuizzesRelativeLayout.getVisibility() == View.VISIBLE)
                        mQuizzesRelativeLayout.setVisibility(View.GONE);
                    if (quizResponse != null) {
                        // A non-null body is taken as a match, and its topic id is passed to
                        // TopicsFragment under 'topicId'.
                        quizTopicId = quizResponse.getTopicId();
                        TopicsFragment topicsFragment = new TopicsFragment();
                        Bundle bundle = new Bundle();
                        bundle.putString("topicId", quizTopicId);
                        try {
                            // The arguments are attached right after addFragment. Both calls are
                            // inside the try, so a failure only prints the trace.
                            addFragment(topicsFragment, "TopicFragment", "resourceQuizFragment");
                            topicsFragment.setArguments(bundle);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }else
                    {
                        // With no body, the user is asked whether to open the clicked link outside
                        // the app. The dialog is not cancellable, so only its two buttons close
                        // it.
                        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                        final String finalUrl = url;
                        builder.setCancelable(false).setMessage(R.string.proceed_outside_app)
                                .setNegativeButton(R.string.noThanks, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                }).setPositiveButton(R.string.proceed, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Proceed checks the network again and hands the link to an
                                // ACTION_VIEW intent. Without network only a toast is shown.
                                if (mQuizzesApplication.isNetworkAvailable()) {
                                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(finalUrl));
                                    startActivity(intent);
                                    dialog.dismiss();
                                } else {
                                    Toast.makeText(getActivity(), getString(R.string.not_connected), Toast.LENGTH_SHORT).show();
                                }
                            }
                        }).show();
                    }
                }

                @Override
                public void onFailure(Call<QuizResponse> call, Throwable t) {
                    // As in onResponse, a reply that arrives after the fragment has left its
                    // activity is dropped.
                    if (getActivity() == null) {
                        return;
                    }
                    if (mQuizzesRelativeLayout != null && mQuizzesRelativeLayout.getVisibility() == View.VISIBLE)
                        mQuizzesRelativeLayout.setVisibility(View.GONE);

                    // A failed call, such as a network error or a reply that cannot be converted,
                    // shows the error panel with a generic message and hides the Wi-Fi settings
                    // button.
                    mQuizzesErrorPage.setVisibility(View.VISIBLE);
                    mQuizzesErrText.setText(getString(R.string.weCantProcessRequest));
                    mQuizzesButton1.setVisibility(View.GONE);
                }
            });
        }
        else
            {
            if (mQuizzesRelativeLayout != null && mQuizzesRelativeLayout.getVisibility() == View.VISIBLE)
                mQuizzesRelativeLayout.setVisibility(View.GONE);
            mQuizzesErrorPage.setVisibility(View.VISIBLE);
            mQuizzesErrText.setText(R.string.not_connected);
        }
    }

    @Override
    public void onClick(View view) {
        if (view == mQuizzesFavorite) {
            // The three stored Favorite1 to Favorite3 objects are read so that a removed favourite
            // can also be cleared from any of these slots that holds its name.
            Favorite1Items mQuizzesFav1 = (Favorite1Items) mQuizzesStore.getObject("Favorite1", Favorite1Items.class);
            Favorite1Items mQuizzesFav2 = (Favorite1Items) mQuizzesStore.getObject("Favorite2", Favorite1Items.class);
            Favorite1Items mQuizzesFav3 = (Favorite1Items) mQuizzesStore.getObject("Favorite3", Favorite1Items.class);

            mQuizzesStore.putListString("resourceCategoryName_fav", mQuizzesFavResourceCategoryList);
            mQuizzesStore.putListString("resourceTopicName_fav", mQuizzesFavResourceTopicList);
            mQuizzesStore.putListString("resourceTopicUrl_fav", mQuizzesFavResourceUrlList);

            // Adding appends the title, the URL and the parent title as category at the same
            // index. For example, with two saved favourites the new one lands at index 2 in all
            // three lists.
            if (!mQuizzesFavResourceTopicList.contains(mQuizzesTitle)) {
                mQuizzesFavResourceTopicList.add(mQuizzesTitle);
                mQuizzesFavResourceUrlList.add(mQuizzesUrl);
                mQuizzesFavResourceCategoryList.add(mQuizzesParentTitle);
                mQuizzesFavorite.setImageResource(R.drawable.favoriteactive);
            } else if ((mQuizzesFavResourceTopicList.contains(mQuizzesTitle))) {
                // Removal uses the first index of the title, so with duplicate titles only the
                // first entry is removed.
                int position = mQuizzesFavResourceTopicList.indexOf(mQuizzesTitle);
                if (position != -1) {
                    // A slot is cleared by storing null under its key when the name it holds
                    // equals the title being removed.
                    if ((mQuizzesFav1.getName() != null) && (mQuizzesFav1.getName().equals(mQuizzesFavResourceTopicList.get(position))))
                        mQuizzesStore.putObject("Favorite1", null);
                    if ((mQuizzesFav2.getName() != null) && (mQuizzesFav2.getName().equals(mQuizzesFavResourceTopicList.get(position))))
                        mQuizzesStore.putObject("Favorite2", null);
                    if ((mQuizzesFav3.getName() != null) && (mQuizzesFav3.getName().equals(mQuizzesFavResourceTopicList.get(position))))
                        mQuizzesStore.putObject("Favorite3", null);
                    mQuizzesFavResourceCategoryList.remove(position);
                    mQuizzesFavResourceTopicList.remove(position);
                    mQuizzesFavResourceUrlList.remove(position);
                    // If the title is also a shortcut, its four shortcut entries are removed at
                    // the same index and then saved.
                    if (mQuizzesShortcutTopicList != null && !mQuizzesShortcutTopicList.isEmpty()) {
                        int shortPos = mQuizzesShortcutTopicList.indexOf(mQuizzesTitle);
                        if (shortPos != -1) {
                            // Entries below index pinnedCount are counted by it, so removing one
                            // of them shrinks the count. With pinnedCount 3, removing index 1
                            // gives 2, while removing index 4 leaves it at 3.
                            int count = mQuizzesStore.getInt("pinnedCount");
                            if (shortPos < count) {
                                count = count - 1;
                                mQuizzesStore.setInt("pinnedCount", count);
                            }
                            mQuizzesShortcutTopicList.remove(shortPos);
                            mQuizzesShortcutUrlList.remove(shortPos);
                            mQuizzesShortcutSectionList.remove(shortPos);
                            mQuizzesShortcutChapterList.remove(shortPos);
                            mQuizzesStore.putListString("medicalTopicUrl_shortcuts", mQuizzesShortcutUrlList);
                            mQuizzesStore.putListString("medicalTopicName_shortcuts", mQuizzesShortcutTopicList);
                            mQuizzesStore.putListString("medicalSectionName_shortcuts", mQuizzesShortcutSectionList);
                            mQuizzesStore.putListString("medicalChapterName_shortcuts", mQuizzesShortcutChapterList);
                        }
                    }
                }
                mQuizzesFavorite.setImageResource(R.drawable.bm_favorite_inactive);
            }
            // The edited lists are saved right away, so the change is stored even if the screen is
            // left straight after.
            mQuizzesStore.putListString("resourceCategoryName_fav", mQuizzesFavResourceCategoryList);
            mQuizzesStore.putListString("resourceTopicName_fav", mQuizzesFavResourceTopicList);
            mQuizzesStore.putListString("resourceTopicUrl_fav", mQuizzesFavResourceUrlList);
        } else if (view == mQuizzesPrevious) {
            try {
                // Previous walks back through web history first; only when there is none does it
                // fall back to the activity's back handling.
                if (mQuizzesContent.canGoBack()) {
                    mQuizzesContent.goBack();
                } else
                    getActivity().onBackPressed();
            } catch (Exception e) {
                Log.w("EXCEPTION", e);
            }
        } else if (view == mQuizzesNext) {
            // Next moves forward in web history. With none left, it reopens the about screen only
            // if the about button set mQuizzesNextFragment and no link has been followed since.
            if (mQuizzesContent.canGoForward()) {
                mQuizzesContent.goForward();
            } else if ("AboutHomeFragment".equals(mQuizzesNextFragment)) {
                Bundle args = new Bundle();
                args.putString("nextFragment", mQuizzesNextFragment);
                AboutHomeFragment aboutFragment = new AboutHomeFragment();
                aboutFragment.setArguments(args);
                addFragment(aboutFragment, "AboutHomeFragment", "quizzesQuestionFragment");
            }
        } else if (view == mQuizzesButton1) {
            ProfessionalApplication.openWifiSettings(getActivity());
        } else if (view == mQuizzesButton2) {
            // Pops the back stack when it has an entry, and hides the error panel either way.
            if (getFragmentManager().getBackStackEntryCount() > 0)
                getFragmentManager().popBackStack();
            mQuizzesErrorPage.setVisibility(View.GONE);
        } else if (view == mQuizzesAbout) {
            // The about screen receives the old value of mQuizzesNextFragment, read before it is
            // set to 'AboutHomeFragment'. From then on next can reopen the about screen, so next
            // is made visible.
            Bundle args = new Bundle();
            args.putString("nextFragment", mQuizzesNextFragment);
            mQuizzesNextFragment = "AboutHomeFragment";
            AboutHomeFragment aboutFragment = new AboutHomeFragment();
            aboutFragment.setArguments(args);
            addFragment(aboutFragment, "AboutHomeFragment", "homeFragment1");
            mQuizzesNext.setVisibility(View.VISIBLE);
        }
    }

    private static boolean isQuizHost(String url) {
        String host = Uri.parse(url).getHost();
        if (host == null) {
            return false;
        }
        host = host.toLowerCase(Locale.ROOT);
        for (String quizHost : new String[]{"quizhost-a.example", "quizhost-b.example", "quizhost-c.example"}) {
            if (host.equals(quizHost) || host.endsWith("." + quizHost)) {
                return true;
            }
        }
        return false;
    }

    /**
     * INVISIBLE, unlike GONE, keeps the web view's layout space while it is hidden; a null web
     * view is skipped.
     */
    private void setVisibilityForWebView(boolean isVisible) {
        if (mQuizzesContent != null) {
            mQuizzesContent.setVisibility(isVisible ? View.VISIBLE : View.INVISIBLE);
        }
    }
}
