/*
 * Shows the terms-of-use screen: a header and three HTML text blocks filled from string resources,
 * an offline error panel and a back arrow. Links in the first block are swallowed. Links in the
 * second and third go through mOnHandleLink. That method acts only on http urls: online, it shows
 * a confirmation dialog that opens the url externally; offline, it shows the error panel. onAttach
 * saves the previous toolbar title, onResume sets the terms title, and onDetach picks a title from
 * the stored "Home" value, so these three share the toolbar view and the saved title.
 */
package com.mivonia.veterinary.ui.about;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivonia.veterinary.ProfessionalApplication;
import com.mivonia.veterinary.R;
import com.mivonia.veterinary.common.BaseFragment;
import com.mivonia.veterinary.utils.AccessibilityUtils;
import com.mivonia.veterinary.utils.StorageUtil;
import com.mivonia.veterinary.utils.TextViewLinkHandler;

public class TermsFragment extends BaseFragment implements View.OnClickListener {
    private TextView mTermsText, mTermsAboutHeader, mTermsContent1, mTermsContent2, mTermsContent3, mTermsErrText;
    private ProfessionalApplication mTermsApplication;
    /**
     * Stays empty if the onAttach lookup fails, which sends onDetach to its second branch.
     */
    private String mTermsParentTitle = "";
    private LinearLayout mTermsErrorPage;
    private Button mTermsButton1, mTermsButton2;
    private ImageView mTermsIvBmPrevious;
    private StorageUtil mStore;
    @Override
    public View onCreateView(LayoutInflater mTermsInflater, ViewGroup mTermsContainer, Bundle savedInstanceState) {
        View mTermsView = mTermsInflater.inflate(R.layout.fragment_abt_terms, mTermsContainer, false);
        mStore = StorageUtil.getInstance(getActivity().getApplicationContext());
        mTermsContent1 = mTermsView.findViewById(R.id.tvFaAboutContent);
        mTermsContent2 = mTermsView.findViewById(R.id.tvFaAboutContent2);
        mTermsContent3 = mTermsView.findViewById(R.id.tvFaAboutContent3);
        mTermsApplication = (ProfessionalApplication) getActivity().getApplication();
        mTermsAboutHeader = mTermsView.findViewById(R.id.tvFaAboutHeader);
        mTermsIvBmPrevious = mTermsView.findViewById(R.id.mIvBmbPrevious);
        mTermsErrorPage = mTermsView.findViewById(R.id.mErrorPage);
        mTermsButton1 = mTermsView.findViewById(R.id.button1);
        mTermsButton2 = mTermsView.findViewById(R.id.button2);
        mTermsErrText = mTermsView.findViewById(R.id.errtextview2);
        // The toolbar title is part of the activity layout, so it is found on the activity rather
        // than in the inflated view.
        mTermsText = getActivity().findViewById(R.id.toolbartext);
        // Needs the header and content views found above. Each string resource is parsed as HTML,
        // so its anchors become tappable links.
        initValues();

        // links in the first block are ignored
        mTermsContent1.setMovementMethod(new TextViewLinkHandler() {
            @Override
            public void onLinkClick(String url) {
                {
                }
            }
        });
        // The second and third blocks share the same link handling.
        mTermsContent2.setMovementMethod(new TextViewLinkHandler() {
            @Override
            public void onLinkClick(String url) {
                mOnHandleLink(url);
            }
        });
        mTermsContent3.setMovementMethod(new TextViewLinkHandler() {
            @Override
            public void onLinkClick(String url) {
                mOnHandleLink(url);
            }
        });
        // The two error-panel buttons and the back arrow share this fragment as their listener,
        // and onClick tells them apart by reference.
        mTermsButton1.setOnClickListener(this);
        mTermsButton2.setOnClickListener(this);
        mTermsIvBmPrevious.setOnClickListener(this);

        return  mTermsView;
    }

    public void initValues() {
        mTermsAboutHeader.setText(Html.fromHtml(getString(R.string.about_terms)));
        mTermsContent1.setText(Html.fromHtml(getString(R.string.about_terms_of_use)));
        mTermsContent2.setText(Html.fromHtml(getString(R.string.about_terms_of_use2)));
        mTermsContent3.setText(Html.fromHtml(getString(R.string.about_terms_of_use3)));
    }

    /**
     * Any url without "http" in it, such as a mailto link, is ignored with no dialog or panel.
     */
    public void mOnHandleLink(String mTermsUrl) {
        if (mTermsUrl.contains("http")) {
            if (mTermsApplication.isNetworkAvailable()) {
                createAlertDialog(mTermsUrl);
            } else {
                // Raised above its siblings before it is shown so that it covers the terms text.
                // The second button hides it.
                mTermsErrorPage.bringToFront();
                mTermsErrorPage.setVisibility(View.VISIBLE);
                mTermsErrText.setText(R.string.not_connected);
            }
        }
    }

