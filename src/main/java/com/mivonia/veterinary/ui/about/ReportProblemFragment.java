/*
 * Shows the report-a-problem screen. It has two HTML links: one composes an email about app
 * issues, the other opens an external reporting page. It also has an offline error panel with two
 * buttons and a back arrow. onAttach saves the toolbar title the parent screen showed, onResume
 * replaces it with the report title, and onDetach picks a title from the stored "Home" value, so
 * these three calls share the toolbar view and the saved title. Each link checks the network
 * first: online, it asks for confirmation before leaving the app; offline, it raises the error
 * panel, whose buttons open Wi-Fi settings or hide it.
 */
package com.mivonia.veterinary.ui.about;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.mivonia.veterinary.ProfessionalApplication;
import com.mivonia.veterinary.R;
import com.mivonia.veterinary.common.BaseFragment;
import com.mivonia.veterinary.utils.AccessibilityUtils;
import com.mivonia.veterinary.utils.StorageUtil;
import com.mivonia.veterinary.utils.TextViewLinkHandler;

import java.util.List;

public class ReportProblemFragment extends BaseFragment implements View.OnClickListener {
    private ImageView mReportPrevious;
    private ProfessionalApplication mReportApplication;
    /**
     * Holds the toolbar text read in onAttach. It stays empty if that read throws, which sends
     * onDetach to its second branch.
     */
    private String mReportParentTitle = "";
    private TextView mReportTextView;
    /**
     * Panel shown when a link is tapped without a connection. mReportButton2 hides it again.
     */
    private LinearLayout mReportErrorPage;
    private Button mReportButton1, mReportButton2;
    private TextView mReportErrText;
    /**
     * Key-value store read in onDetach under the "Home" key to choose the toolbar title to
     * restore.
     */
    private StorageUtil mStore;
    @Override
    public View onCreateView(LayoutInflater mReportInflater, ViewGroup mReportContainer, Bundle savedInstanceState) {
        // Inflated with attachToRoot false, because the fragment manager adds the returned view to
        // the container itself.
        View mReportView = mReportInflater.inflate(R.layout.fragment_abt_report, mReportContainer, false);
        mStore = StorageUtil.getInstance(getActivity().getApplicationContext());
        TextView mReportTvLink = mReportView.findViewById(R.id.tvFaReportLink);
        mReportApplication = (ProfessionalApplication) getActivity().getApplication();
        mReportErrorPage = mReportView.findViewById(R.id.mErrorPage);
        mReportButton1 = mReportView.findViewById(R.id.button1);
        mReportButton2 = mReportView.findViewById(R.id.button2);
        mReportErrText = mReportView.findViewById(R.id.errtextview2);
        TextView mReportAdverseLink = mReportView.findViewById(R.id.tvFaAdverse);
        mReportPrevious = mReportView.findViewById(R.id.mIvBmbPrevious);
        // The toolbar title lives in the activity layout, not in this fragment's view, so it is
        // looked up on the activity.
        mReportTextView = getActivity().findViewById(R.id.toolbartext);
        // Must run after the button and arrow lookups above; otherwise it would register listeners
        // on null fields.
        initListeners();

        // The href is not a web URL, and the handler below never reads the url it is given, so
        // this link only serves as a tap target for the email flow.
        mReportTvLink.setText(Html.fromHtml("<a href=\"support@vetapp.example\"><b>Contact the Vet Manual</b> </a> \t regarding app issues"));
        mReportTvLink.setMovementMethod(new TextViewLinkHandler() {
            @Override
            public void onLinkClick(String url) {
                {
                    // With a connection, a confirmation dialog opens; without one, the error panel
                    // takes over the screen.
                    if (mReportApplication.isNetworkAvailable())
                    {
                        // Made non-cancelable so the user must choose one of the two buttons
                        // instead of dismissing it by tapping outside.
                        new AlertDialog.Builder(getActivity())
                                .setCancelable(false)
                                .setMessage(R.string.proceed_outside_app).setNegativeButton(R.string.noThanks,
                                new DialogInterface.OnClickListener() {
                                    // set negative button
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }

                                }).setPositiveButton(R.string.proceed, new DialogInterface.OnClickListener() {

                            public void onClick(DialogInterface dialog, int which) {
                                // Builds a plain-text send intent pre-filled with recipient,
                                // subject and body. No target app is set yet.
                                Intent i = new Intent(android.content.Intent.ACTION_SEND);

                                i.setType("text/plain");
                                i.putExtra(Intent.EXTRA_EMAIL, new String[] {"support@vetapp.example"});
                                i.putExtra(Intent.EXTRA_SUBJECT, "From the Northwind Vet Manual app");
                                String emailBody ="Please enter your email text here.\n\nNote: To report and adverse Effect of using a pharmaceutical drug, do not send an email here but rather follow the instructions on the previous page.";
                                i.putExtra(Intent.EXTRA_TEXT, emailBody );

                                i.setType("text/plain");

                                // find Gmail
                                List<ResolveInfo> emailAppList = getActivity().getPackageManager().queryIntentActivities(i, 0);
                                ResolveInfo gmailApp = null;
                                // The loop does not break, so if several entries match, the last
                                // one in the list wins. With no entries the loop body never runs
                                // and gmailApp stays null.
                                for (ResolveInfo resolveInfo:emailAppList) {

                                    // An entry matches when its package name ends in ".gm" or its
                                    // activity name, lower-cased, contains "gmail".
                                    if (resolveInfo.activityInfo.packageName.endsWith(".gm") ||
                                            (resolveInfo.activityInfo.name.toLowerCase().contains("gmail"))) {
                                        gmailApp = resolveInfo;
                                    }
                                }

                                // With a match, the intent is made explicit to that activity.
                                // Without one, it stays implicit and the system resolves it.
                                if (gmailApp!=null) {
                                    i.setClassName(gmailApp.activityInfo.packageName, gmailApp.activityInfo.name);
                                }

                                startActivity(i);

                                dialog.dismiss();
                            }
                        }).show();
                    }
                    else {
                        // bringToFront comes before making the panel visible so that it draws
                        // above its sibling views instead of behind the content.
                        mReportErrorPage.bringToFront();
                        mReportErrorPage.setVisibility(View.VISIBLE);
                        mReportErrText.setText(R.string.not_connected);
                    }


                }
            }
        });
        // The second link leads to external adverse-effect reporting rather than to email.
        mReportAdverseLink.setMovementMethod(new TextViewLinkHandler() {
            @Override
            public void onLinkClick(String url) {

                // Only urls containing "http" are acted on. Taps on any other link in this text do
                // nothing.
                if (url.contains("http")) {

                    if (mReportApplication.isNetworkAvailable()) {

                        // Uses the framework AlertDialog builder, while the email link uses the
                        // AppCompat one. The buttons and non-cancelable behaviour are the same.
                        new android.app.AlertDialog.Builder(getActivity()).setCancelable(false)
                                .setMessage(R.string.proceed_outside_app).setNegativeButton(R.string.noThanks, new DialogInterface.OnClickListener() {
                                    // set negative button
                                    public void onClick(DialogInterface dialog,
                                                        int which) {

                                        dialog.dismiss();
                                    }

                                }).setPositiveButton(R.string.proceed, new DialogInterface.OnClickListener() {

                                    public void onClick(DialogInterface dialog, int which) {
                                        // this is the code to start your browser externally
                                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.fda.gov/Safety/MedWatch/default.htm"));
                                        startActivity(intent);

                                        dialog.dismiss();
                                    }
                                }).show();
                    } else {

                        mReportErrorPage.bringToFront();
                        mReportErrorPage.setVisibility(View.VISIBLE);
                        mReportErrText.setText(R.string.not_connected);

                    }

                }
            }
        });


