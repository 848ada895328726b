/*
 * Shows a list of quizzes fetched from a remote media endpoint, grouped under their tags in an
 * expandable list, and opens a question screen when one is tapped. onCreateView finds the views
 * and fills the spinner, starts the asynchronous fetch, then wires the listeners. The fetch
 * callback stores the list in a field and builds the groups; the spinner rebuilds them from that
 * same field whenever its selection changes. The arguments of a tapped quiz are kept so the Next
 * arrow can reopen it, unless the About screen was opened since, in which case Next opens About.
 * While attached the fragment owns the shared toolbar title, and on detach it restores a title
 * from what it saved at attach time and a "Home" value kept in StorageUtil.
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
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.common.base.Splitter;
import com.google.common.collect.Lists;
import com.mivonia.veterinary.ProfessionalApplication;
import com.mivonia.veterinary.R;
import com.mivonia.veterinary.common.BaseFragment;
import com.mivonia.veterinary.model.MediaResponse;
import com.mivonia.veterinary.services.RetrofitRestClient;
import com.mivonia.veterinary.ui.about.AboutHomeFragment;
import com.mivonia.veterinary.ui.resources.adapter.ResourceImageAdapter;
import com.mivonia.veterinary.utils.AccessibilityUtils;
import com.mivonia.veterinary.utils.StorageUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Listens for clicks on the About, Previous and Next arrows itself; the spinner, list and error
 * buttons get their own anonymous listeners.
 */
