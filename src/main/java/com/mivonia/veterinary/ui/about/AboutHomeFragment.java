/*
 * Shows an about screen made of a column of text links, a WebView that opens on a locally stored
 * about page, and Next and Previous image buttons. Tapping a link turns it green, stores a key for
 * it in mAboutHomeNextFragment, and adds a child screen on top of this one. The child is either a
 * ContributorsWebView given a local file path or a remote page address, or a dedicated fragment,
 * all recorded on the back stack as "AboutHome1". Next replays the stored key through a switch to
 * open the same screen again. The toolbar title belongs to the host activity: onAttach saves it,
 * onResume sets the about title, and onDetach picks the text to restore from a "Home" value kept
 * in StorageUtil.
 */
package com.mivonia.veterinary.ui.about;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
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
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.webkit.WebSettingsCompat;
import androidx.webkit.WebViewFeature;

import com.mivonia.veterinary.ProfessionalApplication;
import com.mivonia.veterinary.R;
import com.mivonia.veterinary.common.BaseFragment;
import com.mivonia.veterinary.services.ConnectionDetector;
import com.mivonia.veterinary.ui.home.HomeActivity;
import com.mivonia.veterinary.ui.medicaltopics.TopicsFragment;
import com.mivonia.veterinary.ui.video.VideoPlayFragment;
import com.mivonia.veterinary.utils.AccessibilityUtils;
import com.mivonia.veterinary.utils.StorageUtil;

import java.io.File;

/**
 * Acts as its own click listener, and onClick tells views apart by reference. A new clickable view
 * therefore needs a field, a binding in onCreateView, a registration in initListeners and a branch
 * in onClick.
 */
