/*
 * Shows the app's image resources as an expandable list, read from an images.json file on device
 * storage and grouped by tag. A spinner picks the grouping: by name uses each whole tag, and by
 * section uses each "|"-separated part, so one image can sit in several groups. onCreateView looks
 * up the views, adds the listeners, then parses the JSON and builds the groups; each spinner
 * selection rebuilds them. Tapping an image opens a detail fragment and keeps its bundle so the
 * next button can reopen it. The toolbar title is saved on attach, set to the images title on
 * create and resume, and put back on detach from stored preference flags.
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
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/* Class used to specify Resource images  */
public class ResourceImageFragment extends BaseFragment implements View.OnClickListener {

    private ExpandableListView mResImgListView;
    private Spinner mResImgTopSpinner;
    /**
     * Parsed from images.json. It stays null if the file cannot be read or parsed, and setListView
     * then builds nothing.
     */
    private List<MediaResponse> mResImgMediaList;
    private TextView mResImgTxt;
    private StorageUtil mStore;
    /**
     * Its order sets the spinner positions: the by-section label is added first, so position 0
     * groups by section and is the default selection.
     */
    private List<String> mResImgSpinnerVal = new ArrayList<String>();
    /**
     * Maps a group position to that group's images, with keys 0..n-1 in sorted title order.
     * setListView replaces it on every rebuild, and the child-click handler indexes it by group
     * position, so it must always match the adapter currently on the list.
     */
    private HashMap<Integer, List<MediaResponse>> mChildList;
    /**
     * Toolbar text as it was when the fragment attached; onDetach compares it to decide which
     * title to restore.
     */
    private String mResImgParentTitle = "";

