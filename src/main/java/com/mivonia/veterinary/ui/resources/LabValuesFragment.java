/*
 * Reads lab value topics from a JSON file in the app's files directory and lists them; tapping a
 * topic opens a detail fragment with that topic in its arguments. Three image buttons open the
 * About screen, go back, or go forward again to the last opened screen; the last topic's bundle
 * and the About marker are kept in fields for this. The toolbar title belongs to the host
 * activity. onAttach saves the previous title, onCreateView and onResume set the lab values title,
 * and onDetach restores a title from a flag and a page key kept in StorageUtil.
 */
package com.mivonia.veterinary.ui.resources;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.mivonia.veterinary.ProfessionalApplication;
import com.mivonia.veterinary.R;
import com.mivonia.veterinary.common.BaseFragment;
import com.mivonia.veterinary.model.ChapterTopics;
import com.mivonia.veterinary.ui.about.AboutHomeFragment;
import com.mivonia.veterinary.ui.home.HomeActivity;
import com.mivonia.veterinary.ui.resources.adapter.LabValuesAdapter;
import com.mivonia.veterinary.utils.AccessibilityUtils;
import com.mivonia.veterinary.utils.StorageUtil;

import java.io.File;
import java.lang.reflect.Type;
import java.util.List;

public class LabValuesFragment extends BaseFragment implements View.OnClickListener {

    private List<ChapterTopics> mLabValChapterTopicsList;
    private TextView mLabValTxt;
    private ImageView mLabValIvBmNext;
    private ImageView mLabValIvBmPrevious;
    private ImageView mLabValIvLcAbout;
    /**
     * Toolbar title at attach time, captured before this fragment replaces it; onDetach uses it to
     * choose which title to restore.
     */
    private String mLabValParentTitle = "";
    /**
     * Empty until the About button is used, then "AboutHomeFragment"; this lets the next button
     * reopen About when no topic bundle is kept.
     */
    private String mLabValNxtFrag = "";
    private StorageUtil mStore;
    /**
     * Arguments of the last opened topic; non-null means the next button can reopen that topic,
     * and the About button clears it.
     */
    private Bundle mLabValNxtFragBundle = null;