public class AboutHomeFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Buttons on the error page: button1 opens the Wi-Fi settings and button2 hides the error page
     * again.
     */
    private Button mAboutHomeButton1, mAboutHomeButton2;
    /**
     * All of these come from this fragment's layout except mAboutHomeTextView, which is the host
     * activity's toolbar title. mAboutHomeErrTextView holds the message shown on the error page.
     */
    private TextView mAboutHomePrivacyPolicy, mAboutHomeContinueRead, mAboutHomeDisclaimer, mAboutHomeReport,
            mAboutHomeFAQ, mAboutHomeEditorialBoard, mAboutHomeVisit, mAboutHomeTermsofuse, mAboutHomeEditorPublishing,
            mAboutHomeTextView,mAboutHomeForeword,mAboutHomeContributors,mAboutHomeErrTextView,
    mAboutHomeHistory,mAboutHomeContentprovuders,mAboutHomePartners,mAboutHomeSocialmedia,mAboutHomeUserguide;
    private ImageView mAboutHomeNext, mAboutHomePrevious;
    private LinearLayout mAboutHomeErrorPage;
    /**
     * Key of the screen Next should open. It starts as the "nextFragment" argument, which can be
     * null. The HistoryHome and ForwardHome arguments override it, and every link tap except Visit
     * replaces it.
     */
    private String mAboutHomeNextFragment;
    /**
     * Holds the last page address without its query suffix. commonWebView builds the suffixed
     * address in a local variable of the same name, so this field never carries the suffix.
     */
    private String urlNavigation;
    /**
     * Toolbar text captured in onAttach. When it stays empty, onDetach takes its second branch.
     */
    private String mAboutHomeParentTitle = "";
    /**
     * Shows the local about page loaded in setWebView, separate from the child web screens opened
     * by the links.
     */
    WebView webAboutContent;
    private File mAboutHomeFRoot = null;
    /**
     * Shared StorageUtil instance; onDetach reads its "Home" entry to choose the toolbar text.
     */
    StorageUtil mStore;

    /**
     * Binds every view before any listener is set. The fragment must be created with an arguments
     * Bundle, because getArguments() is dereferenced without a null check.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_about_home, container, false);
        mAboutHomeErrorPage = (LinearLayout) view.findViewById(R.id.mErrorPage);
        mAboutHomeButton1 = (Button) view.findViewById(R.id.button1);
        mAboutHomeButton2 = (Button) view.findViewById(R.id.button2);
        mAboutHomeErrTextView = (TextView) view.findViewById(R.id.errtextview2);
        webAboutContent = (WebView)view.findViewById(R.id.webAboutContent);

        mAboutHomePrivacyPolicy = (TextView) view.findViewById(R.id.tvFaPrivacyPolicy);
        mAboutHomeDisclaimer = (TextView) view.findViewById(R.id.tvFaDisclaimer);
        mAboutHomeTermsofuse = (TextView) view.findViewById(R.id.tvFaTermsofuse);
        mAboutHomeEditorPublishing = (TextView) view.findViewById(R.id.tvFaEditorPublishing);
        mStore = StorageUtil.getInstance(getActivity().getApplicationContext());
        mAboutHomeReport = (TextView) view.findViewById(R.id.tvFaReport);
        mAboutHomeFAQ = (TextView) view.findViewById(R.id.tvFaFAQ);
        mAboutHomeContinueRead = (TextView) view.findViewById(R.id.tvFaContinueRead);
        mAboutHomeVisit = (TextView) view.findViewById(R.id.mLLFaVisit);
        // The toolbar lives in the activity layout, so this lookup goes through getActivity()
        // rather than through the inflated view.
        mAboutHomeTextView = (TextView) getActivity().findViewById(R.id.toolbartext);
        mAboutHomeNext = view.findViewById(R.id.mIvBmbNext);
        mAboutHomePrevious = view.findViewById(R.id.mIvBmbPrevious);
        mAboutHomeEditorialBoard = (TextView) view.findViewById(R.id.tvFaEditorialBoard);
        mAboutHomeContributors = (TextView) view.findViewById(R.id.tvFaContributors);
        mAboutHomeForeword = (TextView) view.findViewById(R.id.tvforeword);
        mAboutHomeUserguide = (TextView) view.findViewById(R.id.tvuserguide);
        mAboutHomeHistory = (TextView) view.findViewById(R.id.tvhistory);
        mAboutHomeContentprovuders = (TextView) view.findViewById(R.id.tvcontentprovuders);
        mAboutHomePartners = (TextView) view.findViewById(R.id.tvpartners);
        mAboutHomeSocialmedia = (TextView) view.findViewById(R.id.tvsocialmedia);
        mAboutHomeNextFragment = getArguments().getString("nextFragment");
        TextView version_text = (TextView) view.findViewById(R.id.tvAboutVersion);

        // Only the presence of these arguments is tested, not their values. HistoryHome wins when
        // both are set. Either one preselects its link in green and shows Next, so a tap on Next
        // opens that page.
        if (getArguments().getString("HistoryHome") != null) {
            mAboutHomeHistory.setTextColor(Color.parseColor("#02744a"));
            mAboutHomeNext.setVisibility(View.VISIBLE);
            mAboutHomeNextFragment = "History";
        } else if (getArguments().getString("ForwardHome") != null) {
            mAboutHomeForeword.setTextColor(Color.parseColor("#02744a"));
            mAboutHomeNext.setVisibility(View.VISIBLE);
            mAboutHomeNextFragment = "Foreword";
        }

        // Builds the version line from the installed package info. For example, a version string
        // resource of "Version" and a versionName of "4.1" give "Version: 4.1". On any failure the
        // exception is logged and the text keeps its layout default.
        try {
            PackageInfo pInfo = getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), PackageManager.GET_META_DATA);
            String version = pInfo.versionName;
            version_text.setText(String.format("%s: %s", getString(R.string.version), version));
        } catch (Exception e) {
            Log.w("EXCEPTION", e);
        }
        // Must come last, because initListeners touches every bound view and also starts loading
        // the WebView.
        initListeners();
        return view;
    }

    /**
     * Registers this fragment for every clickable view, then configures and loads the WebView. It
     * relies on onCreateView having bound all fields first, or the calls throw
     * NullPointerException.
     */
    private void initListeners() {
        mAboutHomeButton1.setOnClickListener(this);
        mAboutHomeButton2.setOnClickListener(this);
        mAboutHomeVisit.setOnClickListener(this);
        mAboutHomeContinueRead.setOnClickListener(this);
        mAboutHomeDisclaimer.setOnClickListener(this);
        mAboutHomeReport.setOnClickListener(this);
        mAboutHomeFAQ.setOnClickListener(this);
        mAboutHomeEditorialBoard.setOnClickListener(this);
        mAboutHomePrivacyPolicy.setOnClickListener(this);
        mAboutHomeEditorPublishing.setOnClickListener(this);
        mAboutHomeTermsofuse.setOnClickListener(this);
        mAboutHomeUserguide.setOnClickListener(this);
        mAboutHomeForeword.setOnClickListener(this);
        mAboutHomeHistory.setOnClickListener(this);
        mAboutHomeContentprovuders.setOnClickListener(this);
        mAboutHomePartners.setOnClickListener(this);
        mAboutHomeSocialmedia .setOnClickListener(this);
        mAboutHomeFRoot = new File(ProfessionalApplication.getFilesDirectory(), "MSDVetProfessionalVersion");
        mAboutHomeContributors.setOnClickListener(this);
        mAboutHomeNext.setOnClickListener(this);
        mAboutHomePrevious.setOnClickListener(this);
        setWebView();
    }

    /**
     * Resets the fourteen listed links to grey before a new one is highlighted.
     * mAboutHomeContinueRead and mAboutHomeVisit are not in the list, so their colour is left as
     * it is.
     */
    private void setDefaultColor(){
        mAboutHomeDisclaimer.setTextColor(Color.parseColor("#727577"));
        mAboutHomeReport.setTextColor(Color.parseColor("#727577"));
        mAboutHomeFAQ.setTextColor(Color.parseColor("#727577"));
        mAboutHomeEditorialBoard.setTextColor(Color.parseColor("#727577"));
        mAboutHomeTermsofuse.setTextColor(Color.parseColor("#727577"));
        mAboutHomeContributors.setTextColor(Color.parseColor("#727577"));
        mAboutHomeEditorPublishing.setTextColor(Color.parseColor("#727577"));
        mAboutHomePrivacyPolicy.setTextColor(Color.parseColor("#727577"));
        mAboutHomeForeword.setTextColor(Color.parseColor("#727577"));
        mAboutHomeUserguide.setTextColor(Color.parseColor("#727577"));
        mAboutHomeHistory.setTextColor(Color.parseColor("#727577"));
        mAboutHomeContentprovuders.setTextColor(Color.parseColor("#727577"));
        mAboutHomePartners.setTextColor(Color.parseColor("#727577"));
        mAboutHomeSocialmedia.setTextColor(Color.parseColor("#727577"));

    }

    /**
     * Uses the Activity overload of onAttach, which runs before onCreateView and onResume. This
     * captures the toolbar title before onResume overwrites it. If the lookup or read throws, the
     * exception is logged and mAboutHomeParentTitle stays empty.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {

            mAboutHomeTextView = (TextView) activity.findViewById(R.id.toolbartext);
            mAboutHomeParentTitle = mAboutHomeTextView.getText().toString();
            mAboutHomeTextView.setClickable(false);
        } catch (Exception e) {
            Log.w("EXCEPTION", e);
        }
    }

    /**
     * Restores the toolbar text. Both branches map the same "Home" keys, compared ignoring case,
     * to the same strings. They differ only in the fallback for an unknown key: the saved title,
     * or the about title when the saved title was empty or was already the about title. For
     * example, a saved title "Library" with Home "News" shows the news string, and with Home
     * "Other" it shows "Library".
     */
    @Override
    public void onDetach() {
        super.onDetach();
        try {
            if (!mAboutHomeParentTitle.equalsIgnoreCase("") &&
                    !mAboutHomeParentTitle.equalsIgnoreCase(getString(R.string.about_the_merck_manuals))) {
                if(mStore.getString("Home").equalsIgnoreCase("Videos")){
                    mAboutHomeTextView.setText(R.string.videos);
                }else if(mStore.getString("Home").equalsIgnoreCase("Settings")){
                    mAboutHomeTextView.setText(R.string.settings);
                }else if(mStore.getString("Home").equalsIgnoreCase("Resources")){
                    mAboutHomeTextView.setText(R.string.resources);
                }else if(mStore.getString("Home").equalsIgnoreCase("News")){
                    mAboutHomeTextView.setText(R.string.news);
                }else if(mStore.getString("Home").equalsIgnoreCase("AppsList")){
                    mAboutHomeTextView.setText(R.string.related_apps);
                }else if(mStore.getString("Home").equalsIgnoreCase("Favorites")){
                    mAboutHomeTextView.setText(R.string.favourites);
                }else if(mStore.getString("Home").equalsIgnoreCase("Calculator")){
                    mAboutHomeTextView.setText(R.string.clinical_calculators);
                }else if(mStore.getString("Home").equalsIgnoreCase("MedicalTopics")){
                    mAboutHomeTextView.setText(R.string.medical_topics);
                }else if(mStore.getString("Home").equalsIgnoreCase("About")){
                    mAboutHomeTextView.setText(R.string.about_the_merck_manuals);
                }else if(mStore.getString("Home").equalsIgnoreCase("FAQ")){
                    mAboutHomeTextView.setText(R.string.faq);
                }else if(mStore.getString("Home").equalsIgnoreCase("SyncNow")){
                    mAboutHomeTextView.setText(R.string.sync_now);
                }else{
                    mAboutHomeTextView.setText(mAboutHomeParentTitle);
                }

            } else {
                if(mStore.getString("Home").equalsIgnoreCase("Videos")){
                    mAboutHomeTextView.setText(R.string.videos);
                }else if(mStore.getString("Home").equalsIgnoreCase("Resources")){
                    mAboutHomeTextView.setText(R.string.resources);
                }else if(mStore.getString("Home").equalsIgnoreCase("News")){
                    mAboutHomeTextView.setText(R.string.news);
                }else if(mStore.getString("Home").equalsIgnoreCase("Favorites")){
                    mAboutHomeTextView.setText(R.string.favourites);
                }else if(mStore.getString("Home").equalsIgnoreCase("AppsList")){
                    mAboutHomeTextView.setText(R.string.related_apps);
                }else if(mStore.getString("Home").equalsIgnoreCase("Calculator")){
                    mAboutHomeTextView.setText(R.string.clinical_calculators);
                }else if(mStore.getString("Home").equalsIgnoreCase("Settings")){
                    mAboutHomeTextView.setText(R.string.settings);
                }else if(mStore.getString("Home").equalsIgnoreCase("MedicalTopics")){
                    mAboutHomeTextView.setText(R.string.medical_topics);
                }else if(mStore.getString("Home").equalsIgnoreCase("About")){
                    mAboutHomeTextView.setText(R.string.about_the_merck_manuals);
                }else if(mStore.getString("Home").equalsIgnoreCase("FAQ")){
                mAboutHomeTextView.setText(R.string.faq);
                }else if(mStore.getString("Home").equalsIgnoreCase("SyncNow")){
                    mAboutHomeTextView.setText(R.string.sync_now);
                }else{
                    mAboutHomeTextView.setText(getString(R.string.about_the_merck_manuals));
                }


            }

            // Runs only when every step above succeeded. Any exception while reading "Home" or
            // setting the text is printed, and the title is left as it was.
            AccessibilityUtils.setAccessibilityForTextView(mAboutHomeTextView);

        } catch (Exception e) {
            e.printStackTrace();
        }

        // Runs outside the try block. When more than two back stack entries remain, it sets the
        // activity's about-stop flag to true.
        if(getFragmentManager().getBackStackEntryCount()>2){
            HomeActivity.setAboutStop(true);
        }
    }

    /**
     * Looks up the toolbar again instead of trusting the field, then sets the about title each
     * time this fragment resumes. A failure is only logged.
     */
    @Override
    public void onResume() {
        super.onResume();
        try {
            mAboutHomeTextView = (TextView) getActivity().findViewById(R.id.toolbartext);
            mAboutHomeTextView.setText(R.string.about_the_merck_manuals);
            AccessibilityUtils.setAccessibilityForTextView(mAboutHomeTextView);
        } catch (Exception e) {
            Log.w("EXCEPTION", e);
        }
    }

    @Override
    public void onClick(View view) {

        // Folder under the app files directory that holds the local about.html and
        // disclaimer.html, which the local-page branches read.
        File mFRoot = new File(ProfessionalApplication.getFilesDirectory(), "MSDVetProfessionalVersion");

        if (view == mAboutHomePrevious) {

            // Reads the name of the top back stack entry. It stays "" on an empty stack, so the
            // video check below fails and the else branch also skips.
            int count = getFragmentManager().getBackStackEntryCount();
            String requestTag = "";
            if (count >= 1) {
                requestTag = getFragmentManager().getBackStackEntryAt(count - 1).getName();
            }
            // A top entry named "VideoPlayAbout" means this screen sits above a video player,
            // which internalBackpress rebuilds. Otherwise the activity's back handling runs, and
            // only when the stack is not empty.
            if ("VideoPlayAbout".equals(requestTag)) {
                internalBackpress();
            } else if (getFragmentManager().getBackStackEntryCount() > 0) {
                try {
                    getActivity().onBackPressed();
                } catch (Exception e) {
                    Log.w("EXCEPTION", e);
                }
            }
        } else if (view == mAboutHomeNext) {

            // The value can be null when the "nextFragment" argument is absent. The switch labels
            // must match the strings stored by the tap branches below and by onCreateView.
            if (mAboutHomeNextFragment != null && !"".equals(mAboutHomeNextFragment)) {
                // Colours are reset before the switch, so an unknown key leaves every listed link
                // grey and opens nothing.
                setDefaultColor();
                // The switch compares strings with equals, so keys are case sensitive and must
                // match exactly, including spaces such as "User Guide".
                switch (mAboutHomeNextFragment) {
                    case "AboutDetail":
                        mAboutHomeContinueRead.setTextColor(Color.parseColor("#0076a3"));
                        String aboutHomeDet = new File(mFRoot.getAbsolutePath(), "about.html").getAbsolutePath();
                        // Local pages are passed as a plain file path with no query suffix,
                        // through commonLoad rather than commonWebView.
                        commonLoad(aboutHomeDet, getString(R.string.about_the_merck_manuals), true);
                        break;

                    case "Disclaimer":
                        mAboutHomeDisclaimer.setTextColor(Color.parseColor("#0076a3"));
                        String disclaimerHome = new File(mFRoot.getAbsolutePath(), "disclaimer.html").getAbsolutePath();
                        commonLoad(disclaimerHome, getString(R.string.disclaimer), true);
                        break;
                    case "Report":
                        mAboutHomeReport.setTextColor(Color.parseColor("#0076a3"));
                        // Report and FAQ open their own fragments, tagged with the key and
                        // recorded on the back stack as "AboutHome1" like the web screens.
                        ReportProblemFragment report = new ReportProblemFragment();
                        addFragment(report, "Report", "AboutHome1");
                        break;
                    case "FAQ":
                        mAboutHomeFAQ.setTextColor(Color.parseColor("#0076a3"));
                        FAQFragment faq = new FAQFragment();
                        addFragment(faq, "FAQ", "AboutHome1");
                        break;
                    case "Editorial":
                        mAboutHomeEditorialBoard.setTextColor(Color.parseColor("#0076a3"));
                        urlNavigation ="https://www.animalhandbook.example/resourcespages/editorial-board-and-reviewers";
                        commonWebView(urlNavigation, getString(R.string.editorial_board),true);
                        break;
                    case "Terms":
                        mAboutHomeTermsofuse.setTextColor(Color.parseColor("#0076a3"));
                        // Terms uses its own add transaction instead of addFragment. It still adds
                        // into container_fragment under the back stack name "AboutHome1", leaving
                        // this fragment underneath.
                        getFragmentManager().beginTransaction()
                                .add(R.id.container_fragment, new TermsFragment(), "Terms")
                                .addToBackStack("AboutHome1").commit();
                        break;
                    case "Contributors":
                        mAboutHomeContributors.setTextColor(Color.parseColor("#0076a3"));
                        addContributors();
                        break;

                    case "Foreword":
                        mAboutHomeForeword.setTextColor(Color.parseColor("#0076a3"));
                        addForward();
                        break;

                    case "User Guide":
                        mAboutHomeUserguide.setTextColor(Color.parseColor("#0076a3"));
                        addUsedrGudide();
                        break;

                    case "History":
                        mAboutHomeHistory.setTextColor(Color.parseColor("#0076a3"));
                        addHistory();
                        break;

                    case "Content Providers":
                        mAboutHomeContentprovuders.setTextColor(Color.parseColor("#0076a3"));
                        addContentProviders();
                        break;

                    case "Partners":
                        mAboutHomePartners.setTextColor(Color.parseColor("#0076a3"));
                        addPartners();
                        break;
                    case "Social Media":
                        mAboutHomeSocialmedia.setTextColor(Color.parseColor("#0076a3"));
                        addSocialMedia();
                        break;
                    case "Publishing":
                        // Unlike the other replay cases, Publishing and Privacy highlight in the
                        // green the tap branches use, not blue.
                        mAboutHomeEditorPublishing.setTextColor(Color.parseColor("#02744a"));
                        urlNavigation ="https://www.animalhandbook.example/resourcespages/the-manuals-staff";
                        commonWebView(urlNavigation, getString(R.string.editor_publishing),true);
                        mAboutHomeNext.setVisibility(View.VISIBLE);

                        break;
                    case "Privacy":
                        mAboutHomePrivacyPolicy.setTextColor(Color.parseColor("#02744a"));
                        urlNavigation="https://www.privacyportal.example/";
                        // Privacy is the only page opened with DarkEnable set to false.
                        commonWebView(urlNavigation, getString(R.string.privacy_policy),false);
                        break;

                }
            }

        } else if (view == mAboutHomeContinueRead) {
            // Each tap branch below follows the same steps: reset colours, store the key that Next
            // replays, highlight in green, open the screen, and show Next. Next stays visible from
            // then on, since no branch hides it.
            setDefaultColor();
            mAboutHomeNextFragment = "AboutDetail";
            mAboutHomeContinueRead.setTextColor(Color.parseColor("#02744a"));
            String disclaimerHome = new File(mFRoot.getAbsolutePath(), "about.html").getAbsolutePath();
            commonLoad(disclaimerHome, getString(R.string.about_the_merck_manuals), true);
            mAboutHomeNext.setVisibility(View.VISIBLE);
        } else if (view == mAboutHomeContributors) {
            mAboutHomeNextFragment = "Contributors";
            setDefaultColor();
            mAboutHomeContributors.setTextColor(Color.parseColor("#02744a"));
            addContributors();
            mAboutHomeNext.setVisibility(View.VISIBLE);
        } else if (view == mAboutHomeForeword) {
            mAboutHomeNextFragment = "Foreword";
            setDefaultColor();
            mAboutHomeForeword.setTextColor(Color.parseColor("#02744a"));
            addForward();
            mAboutHomeNext.setVisibility(View.VISIBLE);
        } else if (view == mAboutHomeUserguide) {
            mAboutHomeNextFragment = "User Guide";
            setDefaultColor();
            mAboutHomeUserguide.setTextColor(Color.parseColor("#02744a"));
            addUsedrGudide();
            mAboutHomeNext.setVisibility(View.VISIBLE);
        } else if (view == mAboutHomeHistory) {
            mAboutHomeNextFragment = "History";
            setDefaultColor();
            mAboutHomeHistory.setTextColor(Color.parseColor("#02744a"));
            addHistory();
            mAboutHomeNext.setVisibility(View.VISIBLE);
        } else if (view == mAboutHomeContentprovuders) {
            mAboutHomeNextFragment = "Content Providers";
            setDefaultColor();
            mAboutHomeContentprovuders.setTextColor(Color.parseColor("#02744a"));
            addContentProviders();
            mAboutHomeNext.setVisibility(View.VISIBLE);
        } else if (view == mAboutHomePartners) {
            mAboutHomeNextFragment = "Partners";
            setDefaultColor();
            mAboutHomePartners.setTextColor(Color.parseColor("#02744a"));
            addPartners();
            mAboutHomeNext.setVisibility(View.VISIBLE);
        } else if (view == mAboutHomeSocialmedia) {
            mAboutHomeNextFragment = "Social Media";
            setDefaultColor();
            mAboutHomeSocialmedia.setTextColor(Color.parseColor("#02744a"));
            addSocialMedia();
            mAboutHomeNext.setVisibility(View.VISIBLE);
        }else if (view == mAboutHomeTermsofuse) {
            setDefaultColor();
            mAboutHomeNextFragment = "Terms";
            mAboutHomeTermsofuse.setTextColor(Color.parseColor("#02744a"));
            // Mirrors the Terms case of the Next switch. Keep both in step when the transaction
            // changes.
            getFragmentManager().beginTransaction()
                    .add(R.id.container_fragment, new TermsFragment(), "Terms")
                    .addToBackStack("AboutHome1").commit();
            mAboutHomeNext.setVisibility(View.VISIBLE);
        }else if (view == mAboutHomeEditorPublishing) {
            setDefaultColor();
            mAboutHomeNextFragment = "Publishing";
            mAboutHomeEditorPublishing.setTextColor(Color.parseColor("#02744a"));
            urlNavigation ="https://www.animalhandbook.example/resourcespages/the-manuals-staff";
            commonWebView(urlNavigation, getString(R.string.editor_publishing),true);
            mAboutHomeNext.setVisibility(View.VISIBLE);
        }else if (view == mAboutHomePrivacyPolicy) {
            setDefaultColor();
            mAboutHomeNextFragment = "Privacy";
            mAboutHomePrivacyPolicy.setTextColor(Color.parseColor("#02744a"));
            urlNavigation="https://www.privacyportal.example/";
            commonWebView(urlNavigation, getString(R.string.privacy_policy),false);
            mAboutHomeNext.setVisibility(View.VISIBLE);
        }else if (view == mAboutHomeEditorialBoard) {
            setDefaultColor();
            mAboutHomeNextFragment = "Editorial";
            mAboutHomeEditorialBoard.setTextColor(Color.parseColor("#02744a"));
            urlNavigation ="https://www.animalhandbook.example/resourcespages/editorial-board-and-reviewers";
            commonWebView(urlNavigation, getString(R.string.editorial_board),true);
            mAboutHomeNext.setVisibility(View.VISIBLE);
        }else if (view == mAboutHomeFAQ) {
            setDefaultColor();
            mAboutHomeNextFragment = "FAQ";
            mAboutHomeFAQ.setTextColor(Color.parseColor("#02744a"));
            FAQFragment faq = new FAQFragment();
            addFragment(faq, "FAQ", "AboutHome1");
            mAboutHomeNext.setVisibility(View.VISIBLE);
        }else if (view == mAboutHomeReport) {
            setDefaultColor();
            mAboutHomeNextFragment = "Report";
            mAboutHomeReport.setTextColor(Color.parseColor("#02744a"));
            ReportProblemFragment report = new ReportProblemFragment();
            addFragment(report, "Report", "AboutHome1");
            mAboutHomeNext.setVisibility(View.VISIBLE);
        }else if (view == mAboutHomeDisclaimer) {
            setDefaultColor();
            mAboutHomeNextFragment = "Disclaimer";
            mAboutHomeDisclaimer.setTextColor(Color.parseColor("#02744a"));
            String disclaimerHome = new File(mFRoot.getAbsolutePath(), "disclaimer.html").getAbsolutePath();
            commonLoad(disclaimerHome, getString(R.string.disclaimer), true);
            mAboutHomeNext.setVisibility(View.VISIBLE);
        }else if (view == mAboutHomeVisit) {
            // Visit does not change the stored key or any colour, so Next still reopens the last
            // page.
            callContent("https://www.animalhandbook.example/");
        }else if (view == mAboutHomeButton2) {
            mAboutHomeErrorPage.setVisibility(View.GONE);
        } else if (view == mAboutHomeButton1) {
            // Opening the Wi-Fi settings is delegated to ProfessionalApplication, so the user can
            // connect and retry.
            ProfessionalApplication.openWifiSettings(getActivity());
        }
    }

