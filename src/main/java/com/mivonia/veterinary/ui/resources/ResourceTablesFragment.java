/*
 * Shows a list of reference tables read from a JSON file in app storage, grouped in an expandable
 * list either by section or by name according to a spinner, and opens a detail fragment for the
 * chosen table. onCreateView finds the views and builds the spinner, parses the file into
 * mResTabMediaList, builds the groups, then attaches listeners. setListView rebuilds the group
 * titles and the index-keyed child map whenever the spinner selection changes. The bundle of the
 * last opened table is kept so the Next button can reopen it, and the About button makes Next
 * reopen the about screen instead. The toolbar title is captured in onAttach, set to Tables on
 * resume, and restored in onDetach from the stored "Home" value.
 */
package com.mivonia.veterinary.ui.resources;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.common.base.Splitter;
import com.google.common.collect.Lists;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.mivonia.veterinary.ProfessionalApplication;
import com.mivonia.veterinary.R;
import com.mivonia.veterinary.common.BaseFragment;
import com.mivonia.veterinary.model.MediaResponse;
import com.mivonia.veterinary.ui.about.AboutHomeFragment;
import com.mivonia.veterinary.ui.home.HomeActivity;
import com.mivonia.veterinary.ui.resources.adapter.ResourceImageAdapter;
import com.mivonia.veterinary.utils.AccessibilityUtils;
import com.mivonia.veterinary.utils.StorageUtil;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class ResourceTablesFragment extends BaseFragment implements View.OnClickListener {

    private ExpandableListView mResTabListView;
    /**
     * Parsed contents of tables.json; stays null if reading or parsing fails, and setListView then
     * builds nothing.
     */
    private List<MediaResponse> mResTabMediaList;
    /**
     * Children per group, keyed by the group's position 0..n-1 in the sorted title list handed to
     * the adapter; the click handlers index it with the positions the list view reports, so it is
     * rebuilt together with the adapter.
     */
    private HashMap<Integer, List<MediaResponse>> mResTabChildList;
    private TextView mResTabTxt;
    private Spinner mResTabTopSpinner;
    private List<String> mResTabSpinnerVal = new ArrayList<>();
    private ImageView mResTabIvBmNext, mResTabIvBmPrevious, mResTabIvLcAbout;
    private StorageUtil mStore;
    /**
     * Toolbar text seen when the fragment attached, used by onDetach to decide which title to
     * restore; empty until onAttach succeeds.
     */
    private String mResTabParentTitle = "";
    /**
     * Arguments of the most recently opened detail; when non-null, Next reopens that table, and
     * the About click clears it.
     */
    private Bundle mResTabNxtFragBundle = null;
    /**
     * Set to "AboutHomeFragment" by the About click so that Next can reopen the about screen when
     * no table bundle is held.
     */
    private String mResTabNxtFrag = "";
    View mResTabRootView;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mResTabRootView = inflater.inflate(R.layout.resource_table_list, container, false);
        // intialization must give the spinner its adapter before gettableList calls setListView,
        // which reads the selected item; listeners are attached last, once the list has data.
        intialization();
        gettableList();
        setonClickListener();
        return mResTabRootView;
    }

    private void setonClickListener() {
        mResTabListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView expandableListView, View view, int groupPosition, long ld) {
                // Only in by-name mode does tapping a group open a table directly, namely the
                // group's first child; each group list is nonempty because each title came from at
                // least one item. Returning false keeps the list's default expand and collapse.
                if (mResTabTopSpinner.getSelectedItem().toString().equals(getString(R.string.by_name))) {
                    MediaResponse mediaResponse = mResTabChildList.get(groupPosition).get(0);
                    ResourceTableDetail resourceTableDetail = new ResourceTableDetail();
                    // The bundle is built only when the media list has items, but Next is shown
                    // either way.
                    if (!mResTabMediaList.isEmpty()) {
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("mediaResponse", mediaResponse);
                        resourceTableDetail.setArguments(bundle);
                        mResTabNxtFragBundle = bundle;
                        inflateTableFragment(resourceTableDetail);
                    }
                    mResTabIvBmNext.setVisibility(View.VISIBLE);
                }
                return false;
            }
        });

        mResTabListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView expandableListView, View view, int groupPosition,
                                        int childPosition, long id) {
                // childPosition indexes the list built for this group in setListView, so in
                // by-section mode the same item can be reached from several groups.
                MediaResponse mediaResponse = mResTabChildList.get(groupPosition).get(childPosition);
                ResourceTableDetail tableDetail = new ResourceTableDetail();
                // onDetach reads "Home", and "HomePage" matches none of the names it checks, so it
                // falls through to a fallback branch.
                mStore.setString("HomeFav", "HomeFav");
                mStore.setString("Home", "HomePage");
                if (mResTabMediaList != null && !mResTabMediaList.isEmpty()) {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("mediaResponse", mediaResponse);
                    tableDetail.setArguments(bundle);
                    mResTabNxtFragBundle = bundle;
                    inflateTableFragment(tableDetail);
                }
                mResTabIvBmNext.setVisibility(View.VISIBLE);
                return false;
            }
        });

        mResTabTopSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Each selection rebuilds the groups and installs a new adapter, so expansion
                // state is not carried over.
                setListView();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        // Fields outlive the view, so when the view is recreated on the same fragment instance,
        // Next reappears for the table opened before.
        if (mResTabNxtFragBundle != null) {
            mResTabIvBmNext.setVisibility(View.VISIBLE);
        }
    }

    private void gettableList() {
        String jsonResponse;
        try {
            // The path is files directory, then MSDVetProfessionalVersion, then Json, then
            // tables.json.
            File root = new File(ProfessionalApplication.getFilesDirectory(),
                    "MSDVetProfessionalVersion");
            if (!root.exists()) {
                // popBackStack only schedules removal and this method keeps going; any failure in
                // the reading or parsing below is logged and leaves the list as it was.
                getFragmentManager().popBackStack();
            }
            File mediaFolder = new File(root.getAbsolutePath(), "Json");
            String json_file = new File(mediaFolder.getAbsolutePath(), "tables.json").getAbsolutePath();
            jsonResponse = HomeActivity.readFile(json_file);
            // The TypeToken captures the generic List<MediaResponse> type that Gson needs to build
            // typed elements.
            Type listType = new TypeToken<List<MediaResponse>>() {
            }.getType();
            mResTabMediaList = new Gson().fromJson(jsonResponse, listType);
            setListView();
        } catch (Exception e) {
            // Any exception ends loading quietly, and the screen then shows no groups.
            Log.w("EXCEPTION", e);
        }
    }

    private void intialization() {
        try {
            mResTabListView = (ExpandableListView) mResTabRootView.findViewById(R.id.ElRtlTables);
            mResTabIvBmNext = (ImageView) mResTabRootView.findViewById(R.id.mIvBmbNext);
            mResTabIvBmPrevious = (ImageView) mResTabRootView.findViewById(R.id.mIvBmbPrevious);
            mResTabIvLcAbout = (ImageView) mResTabRootView.findViewById(R.id.mIvLcAbout);
            // The toolbar title belongs to the activity's layout, not to this fragment's view.
            mResTabTxt = (TextView) getActivity().findViewById(R.id.toolbartext);
            mResTabTopSpinner = (Spinner) mResTabRootView.findViewById(R.id.tvTitle);
            mResTabTxt.setText(R.string.tables);
            AccessibilityUtils.setAccessibilityForTextView(mResTabTxt);
            mStore = StorageUtil.getInstance(getActivity().getApplicationContext());
            // Clearing first avoids duplicate entries when the view is recreated, since this list
            // outlives the view. "By section" goes in at index 0, which a new spinner selects by
            // default.
            mResTabSpinnerVal.clear();
            mResTabSpinnerVal.add(getString(R.string.by_section));
            mResTabSpinnerVal.add(getString(R.string.by_name));
            createSpinner(mResTabTopSpinner, mResTabSpinnerVal);

            // The three image buttons share onClick, which tells them apart by reference.
            mResTabIvLcAbout.setOnClickListener(this);
            mResTabIvBmNext.setOnClickListener(this);
            mResTabIvBmPrevious.setOnClickListener(this);
        } catch (Exception e) {
            Log.w("EXCEPTION", e);
        }
    }

    private void inflateTableFragment(ResourceTableDetail resourceTableDetail) {
        try {
            // Errors from adding the fragment are logged rather than thrown, so a failed open
            // leaves the list usable.
            addFragment(resourceTableDetail, null, "tableResFragment");
        } catch (Exception e) {
            Log.w("EXCEPTION", e);
        }
    }


    @SuppressLint("UseSparseArrays")
    private void setListView() {
        // The mode is matched against the literal texts "By name" and "By section"; any other
        // selected text builds nothing.
        String selecteditem = mResTabTopSpinner.getSelectedItem().toString();
        if (mResTabMediaList != null) {
            if (selecteditem.equals("By name")) {
                // In this mode each distinct full section string becomes one group, "|" included,
                // so "Dogs|Cats" and "Birds" give two groups.
                List<String> map = new ArrayList<>();
                mResTabChildList = new HashMap<>();

                for (MediaResponse mediaResponse : mResTabMediaList) {
                    String sectionName = mediaResponse.getSectionName();
                    // contains is case sensitive, so "cats" and "Cats" become separate groups even
                    // though the sort below ignores case.
                    if (sectionName != null && !map.contains(sectionName)) {
                        map.add(sectionName);
                    }
                }

                // With no titles, the adapter still gets an empty title list and an empty map.
                if (map.size() != 0) {
                    Collections.sort(map, String.CASE_INSENSITIVE_ORDER);
                    // i follows the sorted order, so title i in the adapter's list and key i in
                    // the child map name the same section; for example, Birds and Dogs|Cats get
                    // keys 0 and 1.
                    int i = 0;
                    for (String key : map) {
                        List<MediaResponse> temp = new ArrayList<>();
                        for (MediaResponse mediaResponse : mResTabMediaList) {
                            if (key.equals(mediaResponse.getSectionName())) {
                                temp.add(mediaResponse);
                            }

                        }
                        mResTabChildList.put(i, temp);
                        i++;
                    }
                }
                ResourceImageAdapter listAdapter = new ResourceImageAdapter(getActivity(), map, mResTabChildList, false);
                mResTabListView.setAdapter(listAdapter);
            } else if (selecteditem.equals("By section")) {
                List<String> map = new ArrayList<>();
                mResTabChildList = new HashMap<>();

                if (mResTabMediaList != null) {
                    for (MediaResponse mediaResponse : mResTabMediaList) {
                        if (mediaResponse.getSectionName() != null && !mediaResponse.getSectionName().isEmpty()) {
                            // An item may belong to several sections separated by "|"
                            if (mediaResponse.getSectionName().contains("|")) {
                                // Splitter keeps empty and untrimmed parts, so "A||B" adds an
                                // empty title and "A| B" adds " B" separately from "B".
                                final List<String> SectionList = Lists.newArrayList(Splitter.on("|").split(mediaResponse.getSectionName()));
                                for (String key : SectionList) {
                                    if (!map.contains(key)) {
                                        map.add(key);
                                    }
                                }
                            } else {
                                if (!map.contains(mediaResponse.getSectionName())) {
                                    map.add(mediaResponse.getSectionName());
                                }
                            }
                        }
                    }
                    if (map.size() != 0) {
                        Collections.sort(map, String.CASE_INSENSITIVE_ORDER);
                        int i = 0;
                        for (String key : map) {
                            List<MediaResponse> temp = new ArrayList<>();
                            // Splitting a name without "|" yields just that name, so such items
                            // match their single group. Example: "Dogs|Cats" and "Birds" sort to
                            // Birds, Cats, Dogs, and the first item becomes a child of both Cats
                            // and Dogs.
                            for (MediaResponse mediaResponse : mResTabMediaList) {
                                // A child joins every group its "|"-separated section name lists.
                                if (mediaResponse.getSectionName() != null && Lists.newArrayList(Splitter.on("|").split(mediaResponse.getSectionName())).contains(key)) {
                                    temp.add(mediaResponse);
                                }

                            }
                            mResTabChildList.put(i, temp);
                            i++;
                        }
                    }

                    ResourceImageAdapter listAdapter = new ResourceImageAdapter(getActivity(), map, mResTabChildList, true);
                    mResTabListView.setAdapter(listAdapter);
                }

            }
        }
    }

    private void createSpinner(Spinner spinnertype, List<String> spinnerval) {
        try {
            // The order of spinnerval becomes the spinner positions.
            ArrayAdapter<String> typedataAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, spinnerval);
            typedataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spinnertype.setAdapter(typedataAdapter);
        } catch (Exception e) {
            Log.w("EXCEPTION", e);
        }


    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // Captured before onResume overwrites the toolbar with Tables, so onDetach knows what
            // to put back.
            mResTabTxt = (TextView) activity.findViewById(R.id.toolbartext);
            mResTabParentTitle = mResTabTxt.getText().toString();
        } catch (Exception e) {
            Log.w("EXCEPTION", e);
        }
    }


    @Override
    public void onDetach() {
        super.onDetach();
        try {
            // A set "AboutClicked" flag is consumed here: Next is shown, the flag is reset, and a
            // parent title of Resources becomes Tables; otherwise the parent title comes back.
            if (mStore.getBoolean("AboutClicked")) {
                mResTabIvBmNext.setVisibility(View.VISIBLE);
                mStore.setBoolean("AboutClicked", false);
                if (mResTabParentTitle.equalsIgnoreCase(getString(R.string.resources))) {
                    mResTabTxt.setText(getString(R.string.tables));
                } else {
                    mResTabTxt.setText(mResTabParentTitle);
                }
            } else if (!mResTabParentTitle.equalsIgnoreCase("") && !mResTabParentTitle.equalsIgnoreCase(getString(R.string.about_the_merck_manuals))) {
                if (mStore.getString("Home").equalsIgnoreCase("Videos")) {
                    mResTabTxt.setText(R.string.videos);
                } else if (mStore.getString("Home").equalsIgnoreCase("Resources")) {
                    mResTabTxt.setText(R.string.resources);
                } else if (mStore.getString("Home").equalsIgnoreCase("AppsList")) {
                    mResTabTxt.setText(R.string.related_apps);
                } else if (mStore.getString("Home").equalsIgnoreCase("News")) {
                    mResTabTxt.setText(R.string.news);
                } else if (mStore.getString("Home").equalsIgnoreCase("Favorites")) {
                    mResTabTxt.setText(R.string.favourites);
                } else if (mStore.getString("Home").equalsIgnoreCase("Settings")) {
                    mResTabTxt.setText(R.string.settings);
                } else if (mStore.getString("Home").equalsIgnoreCase("Calculator")) {
                    mResTabTxt.setText(R.string.clinical_calculators);
                } else if (mStore.getString("Home").equalsIgnoreCase("MedicalTopics")) {
                    mResTabTxt.setText(R.string.medical_topics);
                } else if (mStore.getString("Home").equalsIgnoreCase("About")) {
                    mResTabTxt.setText(R.string.about_the_merck_manuals);
                } else if (mStore.getString("Home").equalsIgnoreCase("FAQ")) {
                    mResTabTxt.setText(R.string.faq);
                } else if (mStore.getString("Home").equalsIgnoreCase("SyncNow")) {
                    mResTabTxt.setText(R.string.sync_now);
                } else {
                    mResTabTxt.setText(mResTabParentTitle);
                }

            } else {
                if (mStore.getString("Home").equalsIgnoreCase("Videos")) {
                    mResTabTxt.setText(R.string.videos);
                } else if (mStore.getString("Home").equalsIgnoreCase("Resources")) {
                    mResTabTxt.setText(R.string.resources);
                } else if (mStore.getString("Home").equalsIgnoreCase("News")) {
                    mResTabTxt.setText(R.string.news);
                } else if (mStore.getString("Home").equalsIgnoreCase("AppsList")) {
                    mResTabTxt.setText(R.string.related_apps);
                } else if (mStore.getString("Home").equalsIgnoreCase("Favorites")) {
                    mResTabTxt.setText(R.string.favourites);
                } else if (mStore.getString("Home").equalsIgnoreCase("Calculator")) {
                    mResTabTxt.setText(R.string.clinical_calculators);
                } else if (mStore.getString("Home").equalsIgnoreCase("MedicalTopics")) {
                    mResTabTxt.setText(R.string.medical_topics);
                } else if (mStore.getString("Home").equalsIgnoreCase("About")) {
                    mResTabTxt.setText(R.string.about_the_merck_manuals);
                } else if (mStore.getString("Home").equalsIgnoreCase("Settings")) {
                    mResTabTxt.setText(R.string.settings);
                } else if (mStore.getString("Home").equalsIgnoreCase("FAQ")) {
                    mResTabTxt.setText(R.string.faq);
                } else if (mStore.getString("Home").equalsIgnoreCase("SyncNow")) {
                    mResTabTxt.setText(R.string.sync_now);
                } else {
                    mResTabTxt.setText(getString(R.string.resources));
                }
            }
            AccessibilityUtils.setAccessibilityForTextView(mResTabTxt);

        } catch (Exception e) {
            // Failures, such as a null mStore when the view was never created, are printed and
            // leave the title unchanged.
            e.printStackTrace();
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        try {
            // Runs on every return to this fragment, for example after a detail is popped, so the
            // title switches back to Tables.
            mResTabTxt = (TextView) getActivity().findViewById(R.id.toolbartext);
            mResTabTxt.setText(R.string.tables);
            AccessibilityUtils.setAccessibilityForTextView(mResTabTxt);
        } catch (Exception e) {
            Log.w("EXCEPTION", e);
        }
    }

    @Override
    public void onClick(View v) {
        if (v == mResTabIvLcAbout) {
            // About replaces the pending table with the about screen as Next's target.
            mResTabNxtFragBundle = null;
            Bundle bundle = new Bundle();
            // The bundle carries the value held before this click, so the first About click passes
            // an empty string and later clicks pass "AboutHomeFragment".
            bundle.putString("nextFragment", mResTabNxtFrag);
            mResTabNxtFrag = "AboutHomeFragment";
            AboutHomeFragment fragmentAboutHome = new AboutHomeFragment();
            fragmentAboutHome.setArguments(bundle);
            addFragment(fragmentAboutHome, "AboutHomeFragment", "homeFragment1");
            mResTabIvBmNext.setVisibility(View.VISIBLE);
        } else if (v == mResTabIvBmNext) {
            // A pending table takes precedence over the about screen.
            if (mResTabNxtFragBundle != null) {
                ResourceTableDetail tableDetail = new ResourceTableDetail();
                tableDetail.setArguments(mResTabNxtFragBundle);
                try {
                    addFragment(tableDetail, null, "tableResFragment");
                } catch (Exception e) {
                    Log.w("EXCEPTION", e);
                }
            } else if ("AboutHomeFragment".equals(mResTabNxtFrag)) {
                Bundle bundle = new Bundle();
                bundle.putString("nextFragment", mResTabNxtFrag);
                AboutHomeFragment fragment = new AboutHomeFragment();
                fragment.setArguments(bundle);
                addFragment(fragment, "AboutHomeFragment", "resourceImageDetail");
            }
        } else if (v == mResTabIvBmPrevious) {
            // Previous hands over to the activity's back handling.
            getActivity().onBackPressed();
        }
    }
}