    @Override
    public View onCreateView(@Nullable LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // Defines the xml file for the fragment
        View view = inflater.inflate(R.layout.fragment_lab_values, container, false);
        // Setup handles to view objects here
        ListView mListView = (ListView) view.findViewById(R.id.mInvlListView);
        mLabValIvBmNext = (ImageView) view.findViewById(R.id.mIvBmbNext);
        mLabValIvBmPrevious = (ImageView) view.findViewById(R.id.mIvBmbPrevious);
        mLabValIvLcAbout = (ImageView) view.findViewById(R.id.mIvLcAbout);
        mLabValTxt = getActivity().findViewById(R.id.toolbartext);
        mLabValTxt.setText(R.string.labvalues);
        AccessibilityUtils.setAccessibilityForTextView(mLabValTxt);
        mStore = StorageUtil.getInstance(getActivity().getApplicationContext());
        try {
            // If the content folder under the files directory is missing, the back stack is
            // popped. Any failure while reading or parsing below is caught and logged, and the
            // list is left without an adapter.
            File f = new File(ProfessionalApplication.getFilesDirectory(), "MSDVetProfessionalVersion");
            if (!f.exists()) {
                getFragmentManager().popBackStack();
            }
            File dir = new File(f.getAbsolutePath(), "Json");
            File lapInvestJsonFile = new File(dir.getAbsolutePath(), "labvalues.json");
            //Read the lab values json file from the json folder
            String jsonString;
            jsonString = HomeActivity.readFile(lapInvestJsonFile.getAbsolutePath());
            //Convert the json string to array list
            Gson gson = new Gson();
            // The anonymous TypeToken subclass keeps the generic List<ChapterTopics> type, so Gson
            // builds ChapterTopics objects rather than untyped maps.
            Type listType = new TypeToken<List<ChapterTopics>>() {
            }.getType();
            mLabValChapterTopicsList = gson.fromJson(jsonString, listType);
            //Set the chapter topics adapter for the list view
            mListView.setAdapter(new LabValuesAdapter(getActivity(), mLabValChapterTopicsList));
        } catch (Exception e) {
            Log.w("EXCEPTION", e);
        }

        // ListView Item Click Listener
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ChapterTopics labValuesResponse = mLabValChapterTopicsList.get(position);
                LabValuesDetailFragment labValuesDetailFragment = new LabValuesDetailFragment();
                if (!mLabValChapterTopicsList.isEmpty()) {
                    Bundle bundle = new Bundle();
                    // "Home" set to "HomePage" matches none of the page keys checked in onDetach,
                    // so the title restored there falls back to the saved parent title or the
                    // resources title.
                    mStore.setString("HomeFav", "HomeFav");
                    mStore.setString("Home", "HomePage");
                    // Clicked tells the detail screen how it was opened
                    bundle.putString("Clicked", "NormalLabValuesClicked");
                    // pass the selected chapter topic to the detail screen
                    bundle.putSerializable("labValuesResponse", labValuesResponse);
                    labValuesDetailFragment.setArguments(bundle);
                    //Keep the bundle so the next button can reopen this topic
                    mLabValNxtFragBundle = bundle;
                    try {
                        addFragment(labValuesDetailFragment, null, "labValuesFragment");

                    } catch (Exception e) {
                        Log.w("EXCEPTION", e);
                    }
                }
                // The next button is shown after a tap so the user can come back to this topic
                // after returning to the list.
                mLabValIvBmNext.setVisibility(View.VISIBLE);
            }
        });

        // When the view is created again on the same instance, the kept topic bundle survives, so
        // the next button is shown again.
        if (mLabValNxtFragBundle != null) {
            mLabValIvBmNext.setVisibility(View.VISIBLE);
        }
        // On Click Listeners to imageView
        mLabValIvLcAbout.setOnClickListener(this);
        mLabValIvBmNext.setOnClickListener(this);
        mLabValIvBmPrevious.setOnClickListener(this);

        return view;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // onAttach runs before onCreateView, so the title read here is still the previous
            // screen's title; read any later, it would already be the lab values title.
            mLabValTxt = activity.findViewById(R.id.toolbartext);
            mLabValParentTitle = mLabValTxt.getText().toString();
        } catch (Exception e) {
            Log.w("EXCEPTION", e);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();

        try {
            // When the stored AboutClicked flag is true, it is cleared and wins over the page key.
            // The title goes back to lab values if the saved parent title was the resources title;
            // otherwise it goes back to the saved parent title.
            if (mStore.getBoolean("AboutClicked")) {
                mLabValIvBmNext.setVisibility(View.VISIBLE);
                mStore.setBoolean("AboutClicked", false);
                if (mLabValParentTitle.equalsIgnoreCase(getString(R.string.resources))) {
                    mLabValTxt.setText(getString(R.string.labvalues));
                } else {
                    mLabValTxt.setText(mLabValParentTitle);
                }
            } else if (!mLabValParentTitle.equalsIgnoreCase("") && !mLabValParentTitle.equalsIgnoreCase(getString(R.string.about_the_merck_manuals))) {
                if (mStore.getString("Home").equalsIgnoreCase("Videos")) {
                    mLabValTxt.setText(R.string.videos);
                } else if (mStore.getString("Home").equalsIgnoreCase("Resources")) {
                    mLabValTxt.setText(R.string.resources);
                } else if (mStore.getString("Home").equalsIgnoreCase("News")) {
                    mLabValTxt.setText(R.string.news);
                } else if (mStore.getString("Home").equalsIgnoreCase("Favorites")) {
                    mLabValTxt.setText(R.string.favourites);
                } else if (mStore.getString("Home").equalsIgnoreCase("Calculator")) {
                    mLabValTxt.setText(R.string.clinical_calculators);
                } else if (mStore.getString("Home").equalsIgnoreCase("MedicalTopics")) {
                    mLabValTxt.setText(R.string.medical_topics);
                } else if (mStore.getString("Home").equalsIgnoreCase("Settings")) {
                    mLabValTxt.setText(R.string.settings);
                } else if (mStore.getString("Home").equalsIgnoreCase("About")) {
                    mLabValTxt.setText(R.string.about_the_merck_manuals);
                } else if (mStore.getString("Home").equalsIgnoreCase("AppsList")) {
                    mLabValTxt.setText(R.string.related_apps);
                } else if (mStore.getString("Home").equalsIgnoreCase("FAQ")) {
                    mLabValTxt.setText(R.string.faq);
                } else if (mStore.getString("Home").equalsIgnoreCase("SyncNow")) {
                    mLabValTxt.setText(R.string.sync_now);
                } else {
                    mLabValTxt.setText(mLabValParentTitle);
                }
            } else if (mStore.getString("Home").equalsIgnoreCase("Videos")) {
                mLabValTxt.setText(R.string.videos);
            } else if (mStore.getString("Home").equalsIgnoreCase("Resources")) {
                mLabValTxt.setText(R.string.resources);
            } else if (mStore.getString("Home").equalsIgnoreCase("News")) {
                mLabValTxt.setText(R.string.news);
            } else if (mStore.getString("Home").equalsIgnoreCase("Settings")) {
                mLabValTxt.setText(R.string.settings);
            } else if (mStore.getString("Home").equalsIgnoreCase("AppsList")) {
                mLabValTxt.setText(R.string.related_apps);
            } else if (mStore.getString("Home").equalsIgnoreCase("Favorites")) {
                mLabValTxt.setText(R.string.favourites);
            } else if (mStore.getString("Home").equalsIgnoreCase("Calculator")) {
                mLabValTxt.setText(R.string.clinical_calculators);
            } else if (mStore.getString("Home").equalsIgnoreCase("MedicalTopics")) {
                mLabValTxt.setText(R.string.medical_topics);
            } else if (mStore.getString("Home").equalsIgnoreCase("About")) {
                mLabValTxt.setText(R.string.about_the_merck_manuals);
            } else if (mStore.getString("Home").equalsIgnoreCase("FAQ")) {
                mLabValTxt.setText(R.string.faq);
            } else if (mStore.getString("Home").equalsIgnoreCase("SyncNow")) {
                mLabValTxt.setText(R.string.sync_now);
            } else {
                mLabValTxt.setText(getString(R.string.resources));
            }
            // Accessibility settings are applied again because the title text has just changed.
            AccessibilityUtils.setAccessibilityForTextView(mLabValTxt);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            mLabValTxt = getActivity().findViewById(R.id.toolbartext);
            mLabValTxt.setText(R.string.labvalues);
            AccessibilityUtils.setAccessibilityForTextView(mLabValTxt);
        } catch (Exception e) {
            Log.w("EXCEPTION", e);
        }
    }

    @Override
    public void onClick(View view) {

        if (view == mLabValIvLcAbout) { // About click event
            // Clearing the topic bundle makes the next button choose About over the last topic
            // from now on.
            mLabValNxtFragBundle = null;
            Bundle bundle = new Bundle();
            // The bundle gets the value held before this click, because the field is updated only
            // afterwards: empty on the first click and "AboutHomeFragment" on later ones.
            bundle.putString("nextFragment", mLabValNxtFrag);
            mLabValNxtFrag = "AboutHomeFragment";
            AboutHomeFragment aboutHomeFragment = new AboutHomeFragment();
            aboutHomeFragment.setArguments(bundle);
            addFragment(aboutHomeFragment, "AboutHomeFragment", "homeFragment1");
            mLabValIvBmNext.setVisibility(View.VISIBLE);
        } else if (view == mLabValIvBmNext) { //Next Image Click Event
            // A kept topic bundle takes priority over About; the same Bundle object is given to
            // each new detail fragment.
            if (mLabValNxtFragBundle != null) {
                LabValuesDetailFragment labValuesDetailFragment = new LabValuesDetailFragment();
                //Reuse the bundle of the last opened topic
                labValuesDetailFragment.setArguments(mLabValNxtFragBundle);
                try {
                    addFragment(labValuesDetailFragment, null, "labValuesFragment");
                } catch (Exception e) {
                    Log.w("EXCEPTION", e);
                }
            } else if ("AboutHomeFragment".equals(mLabValNxtFrag)) {
                Bundle bundle = new Bundle();
                bundle.putString("nextFragment", mLabValNxtFrag);
                AboutHomeFragment aboutHomeFragment = new AboutHomeFragment();
                aboutHomeFragment.setArguments(bundle);
                addFragment(aboutHomeFragment, "AboutHomeFragment", "resourceImageDetail");
            }
        } else if (view == mLabValIvBmPrevious) {
            // Previous uses the activity's back handling, the same path as the system back button.
            getActivity().onBackPressed();
        }
    }
}
