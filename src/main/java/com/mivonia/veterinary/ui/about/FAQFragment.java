/*
 * Shows a two-section FAQ as an expandable list, a rich-text link that opens the feature guide,
 * and a confirm-then-send email flow with an offline error panel. onCreateView inflates the layout
 * and builds the header list and the header-to-answer map. It then wires the list adapter, the
 * link handler, the back arrow and the two error-panel buttons. The activity's toolbar title is
 * shared state: onAttach records its current text, onResume replaces it with the FAQ title, and
 * onDetach picks a title from the stored Home value or falls back to the recorded one. Network
 * availability is checked before the confirmation dialog opens and again when it is accepted.
 */
package com.mivonia.veterinary.ui.about;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.mivonia.veterinary.ProfessionalApplication;
import com.mivonia.veterinary.R;
import com.mivonia.veterinary.common.BaseFragment;
import com.mivonia.veterinary.ui.about.adapter.FaqExpandableListAdapter;
import com.mivonia.veterinary.ui.helpGuide.FeatureGuideActivity;
import com.mivonia.veterinary.utils.AccessibilityUtils;
import com.mivonia.veterinary.utils.MyTagHandler;
import com.mivonia.veterinary.utils.StorageUtil;
import com.mivonia.veterinary.utils.TextViewLinkHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;


