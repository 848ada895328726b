/*
 * Reads a figures JSON file from the app's files directory, parses it with Gson into MediaResponse
 * items and shows them in an expandable list grouped by tag. The spinner switches the grouping
 * between whole tags ("by name") and tags split on "|" ("by section"), and setListView rebuilds
 * both the adapter and figChildList each time. A child click opens ResourceImageDetail for that
 * figure and keeps its bundle so the next button can reopen it. onAttach saves the toolbar title
 * shown before this fragment, and onDetach puts a title back, chosen from stored "AboutClicked"
 * and "Home" values.
 */
package com.mivonia.veterinary.ui.resources;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Fragment;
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

public class ResourceFigureFragment extends BaseFragment implements View.OnClickListener {
    private ExpandableListView mResFigListView;
    private Spinner mResFigTopSpinner;
    /**
     * The two entries are added in init with "by section" first, so it sits at spinner position 0
     * and is the grouping used on the first build.
     */
    private List<String> mResFigSpinnerVal = new ArrayList<>();
    private List<MediaResponse> mResFigMediaList;
    private ImageView mResFigIvBmNext, mResFigIvBmPrevious, mResFigIvLcAbout;
    private TextView mResFigTxt;
    /**
     * The parent title is filled in onAttach. mResFigNxtFrag becomes "AboutHomeFragment" only
     * after the About icon is clicked.
     */
    private String mResFigParentTitle = "", mResFigNxtFrag = "";
    StorageUtil mStore;
    /**
     * Holds the arguments of the last figure opened. While it is non-null the next button reopens
     * that figure; an About click resets it to null.
     */
    private Bundle mResFigNxtFragBundle = null;
    /**
     * Keyed by group index 0..n-1 in the same sorted order as the group list given to the adapter,
     * so groupPosition from a click can be looked up directly. Each setListView call replaces the
     * map.
     */
    private HashMap<Integer, List<MediaResponse>> figChildList;

