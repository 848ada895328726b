/*
 * Shows the history page. It records HistoryFragment under the AboutSocial storage key. It then
 * builds a ContributorsWebView whose arguments hold the path of history.html, in the
 * MSDVetProfessionalVersion folder of the app files directory, and the history title, and passes
 * it to addFragment with tag HistoryHome.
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

public class HistoryFragment extends BaseFragment {

    private File mAboutHomeFRoot = null;
    private StorageUtil mHomeStore;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.pethealth_layout, container, false);
        mAboutHomeFRoot = new File(ProfessionalApplication.getFilesDirectory(), "MSDVetProfessionalVersion");
        // A failure here is only logged, so the history page is still added.
        try {
            mHomeStore = StorageUtil.getInstance(getActivity().getApplicationContext());
            mHomeStore.setString("AboutSocial", "HistoryFragment");
        } catch (Exception ex) {
            Log.w("EXCEPTION", ex);
        }
        addHistory();
        return rootView;
    }

    private void addHistory() {
        // Only the path is built; nothing checks that the file exists.
        File file = new File(mAboutHomeFRoot.getAbsolutePath(), "history.html");
        String path = file.getAbsolutePath();
        Bundle bundle = new Bundle();
        bundle.putString("commonUrl", path);
        ContributorsWebView historyFragment = new ContributorsWebView();
        bundle.putString("parent", getString(R.string.history));
        historyFragment.setArguments(bundle);
        try {
            addFragment(historyFragment, null, "HistoryHome");
        } catch (Exception e) {
            Log.w("EXCEPTION", e);
        }
    }


}