@SuppressWarnings("MissingPermission")
public class FAQFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Keyed by header text, so two headers with identical text would share one entry and the later
     * put would overwrite the earlier answer. The two section titles get no entry.
     */
    HashMap<String, List<String>> listDataChildHowToUse;
    /**
     * Flat list of every header for both sections in display order: a section title, its
     * questions, then the next section title and its questions.
     */
    List<String> listDataHeaderHowToUse;
    ExpandableListAdapter ELAdapterHowToUse;
    ExpandableListView ELVHowToUse;
    private ImageView mFaqIvBmPrevious;
    /**
     * Toolbar text captured in onAttach. It starts empty so onDetach's empty check still has a
     * value when the capture fails.
     */
    private String mFaqParentTitle = "";
    /**
     * Offline panel: shown when a network check fails, hidden again by button2.
     */
    private LinearLayout mFaqErrorPage;
    private Button mFaqButton1, mFaqButton2;
    private TextView mFaqErrTxt2,mFaqText;
    /**
     * Set in onCreateView. If onDetach runs without it, the resulting exception is caught there
     * and the title is left unchanged.
     */
    private StorageUtil mStore;


    private ProfessionalApplication mFaqApplication;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_abt_faq, container, false);
        // The network checks for both email steps go through this cast application object.
        mFaqApplication = (ProfessionalApplication) getActivity().getApplication();
        TextView tvHQuestionTxt = rootView.findViewById(R.id.mTvAppTour);
        mFaqIvBmPrevious = rootView.findViewById(R.id.mIvBmbPrevious);
        mFaqErrorPage = rootView.findViewById(R.id.mErrorPage);
        mFaqButton1 = rootView.findViewById(R.id.button1);
        mFaqButton2 = rootView.findViewById(R.id.button2);
        mFaqErrTxt2 = rootView.findViewById(R.id.errtextview2);
        ELVHowToUse = rootView.findViewById(R.id.ELVHowToUse);
        // The title view belongs to the host activity's toolbar, not to this fragment's layout, so
        // it is looked up on the activity.
        mFaqText = getActivity().findViewById(R.id.toolbartext);
        mStore = StorageUtil.getInstance(getActivity().getApplicationContext());

        // Html.fromHtml hands any tag it does not handle itself to MyTagHandler. The resulting
        // text keeps its link spans, which the movement method set below reacts to.
        Spanned spanned = Html.fromHtml(getString(R.string.SeeAlsoAppTour), null, new MyTagHandler());
        tvHQuestionTxt.setText(spanned);


        //Expand List view
        createExpandableHowToUse();

        // Only links whose URL contains App_Tour do anything. They open the feature guide with
        // FromPage set to FAQ; other links are ignored, and a failed launch is only logged.
        tvHQuestionTxt.setMovementMethod(new TextViewLinkHandler() {

            @Override
            public void onLinkClick(String url) {

                if (url.contains("App_Tour")) {
                    try {
                        Intent intent = new Intent(getActivity().getBaseContext(), FeatureGuideActivity.class);
                        intent.putExtra("FromPage", "FAQ");
                        startActivity(intent);
                    } catch (Exception ex) {
                        Log.w("EXCEPTION", ex);
                    }

                }
            }
        });
        initListeners();
        mFaqButton1.setOnClickListener(this);
        mFaqButton2.setOnClickListener(this);

        return rootView;
    }


    /**
     * Entry point for an outside link. With a connection it asks the user to confirm leaving the
     * app. Without one, no dialog appears; the error panel is shown with the not-connected
     * message.
     */
    public void callAlertDialog(
            final String url) {
        if (mFaqApplication.isNetworkAvailable()) {
            createAlertDialog(url);
        } else {
            // Raises the panel above its sibling views so it is drawn over the list rather than
            // behind it.
            mFaqErrorPage.bringToFront();
            mFaqErrorPage.setVisibility(View.VISIBLE);
            mFaqErrTxt2.setText(R.string.not_connected);
        }
    }


    /**
     * Builds the headers in two passes. With the shown resources, index 0 is the how-to section
     * title and 1–7 are its questions, so offset is 8. Index 8 is the about section title and 9–14
     * are its questions, giving 15 headers. The adapter receives {0, 8}, the positions of the two
     * section titles, which have no entry in the child map.
     */
    private void createExpandableHowToUse() {
        listDataHeaderHowToUse = new ArrayList<>();
        listDataChildHowToUse = new HashMap<>();
        //Adding headers and child data
        listDataHeaderHowToUse.add(getString(R.string.how_to_use_the_manual));
        prepareListDataHowToUse();
        // Must be read after the first section is complete and before the second section title is
        // added, so it equals that title's index.
        int offset = listDataHeaderHowToUse.size();
        listDataHeaderHowToUse.add(getString(R.string.about_the_manual));
        prepareListDataAboutTheManual(offset);



        //setting list adapter
        ELAdapterHowToUse = new FaqExpandableListAdapter(getActivity(), this, listDataHeaderHowToUse, listDataChildHowToUse, new int[]{0, offset});
        ELVHowToUse.setAdapter(ELAdapterHowToUse);

    }

    private void initListeners() {
        mFaqIvBmPrevious.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both branches go back through the activity; only the branch with a back-stack
                // entry guards against an exception.
                if (getFragmentManager().getBackStackEntryCount() > 0) {
                    try {
                        getActivity().onBackPressed();
                    } catch (Exception ex) {
                        Log.w("EXCEPTION", ex);
                    }
                } else {
                    getActivity().onBackPressed();
                }
            }
        });
    }


    /**
     * The dialog cannot be cancelled, so the user must pick a button. Proceed acts only when the
     * URL contains the permissions mail address the code checks for. It rechecks the network
     * before building the send intent, since the connection can drop while the dialog is open.
     */
    private void createAlertDialog(final String url) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setCancelable(false);
        builder.setMessage(R.string.proceed_outside_app);
        builder.setNegativeButton(getString(R.string.noThanks), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                {
                    dialog.dismiss();

                }
            }
        });

        builder.setPositiveButton(getString(R.string.proceed), new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (url.contains("permissions@vetmanual.example")) {
                    //Email Intent

                    if (mFaqApplication.isNetworkAvailable()) {
                        Intent emailIntent = new Intent(Intent.ACTION_SEND);
                        emailIntent.setType("text/plain");
                        // EXTRA_EMAIL expects an array of recipients; the whole url string is the
                        // only recipient.
                        emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{url});
                        emailIntent.putExtra(Intent.EXTRA_SUBJECT, "From the Vet Manual app");
                        emailIntent.putExtra(Intent.EXTRA_TEXT, "Please enter your email text here." +
                                "\n\nNote: To report and adverse Effect of using a pharmaceutical drug, do not send an email here but rather follow the instructions on the previous page.");
                        emailIntent.setType("text/plain");

                        // prefer Gmail when it is installed
                        final PackageManager pm = getActivity().getPackageManager();
                        // Lists the activities able to handle the send intent. The loop keeps the
                        // last one that passes the name checks. When one is found, the intent is
                        // pinned to that component; otherwise the system resolves the implicit
                        // intent as usual.
                        final List<ResolveInfo> matches = pm.queryIntentActivities(emailIntent, 0);
                        ResolveInfo best = null;
                        for (final ResolveInfo info : matches)
                            if (info.activityInfo.packageName.endsWith(".gm") ||
                                    info.activityInfo.name.toLowerCase().contains("gmail")) best = info;
                        if (best != null)
                            emailIntent.setClassName(best.activityInfo.packageName, best.activityInfo.name);
                        startActivity(emailIntent);
                    } else {
                        mFaqErrorPage.bringToFront();
                        mFaqErrorPage.setVisibility(View.VISIBLE);
                        mFaqErrTxt2.setText(R.string.not_connected);
                    }
                    // Runs in both branches, so the dialog also closes after the offline panel has
                    // been shown.
                    dialog.dismiss();
                }
            }
        }).show();

    }

    /**
     * This deprecated overload runs before onCreateView. It captures the title left by the
     * previous screen before onResume replaces it, and stops that title from taking clicks while
     * this page is attached. If the toolbar is missing, the error is logged and the recorded title
     * stays empty.
     */
    @SuppressWarnings("deprecation")
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            mFaqText = getActivity().findViewById(R.id.toolbartext);
            mFaqParentTitle = mFaqText.getText().toString();
            mFaqText.setClickable(false);

        } catch (Exception ex) {
            Log.w("EXCEPTION", ex);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        try {
            // Chooses the title to restore from the stored Home value. Both branches map the same
            // known keys to the same titles, only in a different order, and differ solely in the
            // fallback. Example: Home set to News gives the news title either way. An unknown Home
            // with a captured title of Drugs restores Drugs, while an empty captured title
            // restores the about title.
            if (!mFaqParentTitle.equalsIgnoreCase("") && !mFaqParentTitle.equalsIgnoreCase(getString(R.string.about_the_merck_manuals))) {
                if (mStore.getString("Home").equalsIgnoreCase("Videos")) {
                    mFaqText.setText(R.string.videos);
                } else if (mStore.getString("Home").equalsIgnoreCase("Resources")) {
                    mFaqText.setText(R.string.resources);
                } else if (mStore.getString("Home").equalsIgnoreCase("AppsList")) {
                    mFaqText.setText(R.string.related_apps);
                } else if (mStore.getString("Home").equalsIgnoreCase("News")) {
                    mFaqText.setText(R.string.news);
                } else if (mStore.getString("Home").equalsIgnoreCase("Favorites")) {
                    mFaqText.setText(R.string.favourites);
                } else if (mStore.getString("Home").equalsIgnoreCase("Settings")) {
                    mFaqText.setText(R.string.settings);
                } else if (mStore.getString("Home").equalsIgnoreCase("Calculator")) {
                    mFaqText.setText(R.string.clinical_calculators);
                } else if (mStore.getString("Home").equalsIgnoreCase("MedicalTopics")) {
                    mFaqText.setText(R.string.medical_topics);
                } else if (mStore.getString("Home").equalsIgnoreCase("About")) {
                    mFaqText.setText(R.string.about_the_merck_manuals);
                } else if (mStore.getString("Home").equalsIgnoreCase("FAQ")) {
                    mFaqText.setText(R.string.faq);
                } else if (mStore.getString("Home").equalsIgnoreCase("SyncNow")) {
                    mFaqText.setText(R.string.sync_now);
                } else {
                    mFaqText.setText(mFaqParentTitle);
                }
            } else {
                if (mStore.getString("Home").equalsIgnoreCase("Videos")) {
                    mFaqText.setText(R.string.videos);
                } else if (mStore.getString("Home").equalsIgnoreCase("Resources")) {
                    mFaqText.setText(R.string.resources);
                } else if (mStore.getString("Home").equalsIgnoreCase("News")) {
                    mFaqText.setText(R.string.news);
                } else if (mStore.getString("Home").equalsIgnoreCase("Favorites")) {
                    mFaqText.setText(R.string.favourites);
                } else if (mStore.getString("Home").equalsIgnoreCase("AppsList")) {
                    mFaqText.setText(R.string.related_apps);
                } else if (mStore.getString("Home").equalsIgnoreCase("Calculator")) {
                    mFaqText.setText(R.string.clinical_calculators);
                } else if (mStore.getString("Home").equalsIgnoreCase("Settings")) {
                    mFaqText.setText(R.string.settings);
                } else if (mStore.getString("Home").equalsIgnoreCase("MedicalTopics")) {
                    mFaqText.setText(R.string.medical_topics);
                } else if (mStore.getString("Home").equalsIgnoreCase("About")) {
                    mFaqText.setText(R.string.about_the_merck_manuals);
                } else if (mStore.getString("Home").equalsIgnoreCase("FAQ")) {
                    mFaqText.setText(R.string.faq);
                } else if (mStore.getString("Home").equalsIgnoreCase("SyncNow")) {
                    mFaqText.setText(R.string.sync_now);
                } else {
                    mFaqText.setText(getString(R.string.about_the_merck_manuals));
                }
            }
            // Reapplies the accessibility setup to the title after its text has changed.
            AccessibilityUtils.setAccessibilityForTextView(mFaqText);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Runs each time the page comes back to the foreground, so the FAQ title replaces whatever
     * another screen wrote in the meantime.
     */
    @Override
    public void onResume() {
        super.onResume();
        try {
            mFaqText = getActivity().findViewById(R.id.toolbartext);
            mFaqText.setText(R.string.faq);
            AccessibilityUtils.setAccessibilityForTextView(mFaqText);
        } catch (Exception ex) {
            Log.w("EXCEPTION", ex);
        }
    }

    /**
     * Adds the seven how-to question headers right after the section title at index 0. It then
     * maps header i (1–7) to a one-item list holding answer i, so the section title must already
     * be at index 0.
     */
    private void prepareListDataHowToUse() {
        List<String> children;
        listDataHeaderHowToUse.add(getString(R.string.hTitle1));
        listDataHeaderHowToUse.add(getString(R.string.hTitle2));
        listDataHeaderHowToUse.add(getString(R.string.hTitle3));
        listDataHeaderHowToUse.add(getString(R.string.hTitle4));
        listDataHeaderHowToUse.add(getString(R.string.hTitle5));
        listDataHeaderHowToUse.add(getString(R.string.hTitle6));
        listDataHeaderHowToUse.add(getString(R.string.hTitle7));


        // Adding child data

        children = new ArrayList<>();
        children.add(getString(R.string.hContent1));
        List<String> children1 = new ArrayList<>();
        children1.add(getString(R.string.hContent2));
        List<String> children2 = new ArrayList<>();
        children2.add(getString(R.string.hContent3));
        List<String> children3 = new ArrayList<>();
        children3.add(getString(R.string.hContent4));
        List<String> children4 = new ArrayList<>();
        children4.add(getString(R.string.hContent5));
        List<String> children5 = new ArrayList<>();
        children5.add(getString(R.string.hContent6));
        List<String> children6 = new ArrayList<>();
        children6.add(getString(R.string.hContent7));


        listDataChildHowToUse.put(listDataHeaderHowToUse.get(1), children);
        listDataChildHowToUse.put(listDataHeaderHowToUse.get(2), children1);
        listDataChildHowToUse.put(listDataHeaderHowToUse.get(3), children2);
        listDataChildHowToUse.put(listDataHeaderHowToUse.get(4), children3);
        listDataChildHowToUse.put(listDataHeaderHowToUse.get(5), children4);
        listDataChildHowToUse.put(listDataHeaderHowToUse.get(6), children5);
        listDataChildHowToUse.put(listDataHeaderHowToUse.get(7), children6);
    }

    /**
     * Same pattern for the about section, reading headers at offset+1 to offset+6. This works only
     * if offset is this section's title index, so the title must be added just before the call.
     * The six entries use title and content numbers 1, 2 and 4 to 7.
     */
    private void prepareListDataAboutTheManual(int offset) {
        List<String> children;
        listDataHeaderHowToUse.add(getString(R.string.aTitle1));
        listDataHeaderHowToUse.add(getString(R.string.aTitle2));
        listDataHeaderHowToUse.add(getString(R.string.aTitle4));
        listDataHeaderHowToUse.add(getString(R.string.aTitle5));
        listDataHeaderHowToUse.add(getString(R.string.aTitle6));
        listDataHeaderHowToUse.add(getString(R.string.aTitle7));

        // Adding child data

        children = new ArrayList<>();
        children.add(getString(R.string.aContent1));
        List<String> children1 = new ArrayList<>();
        children1.add(getString(R.string.aContent2));
        List<String> children2 = new ArrayList<>();
        children2.add(getString(R.string.aContent4));
        List<String> children3 = new ArrayList<>();
        children3.add(getString(R.string.aContent5));
        List<String> children4 = new ArrayList<>();
        children4.add(getString(R.string.aContent6));
        List<String> children5 = new ArrayList<>();
        children5.add(getString(R.string.aContent7));


        listDataChildHowToUse.put(listDataHeaderHowToUse.get(offset + 1), children);
        listDataChildHowToUse.put(listDataHeaderHowToUse.get(offset + 2), children1);
        listDataChildHowToUse.put(listDataHeaderHowToUse.get(offset + 3), children2);
        listDataChildHowToUse.put(listDataHeaderHowToUse.get(offset + 4), children3);
        listDataChildHowToUse.put(listDataHeaderHowToUse.get(offset + 5), children4);
        listDataChildHowToUse.put(listDataHeaderHowToUse.get(offset + 6), children5);
    }

    /**
     * Button1 opens the Wi-Fi settings and button2 closes the offline panel; clicks from any other
     * view do nothing.
     */
    @Override
    public void onClick(View view) {
        if (view == mFaqButton1) {
            ProfessionalApplication.openWifiSettings(getActivity());
        }else if(view == mFaqButton2){
            mFaqErrorPage.setVisibility(View.GONE);
        }
    }
}