    public ResourceFigureFragment() {
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // init must run before getFigureList, because setListView reads the spinner's selected
        // item and that needs the adapter set by createSpinner.
        View view = inflater.inflate(R.layout.resource_figure_list, container, false);
        init(view);
        getFigureList();
        setOnClickListener();

        return view;
    }
    //Loads the figure list from figures.json.
    private void getFigureList() {
        try {
            // Popping the back stack does not end this method. The read below still runs, and any
            // exception it throws is logged by the catch.
            File education_dir = new File(ProfessionalApplication.getFilesDirectory(), "MSDVetProfessionalVersion");
            if (!education_dir.exists()) {
                getFragmentManager().popBackStack();
            }
            File json = new File(education_dir.getAbsolutePath(), "Json");
            String json_path = new File(json.getAbsolutePath(), "figures.json").getAbsolutePath();
            String figureJson = HomeActivity.readFile(json_path);
            Gson gson = new Gson();
            // The anonymous TypeToken subclass keeps the generic type List<MediaResponse>, so Gson
            // builds MediaResponse elements instead of generic maps.
            Type type = new TypeToken<List<MediaResponse>>() {
            }.getType();
            // Gson returns null for empty input. setListView then does nothing, and the list keeps
            // no adapter.
            mResFigMediaList = gson.fromJson(figureJson, type);
            setListView();
        } catch (Exception e) {
            Log.w("EXCEPTION", e);
        }
    }
    private void init(View view) {

        mResFigListView = view.findViewById(R.id.mIflListView);
        mResFigTopSpinner = view.findViewById(R.id.tvTitle);
        mResFigIvBmNext = view.findViewById(R.id.mIvBmbNext);
        mResFigIvBmPrevious = view.findViewById(R.id.mIvBmbPrevious);
        mResFigIvLcAbout = view.findViewById(R.id.mIvLcAbout);
        // The toolbar text belongs to the activity's layout, not this fragment's view, so it is
        // looked up through getActivity.
        mResFigTxt = getActivity().findViewById(R.id.toolbartext);
        mResFigTxt.setText(R.string.figures);
        AccessibilityUtils.setAccessibilityForTextView(mResFigTxt);
        mStore = StorageUtil.getInstance(getActivity().getApplicationContext());
        mResFigIvLcAbout.setOnClickListener(this);
        mResFigIvBmNext.setOnClickListener(this);
        mResFigIvBmPrevious.setOnClickListener(this);
        mResFigSpinnerVal.add(getString(R.string.by_section));
        mResFigSpinnerVal.add(getString(R.string.by_name));
        createSpinner(mResFigTopSpinner, mResFigSpinnerVal);
    }
    //Dynamically create spinner
    private void createSpinner(Spinner spinner, List<String> Values) {
        try {
            ArrayAdapter<String> spinnerarrayAdapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_spinner_item, Values);
            spinnerarrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spinner.setAdapter(spinnerarrayAdapter);

        } catch (Exception e) {
            Log.w("EXCEPTION", e);
        }
    }

    //Sets the OnclickListener
    private void setOnClickListener() {
        mResFigListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView expandableListView, View view, int groupPosition, int childPosition, long id) {
                // Clicks only arrive after setListView has set an adapter, and that same call
                // filled figChildList for the same groups.
                MediaResponse medRes = figChildList.get(groupPosition).get(childPosition);
                ResourceImageDetail resImgDetail = new ResourceImageDetail();
                if (mResFigMediaList != null && mResFigMediaList.size() != 0) {
                    // "Home" is set to "HomePage", which none of onDetach's cases match, so after
                    // a figure is opened the title falls to each branch's final else.
                    mStore.setString("HomeFav", "HomeFav");
                    mStore.setString("Home", "HomePage");
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("mediaResponse", medRes);
                    bundle.putString("Clicked", "FiguresClicked");
                    mStore.setString("HeaderName", medRes.getTitle());
                    resImgDetail.setArguments(bundle);
                    // Kept so the next button can open a fresh ResourceImageDetail with the same
                    // figure after the user goes back.
                    mResFigNxtFragBundle = bundle;
                    addFragment(resImgDetail, null, "imageResFragment");
                    mResFigIvBmNext.setVisibility(View.VISIBLE);
                }
                // Returning false leaves the click unconsumed by this listener.
                return false;
            }
        });
        mResFigTopSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                setListView();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }

        });
    }
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // Runs before onCreateView replaces the toolbar text with "Figures", so the title
            // saved here is the one shown by the previous screen.
            mResFigTxt = activity.findViewById(R.id.toolbartext);
            mResFigParentTitle = mResFigTxt.getText().toString();
        } catch (Exception e) {
            Log.w("EXCEPTION", e);
        }
    }
    @Override
    public void onDetach() {
        super.onDetach();
        try {

            // There are three cases: About was clicked (flag reset), a non-empty parent title
            // other than About, or anything else. Example: parent "Resources" with "Home" =
            // "HomePage" takes the middle branch, matches no key and shows "Resources" again. An
            // empty parent title reaches the last branch and shows the resources string.
            if (mStore.getBoolean("AboutClicked")) {
                mStore.setBoolean("AboutClicked", false);
                if (mResFigParentTitle.equalsIgnoreCase(getString(R.string.resources))) {
                    mResFigTxt.setText(getString(R.string.figures));
                } else {
                    mResFigTxt.setText(mResFigParentTitle);
                }
            } else if (!mResFigParentTitle.equalsIgnoreCase("") && !mResFigParentTitle.equalsIgnoreCase(getString(R.string.about_the_merck_manuals))) {
                // Maps the stored "Home" key to its string resource. This chain and the one in the
                // last branch differ only in their fallback: the parent title here, the resources
                // string there.
                if (mStore.getString("Home").equalsIgnoreCase("Videos")) {
                    mResFigTxt.setText(R.string.videos);
                } else if (mStore.getString("Home").equalsIgnoreCase("Resources")) {
                    mResFigTxt.setText(R.string.resources);
                } else if (mStore.getString("Home").equalsIgnoreCase("News")) {
                    mResFigTxt.setText(R.string.news);
                } else if (mStore.getString("Home").equalsIgnoreCase("Settings")) {
                    mResFigTxt.setText(R.string.settings);
                } else if (mStore.getString("Home").equalsIgnoreCase("Favorites")) {
                    mResFigTxt.setText(R.string.favourites);
                } else if (mStore.getString("Home").equalsIgnoreCase("Calculator")) {
                    mResFigTxt.setText(R.string.clinical_calculators);
                } else if (mStore.getString("Home").equalsIgnoreCase("MedicalTopics")) {
                    mResFigTxt.setText(R.string.medical_topics);
                } else if (mStore.getString("Home").equalsIgnoreCase("About")) {
                    mResFigTxt.setText(R.string.about_the_merck_manuals);
                } else if (mStore.getString("Home").equalsIgnoreCase("FAQ")) {
                    mResFigTxt.setText(R.string.faq);
                } else if (mStore.getString("Home").equalsIgnoreCase("AppsList")) {
                    mResFigTxt.setText(R.string.related_apps);
                } else if (mStore.getString("Home").equalsIgnoreCase("SyncNow")) {
                    mResFigTxt.setText(R.string.sync_now);
                } else {
                    mResFigTxt.setText(mResFigParentTitle);
                }
            } else {
                if (mStore.getString("Home").equalsIgnoreCase("Videos")) {
                    mResFigTxt.setText(R.string.videos);
                } else if (mStore.getString("Home").equalsIgnoreCase("Resources")) {
                    mResFigTxt.setText(R.string.resources);
                } else if (mStore.getString("Home").equalsIgnoreCase("News")) {
                    mResFigTxt.setText(R.string.news);
                } else if (mStore.getString("Home").equalsIgnoreCase("Favorites")) {
                    mResFigTxt.setText(R.string.favourites);
                } else if (mStore.getString("Home").equalsIgnoreCase("Calculator")) {
                    mResFigTxt.setText(R.string.clinical_calculators);
                } else if (mStore.getString("Home").equalsIgnoreCase("Settings")) {
                    mResFigTxt.setText(R.string.settings);
                } else if (mStore.getString("Home").equalsIgnoreCase("MedicalTopics")) {
                    mResFigTxt.setText(R.string.medical_topics);
                } else if (mStore.getString("Home").equalsIgnoreCase("About")) {
                    mResFigTxt.setText(R.string.about_the_merck_manuals);
                } else if (mStore.getString("Home").equalsIgnoreCase("FAQ")) {
                    mResFigTxt.setText(R.string.faq);
                } else if (mStore.getString("Home").equalsIgnoreCase("AppsList")) {
                    mResFigTxt.setText(R.string.related_apps);
                } else if (mStore.getString("Home").equalsIgnoreCase("SyncNow")) {
                    mResFigTxt.setText(R.string.sync_now);
                } else {
                    mResFigTxt.setText(getString(R.string.resources));
                }
            }
            // Applied after every branch so the restored text gets the same accessibility setup as
            // the text set in init.
            AccessibilityUtils.setAccessibilityForTextView(mResFigTxt);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    @Override
    public void onResume() {
        super.onResume();
        try {
            // The toolbar view is looked up again and set to "Figures" each time this fragment
            // resumes.
            mResFigTxt = getActivity().findViewById(R.id.toolbartext);
            mResFigTxt.setText(R.string.figures);
            AccessibilityUtils.setAccessibilityForTextView(mResFigTxt);
        } catch (Exception e) {
            Log.w("EXCEPTION", e);
        }
    }
    /**
     * Sets the bundle as the fragment's arguments and then passes on to the inherited
     * three-argument addFragment with the title and back-stack tag.
     */
    public void addFragment(Fragment fragment, Bundle bundle, String title,
                            String backStackTag) {
        fragment.setArguments(bundle);
        addFragment(fragment, title, backStackTag);
    }
    /**
     * The suppression covers the HashMap<Integer, ...> used for figChildList instead of a
     * SparseArray.
     */
    @SuppressLint("UseSparseArrays")
    private void setListView() {
        // This needs a selected item, which the two-entry adapter always provides once
        // createSpinner has run.
        String spinner = mResFigTopSpinner.getSelectedItem().toString();
        if (mResFigMediaList != null) {
            // "By name" groups by the whole tag string. Example: tags "Dogs", "Cats|Dogs" and null
            // give groups ["Cats|Dogs", "Dogs"], and the null-tagged figure appears in no group.
            if (spinner.equals(getString(R.string.by_name))) {
                List<String> group = new ArrayList<>();
                figChildList = new HashMap<>();
                for (MediaResponse mediaList : mResFigMediaList) {
                    String tags = mediaList.getTag();
                    // Duplicates are checked with exact equality, so "Dogs" and "dogs" become
                    // separate groups.
                    if (tags != null && !group.contains(tags)) {
                        group.add(tags);
                    }
                }
                if (group.size() != 0) {
                    // Sorting happens before numbering, so each group index used as a map key
                    // matches the adapter's group position.
                    Collections.sort(group, String.CASE_INSENSITIVE_ORDER);
                    int parent = 0;
                    for (String tag : group) {
                        List<MediaResponse> childList = new ArrayList<>();
                        for (MediaResponse mediaList : mResFigMediaList) {
                            if (tag.equals(mediaList.getTag())) {
                                childList.add(mediaList);
                            }
                        }
                        figChildList.put(parent, childList);
                        parent++;
                    }
                }
                ResourceImageAdapter imgAdapter = new ResourceImageAdapter(getActivity(), group, figChildList, false);
                mResFigListView.setAdapter(imgAdapter);
            } else if (spinner.equals(getString(R.string.by_section))) {
                List<String> group = new ArrayList<>();
                figChildList = new HashMap<>();
                if (mResFigMediaList != null) {
                    for (MediaResponse mediaList : mResFigMediaList) {
                        // Null and empty tags are skipped. A tag such as "Cats|" still splits into
                        // "Cats" and an empty string, because the Splitter keeps empty pieces.
                        if (mediaList.getTag() != null && !mediaList.getTag().isEmpty()) {
                            if (mediaList.getTag().contains("|")) {
                                Iterable<String> firstSplit = Splitter.on("|").split(mediaList.getTag());
                                for (String tag : Lists.newArrayList(firstSplit)) {
                                    if (!group.contains(tag)) {
                                        group.add(tag);
                                    }
                                }
                            } else {
                                if (!group.contains(mediaList.getTag())) {
                                    group.add(mediaList.getTag());
                                }
                            }
                        }
                    }
                    // Sorted case-insensitively before numbering, for the same index alignment as
                    // the by-name branch.
                    if (group.size() != 0) {
                        Collections.sort(group, String.CASE_INSENSITIVE_ORDER);
                        int parent = 0;
                        for (String tag : group) {
                            List<MediaResponse> childList = new ArrayList<>();
                            for (MediaResponse mediaList : mResFigMediaList) {
                                // A figure belongs to every section named in its "|"-separated tag
                                if (mediaList.getTag() != null
                                        && Lists.newArrayList(Splitter.on("|").split(mediaList.getTag())).contains(tag)) {
                                    childList.add(mediaList);
                                }
                            }
                            figChildList.put(parent, childList);
                            parent++;
                        }
                    }
                    ResourceImageAdapter imgAdapter = new ResourceImageAdapter(getActivity(), group, figChildList, true);
                    mResFigListView.setAdapter(imgAdapter);
                }
            }
        }
    }

    @Override
    public void onClick(View view) {
        // The next button reopens the last figure when one is remembered. Otherwise it opens
        // About, but only after the About icon has set mResFigNxtFrag.
        if (view == mResFigIvBmNext) {
            if (mResFigNxtFragBundle != null) {
                addFragment(new ResourceImageDetail(), mResFigNxtFragBundle, "", "imageResFragment");
            } else if ("AboutHomeFragment".equals(mResFigNxtFrag)) {
                Bundle bundle = new Bundle();
                bundle.putString("nextFragment", mResFigNxtFrag);
                addFragment(new AboutHomeFragment(), bundle, "AboutHomeFragment", "resourceCaseStudiesFragment");
            }
        } else if (view == mResFigIvBmPrevious) {
            // Going back happens only when the back stack has entries, so this fragment never
            // triggers the activity's own back handling from an empty stack.
            if (getFragmentManager().getBackStackEntryCount() > 0) {
                getActivity().onBackPressed();
            }
        } else if (view == mResFigIvLcAbout) {
            // Clearing the figure bundle makes later next clicks lead to About. The bundle carries
            // the value of mResFigNxtFrag from before this click, which is empty the first time,
            // because the field is updated only afterwards.
            mResFigNxtFragBundle = null;
            Bundle bundle = new Bundle();
            bundle.putString("nextFragment", mResFigNxtFrag);
            addFragment(new AboutHomeFragment(), bundle, "AboutHomeFragment", "homeFragment1");
            mResFigNxtFrag = "AboutHomeFragment";
            mResFigIvBmNext.setVisibility(View.VISIBLE);
        }
    }
}
