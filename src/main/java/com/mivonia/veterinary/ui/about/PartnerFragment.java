/*
 * Shows the partners page and manages the host toolbar title around it. The lifecycle order gives
 * the flow. onAttach records the previous title, and onCreateView sets the social media title and
 * adds a ContributorsWebView pointing at partners.html via addFragment. onResume then switches the
 * title to partners, and onDetach writes the recorded title back.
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

import java.io.File;

public class PartnerFragment extends BaseFragment {

    private File mPartnerFRoot = null;
    private TextView mPartnertextView;
    private String mPartnerParentTitle = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.pethealth_layout, container, false);
        mPartnerFRoot = new File(ProfessionalApplication.getFilesDirectory(), "MSDVetProfessionalVersion");
        // The title view belongs to the host activity, not this fragment's layout. The text set
        // here is replaced by the partners title once onResume runs.
        mPartnertextView = getActivity().findViewById(R.id.toolbartext);
        mPartnertextView.setText(R.string.socialmedia);
        addPartner();
        return rootView;
    }

    private void addPartner() {
        File partnersFile = new File(mPartnerFRoot.getAbsolutePath(), "partners.html");
        String path = partnersFile.getAbsolutePath();
        Bundle bundle = new Bundle();
        bundle.putString("commonUrl", path);
        ContributorsWebView partnerFragment = new ContributorsWebView();
        bundle.putString("parent", getString(R.string.partners));
        partnerFragment.setArguments(bundle);
        try {
            addFragment(partnerFragment, null, "PartnerHome");
        } catch (Exception e) {
            Log.w("EXCEPTION", e);
        }
    }

    /**
     * This deprecated overload runs before onCreateView, so it reads the previous screen's title
     * before this page changes it. If that fails, the recorded title stays empty and onDetach
     * writes that empty text back.
     */
    @SuppressWarnings("deprecation")
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            mPartnertextView = activity.findViewById(R.id.toolbartext);
            mPartnerParentTitle = mPartnertextView.getText().toString();
        } catch (Exception ex) {
            Log.w("EXCEPTION", ex);
        }
    }

    /**
     * Restores the title captured in onAttach. A missing view is caught and logged.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        try {
            mPartnertextView.setText(mPartnerParentTitle);
        } catch (Exception ex) {
            Log.w("EXCEPTION", ex);
        }
    }

    /**
     * Sets the partners title each time the page returns to the foreground, replacing whatever
     * another screen set in the meantime.
     */
    @Override
    public void onResume() {
        super.onResume();
        try {
            mPartnertextView = getActivity().findViewById(R.id.toolbartext);
            mPartnertextView.setText(R.string.partners);

        } catch (Exception ex) {
            Log.w("EXCEPTION", ex);
        }
    }
}
