/*
 * Shows the foreword page. It records ForewardFragment under the AboutSocial storage key. It then
 * builds a ContributorsWebView whose arguments hold the path of foreword.html, in the
 * MSDVetProfessionalVersion folder of the app files directory, and the foreword title, and passes
 * it to addFragment with tag ForwardHome.
 */
package com.mivonia.veterinary.ui.about;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mivonia.veterinary.ProfessionalApplication;
import com.mivonia.veterinary.R;
import com.mivonia.veterinary.common.BaseFragment;
import com.mivonia.veterinary.utils.StorageUtil;

import java.io.File;

public class ForewardFragment extends BaseFragment {
    private File mForwardFRoot = null;
    private StorageUtil mHomeStore;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.pethealth_layout, container, false);
        mForwardFRoot = new File(ProfessionalApplication.getFilesDirectory(), "MSDVetProfessionalVersion");
        // A failure to get storage or write the key is only logged; the foreword page is still
        // added afterwards.
        try {
            mHomeStore = StorageUtil.getInstance(getActivity().getApplicationContext());
            mHomeStore.setString("AboutSocial", "ForewardFragment");
        } catch (Exception ex) {
            Log.w("EXCEPTION", ex);
        }
        addForward();
        return rootView;
    }

    private void addForward() {
        // Builds the absolute path only; nothing here checks that the file exists.
        File forwardFile = new File(mForwardFRoot.getAbsolutePath(), "foreword.html");
        String path = forwardFile.getAbsolutePath();
        Bundle bundle = new Bundle();
        bundle.putString("commonUrl", path);
        ContributorsWebView forewardFragment = new ContributorsWebView();
        bundle.putString("parent", getString(R.string.foreword));
        forewardFragment.setArguments(bundle);
        try {
            addFragment(forewardFragment, null, "ForwardHome");
        } catch (Exception e) {
            Log.w("EXCEPTION", e);
        }
    }
}