    private ImageView mResImgIvBmNext;
    ImageView mResImgIvBmPrevious;
    ImageView mResImgIvLcAbout;
    /**
     * Set to "AboutHomeFragment" once the about button is pressed; the next button falls back to
     * it when no image bundle is stored.
     */
    private String mResImgNxtFrag = "";
    /**
     * Arguments of the last image opened from the list, reused by the next button; pressing about
     * sets it back to null.
     */
    private Bundle mResImgNxtFragBundle = null;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.resource_image_list, container, false);
        // init must run first: the listeners below need the views it finds, and setListView reads
        // the spinner's selection, which needs the adapter init sets.
        init(view);
        setonClickListener();
        getImageList();
        return view;
    }

    /*
    Retrieve images list through json file images.json */
    private void getImageList() {
        try {
            // The JSON lives at <files dir>/MSDVetProfessionalVersion/Json/images.json.
            File directory = new File(ProfessionalApplication.getFilesDirectory(), "MSDVetProfessionalVersion");
            if (!directory.exists()) {
                // Popping the back stack does not return here, so the path building and read below
                // still run, and any exception they throw is logged by the catch.
                getFragmentManager().popBackStack();
            }
            File json = new File(directory.getAbsolutePath(), "Json");
            // Get the images json file
            File file = new File(json.getAbsolutePath(), "images.json");
            String jsonData = HomeActivity.readFile(file.getAbsolutePath());
            Gson gson = new Gson();
            // The TypeToken carries the generic element type, which Gson needs to build
            // MediaResponse objects instead of generic maps.
            mResImgMediaList = gson.fromJson(jsonData, new TypeToken<List<MediaResponse>>() {
            }.getType());

            setListView();

        } catch (Exception e) {
            // On any failure the media list keeps its previous value and the list is not rebuilt.
            Log.w("EXCEPTION", e);
        }
    }

    /**
     * Initialize the UI components
     *
     * @param view Need parent view to find UI components
     */
    private void init(View view) {
        mResImgListView = (ExpandableListView) view.findViewById(R.id.mIrlListView);
        mResImgTopSpinner = (Spinner) view.findViewById(R.id.tvTitle);

        mResImgIvBmNext = (ImageView) view.findViewById(R.id.mIvBmbNext);
        mResImgIvBmPrevious = (ImageView) view.findViewById(R.id.mIvBmbPrevious);
        mResImgIvLcAbout = (ImageView) view.findViewById(R.id.mIvLcAbout);

        // The toolbar title belongs to the activity's layout, not this fragment's view, so it is
        // found through the activity.
        mResImgTxt = (TextView) getActivity().findViewById(R.id.toolbartext);
        mResImgTxt.setText(R.string.images);
        AccessibilityUtils.setAccessibilityForTextView(mResImgTxt);

        mStore = StorageUtil.getInstance(getActivity().getApplicationContext());

        mResImgIvLcAbout.setOnClickListener(this);
        mResImgIvBmNext.setOnClickListener(this);
        mResImgIvBmPrevious.setOnClickListener(this);
        mResImgSpinnerVal.add(getString(R.string.by_section));
        mResImgSpinnerVal.add(getString(R.string.by_name));
        // The spinner's adapter is set here, before getImageList calls setListView, which reads
        // the selected item.
        createSpinner(mResImgTopSpinner, mResImgSpinnerVal);

    }

    /*
    * Method to add the click listeners to UI components
    * */
    private void setonClickListener() {

        mResImgListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {


                // Group and child positions index straight into mChildList and its lists, which
                // hold the same order the adapter was given.
                MediaResponse mediaElement = mChildList.get(groupPosition).get(childPosition);

                ResourceImageDetail nextFrag = new ResourceImageDetail();
                if (mResImgMediaList != null && (mResImgMediaList.size() != 0)) {
                    // Sets "Home" to "HomePage", which matches none of the names onDetach checks,
                    // so after an image is opened the title falls back to the saved parent title
                    // or to resources.
                    mStore.setString("HomeFav", "HomeFav");
                    mStore.setString("Home", "HomePage");
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("mediaResponse", mediaElement);
                    bundle.putString("Clicked", "ImagesClicked");
                    mStore.setString("HeaderName", mediaElement.getTitle());
                    nextFrag.setArguments(bundle);
                    // Kept so the next button can open this same image again after the user goes
                    // back.
                    mResImgNxtFragBundle = bundle;
                    // Calls the three-argument addFragment from the base class; the arguments were
                    // already set on the fragment above.
                    addFragment(nextFrag, null, "imageResFragment");
                    mResImgIvBmNext.setVisibility(View.VISIBLE);
                }
                // Returning false reports the click as not consumed by this handler.
                return false;
            }
        });
        mResImgTopSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                // Every selection change rebuilds the groups and sets a new adapter with a fresh
                // mChildList.
                setListView();

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

    }


    /*
    * This method is to show the value in spinner
    * */
    private void createSpinner(Spinner spinner, List<String> spinVal) {

        try {
            ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(
                    getActivity(), android.R.layout.simple_spinner_item, spinVal);
            dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spinner.setAdapter(dataAdapter);
        } catch (Exception e) {
            Log.w("EXCEPTION", e);
        }

    }

    /*
    * Logic to show the value in List View
    * */
    @SuppressLint("UseSparseArrays")
    private void setListView() {
        // Needs an adapter with a selected item on the spinner; without one, getSelectedItem
        // returns null and this throws.
        String selectedVal = mResImgTopSpinner.getSelectedItem().toString();
        if (mResImgMediaList != null) {
            // By-name mode groups on the whole tag string, so "Dog|Cat" is one group of its own,
            // apart from "Dog" and "Cat".
            if (selectedVal.equals(getString(R.string.by_name))) {
                List<String> tagList = new ArrayList<>();
                mChildList = new HashMap<>();
                // Set the images(child) to title(parent) according to the tag

                for (MediaResponse mediaResponse : mResImgMediaList) {
                    // Add the title to the title list if the title is not present
                    String tag = mediaResponse.getTag();
                    // Null tags are skipped, but an empty tag is not, so "" can become a group
                    // here.
                    if (tag != null && !tagList.contains(tag)) {
                        tagList.add(tag);
                    }
                }
                if (tagList.size() != 0) {
                    // Case-insensitive sort, for example "bone", "Cat", "ant" becomes "ant",
                    // "bone", "Cat"; each title's index in this order becomes its key in
                    // mChildList.
                    Collections.sort(tagList, String.CASE_INSENSITIVE_ORDER);
                    // Populating list data (images and title)
                    int count = 0;
                    for (String tagData : tagList) {
                        List<MediaResponse> mTagList = new ArrayList<>();
                        for (MediaResponse mediaResponse : mResImgMediaList) {
                            // Exact match on the full tag, so each tagged image lands in only one
                            // group in this mode.
                            if (tagData.equals(mediaResponse.getTag())) {
                                mTagList.add(mediaResponse);
                            }
                        }
                        mChildList.put(count, mTagList);
                        count++;
                    }
                }

                // The last argument is false here and true in the by-section branch; the adapter
                // decides what that flag changes.
                ResourceImageAdapter listAdapter = new ResourceImageAdapter(getActivity(), tagList, mChildList, false);
                mResImgListView.setAdapter(listAdapter);

            } else if (selectedVal.equals(getString(R.string.by_section))) {
                List<String> titleList = new ArrayList<>();
                mChildList = new HashMap<>();
                // Set the images(child) to title(parent) according to the tag

                if (mResImgMediaList != null) {
                    for (MediaResponse mediaResponse : mResImgMediaList) {
                        // Null and empty tags are left out of the section titles entirely.
                        if (mediaResponse.getTag() != null && !mediaResponse.getTag().isEmpty()) {
                            if (mediaResponse.getTag().contains("|")) {
                                // Guava's Splitter keeps empty pieces unless told otherwise:
                                // "Dog|Cat" gives "Dog" and "Cat", while "Dog|" gives "Dog" and
                                // "".
                                List<String> tagList = Lists.newArrayList(Splitter.on("|").split(mediaResponse.getTag()));
                                for (String tag : tagList) {
                                    // Add the title to the title list if the title is not present
                                    if (!titleList.contains(tag)) {
                                        titleList.add(tag);
                                    }
                                }
                                // Skips the single-tag add below, which would otherwise add the
                                // whole "Dog|Cat" string as a title too.
                                continue;
                            }
                            // Add the title to the title list if the title is not present
                            if (!titleList.contains(mediaResponse.getTag())) {
                                titleList.add(mediaResponse.getTag());
                            }
                        }

                    }
                    if (titleList.size() != 0) {
                        Collections.sort(titleList, String.CASE_INSENSITIVE_ORDER);
                        // Populating list data (images and title)
                        int count = 0;
                        for (String tagData : titleList) {
                            List<MediaResponse> mTagList = new ArrayList<>();
                            for (MediaResponse mediaResponse : mResImgMediaList) {
                                // An image belongs to every section listed in its "|"-separated tag
                                String mediaTag = mediaResponse.getTag();
                                // Splits each tag again for the membership test: "Dog|Cat" puts
                                // the image under both Dog and Cat. A tag without "|" splits into
                                // itself, so this is plain equality.
                                if (mediaTag != null
                                        && Lists.newArrayList(Splitter.on("|").split(mediaTag)).contains(tagData)) {
                                    mTagList.add(mediaResponse);
                                }
                            }
                            // Keys follow titleList's sorted order, matching the group order the
                            // adapter receives.
                            mChildList.put(count, mTagList);
                            count++;
                        }
                    }
                    ResourceImageAdapter listAdapter = new ResourceImageAdapter(getActivity(), titleList, mChildList, true);
                    mResImgListView.setAdapter(listAdapter);
                }
            }
        }
    }

    // Remember the toolbar title shown before this fragment
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // Captured before onCreateView sets the title to images, so the earlier screen's title
            // is saved.
            mResImgTxt = (TextView) activity.findViewById(R.id.toolbartext);
            mResImgParentTitle = mResImgTxt.getText().toString();

        } catch (Exception e) {
            Log.w("EXCEPTION", e);
        }

    }

    //Code to execute while detach the particular fragment
    @Override
    public void onDetach() {
        super.onDetach();
        try {
            // "AboutClicked" is read here and reset to false so it is used only once. If the saved
            // title was the resources title, the images title is shown; otherwise the saved title
            // comes back.
            if (mStore.getBoolean("AboutClicked")) {
                mStore.setBoolean("AboutClicked", false);

                if (mResImgParentTitle.equalsIgnoreCase(getString(R.string.resources))) {
                    mResImgTxt.setText(getString(R.string.images));
                } else {
                    mResImgTxt.setText(mResImgParentTitle);
                }
            } else if (!mResImgParentTitle.equalsIgnoreCase("")
                    && !mResImgParentTitle.equalsIgnoreCase(getString(R.string.about_the_merck_manuals))) {
                if (mStore.getString("Home").equalsIgnoreCase("Videos")) {
                    mResImgTxt.setText(R.string.videos);
                } else if (mStore.getString("Home").equalsIgnoreCase("Resources")) {
                    mResImgTxt.setText(R.string.resources);
                } else if (mStore.getString("Home").equalsIgnoreCase("Settings")) {
                    mResImgTxt.setText(R.string.settings);
                } else if (mStore.getString("Home").equalsIgnoreCase("News")) {
                    mResImgTxt.setText(R.string.news);
                } else if (mStore.getString("Home").equalsIgnoreCase("Favorites")) {
                    mResImgTxt.setText(R.string.favourites);
                } else if (mStore.getString("Home").equalsIgnoreCase("Calculator")) {
                    mResImgTxt.setText(R.string.clinical_calculators);
                } else if (mStore.getString("Home").equalsIgnoreCase("MedicalTopics")) {
                    mResImgTxt.setText(R.string.medical_topics);
                } else if (mStore.getString("Home").equalsIgnoreCase("AppsList")) {
                    mResImgTxt.setText(R.string.related_apps);
                } else if (mStore.getString("Home").equalsIgnoreCase("About")) {
                    mResImgTxt.setText(R.string.about_the_merck_manuals);
                } else if (mStore.getString("Home").equalsIgnoreCase("FAQ")) {
                    mResImgTxt.setText(R.string.faq);
                } else if (mStore.getString("Home").equalsIgnoreCase("SyncNow")) {
                    mResImgTxt.setText(R.string.sync_now);
                } else {
                    mResImgTxt.setText(mResImgParentTitle);
                }
            } else if (mStore.getString("Home").equalsIgnoreCase("Videos")) {
                mResImgTxt.setText(R.string.videos);
            } else if (mStore.getString("Home").equalsIgnoreCase("Resources")) {
                mResImgTxt.setText(R.string.resources);
            } else if (mStore.getString("Home").equalsIgnoreCase("Settings")) {
                mResImgTxt.setText(R.string.settings);
            } else if (mStore.getString("Home").equalsIgnoreCase("News")) {
                mResImgTxt.setText(R.string.news);
            } else if (mStore.getString("Home").equalsIgnoreCase("Favorites")) {
                mResImgTxt.setText(R.string.favourites);
            } else if (mStore.getString("Home").equalsIgnoreCase("Calculator")) {
                mResImgTxt.setText(R.string.clinical_calculators);
            } else if (mStore.getString("Home").equalsIgnoreCase("MedicalTopics")) {
                mResImgTxt.setText(R.string.medical_topics);
            } else if (mStore.getString("Home").equalsIgnoreCase("AppsList")) {
                mResImgTxt.setText(R.string.related_apps);
            } else if (mStore.getString("Home").equalsIgnoreCase("About")) {
                mResImgTxt.setText(R.string.about_the_merck_manuals);
            } else if (mStore.getString("Home").equalsIgnoreCase("FAQ")) {
                mResImgTxt.setText(R.string.faq);
            } else if (mStore.getString("Home").equalsIgnoreCase("SyncNow")) {
                mResImgTxt.setText(R.string.sync_now);
            } else {
                mResImgTxt.setText(getString(R.string.resources));
            }
            // Runs after every branch, so the accessibility settings apply to whichever title was
            // set.
            AccessibilityUtils.setAccessibilityForTextView(mResImgTxt);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    //Code to execute while resume a particular fragment
    @Override
    public void onResume() {
        super.onResume();

        try {

            // Looked up again on every resume and reset to the images title, since a fragment
            // opened on top may have changed it.
            mResImgTxt = (TextView) getActivity().findViewById(R.id.toolbartext);
            mResImgTxt.setText(R.string.images);
            AccessibilityUtils.setAccessibilityForTextView(mResImgTxt);

        } catch (Exception e) {
            Log.w("EXCEPTION", e);
        }
    }
    //Used to add fragment
    public void addFragment(Fragment frag, Bundle bundle, String xterm,
                            String getArguments) {
        // A null bundle means the fragment gets no arguments; the two strings pass unchanged to
        // the three-argument base overload.
        frag.setArguments(bundle);
        addFragment(frag, xterm, getArguments);
    }

    //Method to add the click listeners for previous, next and about buttons
    @Override
    public void onClick(View view) {
        if (view == mResImgIvBmNext) {
            // The stored image bundle wins over the about target, and a new detail fragment is
            // built each time from the same Bundle object.
            if (mResImgNxtFragBundle != null) {
                ResourceImageDetail nextFrag = new ResourceImageDetail();
                addFragment(nextFrag, mResImgNxtFragBundle, "", "imageResFragment");
            } else if ("AboutHomeFragment".equals(mResImgNxtFrag)) {
                Bundle args = new Bundle();
                args.putString("nextFragment", mResImgNxtFrag);
                AboutHomeFragment abtFrag = new AboutHomeFragment();
                addFragment(abtFrag, args, "AboutHomeFragment", "resourceImageDetail");
            }
        } else if (view == mResImgIvBmPrevious) {
            // Back is simulated only when the back stack has an entry, so this button does not
            // send a back press from the bottom of the stack.
            if (getFragmentManager().getBackStackEntryCount() > 0) {
                getActivity().onBackPressed();
            }
        } else if (view == mResImgIvLcAbout) {
            // Clearing the image bundle makes the next button lead to the about screen after this.
            mResImgNxtFragBundle = null;
            Bundle args = new Bundle();
            // Passes the value from before this press: empty the first time, "AboutHomeFragment"
            // afterward, since the field is assigned only after the fragment is added.
            args.putString("nextFragment", mResImgNxtFrag);
            AboutHomeFragment abtFrag = new AboutHomeFragment();
            addFragment(abtFrag, args, "AboutHomeFragment", "homeFragment1");
            mResImgNxtFrag = "AboutHomeFragment";
            mResImgIvBmNext.setVisibility(View.VISIBLE);
        }
    }
}
