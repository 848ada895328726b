/*
 * Shows one section's chapters as an expandable list and opens a TopicsFragment when a user taps
 * either a chapter that has no topics or a topic row. onCreateView reads the fragment arguments
 * and loads a JSON file named by the section id from device storage. It parses that file with
 * Gson, builds the group and child data for the adapter, and wires the list, next, previous and
 * about controls. Those listeners share the last topic bundle, the pending next-fragment name and
 * the expanded group index. onAttach records the toolbar title so that onDetach can put back a
 * title chosen from the stored "Home" value.
 */
package com.mivonia.veterinary.ui.medicaltopics;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.mivonia.veterinary.ProfessionalApplication;
import com.mivonia.veterinary.R;
import com.mivonia.veterinary.common.BaseFragment;
import com.mivonia.veterinary.model.ChapterResponse;
import com.mivonia.veterinary.model.ChapterTopics;
import com.mivonia.veterinary.model.Chapters;
import com.mivonia.veterinary.ui.about.AboutHomeFragment;
import com.mivonia.veterinary.ui.home.HomeActivity;
import com.mivonia.veterinary.ui.medicaltopics.adapter.ExpandableChapterListAdapter;
import com.mivonia.veterinary.utils.AccessibilityUtils;
import com.mivonia.veterinary.utils.StorageUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ChaptersFragment extends BaseFragment {

    /**
     * Groups in file order; each index is also the key of that group's topics in the child map
     * built in onCreateView.
     */
    private List<Chapters> mChapterFragListDataHeader;
    private ExpandableListView mChapterFragExpListView;
    private ExpandableListAdapter mChapterFragListAdapter;
    private TextView mChapterFragTextView;
    /**
     * mChapterFragParentTitle holds the toolbar text captured in onAttach, and stays empty if it
     * could not be read.
     */
    private String mChapterFragSectionName, mChapterFragParentTitle = "", mChapterFragSection, mChapterFragChapterName = null;
    private ImageView mChapterFragBmNext;
    /**
     * Index of the open group, or -1 when none is open; the expand listener uses it so that at
     * most one group stays open.
     */
    private int mChapterFragLastExpandedPosition = -1;
    /**
     * The about button sets this to "AboutHomeFragment" and a topic tap clears it; the next button
     * checks it before any topic bundle.
     */
    private String mChapterFragNextFragment = "";
    /**
     * Arguments of the last topic opened from this screen, reused by the next and previous
     * buttons; null until a chapter or topic is tapped.
     */
    private Bundle mChapterFragNextFragmentBundle = null;
    private StorageUtil mChapterFragStore;
    Bundle mChapterFragSaveInstance = null;

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        View view = layoutInflater.inflate(R.layout.expandable_listview, viewGroup, false);
        mChapterFragSaveInstance = savedInstanceState;

        try {
            mChapterFragStore = StorageUtil.getInstance(getActivity().getApplicationContext());
        } catch (Exception e) {
            Log.w("EXCEPTION", e);
        }
        // The toolbar title belongs to the activity layout, so it is looked up on the activity and
        // not on the inflated view.
        mChapterFragTextView = getActivity().findViewById(R.id.toolbartext);

        mChapterFragExpListView = view.findViewById(R.id.expand_list);
        // Kept out of accessibility until the adapter has been set
        mChapterFragExpListView.setImportantForAccessibility(130);

        mChapterFragBmNext = view.findViewById(R.id.mIvBmbNext);
        ImageView mChapterFragBmPrevious = view.findViewById(R.id.mIvBmbPrevious);
        ImageView mChapterFragBmListAbout = view.findViewById(R.id.mIvLcAbout);


        try {
            // "chapterListResponse" carries the section id, which later becomes the JSON file
            // name; "chapterName", when present, picks a group to expand.
            mChapterFragSection = getArguments().getString("chapterListResponse");
            mChapterFragSectionName = getArguments().getString("sectionName");
            mChapterFragChapterName = getArguments().getString("chapterName");

            mChapterFragTextView.setText(mChapterFragSectionName);
            AccessibilityUtils.setAccessibilityForTextView(mChapterFragTextView);
        } catch (Exception e) {
            Log.w("EXCEPTION", e);
        }

        // Stored for sharing as the section name plus a fixed suffix; a null section name is
        // written as the text "null".
        mChapterFragStore.setString("SHARETITLE", mChapterFragSectionName + "- MSD Manuals Professional Edition");

        File baseFolder = new File(ProfessionalApplication.getFilesDirectory(),
                "MSDVetProfessionalVersion");


        // Without the downloaded content folder the fragment is popped, but popBackStack is
        // asynchronous, so the rest of this method still runs.
        if (!baseFolder.exists())
            getFragmentManager().popBackStack();


        File JSonFolder = new File(baseFolder.getAbsolutePath(), "Json");
        // Resolves to <files dir>/<content folder>/Json/<section id>.json.
        File mainFile = new File(JSonFolder.getAbsolutePath(), mChapterFragSection + ".json");
        String str = "";
        try {
            str = HomeActivity.readFile(mainFile.getAbsolutePath());
        } catch (Exception e) {
            Log.w("EXCEPTION", e);
        }
        Gson gson = new Gson();
        // If reading failed, str is still empty, and Gson returns null for empty input, so no
        // adapter is set and the list stays empty.
        ChapterResponse response = gson.fromJson(str, ChapterResponse.class);
        List<ChapterTopics> dummyTopics;


        //prepare header data
        if (response != null) {
            mChapterFragListDataHeader = response.getChapters();


            // Keys run 0..n-1 in the same order as the header list, so group position p maps to
            // the topics of the p-th chapter.
            HashMap<Integer, List<ChapterTopics>> listDataChild = new HashMap<>();

            int i = 0;

            for (Chapters chapter : mChapterFragListDataHeader) {


                dummyTopics = chapter.getTopics();

                // A chapter with no topics gets an empty list, which gives a child count of 0; the
                // group click listener treats that as "open this chapter directly".
                if (dummyTopics == null)
                    dummyTopics = new ArrayList<>();


                listDataChild.put(i++, dummyTopics);
            }

            try {
                //get listAdapter
                mChapterFragListAdapter = new ExpandableChapterListAdapter(
                        getActivity(), mChapterFragListDataHeader, listDataChild);
                mChapterFragExpListView.setAdapter(mChapterFragListAdapter);
                mChapterFragExpListView.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
            } catch (Exception e) {
                Log.w("EXCEPTION", e);
            }
        }
        // Previous button
        mChapterFragBmPrevious.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().onBackPressed();
            }
        });


        // Finds the group whose title equals the requested chapter name. For titles [A, B, C] and
        // name "B", i ends at 1 and group 1 opens; with no match i equals size and nothing opens.
        // The index is stored by hand because the expand listener is not attached yet.
        if (mChapterFragChapterName != null && mChapterFragListDataHeader != null) {
            int i = 0;
            for (Chapters Chapter : mChapterFragListDataHeader) {
                if (Chapter.getTitle().equals(this.mChapterFragChapterName)) {
                    break;
                }
                i++;
            }
            if (i < mChapterFragListDataHeader.size()) {
                mChapterFragLastExpandedPosition = i;
                mChapterFragExpListView.expandGroup(i);
            }
        }


        mChapterFragExpListView.setChoiceMode(ExpandableListView.CHOICE_MODE_SINGLE);

        // Listview Group click listener
        mChapterFragExpListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v,
                                        int groupPosition, long id) {
                Chapters chapterTopics = null;

                // Only groups without children navigate; the tag on the clicked group view is cast
                // to Chapters and sent as the topic payload.
                if (mChapterFragListAdapter.getChildrenCount(groupPosition) == 0) {
                    if (v.getTag() != null) {
                        chapterTopics = (Chapters) v.getTag();
                    }

                    if (chapterTopics != null) {
                        String topicsId = chapterTopics.getChapterId();
                        TopicsFragment topicsFragment = new TopicsFragment();
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("chapterTopicResponse", chapterTopics);
                        bundle.putString("sectionId", mChapterFragSection);
                        bundle.putString("sectionName", mChapterFragSectionName);
                        bundle.putString("chapterName", ((Chapters) mChapterFragListAdapter.getGroup(groupPosition)).getTitle());
                        bundle.putString("chapterId", ((Chapters) mChapterFragListAdapter.getGroup(groupPosition)).getChapterId());
                        bundle.putString("topicName", chapterTopics.getTitle());
                        bundle.putString("topicId", topicsId);
                        mChapterFragNextFragmentBundle = bundle;
                        topicsFragment.setArguments(bundle);
                        try {
                            addFragment(topicsFragment, "ChapterFragment", "chapterFragment");
                        } catch (Exception e) {
                            Log.w("EXCEPTION", e);
                        }
                    }
                }
                // Returning false lets the list handle the click as well, so groups with children
                // still expand and collapse.
                return false;
            }
        });


        // Listview Group expanded listener
        mChapterFragExpListView.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {

            @Override
            public void onGroupExpand(int groupPosition) {
                // Keeps one group open: with group 2 open, expanding group 5 collapses 2 and
                // records 5; re-expanding 5 collapses nothing.
                if (mChapterFragLastExpandedPosition != -1
                        && groupPosition != mChapterFragLastExpandedPosition) {
                    mChapterFragExpListView.collapseGroup(mChapterFragLastExpandedPosition);
                }

                mChapterFragLastExpandedPosition = groupPosition;
            }
        });


        // Listview on child click listener
        mChapterFragExpListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

            @Override
            public boolean onChildClick(ExpandableListView parent, View v,
                                        int groupPosition, int childPosition, long id) {
                ChapterTopics chapterTopics = null;

                // The child row's tag is cast to ChapterTopics; a row without a tag does nothing.
                if (v.getTag() != null) {
                    chapterTopics = (ChapterTopics) v.getTag();
                }

                if (chapterTopics != null) {
                    TopicsFragment topicsFragment = null;
                    try {
                        // "Home" becomes "HomePage", which matches none of the values onDetach
                        // checks, so onDetach then falls through to its fallback titles.
                        mChapterFragStore.setString("HomeFav", "HomeFav");
                        mChapterFragStore.setString("Home", "HomePage");
                        String topicsId = chapterTopics.getTopicId();
                        topicsFragment = new TopicsFragment();
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("chapterTopicResponse", chapterTopics);
                        bundle.putString("sectionId", mChapterFragSection);
                        bundle.putString("sectionName", mChapterFragSectionName);
                        mChapterFragStore.setString("HeaderName", mChapterFragSectionName);
                        bundle.putString("chapterName", ((Chapters) mChapterFragListAdapter.getGroup(groupPosition)).getTitle());
                        bundle.putString("chapterId", ((Chapters) mChapterFragListAdapter.getGroup(groupPosition)).getChapterId());
                        bundle.putString("topicName", chapterTopics.getTitle());
                        bundle.putString("topicId", topicsId);

                        mChapterFragNextFragmentBundle = bundle;

                        // A topic tap cancels a pending about navigation, so the next button then
                        // reopens this topic.
                        mChapterFragNextFragment = "";
                        topicsFragment.setArguments(bundle);
                        addFragment(topicsFragment, "TopicFragment", "chapterFragment");
                    } catch (Exception e) {
                        Log.w("EXCEPTION", e);
                    }
                    // The next button appears once there is something for it to reopen.
                    mChapterFragBmNext.setVisibility(View.VISIBLE);


                }


                return false;
            }
        });
        // Fields survive when the view is recreated from the back stack, so an earlier topic still
        // enables the next button.
        if (mChapterFragNextFragmentBundle != null) {
            mChapterFragBmNext.setVisibility(View.VISIBLE);

        }
        mChapterFragBmNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // The about screen is checked first, then this screen's last topic, then the
                // bundle that SectionFragment holds in static state.
                if ("AboutHomeFragment".equals(mChapterFragNextFragment)) {
                    Bundle b = new Bundle();
                    b.putString("nextFragment", mChapterFragNextFragment);
                    AboutHomeFragment nextFragment = new AboutHomeFragment();
                    nextFragment.setArguments(b);
                    addFragment(nextFragment, "AboutHomeFragment", "chapterFragment");
                } else if (mChapterFragNextFragmentBundle != null) {
                    TopicsFragment nextFragment = new TopicsFragment();
                    nextFragment.setArguments(mChapterFragNextFragmentBundle);
                    try {
                        addFragment(nextFragment, "TopicFragment", "chapterFragment");
                    } catch (Exception e) {
                        Log.w("EXCEPTION", e);
                    }
                } else if (SectionFragment.getNextTopicBundle() != null) {

                    TopicsFragment nextFragment = new TopicsFragment();
                    nextFragment.setArguments(SectionFragment.getNextTopicBundle());
                    try {
                        addFragment(nextFragment, "TopicFragment", "chapterFragment");
                    } catch (Exception e) {
                        Log.w("EXCEPTION", e);
                    }
                }

            }
        });
        mChapterFragBmPrevious.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                // Hands the last topic to SectionFragment before going back, so that screen's next
                // button can return to it; nothing happens when the back stack is empty.
                if (getFragmentManager().getBackStackEntryCount() > 0) {
                    if (mChapterFragNextFragmentBundle != null) {
                        SectionFragment.setNextTopicBundle(mChapterFragNextFragmentBundle);
                    }

                    try {
                        getActivity().onBackPressed();
                    } catch (Exception e) {
                        Log.w("EXCEPTION", e);
                    }
                }
            }
        });

        mChapterFragBmListAbout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle b = new Bundle();
                // Recording the target lets the next button reopen the about screen after the user
                // goes back from it.
                mChapterFragNextFragment = "AboutHomeFragment";
                b.putString("nextFragment", mChapterFragNextFragment);
                AboutHomeFragment nextFragment = new AboutHomeFragment();
                nextFragment.setArguments(b);
                addFragment(nextFragment, "AboutHomeFragment", "chapterFragment");
                mChapterFragBmNext.setVisibility(View.VISIBLE);
            }

        });

        return view;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);


        try {
            // Captured before onCreateView and onResume overwrite the toolbar with the section
            // name, so that onDetach has the title to restore.
            mChapterFragTextView = activity.findViewById(R.id.toolbartext);


            mChapterFragParentTitle = mChapterFragTextView.getText().toString();

        } catch (Exception e) {
            Log.w("EXCEPTION", e);
        }

    }

    @Override
    public void onDetach() {
        super.onDetach();

        try {
            // Restore the last toolbar title of the section screen
            if (mChapterFragStore.getBoolean("AboutClicked")) {
                mChapterFragStore.setBoolean("AboutClicked", false);
                if (mChapterFragSectionName != null) {
                    mChapterFragTextView.setText(mChapterFragSectionName);
                } else {
                    mChapterFragTextView.setText(mChapterFragParentTitle);
                }
            } else if (!mChapterFragParentTitle.equalsIgnoreCase("") &&
                    !mChapterFragParentTitle.equalsIgnoreCase(getString(R.string.about_the_merck_manuals))) {

                if (mChapterFragStore.getString("Home").equalsIgnoreCase("Videos"))
                    mChapterFragTextView.setText(R.string.videos);
                else if (mChapterFragStore.getString("Home").equalsIgnoreCase("Resources"))
                    mChapterFragTextView.setText(R.string.resources);
                else if (mChapterFragStore.getString("Home").equalsIgnoreCase("Settings"))
                    mChapterFragTextView.setText(R.string.settings);
                else if (mChapterFragStore.getString("Home").equalsIgnoreCase("News"))
                    mChapterFragTextView.setText(R.string.news);
                else if (mChapterFragStore.getString("Home").equalsIgnoreCase("Favorites"))
                    mChapterFragTextView.setText(R.string.favourites);
                else if (mChapterFragStore.getString("Home").equalsIgnoreCase("Calculator"))
                    mChapterFragTextView.setText(R.string.clinical_calculators);
                else if (mChapterFragStore.getString("Home").equalsIgnoreCase("MedicalTopics"))
                    mChapterFragTextView.setText(R.string.medical_topics);
                else if (mChapterFragStore.getString("Home").equalsIgnoreCase("About"))
                    mChapterFragTextView.setText(R.string.about_the_merck_manuals);
                else if (mChapterFragStore.getString("Home").equalsIgnoreCase("AppsList"))
                    mChapterFragTextView.setText(R.string.related_apps);
                else if (mChapterFragStore.getString("Home").equalsIgnoreCase("FAQ")) {
                    mChapterFragTextView.setText(R.string.faq);
                } else if (mChapterFragStore.getString("Home").equalsIgnoreCase("SyncNow")) {
                    mChapterFragTextView.setText(R.string.sync_now);
                } else {
                    mChapterFragTextView.setText(mChapterFragParentTitle);
                }
            } else if (mChapterFragStore.getString("Home").equalsIgnoreCase("Videos"))
                mChapterFragTextView.setText(R.string.videos);
            else if (mChapterFragStore.getString("Home").equalsIgnoreCase("Resources"))
                mChapterFragTextView.setText(R.string.resources);
            else if (mChapterFragStore.getString("Home").equalsIgnoreCase("News"))
                mChapterFragTextView.setText(R.string.news);
            else if (mChapterFragStore.getString("Home").equalsIgnoreCase("Settings"))
                mChapterFragTextView.setText(R.string.settings);
            else if (mChapterFragStore.getString("Home").equalsIgnoreCase("Favorites"))
                mChapterFragTextView.setText(R.string.favourites);
            else if (mChapterFragStore.getString("Home").equalsIgnoreCase("Calculator"))
                mChapterFragTextView.setText(R.string.clinical_calculators);
            else if (mChapterFragStore.getString("Home").equalsIgnoreCase("AppsList"))
                mChapterFragTextView.setText(R.string.related_apps);
            else if (mChapterFragStore.getString("Home").equalsIgnoreCase("MedicalTopics"))
                mChapterFragTextView.setText(R.string.medical_topics);
            else if (mChapterFragStore.getString("Home").equalsIgnoreCase("About"))
                mChapterFragTextView.setText(R.string.about_the_merck_manuals);
            else if (mChapterFragStore.getString("Home").equalsIgnoreCase("FAQ")) {
                mChapterFragTextView.setText(R.string.faq);
            } else if (mChapterFragStore.getString("Home").equalsIgnoreCase("SyncNow")) {
                mChapterFragTextView.setText(R.string.sync_now);
            } else {
                mChapterFragTextView.setText(getString(R.string.medical_topics));
            }

            AccessibilityUtils.setAccessibilityForTextView(mChapterFragTextView);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        try {
            mChapterFragTextView = getActivity().findViewById(R.id.toolbartext);
            // Returning to this fragment puts the section name back into the toolbar, replacing
            // whatever title the screen above it had set.
            mChapterFragTextView.setText(mChapterFragSectionName);
            AccessibilityUtils.setAccessibilityForTextView(mChapterFragTextView);
        } catch (Exception e) {
            Log.w("EXCEPTION", e);
        }
    }


    @Override
    protected void onChangeAccessibilityState(boolean isEnabled) {
        super.onChangeAccessibilityState(isEnabled);
        if ((mChapterFragExpListView != null) && (mChapterFragBmNext != null)) {
            // When accessibility is off, the list and next button hide themselves and their
            // descendants; when it is on, they are exposed.
            int importance = isEnabled ? View.IMPORTANT_FOR_ACCESSIBILITY_YES : View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS;

            mChapterFragExpListView.setImportantForAccessibility(importance);
            mChapterFragBmNext.setImportantForAccessibility(importance);
        }
    }

}