    private void createAlertDialog(final String mTermsUrl) {
        // Non-cancelable, so only the two buttons close it. The url is captured as final for use
        // in the positive-button listener.
        new AlertDialog.Builder(getActivity()).setCancelable(false).setMessage(R.string.proceed_outside_app)
                .setNegativeButton(R.string.noThanks, new DialogInterface.OnClickListener() {
                    // set negative button
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).setPositiveButton(R.string.proceed, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // Hands the tapped url, unchanged, to an external viewer.
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(mTermsUrl));
                startActivity(intent);
                dialog.dismiss();
            }
        }).show();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try
        {
            // Runs before onCreateView and onResume change the title, so this reads the parent
            // screen's title.
            mTermsText = activity.findViewById(R.id.toolbartext);
            mTermsParentTitle = mTermsText.getText().toString();
            // Prevents taps on the toolbar title while the terms screen is shown.
            mTermsText.setClickable(false);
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
            // Both branches map the same "Home" values to titles. Only the fallback for an
            // unrecognised value differs. Example: with Home "Settings", the settings title is
            // shown either way. With an unrecognised value, a non-empty saved title other than the
            // about title is restored; otherwise the about title is used.
            if (!mTermsParentTitle.equalsIgnoreCase("") && !mTermsParentTitle.equalsIgnoreCase(getString(R.string.about_the_merck_manuals))) {
                if (mStore.getString("Home").equalsIgnoreCase("Videos"))
                    mTermsText.setText(R.string.videos);
                else if(mStore.getString("Home").equalsIgnoreCase("Resources"))
                    mTermsText.setText(R.string.resources);
                else if(mStore.getString("Home").equalsIgnoreCase("News"))
                    mTermsText.setText(R.string.news);
                else if(mStore.getString("Home").equalsIgnoreCase("AppsList"))
                    mTermsText.setText(R.string.related_apps);
                else if(mStore.getString("Home").equalsIgnoreCase("Favorites"))
                    mTermsText.setText(R.string.favourites);
                else if(mStore.getString("Home").equalsIgnoreCase("Calculator"))
                    mTermsText.setText(R.string.clinical_calculators);
                else if(mStore.getString("Home").equalsIgnoreCase("Settings"))
                    mTermsText.setText(R.string.settings);
                else if(mStore.getString("Home").equalsIgnoreCase("MedicalTopics"))
                    mTermsText.setText(R.string.medical_topics);
                else if(mStore.getString("Home").equalsIgnoreCase("About"))
                    mTermsText.setText(R.string.about_the_merck_manuals);
                else if(mStore.getString("Home").equalsIgnoreCase("FAQ"))
                    mTermsText.setText(R.string.faq);
                else if(mStore.getString("Home").equalsIgnoreCase("SyncNow"))
                    mTermsText.setText(R.string.sync_now);
                else
                    mTermsText.setText(mTermsParentTitle);
            }else{
                if (mStore.getString("Home").equalsIgnoreCase("Videos"))
                    mTermsText.setText(R.string.videos);
                else if(mStore.getString("Home").equalsIgnoreCase("Resources"))
                    mTermsText.setText(R.string.resources);
                else if(mStore.getString("Home").equalsIgnoreCase("News"))
                    mTermsText.setText(R.string.news);
                else if(mStore.getString("Home").equalsIgnoreCase("Favorites"))
                    mTermsText.setText(R.string.favourites);
                else if(mStore.getString("Home").equalsIgnoreCase("AppsList"))
                    mTermsText.setText(R.string.related_apps);
                else if(mStore.getString("Home").equalsIgnoreCase("Settings"))
                    mTermsText.setText(R.string.settings);
                else if(mStore.getString("Home").equalsIgnoreCase("Calculator"))
                    mTermsText.setText(R.string.clinical_calculators);
                else if(mStore.getString("Home").equalsIgnoreCase("MedicalTopics"))
                    mTermsText.setText(R.string.medical_topics);
                else if(mStore.getString("Home").equalsIgnoreCase("About"))
                    mTermsText.setText(R.string.about_the_merck_manuals);
                else if(mStore.getString("Home").equalsIgnoreCase("FAQ"))
                    mTermsText.setText(R.string.faq);
                else if(mStore.getString("Home").equalsIgnoreCase("SyncNow"))
                    mTermsText.setText(R.string.sync_now);
                else
                    mTermsText.setText(getString(R.string.about_the_merck_manuals));

            }
            AccessibilityUtils.setAccessibilityForTextView(mTermsText);
        }
        catch (Exception e) {
            // An exception in the mapping is printed and swallowed, and the accessibility refresh
            // above it is then skipped.
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        try
        {
            mTermsText = getActivity().findViewById(R.id.toolbartext);
            // The terms title resource is parsed as HTML before being shown in the toolbar.
            mTermsText.setText(Html.fromHtml(getString(R.string.terms_of_use)));
            AccessibilityUtils.setAccessibilityForTextView(mTermsText);
        }
        catch (Exception e) {
            Log.w("EXCEPTION",e);
        }
    }

    @Override
    public void onClick(View v) {
        if(v == mTermsButton1)
        {
            ProfessionalApplication.openWifiSettings(getActivity());
        }else if(v == mTermsButton2)
        {
            mTermsErrorPage.setVisibility(View.GONE);
        }
        else
        if (v==mTermsIvBmPrevious)
        {
            // Goes back only when the fragment back stack has entries, so an empty stack leaves
            // the arrow without effect.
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
