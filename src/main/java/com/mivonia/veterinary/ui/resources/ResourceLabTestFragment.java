/*
 * Shows the lab tests from a JSON file under the app's files directory as an expandable list,
 * putting each test under every section named in its "|"-separated section name. onCreateView
 * binds the views and fills the two-item spinner, parses the file into labtestList and builds the
 * groups. Each spinner selection rebuilds the groups, and a child click opens a detail fragment
 * for that test. labtestChildList maps group indexes 0..n-1 to the children of the sorted group
 * names, so child clicks depend on that order. The toolbar title is read on attach, set on resume
 * and restored on detach from the stored "Home" value.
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
import com.google.common.reflect.TypeToken;
import com.google.gson.Gson;
import com.mivonia.veterinary.ProfessionalApplication;
import com.mivonia.veterinary.R;
import com.mivonia.veterinary.common.BaseFragment;
import com.mivonia.veterinary.model.LabtestModel;
import com.mivonia.veterinary.ui.about.AboutHomeFragment;
import com.mivonia.veterinary.ui.home.HomeActivity;
import com.mivonia.veterinary.ui.resources.adapter.LabTestAdapter;
import com.mivonia.veterinary.utils.AccessibilityUtils;
import com.mivonia.veterinary.utils.StorageUtil;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class ResourceLabTestFragment extends BaseFragment implements View.OnClickListener {

    private View mlabtestRootView;
    private ExpandableListView mlabtestListView;
    private ImageView labtestPrevious, labtestNext;
    /**
     * Either "" or "AboutHomeFragment" once the About icon is tapped; the next arrow reopens About
     * only while no detail bundle is held.
     */
    private String labtestNextFragment = "";
    /**
     * Arguments of the last opened detail fragment: set on a child click, cleared by the About
     * icon, and checked first by the next arrow.
     */
    private Bundle labtestNextFragmentBundle = null;
    private Spinner labtestSpinner;
    /**
     * Filled in initialization with the section label first, so the spinner starts on that
     * grouping.
     */
    private List<String> labtestSpinnerValue = new ArrayList<>();
    private List<LabtestModel> labtestList;
    /**
     * Maps a group index to its child tests and is rebuilt by setListView; keys run from 0 in the
     * same order as the sorted group names handed to the adapter.
     */
    private HashMap<Integer, List<LabtestModel>> labtestChildList;
    /**
     * Toolbar title read in onAttach, before onResume replaces it, so onDetach can restore it.
     */
    String parentTitle;
    private TextView labtestTextView;
    private StorageUtil mStore;

    public ResourceLabTestFragment() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mlabtestRootView = inflater.inflate(R.layout.fragment_calculators, container, false);
        // initialization must run before getlabTestList, because setListView reads the spinner
        // selection and sets the adapter on the list view that initialization binds.
        initialization();
        getlabTestList();
        // Listeners are attached only after the first build of the list.
        setOnClickListener();
        return mlabtestRootView;
    }

    /**
     * This method is use to set the click listener
     */
    private void setOnClickListener() {
        labtestSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Each selection rebuilds the groups and replaces the list adapter.
                setListView();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        mlabtestListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {

                // groupPosition indexes labtestChildList directly, which works because the map
                // keys follow the adapter's group order.
                LabtestModel object = labtestChildList.get(groupPosition).get(childPosition);

                ResourceLabTestDetailFragment calcWebViewFragment = new ResourceLabTestDetailFragment();
                if (labtestList != null && labtestList.size() != 0) {
                    // Stores "HomePage" under "Home"; it matches none of the names checked in
                    // onDetach, so the title then falls back to parentTitle or the resources
                    // title.
                    mStore.setString("HomeFav", "HomeFav");
                    mStore.setString("Home", "HomePage");
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("mediaResponse", object);
                    bundle.putString("Clicked", "LabTestClicked");
                    if (object.getFileName().contains(".html")) {
                        bundle.putString("calculatorUrl", object.getFileName());
                        bundle.putString("TopicName", object.getName());
                    } else {
                        bundle.putString("calculatorUrl", object.getFileName());
                        bundle.putString("TopicName", object.getName());
                    }
                    // Kept so the next arrow can reopen this same detail fragment later.
                    labtestNextFragmentBundle = bundle;
                    calcWebViewFragment.setArguments(labtestNextFragmentBundle);
                    try {
                        addFragment(calcWebViewFragment, "CalculatorWebViewFragment", "calculator");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    labtestNext.setVisibility(View.VISIBLE);
                }
                // Returning false reports the click as not consumed.
                return false;
            }
        });
    }

    /**
     * Get the list of lab test present in Json file
     */
    private void getlabTestList() {
        try {
            labtestList = new ArrayList<>();
            File appPath = new File(ProfessionalApplication.getFilesDirectory(), "MSDVetProfessionalVersion");
            // When the folder is missing the back stack is popped, but parsing still runs: the
            // read fails, the IOException is logged, and the content stays empty.
            if (!appPath.exists()) {
                getFragmentManager().popBackStack();
            }
            File sdCard = new File(appPath.getAbsolutePath(), "Json");
            File labtestObject = new File(sdCard.getAbsolutePath(), "labtest.json");
            String labtestFile = labtestObject.getAbsolutePath();
            String labtestJsonContent = "";
            try {
                labtestJsonContent = HomeActivity.readFile(labtestFile);
            } catch (IOException e) {
                Log.w("EXCEPTION", e);
            }
            Gson gson = new Gson();
            // Gson returns null for empty input, so a missing or empty file leaves labtestList
            // null and setListView then builds nothing.
            labtestList = gson.fromJson(labtestJsonContent, new TypeToken<List<LabtestModel>>() {
            }.getType());
            setListView();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * This method is use to initialize all the UI components of Lab Test
     */
    private void initialization() {
        mlabtestListView = (ExpandableListView) mlabtestRootView.findViewById(R.id.calculators_list);
        labtestNext = (ImageView) mlabtestRootView.findViewById(R.id.mIvBmbNext);
        labtestPrevious = (ImageView) mlabtestRootView.findViewById(R.id.mIvBmbPrevious);
        labtestSpinner = (Spinner) mlabtestRootView.findViewById(R.id.tvTitle);
        // The toolbar belongs to the host activity, not to this fragment's layout, so it is looked
        // up through getActivity.
        labtestTextView = (TextView) getActivity().findViewById(R.id.toolbartext);
        mStore = StorageUtil.getInstance(getActivity().getApplicationContext());
        ImageView labtestAbout = (ImageView) mlabtestRootView.findViewById(R.id.mIvLcAbout);

        // This order sets the default selection: the first item, the section grouping.
        labtestSpinnerValue.add(getString(R.string.by_section));
        labtestSpinnerValue.add(getString(R.string.by_name));

        createSpinner(labtestSpinner, labtestSpinnerValue);
        labtestAbout.setOnClickListener(this);
        labtestNext.setOnClickListener(this);
        labtestPrevious.setOnClickListener(this);
    }

    /**
     * Collects the distinct section parts from labtestList and sorts them, then scans the whole
     * list once per group, so the work grows with groups times tests.
     */
    @SuppressLint("UseSparseArrays")
    private void setListView() {
        // The selected label is compared with the two string resources; a label matching neither
        // leaves the current adapter in place.
        String selectedItem = labtestSpinner.getSelectedItem().toString();
        int counter = 0;
        int parseInt = 0;
        if (labtestList != null) {
            // Both groupings build the same groups in the same way; they differ only in the last
            // flag passed to LabTestAdapter, false here and true for sections.
            if (selectedItem.equals(getString(R.string.by_name))) {
                List<String> nameList = new ArrayList<>();
                labtestChildList = new HashMap<>();
                for (LabtestModel temp : labtestList) {
                    // A test without a section name belongs to no group and is never shown.
                    if (temp.getSectionName() == null || temp.getSectionName().isEmpty()) {
                        continue;
                    }
                    if (temp.getSectionName().contains("|")) {
                        // Example: sections "Urine|Blood", "Blood" and "Chemistry" collect Urine,
                        // Blood and Chemistry. After the case-insensitive sort the groups are
                        // Blood (0), Chemistry (1) and Urine (2), and the first test appears under
                        // both 0 and 2.
                        List<String> parentName = Lists.newArrayList(Splitter.on("|").split(temp.getSectionName()));
                        for (String parentNameStr : parentName) {
                            // contains is case-sensitive, so "Blood" and "blood" become separate
                            // groups even though the sort treats them alike.
                            if (!nameList.contains(parentNameStr)) {
                                nameList.add(parentNameStr);
                            }
                        }
                    } else {
                        if (!nameList.contains(temp.getSectionName())) {
                            nameList.add(temp.getSectionName());
                        }
                    }
                }
                // An empty name list leaves the new map empty, and the adapter gets no groups.
                if (nameList.size() != 0) {
                    Collections.sort(nameList, String.CASE_INSENSITIVE_ORDER);
                    counter = 0;
                    for (String resList : nameList) {
                        List<LabtestModel> nameobjectList = new ArrayList<LabtestModel>();
                        for (LabtestModel temp : labtestList) {
                            // A child joins every group its "|"-separated section name lists.
                            if (temp.getSectionName() != null && Lists.newArrayList(Splitter.on("|").split(temp.getSectionName())).contains(resList)) {
                                nameobjectList.add(temp);
                            }
                        }
                        // counter advances once per name, which keeps the map keys aligned with
                        // nameList positions.
                        labtestChildList.put(counter, nameobjectList);
                        counter++;
                    }
                }
                LabTestAdapter adapter = new LabTestAdapter(getActivity(), nameList, labtestChildList, false);
                mlabtestListView.setAdapter(adapter);
            } else if (selectedItem.equals(getString(R.string.by_section))) {
                List<String> resourceList = new ArrayList<String>();
                labtestChildList = new HashMap<Integer, List<LabtestModel>>();
                if (labtestList != null) {
                    for (LabtestModel temp : labtestList) {
                        if (temp.getSectionName() == null || temp.getSectionName().isEmpty()) {
                            continue;
                        }
                        if (temp.getSectionName().contains("|")) {
                            List<String> parentName = Lists.newArrayList(Splitter.on("|").split(temp.getSectionName()));
                            for (String parentNameStr : parentName) {
                                if (!resourceList.contains(parentNameStr)) {
                                    resourceList.add(parentNameStr);
                                }
                            }
                        } else {
                            if (!resourceList.contains(temp.getSectionName())) {
                                resourceList.add(temp.getSectionName());
                            }
                        }
                    }
                    if (resourceList.size() != 0) {
                        Collections.sort(resourceList, String.CASE_INSENSITIVE_ORDER);
                        for (String resList : resourceList) {
                            List<LabtestModel> objectList = new ArrayList<LabtestModel>();
                            for (LabtestModel temp : labtestList) {
                                // Matching is on whole split parts, so a group "Blood" does not
                                // pick up a test whose only section is "Blood Gas".
                                if (temp.getSectionName() != null && Lists.newArrayList(Splitter.on("|").split(temp.getSectionName())).contains(resList)) {
                                    objectList.add(temp);
                                }
                            }
                            // parseInt plays the role of counter in this branch, starting at 0.
                            labtestChildList.put(parseInt, objectList);
                            parseInt++;
                        }
                    }
                    LabTestAdapter adapter = new LabTestAdapter(getActivity(), resourceList, labtestChildList, true);
                    mlabtestListView.setAdapter(adapter);
                }
            }
        }
    }

    /**
     * This method is use to create spinner
     *
     * @param spinner     spinner to fill
     * @param spinnerList values shown in the spinner
     */
    private void createSpinner(Spinner spinner, List<String> spinnerList) {
        try {
            ArrayAdapter<String> adapter = new ArrayAdapter<String>(
                    getActivity(), android.R.layout.simple_spinner_item, spinnerList);
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            // With a non-empty adapter set, the spinner selects its first item, so getSelectedItem
            // in setListView has a value on the first build.
            spinner.setAdapter(adapter);
        } catch (Exception e) {
            // A failure is only printed, which leaves the spinner without items.
            e.printStackTrace();
        }
    }


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (activity != null) {
            try {
                // Read before onResume sets the lab test title, so parentTitle holds the previous
                // screen's title.
                labtestTextView = (TextView) getActivity().findViewById(R.id.toolbartext);
                parentTitle = labtestTextView.getText().toString();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        try {
            // AboutClicked is cleared here so that it affects only one detach.
            if (mStore.getBoolean("AboutClicked")) {
                mStore.setBoolean("AboutClicked", false);
                // When the captured title was the resources title, the lab test title is shown;
                // otherwise the captured title is restored.
                if (parentTitle.equalsIgnoreCase(getString(R.string.resources))) {
                    labtestTextView.setText(getString(R.string.labtest));
                } else {
                    labtestTextView.setText(parentTitle);
                }
            } else {
                // Both branches map the stored "Home" name to its title. They differ in the
                // fallback: parentTitle here, and the resources title when the captured title was
                // empty or was the About title.
                if (!parentTitle.equalsIgnoreCase("") && !parentTitle.equalsIgnoreCase(getString(R.string.about_the_merck_manuals))) {
                    // Matching ignores case, so a stored "calculator" also shows the clinical
                    // calculators title.
                    if (mStore.getString("Home").equalsIgnoreCase("Videos")) {
                        labtestTextView.setText(R.string.videos);
                    } else if (mStore.getString("Home").equalsIgnoreCase("Resources")) {
                        labtestTextView.setText(R.string.resources);
                    } else if (mStore.getString("Home").equalsIgnoreCase("News")) {
                        labtestTextView.setText(R.string.news);
                    } else if (mStore.getString("Home").equalsIgnoreCase("Favorites")) {
                        labtestTextView.setText(R.string.favourites);
                    } else if (mStore.getString("Home").equalsIgnoreCase("AppsList")) {
                        labtestTextView.setText(R.string.related_apps);
                    } else if (mStore.getString("Home").equalsIgnoreCase("Calculator")) {
                        labtestTextView.setText(R.string.clinical_calculators);
                    } else if (mStore.getString("Home").equalsIgnoreCase("MedicalTopics")) {
                        labtestTextView.setText(R.string.medical_topics);
                    } else if (mStore.getString("Home").equalsIgnoreCase("Settings")) {
                        labtestTextView.setText(R.string.settings);
                    } else if (mStore.getString("Home").equalsIgnoreCase("About")) {
                        labtestTextView.setText(R.string.about_the_merck_manuals);
                    } else if (mStore.getString("Home").equalsIgnoreCase("FAQ")) {
                        labtestTextView.setText(R.string.faq);
                    } else if (mStore.getString("Home").equalsIgnoreCase("SyncNow")) {
                        labtestTextView.setText(R.string.sync_now);
                    } else {
                        labtestTextView.setText(parentTitle);
                    }

                } else {
                    if (mStore.getString("Home").equalsIgnoreCase("Videos")) {
                        labtestTextView.setText(R.string.videos);
                    } else if (mStore.getString("Home").equalsIgnoreCase("Resources")) {
                        labtestTextView.setText(R.string.resources);
                    } else if (mStore.getString("Home").equalsIgnoreCase("Settings")) {
                        labtestTextView.setText(R.string.settings);
                    } else if (mStore.getString("Home").equalsIgnoreCase("News")) {
                        labtestTextView.setText(R.string.news);
                    } else if (mStore.getString("Home").equalsIgnoreCase("Favorites")) {
                        labtestTextView.setText(R.string.favourites);
                    } else if (mStore.getString("Home").equalsIgnoreCase("AppsList")) {
                        labtestTextView.setText(R.string.related_apps);
                    } else if (mStore.getString("Home").equalsIgnoreCase("Calculator")) {
                        labtestTextView.setText(R.string.clinical_calculators);
                    } else if (mStore.getString("Home").equalsIgnoreCase("MedicalTopics")) {
                        labtestTextView.setText(R.string.medical_topics);
                    } else if (mStore.getString("Home").equalsIgnoreCase("About")) {
                        labtestTextView.setText(R.string.about_the_merck_manuals);
                    } else if (mStore.getString("Home").equalsIgnoreCase("FAQ")) {
                        labtestTextView.setText(R.string.faq);
                    } else if (mStore.getString("Home").equalsIgnoreCase("SyncNow")) {
                        labtestTextView.setText(R.string.sync_now);
                    } else {
                        labtestTextView.setText(getString(R.string.resources));
                    }
                }
            }
            // Reapplied after every title change made in this method.
            AccessibilityUtils.setAccessibilityForTextView(labtestTextView);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            labtestTextView = (TextView) getActivity().findViewById(R.id.toolbartext);
            // Runs on each resume, including the return from a detail or About fragment, so the
            // toolbar shows the lab test title again.
            labtestTextView.setText(R.string.labtest);
            AccessibilityUtils.setAccessibilityForTextView(labtestTextView);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.mIvLcAbout:
                Bundle bundle = new Bundle();
                // The value is put before it is overwritten, so About receives the earlier state
                // ("" on the first tap), while the next arrow later passes "AboutHomeFragment".
                bundle.putString("nextFragment", labtestNextFragment);
                labtestNextFragment = "AboutHomeFragment";
                // Clearing the detail bundle makes the next arrow reopen About rather than the
                // last detail.
                labtestNextFragmentBundle = null;
                AboutHomeFragment aboutHomeFragment = new AboutHomeFragment();
                aboutHomeFragment.setArguments(bundle);
                addFragment(aboutHomeFragment, "AboutHomeFragment", "LabTestFragment");
                labtestNext.setVisibility(View.VISIBLE);
                break;
            case R.id.mIvBmbNext:
                // A held detail bundle takes priority over About.
                if (labtestNextFragmentBundle != null) {
                    ResourceLabTestDetailFragment calcWebViewFragment = new ResourceLabTestDetailFragment();
                    calcWebViewFragment.setArguments(labtestNextFragmentBundle);
                    try {
                        addFragment(calcWebViewFragment, "CalculatorWebViewFragment", "calculator");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (labtestNextFragment.equals("AboutHomeFragment")) {
                    Bundle about = new Bundle();
                    about.putString("nextFragment", labtestNextFragment);
                    AboutHomeFragment aboutHome = new AboutHomeFragment();
                    aboutHome.setArguments(about);
                    addFragment(aboutHome, "AboutHomeFragment", "LabTestFragment");
                }
                break;
            case R.id.mIvBmbPrevious:
                // Hides the keyboard before navigating back.
                ProfessionalApplication.hideInputWindow(getActivity(), labtestPrevious.getWindowToken());
                int backStack = getFragmentManager().getBackStackEntryCount();
                // Back is pressed only when this fragment manager has an entry to pop, so the
                // press is never handed to the activity with an empty stack.
                if (backStack > 0) {
                    getActivity().onBackPressed();
                }
                break;

            default:
                break;
        }
    }
}