/**
 * When online, asks for confirmation in a dialog that cannot be cancelled by tapping outside it,
 * and opens the address with ACTION_VIEW only on Proceed. When offline, it shows the error page
 * above other views with the not-connected message. The try covers the connection check and
 * showing the dialog. The positive button's startActivity runs later on click, outside this try.
 */
private void callContent(String mUrl){
    try {
        Boolean isConnected = new ConnectionDetector(getActivity().getApplicationContext()).isConnectingToInternet();
        if (isConnected) {
            // Ask before leaving the app for the external browser
            new AlertDialog.Builder(getActivity()).setCancelable(false).setMessage(getActivity().getString(R.string.proceed_outside_app)).
                    setNegativeButton(R.string.noThanks, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.dismiss();
                        }
                    }).setPositiveButton(R.string.proceed, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int id) {
                    Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(mUrl));
                    startActivity(browserIntent);
                    dialog.dismiss();
                }
            }).show();
        } else {
            mAboutHomeErrorPage.setVisibility(View.VISIBLE);
            mAboutHomeErrorPage.bringToFront();
            mAboutHomeErrTextView.setText(R.string.not_connected);
        }

    } catch (Exception e) {
        Log.w("EXCEPTION", e);
    }
}

    /**
     * This and the six helpers below store a base page address in urlNavigation, then open it
     * through commonWebView with the matching title string and DarkEnable set to true.
     */
    private void addContributors() {
       urlNavigation ="https://www.animalhandbook.example/authors";
        commonWebView(urlNavigation, getString(R.string.contributors),true);
    }

    private void addForward() {
     urlNavigation ="https://www.animalhandbook.example/resourcespages/about";
        commonWebView(urlNavigation, getString(R.string.foreword),true);
    }

    private void addUsedrGudide() {
      urlNavigation ="https://www.animalhandbook.example/resourcespages/user-guide";
        commonWebView(urlNavigation, getString(R.string.userguide),true);
    }

    private void addSocialMedia() {
             urlNavigation ="https://www.animalhandbook.example/resourcespages/social-media";
        commonWebView(urlNavigation, getString(R.string.socialmedia),true);
    }

    private void addPartners() {

          urlNavigation ="https://www.animalhandbook.example/resourcespages/partners";
        commonWebView(urlNavigation, getString(R.string.partners),true);
    }

    private void addContentProviders() {

         urlNavigation ="https://www.animalhandbook.example/resourcespages/content-providers";
        commonWebView(urlNavigation, getString(R.string.contentproviders),true);
    }

    private void addHistory() {

        urlNavigation ="https://www.animalhandbook.example/resourcespages/history";
        commonWebView(urlNavigation, getString(R.string.history),true);
    }

    /**
     * Acts only when the top back stack entry is named "VideoPlayAbout"; otherwise it does
     * nothing. It drops the top two entries and adds a fresh VideoPlayFragment. The new fragment
     * gets the "TopicVideo" flag and the "videoResponse" value passed on from this fragment's
     * arguments, or null when that argument is absent.
     */
    public void internalBackpress() {
        try {
            int count = getFragmentManager().getBackStackEntryCount();
            String requestTag = "";
            if (count >= 1) {
                requestTag = getFragmentManager().getBackStackEntryAt(count - 1).getName();
            }
            if ("VideoPlayAbout".equals(requestTag)) {
                     VideoPlayFragment videoPlayFragment = new VideoPlayFragment();
                    Bundle videoBundle = new Bundle();
                    videoBundle.putString("TopicVideo","TopicVideo");
                    videoBundle.putSerializable("videoResponse",this.getArguments().getSerializable("videoResponse"));
                    videoPlayFragment.setArguments(videoBundle);
                    // popBackStack is asynchronous. Both pops and the following add are queued and
                    // run later on the main thread in the order called.
                    getFragmentManager().popBackStack();
                    getFragmentManager().popBackStack();
                    addFragment(videoPlayFragment, null,"videoResponse");
            }
        } catch (Exception e) {
            Log.w("EXCEPTION", e);
        }
    }

    /**
     * Builds a ContributorsWebView whose "commonUrl" is a bare file path, with "parent" as its
     * title and the DarkEnable flag. It differs from commonWebView only in adding no query suffix.
     * If addFragment throws, the trace is printed and nothing opens.
     */
    private void commonLoad(String aboutHomeDet, String aboutTheMerckManuals, boolean Darkenable) {
        Bundle commonBundle = new Bundle();
        commonBundle.putString("commonUrl", aboutHomeDet);
        ContributorsWebView commonWebView = new ContributorsWebView();
        commonBundle.putString("parent", aboutTheMerckManuals);
        commonBundle.putBoolean("DarkEnable",Darkenable);
        commonWebView.setArguments(commonBundle);
        try {
            addFragment(commonWebView, null, "AboutHome1");

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Appends a fixed query suffix that starts with "?". Callers must therefore pass addresses
     * without a query of their own, as every caller in this class does. The bundle keys match
     * those in commonLoad, so the same ContributorsWebView handles both local and remote pages.
     */
    private void commonWebView(String urlLoad, String aboutTheMerckManuals,boolean Darkenable) {
        String urlNavigation = urlLoad+"?media=hybrid&client=vin";

        Bundle commonBundle = new Bundle();
        commonBundle.putString("commonUrl", urlNavigation);
        ContributorsWebView commonWebView = new ContributorsWebView();
        commonBundle.putString("parent", aboutTheMerckManuals);
        commonBundle.putBoolean("DarkEnable",Darkenable);

        commonWebView.setArguments(commonBundle);
        try {
            addFragment(commonWebView, null, "AboutHome1");

        } catch (Exception e) {
            e.printStackTrace();
        }
    }



    /**
     * Hides the WebView, configures it, and starts loading the local about.html. The view is
     * revealed 200 ms after the page finishes, so the page is not seen half laid out.
     */
    private void setWebView() {
        setVisibilityForWebView(false);

        // A scale of 1 percent, so the page starts at the smallest zoom the WebView allows.
        webAboutContent.setInitialScale(1);
        if (WebViewFeature.isFeatureSupported(WebViewFeature.FORCE_DARK)) {
            // The mask keeps only the night bits. For example, a uiMode of 0x21 gives 0x20, which
            // is UI_MODE_NIGHT_YES and turns force dark on. An undefined night mode matches
            // neither case and leaves the WebView default.
            switch (getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK) {
                case Configuration.UI_MODE_NIGHT_NO:
                    // Dark mode is not enabled
                    WebSettingsCompat.setForceDark(webAboutContent.getSettings(), WebSettingsCompat.FORCE_DARK_OFF);
                    break;
                case Configuration.UI_MODE_NIGHT_YES:
                    // Dark mode is enabled
                    WebSettingsCompat.setForceDark(webAboutContent.getSettings(), WebSettingsCompat.FORCE_DARK_ON);
                    break;
            }
        }

        webAboutContent.getSettings().setJavaScriptEnabled(true);
        webAboutContent.getSettings().setAllowFileAccess(true);
        webAboutContent.getSettings().setAllowContentAccess(true);
        webAboutContent.getSettings().setDomStorageEnabled(true);
        webAboutContent.getSettings().setLoadsImagesAutomatically(true);
        webAboutContent.getSettings().setBuiltInZoomControls(true);
        webAboutContent.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webAboutContent.getSettings().setDisplayZoomControls(false);
        webAboutContent.getSettings().setSupportZoom(true);
        webAboutContent.setWebChromeClient(new WebChromeClient());

        // Below API 19 a single-column layout is used. From API 19, overview mode with a wide
        // viewport makes wide pages fit the screen width. Each setting is written only when it
        // differs.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            if (!webAboutContent.getSettings().getLayoutAlgorithm().equals(WebSettings.LayoutAlgorithm.SINGLE_COLUMN)) {
                webAboutContent.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
            }
        } else {
            if (!webAboutContent.getSettings().getLoadWithOverviewMode()) {
                webAboutContent.getSettings().setLoadWithOverviewMode(true);
            }
            if (!webAboutContent.getSettings().getUseWideViewPort()) {
                webAboutContent.getSettings().setUseWideViewPort(true);
            }

        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            webAboutContent.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }

        // Same folder that onClick uses for its local pages.
        File indexPath = new File(ProfessionalApplication.getFilesDirectory(), "MSDVetProfessionalVersion");
        String aboutLoad = new File(indexPath.getAbsolutePath(), "about.html").getAbsolutePath();

        try {

            File file =null;
            if(aboutLoad !=null){
                file = new File(aboutLoad);
            }

            String path = null;
            if (file != null) {
                path = file.getAbsolutePath();
            }

            webAboutContent.loadUrl("file://" + path);
        } catch (Exception e) {
            e.printStackTrace();
        }

        webAboutContent.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            // Always returns true, so the WebView never follows a link by itself. Local addresses
            // containing "Contributors" are loaded in this same view. Other local addresses
            // containing "html" open a topic screen. The test is a substring match anywhere in the
            // address, so "http" appearing anywhere, such as in a file name, also skips handling.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Only local links are handled; web links are swallowed
                if (!url.contains("https") && !url.contains("http")) {
                    if (url.contains("Contributors")) {
                        webAboutContent.loadUrl(url);
                    }else if (url.contains("html")) {
                        String data =url;
                        try {
                            // Takes the text after the folder marker. For example,
                            // ".../professional_folder2/abc12.html" gives "abc12.html", and
                            // dropping five characters gives "abc12". Without the marker, split
                            // returns a single element, and the index throws, is printed, and
                            // nothing opens.
                            String topicId = data.split("professional_folder2/")[1];
                            // strip the ".html" extension
                            topicId = topicId.substring(0, topicId.length() - 5);
                            TopicsFragment topicsFragment = new TopicsFragment();
                            Bundle topicBundle = new Bundle();
                            topicBundle.putString("topicId", topicId);
                            topicsFragment.setArguments(topicBundle);
                            // The topic screen is tagged "TopicFragment" and recorded on the back
                            // stack as "chapterFragment", not "AboutHome1".
                            addFragment(topicsFragment, "TopicFragment", "chapterFragment");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }


                return true;
            }

            // The Handler is created on the thread that runs this callback, which is the main
            // thread, so the reveal also runs there 200 ms later.
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                final Handler handle1 = new Handler();
                handle1.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        handle1.removeCallbacks(this);
                        setVisibilityForWebView(true);
                    }
                }, 200);

            }
        });
    }

    /**
     * Skips the call when the view field is not yet bound. INVISIBLE keeps the WebView's layout
     * space while hidden, so revealing it later does not shift the other views.
     */
    private void setVisibilityForWebView(boolean isVisible) {
        if (webAboutContent != null) {
            webAboutContent.setVisibility(isVisible?View.VISIBLE:View.INVISIBLE);
        }
    }



}
