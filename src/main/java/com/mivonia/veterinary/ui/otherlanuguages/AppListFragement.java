/*
 * Shows a related-apps screen: a RecyclerView fed with two parallel lists, one of app names and
 * one of icon drawables, plus back and about buttons. It borrows the activity's toolbar title
 * view. onAttach saves the current title in parentTitle and sets the related-apps title, and
 * onCreateView sets it again. onDetach picks a title from the "Home" value in StorageUtil, falling
 * back to parentTitle or the other-languages string. Each title change also sets a content
 * description made of the title text with the header string appended.
 */
package com.mivonia.veterinary.ui.otherlanuguages;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mivonia.veterinary.R;
import com.mivonia.veterinary.common.BaseFragment;
import com.mivonia.veterinary.ui.about.AboutHomeFragment;
import com.mivonia.veterinary.ui.otherlanuguages.adapter.OtherLanguagesAdapter;
import com.mivonia.veterinary.utils.StorageUtil;

import java.util.ArrayList;

public class AppListFragement extends BaseFragment implements View.OnClickListener {
    RecyclerView apps_recyclerview;
    private StorageUtil mStore;
    /**
     * Read into the About fragment's arguments, then overwritten on each about click.
     */
    private String nextFragment;
    /**
     * Stays "" until onAttach captures the toolbar text; onDetach treats "" as no title captured.
     */
    private String parentTitle = "";
    private TextView textView;

    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View inflate = layoutInflater.inflate(R.layout.app_list_page, viewGroup, false);
        mStore = StorageUtil.getInstance(getActivity());
        // The toolbar title belongs to the activity's layout, not this fragment's, so it is looked
        // up through getActivity().
        textView = (TextView) getActivity().findViewById(R.id.toolbartext);
        textView.setText(R.string.related_apps);
        textView.setContentDescription(getString(R.string.related_apps) + getString(R.string.header));
        ((ImageView) inflate.findViewById(R.id.mIvBmbPrevious)).setOnClickListener(this);
        ((ImageView) inflate.findViewById(R.id.mIvLcAbout)).setOnClickListener(this);
        // Names and images are matched by index, so the two lists must keep the same order and
        // length (14 each). Entry k of one pairs with entry k of the other.
        OtherLanguagesAdapter otherLanguagesAdapter = new OtherLanguagesAdapter(getActivity(), loadOtherLanguagesListItems(), loadOtherLangImagesListItems());
        this.apps_recyclerview = (RecyclerView) inflate.findViewById(R.id.otherlanguages_recyclerview);
        // Tells the RecyclerView that adapter changes do not alter its own size, so it can skip a
        // full relayout on item changes.
        this.apps_recyclerview.setHasFixedSize(true);
        this.apps_recyclerview.setLayoutManager(new LinearLayoutManager(getActivity()));
        this.apps_recyclerview.setAdapter(otherLanguagesAdapter);
        return inflate;
    }

    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.mIvLcAbout) {
            Bundle bundle = new Bundle();
            // The bundle is filled before nextFragment is reassigned, so the About fragment
            // receives the value from the previous click (null the first time).
            bundle.putString("nextFragment", this.nextFragment);
            this.nextFragment = "AboutHomeFragment";
            AboutHomeFragment aboutHomeFragment = new AboutHomeFragment();
            aboutHomeFragment.setArguments(bundle);
            // add keeps this fragment in place underneath About, and addToBackStack lets back pop
            // About and show this screen again.
            getActivity().getFragmentManager().beginTransaction().addToBackStack("SettingFragment").add(R.id.container_fragment, aboutHomeFragment).commit();
        } else if (id == R.id.mIvBmbPrevious) {
            // Hands back navigation to the activity, which pops the back stack or finishes.
            getActivity().onBackPressed();
        }
    }

    /**
     * Icon drawables in display order; position k must match position k of
     * loadOtherLanguagesListItems.
     */
    private ArrayList<Integer> loadOtherLangImagesListItems() {
        ArrayList<Integer> arrayList = new ArrayList<>();
        arrayList.add(R.drawable.msd_pro);
        arrayList.add(R.drawable.msd_cons);
        arrayList.add(R.drawable.msd_spanish_pv);
        arrayList.add(R.drawable.msd_spanish_cv);
        arrayList.add(R.drawable.msd_chinese_pv);
        arrayList.add(R.drawable.msd_chinese_cv);
        arrayList.add(R.drawable.msd_japanese_pv);
        arrayList.add(R.drawable.msd_japanese_cv);
        arrayList.add(R.drawable.msd_frnch_pv);
        arrayList.add(R.drawable.msd_frnch_cv);
        arrayList.add(R.drawable.msd_portuguese_pv);
        arrayList.add(R.drawable.msd_russian_pv);
        arrayList.add(R.drawable.msd_arabic_cv);
        arrayList.add(R.drawable.msd_obst);
        return arrayList;
    }

    /**
     * Display names in the same order as the icon list; a new app needs an entry at the same index
     * in both lists.
     */
    private ArrayList<String> loadOtherLanguagesListItems() {
        ArrayList<String> arrayList = new ArrayList<>();
        arrayList.add(getString(R.string.msd_pro_name));
        arrayList.add(getString(R.string.msd_cons_name));
        arrayList.add(getString(R.string.msd_spanish_pv_name));
        arrayList.add(getString(R.string.msd_spanish_cv_name));
        arrayList.add(getString(R.string.msd_chinese_pv_name));
        arrayList.add(getString(R.string.msd_chinese_cv_name));
        arrayList.add(getString(R.string.msd_japanese_pv_name));
        arrayList.add(getString(R.string.msd_japanese_cv_name));
        arrayList.add(getString(R.string.msd_french_pv_name));
        arrayList.add(getString(R.string.msd_french_cv_name));
        arrayList.add(getString(R.string.msd_portuguese_pv_name));
        arrayList.add(getString(R.string.msd_russian_pv_name));
        arrayList.add(getString(R.string.msd_arabic_name));
        arrayList.add(getString(R.string.msd_obst_name));
        return arrayList;
    }

    /**
     * onAttach runs before onCreateView, so the previous title is captured here before it is
     * replaced.
     */
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (activity != null) {
            // If the activity has no toolbartext view, the resulting NullPointerException is
            // caught and parentTitle stays "".
            try {
                this.textView = (TextView) activity.findViewById(R.id.toolbartext);
                this.parentTitle = this.textView.getText().toString();
                this.textView.setText(R.string.related_apps);
                textView.setContentDescription(getString(R.string.related_apps)+getString(R.string.header));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * mStore is set only in onCreateView. If no view was created, the first store lookup throws,
     * the exception is caught, and the title is left unchanged.
     */
    public void onDetach() {
        super.onDetach();
        try {
            // Both branches map the "Home" value, compared case-insensitively, to the same titles;
            // they differ only in the fallback. For example, Home "Settings" gives the settings
            // title either way. An unlisted value with parentTitle "Drugs" restores "Drugs", but
            // with parentTitle "" or the about title it gives the other-languages title.
            if (!this.parentTitle.equalsIgnoreCase("") && !this.parentTitle.equalsIgnoreCase(getString(R.string.about_the_merck_manuals))) {
                if (this.mStore.getString("Home").equalsIgnoreCase("Videos")) {
                    this.textView.setText(R.string.videos);
                    textView.setContentDescription(getString(R.string.videos)+getString(R.string.header));
                } else if (this.mStore.getString("Home").equalsIgnoreCase("Resources")) {
                    this.textView.setText(R.string.resources);
                    textView.setContentDescription(getString(R.string.resources)+getString(R.string.header));
                } else if (this.mStore.getString("Home").equalsIgnoreCase("Favorites")) {
                    this.textView.setText(R.string.favourites);
                    textView.setContentDescription(getString(R.string.favourites)+getString(R.string.header));
                } else if (this.mStore.getString("Home").equalsIgnoreCase("Calculator")) {
                    this.textView.setText(R.string.clinical_calculators);
                    textView.setContentDescription(getString(R.string.clinical_calculators)+getString(R.string.header));
                } else if (this.mStore.getString("Home").equalsIgnoreCase("MedicalTopics")) {
                    this.textView.setText(R.string.medical_topics);
                    textView.setContentDescription(getString(R.string.medical_topics)+getString(R.string.header));
                } else if (this.mStore.getString("Home").equalsIgnoreCase("About")) {
                    this.textView.setText(R.string.about_the_merck_manuals);
                    textView.setContentDescription(getString(R.string.about_the_merck_manuals)+getString(R.string.header));
                } else if (this.mStore.getString("Home").equalsIgnoreCase("AppsList")) {
                    this.textView.setText(R.string.related_apps);
                    textView.setContentDescription(getString(R.string.related_apps)+getString(R.string.header));
                } else if (this.mStore.getString("Home").equalsIgnoreCase("AppsList")) {
                    this.textView.setText(R.string.other_languages);
                    textView.setContentDescription(getString(R.string.other_languages)+getString(R.string.header));
                } else if (this.mStore.getString("Home").equalsIgnoreCase("FAQ")) {
                    this.textView.setText(R.string.faq);
                    textView.setContentDescription(getString(R.string.faq)+getString(R.string.header));
                } else if (this.mStore.getString("Home").equalsIgnoreCase("SyncNow")) {
                    this.textView.setText(R.string.sync_now);
                    textView.setContentDescription(getString(R.string.sync_now)+getString(R.string.header));
                } else if (this.mStore.getString("Home").equalsIgnoreCase("Settings")) {
                    this.textView.setText(R.string.settings);
                    textView.setContentDescription(getString(R.string.settings)+getString(R.string.header));
                } else {
                    // No known "Home" value matched, so the title captured in onAttach is put
                    // back.
                    this.textView.setText(this.parentTitle);
                    textView.setContentDescription(this.parentTitle +getString(R.string.header));
                }
            } else if (this.mStore.getString("Home").equalsIgnoreCase("Videos")) {
                this.textView.setText(R.string.videos);
                textView.setContentDescription(getString(R.string.videos)+getString(R.string.header));
            } else if (this.mStore.getString("Home").equalsIgnoreCase("Resources")) {
                this.textView.setText(R.string.resources);
                textView.setContentDescription(getString(R.string.resources)+getString(R.string.header));
            } else if (this.mStore.getString("Home").equalsIgnoreCase("Favorites")) {
                this.textView.setText(R.string.favourites);
                textView.setContentDescription(getString(R.string.favourites)+getString(R.string.header));
            } else if (this.mStore.getString("Home").equalsIgnoreCase("Calculator")) {
                this.textView.setText(R.string.clinical_calculators);
                textView.setContentDescription(getString(R.string.clinical_calculators)+getString(R.string.header));
            } else if (this.mStore.getString("Home").equalsIgnoreCase("MedicalTopics")) {
                this.textView.setText(R.string.medical_topics);
                textView.setContentDescription(getString(R.string.medical_topics)+getString(R.string.header));
            } else if (this.mStore.getString("Home").equalsIgnoreCase("About")) {
                this.textView.setText(R.string.about_the_merck_manuals);
                textView.setContentDescription(getString(R.string.about_the_merck_manuals)+getString(R.string.header));
            } else if (this.mStore.getString("Home").equalsIgnoreCase("AppsList")) {
                this.textView.setText(R.string.related_apps);
                textView.setContentDescription(getString(R.string.related_apps)+getString(R.string.header));
            } else if (this.mStore.getString("Home").equalsIgnoreCase("FAQ")) {
                this.textView.setText(R.string.faq);
                textView.setContentDescription(getString(R.string.faq)+getString(R.string.header));
            } else if (this.mStore.getString("Home").equalsIgnoreCase("SyncNow")) {
                this.textView.setText(R.string.sync_now);
                textView.setContentDescription(getString(R.string.sync_now)+getString(R.string.header));
            } else if (this.mStore.getString("Home").equalsIgnoreCase("AppsList")) {
                this.textView.setText(R.string.other_languages);
                textView.setContentDescription(getString(R.string.other_languages)+getString(R.string.header));
            } else if (this.mStore.getString("Home").equalsIgnoreCase("Settings")) {
                this.textView.setText(R.string.settings);
                textView.setContentDescription(getString(R.string.settings)+getString(R.string.header));
            } else {
                // Fallback for unlisted "Home" values when parentTitle is not usable.
                this.textView.setText(getString(R.string.other_languages));
                textView.setContentDescription(getString(R.string.other_languages)+getString(R.string.header));
            }
        } catch (Exception e) {
            // Any failure here is printed and the toolbar keeps whatever title it last had.
            e.printStackTrace();
        }
    }
}