public class ResourceQuizFragment extends BaseFragment implements View.OnClickListener {
    View mRootView;
    private ExpandableListView mResQuizFragListView;
    private RelativeLayout mResQuizFragrBarLayout;
    /**
     * Group index to the quizzes in that group. Key i always matches header i in the list handed
     * to the adapter, which is what lets onChildClick look a child up by groupPosition.
     */
    private HashMap<Integer, List<MediaResponse>> mChildList;
    private StorageUtil mStore;
    private ImageView mResQuizFragBmNext;
    private Button mResQuizFragButton1;
    private Button mResQuizFragButton2;
    private Spinner mResQuizFragTopSpinner;
    private TextView mResQuizFragTextView;
    /**
     * Spinner labels, filled in initialization with by_section first, so by_section is the initial
     * selection.
     */
    private List<String> mResQuizFragSpinnerValue = new ArrayList<>();
    private LinearLayout mResQuizFragErrorPage;
    private TextView mResQuizFragErrtextview2;
    private List<MediaResponse> mResQuizFragMediaList;
    ProfessionalApplication application;
    /**
     * Either "" or "AboutHomeFragment". When it holds the latter, the Next arrow opens About even
     * if a quiz bundle is also stored.
     */
    private String mResQuizNextFragment = "";
    /**
     * Arguments of the last quiz opened from the list, reused by the Next arrow; null until a quiz
     * is tapped and cleared again when About is opened.
     */
    private Bundle mResQuizFragNextBundle = null;
    /**
     * Toolbar text captured in onAttach before it is replaced, and consulted in onDetach to pick
     * the title to restore.
     */
    private String mResQuizFragParentTitle = "";


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        mRootView = inflater.inflate(R.layout.resource_quiz_list, container, false);
        // Order matters: getQuizList reads application and the error views that initialization
        // assigns, and the spinner listener is only wired after the adapter exists.
        initialization();
        getQuizList();
        setOnClickListener();
        return mRootView;
    }

    /**
     * Either starts the quiz fetch or, when offline, shows the error page at once. Results arrive
     * later on the callback, so the list stays empty and the progress bar stays up until then.
     */
    private void getQuizList() {
        if (application.isNetworkAvailable()) {
            RetrofitRestClient retrofitRestClient = new RetrofitRestClient();
            // The request is queued with enqueue rather than run, so neither callback runs during
            // onCreateView.
            Call<List<MediaResponse>> call = retrofitRestClient.urlInfoRetrofit("https://api.manuals.example/")
                    .getResourceResponse("manuals/v1/media",
                    "professional", "en", "us", "quiz",
                    "18000101T000000", "MSDVet");
            call.enqueue(new Callback<List<MediaResponse>>() {
                @Override
                public void onResponse(Call<List<MediaResponse>> call, Response<List<MediaResponse>> response) {
                    // Retrofit gives a null body for an unsuccessful HTTP status, so the field can
                    // become null here; setListView then builds nothing, and the screen shows only
                    // the hidden progress bar and an empty list.
                    List<MediaResponse> data = response.body();
                    if (mResQuizFragrBarLayout != null && mResQuizFragrBarLayout.getVisibility() == View.VISIBLE) {
                        mResQuizFragrBarLayout.setVisibility(View.GONE);
                    }
                    mResQuizFragMediaList = data;
                    // Builds the list for whichever grouping the spinner shows when the data
                    // arrives, unless the screen was left before it came.
                    if (getActivity() != null) {
                        setListView();
                    }
                }

                @Override
                public void onFailure(Call<List<MediaResponse>> call, Throwable t) {
                    if (mResQuizFragrBarLayout != null && mResQuizFragrBarLayout.getVisibility() == View.VISIBLE) {
                        mResQuizFragrBarLayout.setVisibility(View.GONE);
                    }
                    // Failure means the device had a network but the request did not complete, so
                    // the page shows the generic error text instead of the not-connected one.
                    mResQuizFragErrorPage.setVisibility(View.VISIBLE);
                    mResQuizFragErrtextview2.setText(R.string.weCantProcessRequest);
                    // The Wi-Fi settings button is hidden here because connectivity was already
                    // reported as available.
                    mResQuizFragButton1.setVisibility(View.GONE);
                    // The second button leaves the screen by popping the back stack if there is an
                    // entry, then hides the error page.
                    mResQuizFragButton2.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (getFragmentManager().getBackStackEntryCount() > 0) {
                                getFragmentManager().popBackStack();
                            }
                            mResQuizFragErrorPage.setVisibility(View.GONE);
                        }
                    });
                }
            });
        } else {
            // Offline path: no request is made and nothing will ever fill the list, so the error
            // page is the only content.
            if (mResQuizFragrBarLayout.getVisibility() == View.VISIBLE) {
                mResQuizFragrBarLayout.setVisibility(View.GONE);
            }
            mResQuizFragErrorPage.setVisibility(View.VISIBLE);
            mResQuizFragErrtextview2.setText(R.string.not_connected);
            // The first button sends the user to the system Wi-Fi settings; returning does not
            // retry the fetch from here.
            mResQuizFragButton1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ProfessionalApplication.openWifiSettings(getActivity());
                }
            });
            // The second button hides the progress bar and error page and pops one back-stack
            // entry if any exist.
            mResQuizFragButton2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mResQuizFragrBarLayout != null && mResQuizFragrBarLayout.getVisibility() == View.VISIBLE) {
                        mResQuizFragrBarLayout.setVisibility(View.GONE);
                    }
                    mResQuizFragErrorPage.setVisibility(View.GONE);
                    if (getFragmentManager().getBackStackEntryCount() > 0) {
                        getFragmentManager().popBackStack();
                    }
                }
            });
        }
    }

    /**
     * Must run before getQuizList and setOnClickListener, which use the views and application set
     * here. Previous and About are looked up as locals because only their click listener is
     * needed.
     */
    private void initialization() {
        mResQuizFragListView = mRootView.findViewById(R.id.mIRqlListView);
        mResQuizFragrBarLayout = mRootView.findViewById(R.id.pBarLayout);
        // Needs an attached activity; this runs from onCreateView, where getActivity() is set.
        mStore = StorageUtil.getInstance(getActivity().getApplicationContext());
        mResQuizFragBmNext = mRootView.findViewById(R.id.mIvBmbNext);
        ImageView mResQuizFragBmPrevious = mRootView.findViewById(R.id.mIvBmbPrevious);
        ImageView mResQuizFragBmAbout = mRootView.findViewById(R.id.mIvLcAbout);
        mResQuizFragButton1 = mRootView.findViewById(R.id.button1);
        mResQuizFragButton2 = mRootView.findViewById(R.id.button2);
        mResQuizFragTopSpinner = mRootView.findViewById(R.id.tvTitle);
        // The toolbar title lives in the activity layout, not in this fragment's view, so it is
        // found through getActivity().
        mResQuizFragTextView = getActivity().findViewById(R.id.toolbartext);
        mResQuizFragErrtextview2 = mRootView.findViewById(R.id.errtextview2);
        mResQuizFragErrorPage = mRootView.findViewById(R.id.mErrorPage);
        application = (ProfessionalApplication) getActivity().getApplication();

        // Shown until a fetch callback or the offline branch hides it.
        mResQuizFragrBarLayout.setVisibility(View.VISIBLE);
        // Labels are read back in setListView by comparing the selected item with these same
        // strings, so both places must use the same resources.
        mResQuizFragSpinnerValue.add(getString(R.string.by_section));
        mResQuizFragSpinnerValue.add(getString(R.string.by_name));
        createSpinner(mResQuizFragTopSpinner, mResQuizFragSpinnerValue);

        mResQuizFragBmPrevious.setOnClickListener(this);
        mResQuizFragBmAbout.setOnClickListener(this);
        mResQuizFragBmNext.setOnClickListener(this);
    }

    /**
     * Binds the labels to the spinner with the platform's stock item layouts; any exception is
     * only logged, which leaves the spinner without an adapter.
     */
    private void createSpinner(Spinner spinner, List<String> historyLangList) {
        try {
            ArrayAdapter<String> spinnerArrayAdapter =
                    new ArrayAdapter<>(getActivity(), android.R.layout.simple_spinner_item, historyLangList);
            spinnerArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spinner.setAdapter(spinnerArrayAdapter);
        } catch (Exception e) {
            Log.w("EXCEPTION", e);
        }
    }

    /**
     * Also runs again each time the view is recreated; the fields keep their values, so a stored
     * quiz bundle makes the Next arrow visible straight away.
     */
    private void setOnClickListener() {
        // A spinner reports its first selection once it is laid out, which can happen before the
        // fetch returns; setListView then finds the data field null and does nothing, and the
        // fetch callback builds the list later.
        mResQuizFragTopSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                setListView();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        // On a fresh instance the bundle is null, so Next keeps its layout visibility until a quiz
        // is opened or About is clicked.
        if (mResQuizFragNextBundle != null) {
            mResQuizFragBmNext.setVisibility(View.VISIBLE);
        }
        // Opens the tapped quiz as QuizzesQuestionFragment and remembers its arguments for the
        // Next arrow.
        mResQuizFragListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView expandableListView, View view, int groupPosition,
                                        int childPosition, long id) {
                // The groupPosition lookup relies on mChildList keys running 0..n-1 in header
                // order, as setListView builds them.
                MediaResponse quizzesResponse = mChildList.get(groupPosition).get(childPosition);
                if (mResQuizFragMediaList != null && mResQuizFragMediaList.size() != 0) {
                    QuizzesQuestionFragment quizzesQuestionFragment = new QuizzesQuestionFragment();
                    // Sets "Home" to a value that matches none of the names onDetach checks, so a
                    // later detach falls through to the fallback branch of whichever chain
                    // applies.
                    mStore.setString("HomeFav", "HomeFav");
                    mStore.setString("Home", "HomePage");
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("quiz_res", quizzesResponse);
                    bundle.putString("Clicked", "QuizClicked");
                    quizzesQuestionFragment.setArguments(bundle);
                    addFragment(quizzesQuestionFragment, "QuizzesQuestionFragment", null);
                    // The same bundle object goes to the new fragment and to this field, so a Next
                    // click reuses these exact arguments.
                    mResQuizFragNextBundle = bundle;
                    mResQuizNextFragment = "";
                    mResQuizFragBmNext.setVisibility(View.VISIBLE);
                }
                // Returning false reports the click as not handled by this listener.
                return false;
            }
        });

    }

    /**
     * Rebuilds the adapter from the fetched list for the label the spinner shows. Both labels
     * produce the same grouping: headers are the distinct tags split on "|", sorted
     * case-insensitively. The only difference is the boolean passed to ResourceImageAdapter, false
     * for by_name and true for by_section.
     */
    @SuppressLint("UseSparseArrays")
    private void setListView() {
        String spinnerValue;
        List<MediaResponse> mResQuizFragMediaList;
        // Assumes the spinner has an adapter and a selection; it is called from the fetch callback
        // and the spinner listener, both after createSpinner.
        spinnerValue = mResQuizFragTopSpinner.getSelectedItem().toString();
        // "this." is needed because a local of the same name is declared just above; the local is
        // only used in the by_section branch.
        if (this.mResQuizFragMediaList != null) {
            // Grouping, traced: tags "Cardio|Dental", "dental", "Cardio" give headers Cardio,
            // Dental, dental in first-seen order. The case-insensitive sort sees Dental and dental
            // as equal and keeps their order. Groups become 0 = items 1 and 3, 1 = item 1, 2 =
            // item 2, so a quiz appears once per tag it lists.
            if (spinnerValue.equals(getString(R.string.by_name))) {
                int i;
                List<MediaResponse> childMediaList;
                List<String> header_value = new ArrayList<>();
                mChildList = new HashMap<>();

                // Collect the distinct tags; "|" separates several tags on one item
                for (MediaResponse res : this.mResQuizFragMediaList) {
                    if (res.getTag() != null && !res.getTag().isEmpty()) {
                        if (res.getTag().contains("|")) {
                            Iterable<String> splitString = Splitter.on("|")
                                    .split(res.getTag());
                            List<String> result = Lists.newArrayList(splitString);
                            for (String aResult : result) {
                                if (!header_value.contains(aResult)) {
                                    header_value.add(aResult);
                                }
                            }
                        } else {
                            if (!header_value.contains(res.getTag())) {
                                header_value.add(res.getTag());
                            }
                        }
                    }
                }
                // With no tagged items the header list stays empty and mChildList stays an empty
                // map, so the adapter gets no groups.
                if (header_value.size() != 0) {
                    // Sorting happens before the group keys are assigned, so key i always refers
                    // to the sorted header i.
                    Collections.sort(header_value, String.CASE_INSENSITIVE_ORDER);
                    i = 0;
                    for (String aHeader_value1 : header_value) {
                        childMediaList = new ArrayList<>();
                        for (MediaResponse res : this.mResQuizFragMediaList) {
                            // A child joins every group its "|"-separated tag lists
                            // (case-sensitive).
                            if (res.getTag() != null && Lists.newArrayList(Splitter.on("|").split(res.getTag())).contains(aHeader_value1)) {
                                childMediaList.add(res);
                            }
                        }
                        // A fresh map is built on every call, so switching the spinner replaces
                        // the groups instead of adding to them.
                        mChildList.put(i, childMediaList);
                        i++;
                    }
                }
                ResourceImageAdapter mAdapter;
                // A new adapter is set on each call; the list's expanded state is not carried
                // over.
                mAdapter = new ResourceImageAdapter(getActivity(),
                        header_value, mChildList, false);
                mResQuizFragListView.setAdapter(mAdapter);
            } else if (spinnerValue.equals(getString(R.string.by_section))) {
                List<String> header_value = new ArrayList<>();
                mChildList = new HashMap<>();
                int i;
                mResQuizFragMediaList = this.mResQuizFragMediaList;
                if (mResQuizFragMediaList != null) {
                    for (MediaResponse res : mResQuizFragMediaList) {
                        if (res.getTag() != null && !res.getTag().isEmpty()) {
                            if (res.getTag().contains("|")) {
                                Iterable<String> splitString = Splitter.on("|")
                                        .split(res.getTag());
                                List<String> result = Lists.newArrayList(splitString);
                                for (String aResult : result) {
                                    if (!header_value.contains(aResult)) {
                                        header_value.add(aResult);
                                    }
                                }
                            } else {
                                if (!header_value.contains(res.getTag())) {
                                    header_value.add(res.getTag());
                                }
                            }
                        }
                    }
                    if (header_value.size() != 0) {
                        Collections.sort(header_value, String.CASE_INSENSITIVE_ORDER);
                        i = 0;
                        for (String aHeader_value : header_value) {
                            List<MediaResponse> childMediaList = new ArrayList<>();
                            for (MediaResponse res : this.mResQuizFragMediaList) {
                                if (res.getTag() != null && Lists.newArrayList(Splitter.on("|").split(res.getTag())).contains(aHeader_value)) {
                                    childMediaList.add(res);
                                }
                            }
                            mChildList.put(i, childMediaList);
                            i++;
                        }
                    }
                    ResourceImageAdapter mAdapter;
                    // true here versus false in the by_name branch is the only thing that sets the
                    // two groupings apart.
                    mAdapter = new ResourceImageAdapter(getActivity(),
                            header_value, mChildList, true);
                    mResQuizFragListView.setAdapter(mAdapter);

                }
            }
        }
    }

    /**
     * Runs before onCreateView, so the toolbar is found through the passed activity; its current
     * text is saved as the parent title before being replaced with the quizzes title.
     */
    @Override
    public void onAttach(Activity context) {
        super.onAttach(context);
        try {
            mResQuizFragTextView = context.findViewById(R.id.toolbartext);
            // The saved text decides in onDetach whether the generic fallback or this exact title
            // is restored.
            mResQuizFragParentTitle = mResQuizFragTextView.getText().toString();
            mResQuizFragTextView.setText(R.string.quizzes);
            AccessibilityUtils.setAccessibilityForTextView(mResQuizFragTextView);
        } catch (Exception e) {
            Log.w("EXCEPTION", e);
        }

    }

    /**
     * Restores the toolbar title for the screen being returned to. Everything runs inside try, so
     * an exception, such as when the views were never created, leaves the title unchanged.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        try {
            // When About was opened from here and the flag is still set, the flag is cleared, and
            // the title becomes the quizzes title if the parent was Resources, else the saved
            // parent title.
            if (mStore.getBoolean("AboutClicked")) {
                mResQuizFragBmNext.setVisibility(View.VISIBLE);
                mStore.setBoolean("AboutClicked", false);
                if (mResQuizFragParentTitle.equalsIgnoreCase(getString(R.string.resources))) {
                    mResQuizFragTextView.setText(getString(R.string.quizzes));
                } else {
                    mResQuizFragTextView.setText(mResQuizFragParentTitle);
                }
            } else if (!mResQuizFragParentTitle.equalsIgnoreCase("") && !mResQuizFragParentTitle.equalsIgnoreCase(getString(R.string.about_the_merck_manuals))) {
                if (mStore.getString("Home").equalsIgnoreCase("Videos")) {
                    mResQuizFragTextView.setText(R.string.videos);
                } else if (mStore.getString("Home").equalsIgnoreCase("Resources")) {
                    mResQuizFragTextView.setText(R.string.resources);
                } else if (mStore.getString("Home").equalsIgnoreCase("News")) {
                    mResQuizFragTextView.setText(R.string.news);
                } else if (mStore.getString("Home").equalsIgnoreCase("Settings")) {
                    mResQuizFragTextView.setText(R.string.settings);
                } else if (mStore.getString("Home").equalsIgnoreCase("Favorites")) {
                    mResQuizFragTextView.setText(R.string.favourites);
                } else if (mStore.getString("Home").equalsIgnoreCase("Calculator")) {
                    mResQuizFragTextView.setText(R.string.clinical_calculators);
                } else if (mStore.getString("Home").equalsIgnoreCase("AppsList")) {
                    mResQuizFragTextView.setText(R.string.related_apps);
                } else if (mStore.getString("Home").equalsIgnoreCase("MedicalTopics")) {
                    mResQuizFragTextView.setText(R.string.medical_topics);
                } else if (mStore.getString("Home").equalsIgnoreCase("About")) {
                    mResQuizFragTextView.setText(R.string.about_the_merck_manuals);
                } else if (mStore.getString("Home").equalsIgnoreCase("FAQ")) {
                    mResQuizFragTextView.setText(R.string.faq);
                } else if (mStore.getString("Home").equalsIgnoreCase("SyncNow")) {
                    mResQuizFragTextView.setText(R.string.sync_now);
                } else {
                    mResQuizFragTextView.setText(mResQuizFragParentTitle);
                }
            } else {
                // Empty or About parent title: the same "Home" lookup applies, but an unknown
                // value falls back to the Resources title instead of the saved one.
                if (mStore.getString("Home").equalsIgnoreCase("Videos")) {
                    mResQuizFragTextView.setText(R.string.videos);
                } else if (mStore.getString("Home").equalsIgnoreCase("Resources")) {
                    mResQuizFragTextView.setText(R.string.resources);
                } else if (mStore.getString("Home").equalsIgnoreCase("Settings")) {
                    mResQuizFragTextView.setText(R.string.settings);
                } else if (mStore.getString("Home").equalsIgnoreCase("News")) {
                    mResQuizFragTextView.setText(R.string.news);
                } else if (mStore.getString("Home").equalsIgnoreCase("Favorites")) {
                    mResQuizFragTextView.setText(R.string.favourites);
                } else if (mStore.getString("Home").equalsIgnoreCase("AppsList")) {
                    mResQuizFragTextView.setText(R.string.related_apps);
                } else if (mStore.getString("Home").equalsIgnoreCase("Calculator")) {
                    mResQuizFragTextView.setText(R.string.clinical_calculators);
                } else if (mStore.getString("Home").equalsIgnoreCase("MedicalTopics")) {
                    mResQuizFragTextView.setText(R.string.medical_topics);
                } else if (mStore.getString("Home").equalsIgnoreCase("About")) {
                    mResQuizFragTextView.setText(R.string.about_the_merck_manuals);
                } else if (mStore.getString("Home").equalsIgnoreCase("FAQ")) {
                    mResQuizFragTextView.setText(R.string.faq);
                } else if (mStore.getString("Home").equalsIgnoreCase("SyncNow")) {
                    mResQuizFragTextView.setText(R.string.sync_now);
                } else {
                    mResQuizFragTextView.setText(getString(R.string.resources));
                }
            }
            AccessibilityUtils.setAccessibilityForTextView(mResQuizFragTextView);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Each time the fragment resumes, for instance after a pushed fragment is popped, it finds the
     * toolbar again and takes back the title.
     */
    @Override
    public void onResume() {
        super.onResume();
        try {
            mResQuizFragTextView = getActivity().findViewById(R.id.toolbartext);
            mResQuizFragTextView.setText(R.string.quizzes);
            AccessibilityUtils.setAccessibilityForTextView(mResQuizFragTextView);
        } catch (Exception e) {
            Log.w("EXCEPTION", e);
        }
    }

    /**
     * Handles the three arrows; About and Next also move the fragment's Next state, which decides
     * what a later Next click opens.
     */
    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.mIvLcAbout) {
            Bundle extras = new Bundle();
            // The previous value is passed before being overwritten, so About receives "" on the
            // first click and "AboutHomeFragment" on later ones.
            extras.putString("nextFragment", mResQuizNextFragment);
            // From here until a quiz is tapped again, Next opens About; the quiz bundle is dropped
            // so it cannot take precedence.
            mResQuizNextFragment = "AboutHomeFragment";
            mResQuizFragNextBundle = null;
            AboutHomeFragment aboutHomeFragment = new AboutHomeFragment();
            aboutHomeFragment.setArguments(extras);
            addFragment(aboutHomeFragment, "AboutHomeFragment", "homeFragment1");
            mResQuizFragBmNext.setVisibility(View.VISIBLE);
        } else if (id == R.id.mIvBmbPrevious) {
            getActivity().onBackPressed();
        } else if (id == R.id.mIvBmbNext) {
            // The About check comes first, so after an About click Next opens About even if a quiz
            // was opened before it.
            if ("AboutHomeFragment".equals(mResQuizNextFragment)) {
                Bundle aboutBundle = new Bundle();
                aboutBundle.putString("nextFragment", mResQuizNextFragment);
                AboutHomeFragment aboutFragment = new AboutHomeFragment();
                aboutFragment.setArguments(aboutBundle);
                addFragment(aboutFragment, "AboutHomeFragment", "resourceImageDetail");
            } else if (mResQuizFragNextBundle != null) {
                QuizzesQuestionFragment quizzesQuestionFragment = new QuizzesQuestionFragment();
                quizzesQuestionFragment.setArguments(mResQuizFragNextBundle);
                addFragment(quizzesQuestionFragment, "QuizzesQuestionFragment", null);
            }
        }
    }
}
