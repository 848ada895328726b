/*
 * Shows an about page in a WebView, either a bundled HTML file or a web address, and drives the
 * shared toolbar title around it. onCreateView reads the "commonUrl" and "parent" arguments,
 * configures the WebView and picks a file or network load. It also installs a WebViewClient that
 * keeps the view hidden until a page finishes and routes every link tap itself. onAttach records
 * the toolbar's current title before this screen changes it, onResume puts this screen's title
 * back, and onDetach picks a title to restore from the stored "Home" value. Arguments must be set
 * before creation, since getArguments() is read without a null check.
 */
package com.mivonia.veterinary.ui.about;

import android.app.Activity;
import android.app.AlertDialog;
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
import android.webkit.WebChromeClient;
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
import com.mivonia.veterinary.services.ConnectionDetector;
import com.mivonia.veterinary.ui.medicaltopics.TopicsFragment;
import com.mivonia.veterinary.utils.AccessibilityUtils;
import com.mivonia.veterinary.utils.FileUtils;
import com.mivonia.veterinary.utils.StorageUtil;

import java.io.File;

public class ContributorsWebView extends BaseFragment
{

    private TextView mContributorWebTextView,errtextview2;
    private RelativeLayout mContributorWebBarLayout;
    
    private StorageUtil mContributorWebStore;
    /**
     * The parent title is captured in onAttach and only read in onDetach. The url and title come
     * from the "commonUrl" and "parent" arguments and together choose between a file load and a
     * network load.
     */
    private String mContributorWebParentTitle="",mContributorWebUrl="",mContributorTitle="";
    private LinearLayout mErrorPage;
    private File mContributorFRoot=null;
    private ProfessionalApplication application;
    WebView webView;
    private boolean isDark;

    Button button1, button2;

