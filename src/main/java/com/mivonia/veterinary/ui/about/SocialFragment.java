/*
 * Shows the social-media page by handing a locally stored HTML file to a ContributorsWebView child
 * fragment, and manages the toolbar title around it. onCreateView sets the title and calls
 * addSocial, which builds the file path and arguments. onAttach saves the title showing before,
 * onResume sets the social-media title again, and onDetach puts the saved title back.
 */
package com.mivonia.veterinary.ui.about;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mivonia.veterinary.ProfessionalApplication;
import com.mivonia.veterinary.R;
import com.mivonia.veterinary.common.BaseFragment;
import com.mivonia.veterinary.utils.AccessibilityUtils;

import java.io.File;

public class SocialFragment extends BaseFragment {
    private File mSocialFRoot = null;
    private TextView mSocialtextView;
    private String mSocialParentTitle = "";

    @Override
    public View onCreateView(LayoutInflater mSocialInflater, ViewGroup mSocialContainer, Bundle savedInstanceState) {
        View mSocialView = mSocialInflater.inflate(R.layout.pethealth_layout, mSocialContainer, false);
        // Folder under the app's files directory that holds the HTML page. It must be set before
        // addSocial builds the path from it.
        mSocialFRoot = new File(ProfessionalApplication.getFilesDirectory(),
                "MSDVetProfessionalVersion");

        mSocialtextView = getActivity().findViewById(R.id.toolbartext);
        mSocialtextView.setText(R.string.socialmedia);
        AccessibilityUtils.setAccessibilityForTextView(mSocialtextView);
        addSocial();

        return  mSocialView;
    }

    private void addSocial() {
        String filename = new File(mSocialFRoot.getAbsolutePath(), "socialmedia.html").getAbsolutePath();
        Bundle bundle = new Bundle();
        // The file path and the parent title travel to the child fragment as arguments under
        // "commonUrl" and "parent".
        bundle.putString("commonUrl",filename);
        ContributorsWebView mSocialWebView = new ContributorsWebView();
        bundle.putString("parent",getString(R.string.socialmedia));
        mSocialWebView.setArguments(bundle);
        try{
            // Added under the tag "SocialHome". A failure is logged and leaves the screen without
            // its web content.
            addFragment(mSocialWebView, null, "SocialHome");
        }catch(Exception e){
            Log.w("EXCEPTION",e);
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try
        {
            mSocialtextView = activity.findViewById(R.id.toolbartext);
            // Runs before onCreateView changes the title, so this captures the previous screen's
            // title for onDetach.
            mSocialParentTitle = mSocialtextView.getText().toString();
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
            // Puts back the title captured in onAttach, or an empty title if that capture failed.
            mSocialtextView.setText(mSocialParentTitle);
            AccessibilityUtils.setAccessibilityForTextView(mSocialtextView);
        }
        catch (Exception e) {
            Log.w("EXCEPTION",e);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        try
        {
            mSocialtextView = getActivity().findViewById(R.id.toolbartext);
            mSocialtextView.setText(R.string.socialmedia);
            AccessibilityUtils.setAccessibilityForTextView(mSocialtextView);
        }
        catch (Exception e) {
            Log.w("EXCEPTION",e);
        }
    }
}