        return  mReportView;
    }

    /**
     * All three views share this fragment as their listener, and onClick tells them apart by
     * identity.
     */
    private void initListeners() {
        {
            mReportButton1.setOnClickListener(this);
            mReportButton2.setOnClickListener(this);
            mReportPrevious.setOnClickListener(this);
        }
    }

    /**
     * Runs before onCreateView, so the title read here is still the one the parent screen set.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try
        {
            mReportTextView = activity.findViewById(R.id.toolbartext);
            mReportParentTitle = mReportTextView.getText().toString();
            // Stops taps on the toolbar title while this screen is shown. Nothing in this class
            // makes it clickable again.
            mReportTextView.setClickable(false);
        }
        catch (Exception e) {
            Log.w("EXCEPTION",e);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        try
        {
            // Both branches map the same "Home" values to titles. They differ only in the fallback
            // for an unknown value. Example: with Home "News", either branch shows the news title.
            // With an unknown value and a saved title of, say, "Search", the first branch restores
            // "Search". With an empty saved title, the second branch shows the about title.
            if (!mReportParentTitle.equalsIgnoreCase("") && !mReportParentTitle.equalsIgnoreCase(getString(R.string.about_the_merck_manuals))) {
                if (mStore.getString("Home").equalsIgnoreCase("Videos"))
                    mReportTextView.setText(R.string.videos);
                else if(mStore.getString("Home").equalsIgnoreCase("Resources"))
                    mReportTextView.setText(R.string.resources);
                else if(mStore.getString("Home").equalsIgnoreCase("News"))
                    mReportTextView.setText(R.string.news);
                else if(mStore.getString("Home").equalsIgnoreCase("Favorites"))
                    mReportTextView.setText(R.string.favourites);
                else if(mStore.getString("Home").equalsIgnoreCase("Calculator"))
                    mReportTextView.setText(R.string.clinical_calculators);
                else if(mStore.getString("Home").equalsIgnoreCase("MedicalTopics"))
                    mReportTextView.setText(R.string.medical_topics);
                else if(mStore.getString("Home").equalsIgnoreCase("Settings"))
                    mReportTextView.setText(R.string.settings);
                else if(mStore.getString("Home").equalsIgnoreCase("About"))
                    mReportTextView.setText(R.string.about_the_merck_manuals);
                else if(mStore.getString("Home").equalsIgnoreCase("FAQ"))
                    mReportTextView.setText(R.string.faq);
                else if(mStore.getString("Home").equalsIgnoreCase("SyncNow"))
                    mReportTextView.setText(R.string.sync_now);
                else if(mStore.getString("Home").equalsIgnoreCase("AppsList"))
                    mReportTextView.setText(R.string.related_apps);
                else
                    mReportTextView.setText(mReportParentTitle);
            }else{
                if (mStore.getString("Home").equalsIgnoreCase("Videos"))
                    mReportTextView.setText(R.string.videos);
                else if(mStore.getString("Home").equalsIgnoreCase("Resources"))
                    mReportTextView.setText(R.string.resources);
                else if(mStore.getString("Home").equalsIgnoreCase("News"))
                    mReportTextView.setText(R.string.news);
                else if(mStore.getString("Home").equalsIgnoreCase("Favorites"))
                    mReportTextView.setText(R.string.favourites);
                else if(mStore.getString("Home").equalsIgnoreCase("Calculator"))
                    mReportTextView.setText(R.string.clinical_calculators);
                else if(mStore.getString("Home").equalsIgnoreCase("MedicalTopics"))
                    mReportTextView.setText(R.string.medical_topics);
                else if(mStore.getString("Home").equalsIgnoreCase("Settings"))
                    mReportTextView.setText(R.string.settings);
                else if(mStore.getString("Home").equalsIgnoreCase("AppsList"))
                    mReportTextView.setText(R.string.related_apps);
                else if(mStore.getString("Home").equalsIgnoreCase("About"))
                    mReportTextView.setText(R.string.about_the_merck_manuals);
                else if(mStore.getString("Home").equalsIgnoreCase("FAQ"))
                    mReportTextView.setText(R.string.faq);
                else if(mStore.getString("Home").equalsIgnoreCase("SyncNow"))
                    mReportTextView.setText(R.string.sync_now);
                else
                    mReportTextView.setText(getString(R.string.about_the_merck_manuals));

            }
            // Reapplies the accessibility setup because the toolbar text has just changed.
            AccessibilityUtils.setAccessibilityForTextView(mReportTextView);
        }
        catch (Exception e) {
            // Any exception in the mapping above is printed and swallowed, so the accessibility
            // update is then skipped.
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        try
        {
            // Looks the toolbar up again on every resume instead of relying on the reference kept
            // from onAttach.
            mReportTextView = getActivity().findViewById(R.id.toolbartext);
            mReportTextView.setText(R.string.report);
            AccessibilityUtils.setAccessibilityForTextView(mReportTextView);
            // Keeps the soft keyboard hidden while this screen is showing.
            getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        }
        catch (Exception e) {
            Log.w("EXCEPTION",e);
        }
    }

    @Override
    public void onClick(View v) {
        // Compares by reference against the three views registered in initListeners. Any other
        // view is ignored.
        if(v == mReportButton1)
        {
            ProfessionalApplication.openWifiSettings(getActivity());
        }else if(v == mReportButton2)
        {
            mReportErrorPage.setVisibility(View.GONE);
        }
        else
        if (v==mReportPrevious)
        {
            // Goes back only when the fragment back stack has entries. On an empty stack the arrow
            // does nothing instead of reaching the activity's own back handling.
            if (getFragmentManager().getBackStackEntryCount() > 0)
            {
                try
                {
                    getActivity().onBackPressed();

                }
                catch (Exception e) {
                    Log.w("EXCEPTION",e);
                }
            }
        }
    }
}