    ConnectionDetector cd;
    /**
     * Connectivity is sampled once in onCreateView and never refreshed, so a connection gained
     * later does not trigger the network load on this instance.
     */
    Boolean isInternetPresent;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.fragment_contributors_webview, container, false);

        mContributorWebBarLayout = view.findViewById(R.id.pBarLayout);

        try
        {
            application = (ProfessionalApplication)getActivity().getApplication();

            cd = new ConnectionDetector(getActivity());
            isInternetPresent = cd.isConnectingToInternet();


            mErrorPage = view.findViewById(R.id.mErrorPage);
            errtextview2= view.findViewById(R.id.errtextview2);

            // The title view belongs to the activity's toolbar, not this fragment's layout, so it
            // is looked up through getActivity().
            mContributorWebTextView = (TextView) getActivity().findViewById(R.id.toolbartext);

            button1 = (Button) view.findViewById(R.id.button1);
            button2 = (Button) view.findViewById(R.id.button2);

            // The error page offers two ways out: opening the device's Wi-Fi settings, or leaving
            // this screen through the activity's back handling.
            button1.setOnClickListener( v -> FileUtils.openWifiSettings(getActivity()));

            button2.setOnClickListener( v -> getActivity().onBackPressed());
        }
        catch(Exception e)
        {
            Log.w("EXCEPTION",e);
        }

        webView = (WebView) view.findViewById(R.id.wvFcwWebVw);
        // The WebView stays invisible until 200 ms after a page finishes (see onPageFinished), so
        // a partly rendered page is never shown. INVISIBLE rather than GONE keeps its layout
        // space.
        setVisibilityForWebView(false);
        // Scale 0 leaves the initial zoom to the WebView default, which depends on the
        // overview-mode and wide-viewport settings applied below.
        webView.setInitialScale(0);


        /*turn on dark mode for about the manuals */

       isDark=getArguments().getBoolean("DarkEnable");

        // Forced darkening applies only when the caller passes DarkEnable true and the WebView
        // supports the feature. It then follows the system night mode; any uiMode other than the
        // two handled cases leaves the WebView's setting untouched.
        if(isDark)
        {
            if(WebViewFeature.isFeatureSupported(WebViewFeature.FORCE_DARK))
            {
                switch (getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK)
                {
                    case Configuration.UI_MODE_NIGHT_NO:
                        // Night mode is not active, we're using the light theme
                        WebSettingsCompat.setForceDark(webView.getSettings(), WebSettingsCompat.FORCE_DARK_OFF);
                        break;
                    case Configuration.UI_MODE_NIGHT_YES:
                        // Night mode is active, we're using dark theme
                        WebSettingsCompat.setForceDark(webView.getSettings(), WebSettingsCompat.FORCE_DARK_ON);
                        break;
                }

            }
        }
        /* javascript settings to enable javascript */

        webView.getSettings().setAllowFileAccess(true);
        webView.getSettings().setAllowContentAccess(true);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setLoadsImagesAutomatically(true);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);

        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);

        webView.getSettings().setDisplayZoomControls(false);
        webView.getSettings().setSupportZoom(true);

        // Remote inspection of page contents is switched on only for debuggable builds on API 19
        // and later, where this static call exists.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT
                && (view.getContext().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0)
        {
            WebView.setWebContentsDebuggingEnabled(true);
        }
        final WebChromeClient chromeClient = new WebChromeClient();
        webView.setWebChromeClient(chromeClient);


        mContributorFRoot = new File(ProfessionalApplication.getFilesDirectory(),"MSDVetProfessionalVersion");

            // Devices below API 19 get the single-column layout. Later ones get overview mode with
            // a wide viewport, so pages open zoomed out to the screen width. Each setting is
            // written only when it differs from the current value.
            if (Build.VERSION.SDK_INT <19)
            {
                if(!webView.getSettings().getLayoutAlgorithm().equals(WebSettings.LayoutAlgorithm.SINGLE_COLUMN))
                {
                    webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
                }
            }
            else
            {
                if(!webView.getSettings().getLoadWithOverviewMode())
                {
                    webView.getSettings().setLoadWithOverviewMode(true);
                }
                if(!webView.getSettings().getUseWideViewPort())
                {
                    webView.getSettings().setUseWideViewPort(true);
                }
            }
            // "commonUrl" holds a file path, or a full web address for the titles listed below.
            mContributorWebUrl = getArguments().getString("commonUrl");
            // The parent argument becomes this screen's toolbar title and also decides, together
            // with the url, whether a web address is fetched.
            mContributorTitle = getArguments().getString("parent");
        final ImageView mContributorWebBmShare ,mContributorWebIvNext,mContributorWebIvPrevious;

        mContributorWebBmShare = (ImageView) view.findViewById(R.id.mIvBmbShare);
        mContributorWebIvNext = (ImageView) view.findViewById(R.id.mIvBmbNext);
        mContributorWebIvPrevious = (ImageView) view.findViewById(R.id.mIvBmbPrevious);

        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
        {
            // Renders the WebView in a software layer rather than a hardware layer.
            webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }

        //// Get Application Context

        try
        {
            mContributorWebStore = StorageUtil.getInstance(getActivity().getApplicationContext());
        }
        catch(Exception e)
        {
            Log.w("EXCEPTION",e);
        }


        // Sets the toolbar to the caller's title now; onResume sets it again each time the
        // fragment returns.
        mContributorWebTextView.setText(mContributorTitle);
		AccessibilityUtils.setAccessibilityForTextView(mContributorWebTextView);
		
        // && binds tighter than ||, so the file branch runs when the value does not start with
        // http. It also runs when the value does start with http but the title matches none of the
        // listed strings, compared case-insensitively. For example, an https address under the
        // editorial board title takes the network branch.
        try
        {
            // A value that is not a web address is a local path, whatever the title. Web
            // addresses come only under these titles, and they need connectivity.
            if(!mContributorWebUrl.startsWith("http") || !mContributorTitle.equalsIgnoreCase(getString(R.string.editorial_board)) && !mContributorTitle.equalsIgnoreCase(getString(R.string.editor_publishing)) && !mContributorTitle.equalsIgnoreCase(getString(R.string.history)) && !mContributorTitle.equalsIgnoreCase(getString(R.string.userguide)) && !mContributorTitle.equalsIgnoreCase(getString(R.string.contributors)) && !mContributorTitle.equalsIgnoreCase(getString(R.string.contentproviders)) && !mContributorTitle.equalsIgnoreCase(getString(R.string.partners)) && !mContributorTitle.equalsIgnoreCase(getString(R.string.socialmedia))&& !mContributorTitle.equalsIgnoreCase(getString(R.string.privacy_policy)) && !mContributorTitle.equalsIgnoreCase(getString(R.string.foreword)))
            {
                File mFile = new File(mContributorWebUrl);
                String mContributorWebPath = mFile.getAbsolutePath();
                webView.loadUrl("file://"+mContributorWebPath);
            }
            else
            {
                if(isInternetPresent)
                {
                    webView.loadUrl(mContributorWebUrl);
                }
                else
                {
                    // Without connectivity nothing is loaded. The error page is raised above the
                    // hidden WebView and shows the not-connected message.
                    mErrorPage.setVisibility(View.VISIBLE);
                    mErrorPage.bringToFront();
                    errtextview2.setText(R.string.not_connected);
                }
            }
        }
        catch(Exception e)
        {
            Log.w("EXCEPTION",e);
        }

        this.webView.setWebViewClient(new WebViewClient()
        {
            @Override
            public void onPageStarted(WebView webView, String url, Bitmap favicon)
            {
                // The progress bar shows at every page start, including pages loaded from inside
                // through the Contributors branch and goBack.
                mContributorWebBarLayout.setVisibility(View.VISIBLE);
                super.onPageStarted(webView, url, favicon);
            }

            @Override
            public void onPageFinished(WebView webView, String url)
            {

                if(mContributorWebBarLayout != null)
                {
                    if(mContributorWebBarLayout.getVisibility() == View.VISIBLE)
                    {
                        mContributorWebBarLayout.setVisibility(View.GONE);
                    }
                }

                super.onPageFinished(webView, url);
                // The Handler is created on the UI thread and shows the WebView 200 ms after each
                // finished page. The runnable removes itself, so each post runs once.
                final Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        handler.removeCallbacks(this);
                        setVisibilityForWebView(true);
                    }
                }, 200);

            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, final String mContributorWebFinalUrl)
            {
                try
                {
                    // Any target containing http anywhere is treated as external. It asks for
                    // confirmation and, on proceed, hands the address to another app with
                    // ACTION_VIEW.
                    if (mContributorWebFinalUrl.contains("http"))
                    {
                        new AlertDialog.Builder(getActivity()).setCancelable(false).setMessage(R.string.proceed_outside_app).setNegativeButton(R.string.noThanks, new DialogInterface.OnClickListener()
                        {
                            @Override
                            public void onClick(DialogInterface dialog, int i)
                            {
                                dialog.dismiss();
                            }
                        }).setPositiveButton(R.string.proceed, new DialogInterface.OnClickListener()
                        {
                            @Override
                            public void onClick(DialogInterface dialog, int which)
                            {
                                // Connectivity is checked again when proceed is tapped, through
                                // the application rather than the snapshot taken at creation; when
                                // offline, a toast is shown instead.
                                if (application.isNetworkAvailable())
                                {
                                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(mContributorWebFinalUrl));
                                    startActivity(intent);
                                    dialog.dismiss();
                                }
                                else
                                {
                                    Toast.makeText(getActivity(), getString(R.string.not_connected), Toast.LENGTH_SHORT).show();
                                }
                            }
                        }).show();
                    }
                    else
                    {
                        // Targets without .html are dropped, because this method returns true and
                        // so the WebView never loads a tapped link on its own.
                        if (mContributorWebFinalUrl.contains(".html"))
                        {

                            // The socialmedia and partners pages are swapped for native fragments
                            // through the base class's replaceFragment, with the toolbar title set
                            // first.
                            if (mContributorWebFinalUrl.contains("socialmedia.html"))
                            {
                                mContributorWebTextView.setText(R.string.socialmedia);
                                SocialFragment fragment = new SocialFragment();
                                replaceFragment(fragment, null, "SocialHome");
                            }
                            else if (mContributorWebFinalUrl.contains("partners.html"))
                            {
                                mContributorWebTextView.setText(R.string.partners);
                                PartnerFragment fragment = new PartnerFragment();
                                replaceFragment(fragment, null, "PartnerHome");
                            }
                            else if (mContributorWebFinalUrl.contains("Contributors"))
                            {
                                // Contributor pages are the only taps loaded inside this WebView,
                                // and only through this explicit loadUrl.
                                webView.loadUrl(mContributorWebFinalUrl);
                            }
                            else
                            {
                                // Takes the text after the root folder segment (the same folder
                                // name used for mContributorFRoot), then drops the last five
                                // characters, the length of ".html". For example,
                                // ".../root/abc.html" gives "abc.html" and then "abc" as the topic
                                // id. A target without that segment has no element 1, so the split
                                // throws, the outer catch logs it and nothing opens.
                                String mContributorFolderName = mContributorWebFinalUrl.split("MSDVetProfessionalVersion/")[1];
                                String mContributorFinalTitle = mContributorFolderName.substring(0, mContributorFolderName.length() - 5);
                                try {
                                    TopicsFragment  topicsFragment = new TopicsFragment();
                                    Bundle mContributorWebBundle = new Bundle();
                                    mContributorWebBundle.putString("topicId", mContributorFinalTitle);
                                    topicsFragment.setArguments(mContributorWebBundle);
                                    // The topic screen is added on top of this one rather than
                                    // replacing it, and goes on the back stack so that back
                                    // returns here.
                                    getActivity().getFragmentManager().beginTransaction().
                                            add(R.id.container_fragment, topicsFragment,
                                                    "TopicFragment").addToBackStack("chapterFragment").commit();

                                }catch (Exception e){
                                    e.printStackTrace();
                                }

                            }
                            AccessibilityUtils.setAccessibilityForTextView(mContributorWebTextView);
                        }
                    }
                }
                catch(Exception e)
                {
                    Log.w("EXCEPTION", e);
                }
                // Always true: every navigation is handled by the branches above and never by the
                // WebView itself.
                return true;
            }
        });

        mContributorWebIvNext.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {

            }
        });

        mContributorWebIvPrevious.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                try
                {
                    // Back first walks the WebView's own history and restores this screen's title.
                    // Only when there is no history does it fall through to the activity's back
                    // handling.
                    if (webView.canGoBack())
                    {
                        mContributorWebTextView.setText(mContributorTitle);
                        AccessibilityUtils.setAccessibilityForTextView(mContributorWebTextView);
                        webView.goBack();
                    }
                    else
                    {
                        getActivity().onBackPressed();
                    }
                }
                catch(Exception e)
                {
                    Log.w("EXCEPTION",e);
                }

            }
        });

        mContributorWebBmShare.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {

            }
        });


        return view;
    }

    @Override
    public void onAttach(Activity activity)
    {
        super.onAttach(activity);
        try
        {
            mContributorWebTextView = (TextView) activity.findViewById(R.id.toolbartext);
            // onAttach runs before onCreateView sets this screen's title, so this captures the
            // previous screen's title for onDetach.
            mContributorWebParentTitle = mContributorWebTextView.getText().toString();
        }
        catch(Exception e)
        {
            Log.w("EXCEPTION",e);
        }


    }

    @Override
    public void onDetach()
    {
        super.onDetach();

        try
        {

            // Both branches map the stored Home value to the same set of titles and differ only in
            // the fallback. A non-empty parent title other than the about title is restored as is;
            // otherwise the about title is used. For example, Home "FAQ" gives the FAQ title
            // either way, while an unknown Home value with parent "Drugs" restores "Drugs".
            if(!mContributorWebParentTitle.equalsIgnoreCase("") && !mContributorWebParentTitle.equalsIgnoreCase(getString(R.string.about_the_merck_manuals)))
            {
                // The store is read again for each comparison. If the store or its Home value is
                // null, the exception skips every title change and the accessibility update and
                // lands in the catch below.
                if(mContributorWebStore.getString("Home").equalsIgnoreCase("Videos") )
                {
                    mContributorWebTextView.setText(R.string.videos);
                }
                else if(mContributorWebStore.getString("Home").equalsIgnoreCase("Resources"))
                {
                    mContributorWebTextView.setText(R.string.resources);
                }
                else if(mContributorWebStore.getString("Home").equalsIgnoreCase("News"))
                {
                    mContributorWebTextView.setText(R.string.news);
                }
                else if(mContributorWebStore.getString("Home").equalsIgnoreCase("Settings"))
                {
                    mContributorWebTextView.setText(R.string.settings);
                }
                else if(mContributorWebStore.getString("Home").equalsIgnoreCase("Favorites"))
                {
                    mContributorWebTextView.setText(R.string.favourites);
                }
                else if(mContributorWebStore.getString("Home").equalsIgnoreCase("AppsList"))
                {
                    mContributorWebTextView.setText(R.string.related_apps);
                }
                else if(mContributorWebStore.getString("Home").equalsIgnoreCase("Calculator"))
                {
                    mContributorWebTextView.setText(R.string.clinical_calculators);
                }
                else if(mContributorWebStore.getString("Home").equalsIgnoreCase("MedicalTopics"))
                {
                    mContributorWebTextView.setText(R.string.medical_topics);
                }
                else if(mContributorWebStore.getString("Home").equalsIgnoreCase("About"))
                {
                    mContributorWebTextView.setText(R.string.about_the_merck_manuals);
                }
                else if(mContributorWebStore.getString("Home").equalsIgnoreCase("FAQ"))
                {
                    mContributorWebTextView.setText(R.string.faq);
                }
                else if(mContributorWebStore.getString("Home").equalsIgnoreCase("SyncNow"))
                {
                    mContributorWebTextView.setText(R.string.sync_now);
                }
                else
                {
                    mContributorWebTextView.setText(mContributorWebParentTitle);
                }
            }
            else
            {
                if(mContributorWebStore.getString("Home").equalsIgnoreCase("Videos"))
                {
                    mContributorWebTextView.setText(R.string.videos);
                }
                else if(mContributorWebStore.getString("Home").equalsIgnoreCase("Resources"))
                {
                    mContributorWebTextView.setText(R.string.resources);
                }
                else if(mContributorWebStore.getString("Home").equalsIgnoreCase("News"))
                {
                    mContributorWebTextView.setText(R.string.news);
                }
                else if(mContributorWebStore.getString("Home").equalsIgnoreCase("Favorites"))
                {
                    mContributorWebTextView.setText(R.string.favourites);
                }
                else if(mContributorWebStore.getString("Home").equalsIgnoreCase("AppsList"))
                {
                    mContributorWebTextView.setText(R.string.related_apps);
                }
                else if(mContributorWebStore.getString("Home").equalsIgnoreCase("Calculator"))
                {
                    mContributorWebTextView.setText(R.string.clinical_calculators);
                }
                else if(mContributorWebStore.getString("Home").equalsIgnoreCase("Settings"))
                {
                    mContributorWebTextView.setText(R.string.settings);
                }
                else if(mContributorWebStore.getString("Home").equalsIgnoreCase("MedicalTopics"))
                {
                    mContributorWebTextView.setText(R.string.medical_topics);
                }
                else if(mContributorWebStore.getString("Home").equalsIgnoreCase("About"))
                {
                    mContributorWebTextView.setText(R.string.about_the_merck_manuals);
                }
                else if(mContributorWebStore.getString("Home").equalsIgnoreCase("FAQ"))
                {
                    mContributorWebTextView.setText(R.string.faq);
                }
                else if(mContributorWebStore.getString("Home").equalsIgnoreCase("SyncNow"))
                {
                    mContributorWebTextView.setText(R.string.sync_now);
                }
                else
                {
                    mContributorWebTextView.setText(getString(R.string.about_the_merck_manuals));
                }
            }

            AccessibilityUtils.setAccessibilityForTextView(mContributorWebTextView);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        // The progress bar is hidden even when title restoration failed, since this check sits
        // outside the try.
        if(mContributorWebBarLayout != null)
        {
            if(mContributorWebBarLayout.getVisibility() == View.VISIBLE)
            {
                mContributorWebBarLayout.setVisibility(View.GONE);
            }
        }

    }


    @Override
    public void onResume()
    {
        super.onResume();
        try
        {
            mContributorWebTextView = (TextView) getActivity().findViewById(R.id.toolbartext);
            // Re-finds the toolbar view from the current activity and re-applies this screen's
            // title, overriding any title that a screen opened above this one had set.
            mContributorWebTextView.setText(mContributorTitle);
            AccessibilityUtils.setAccessibilityForTextView(mContributorWebTextView);
        }
        catch(Exception e)
        {
            Log.w("EXCEPTION",e);
        }
    }

    /**
     * Hides with INVISIBLE rather than GONE. A null WebView is ignored, so the call does nothing
     * before the layout is inflated.
     */
    private void setVisibilityForWebView(final boolean visibleStatus)
    {
        if (this.webView != null)
        {
            this.webView.setVisibility(visibleStatus ? View.VISIBLE : View.INVISIBLE);
        }
    }
}
