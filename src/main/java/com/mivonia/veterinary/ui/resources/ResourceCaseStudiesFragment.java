/*
 * Shows a list of case studies fetched from a remote media service and opens a chosen one in a
 * QuizzesQuestionFragment. onAttach records the toolbar title left by the previous screen.
 * onCreateView then either starts an asynchronous request, whose callbacks hide the progress
 * layout and fill the list or show the error page, or shows an offline error right away. onResume
 * sets the toolbar to the case-studies title, and onDetach restores a title chosen from the stored
 * "AboutClicked" and "Home" values. One onClick handles the navigation icons and the error-page
 * buttons, and the Next icon reopens whatever was last chosen.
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
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivonia.veterinary.ProfessionalApplication;
import com.mivonia.veterinary.R;
import com.mivonia.veterinary.common.BaseFragment;
import com.mivonia.veterinary.model.MediaResponse;
import com.mivonia.veterinary.services.RetrofitRestClient;
import com.mivonia.veterinary.ui.about.AboutHomeFragment;
import com.mivonia.veterinary.ui.resources.adapter.ResourceCaseStudiesAdapter;
import com.mivonia.veterinary.utils.AccessibilityUtils;
import com.mivonia.veterinary.utils.StorageUtil;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Every button and icon registers this fragment as its listener, so onClick tells them apart by
 * comparing view references.
 */
public class ResourceCaseStudiesFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Stays empty until a successful response gives it an adapter; the item listener is registered
     * on it in every case.
     */
    private ListView mResourceCaseStudeisListView;

    /**
     * Relative layout for the progress bar
     */

    private RelativeLayout mResourceCaseStudeisBarLayout;

    /**
     * LinearLayout for the error page
     */
    private LinearLayout mResourceCaseStudeisErrorPage;

    /**
     * List of all the case studies found when service call is successful.
     */

    private List<MediaResponse> mResourceCaseStudeisMediaList;

    /**
     * Text view for the toolbar title
     */

    private TextView mResourceCaseStudeisTextView;

    /**
     * The first field is set to "" when a case study is picked and to "AboutHomeFragment" when the
     * About icon is used, and Next reads it only when no bundle is saved. The second holds the
     * toolbar text captured in onAttach, which onDetach uses to pick the title to restore.
     */
    private String mResourceCaseStudeisNextFragment = "", mResourceCaseStudeisParentTitle = "";

    /**
     * Button for the error page
     */
    private Button mResourceCaseStudeisButton1, mResourceCaseStudeisButton2; // Buttons in linearlayout if any error occured

    /**
     * Text view for the error page
     */
    private TextView mResourceCaseStudeisErrtextview2; //TextView in linearlayout if any error occured

    /**
     * Adapter for the case studies list
     */

    private ResourceCaseStudiesAdapter mResourceCaseStudeisListAdapter;

    /**
     * These are looked up only after the item listener is registered; Next is made visible once an
     * item or About has been opened.
     */
    private ImageView mResourceCaseStudeisNext, mResourceCaseStudeisPrevious, mResourceCaseStudeisAbout;
    /**
     * Arguments of the last opened case study; the About icon clears it, so Next then takes the
     * about branch instead.
     */
    private Bundle mResourceCaseStudeisNextFragmentBundle = null;
    /**
     * Assigned in onCreateView, so the onDetach logic that reads it depends on the view having
     * been created; any exception there is caught.
     */
    StorageUtil mStore;

    @SuppressLint("SetTextI18n")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View rootView = inflater.inflate(R.layout.resource_casestudies_list, container, false);

        // Initialization of Layout
        mResourceCaseStudeisListView = (ListView) rootView.findViewById(R.id.mIrclListView);
        mResourceCaseStudeisErrorPage = (LinearLayout) rootView.findViewById(R.id.mErrorPage);
        mResourceCaseStudeisBarLayout = (RelativeLayout) rootView.findViewById(R.id.pBarLayout);
        // The toolbar title belongs to the activity layout, not this fragment's view, so it is
        // looked up through the activity.
        mResourceCaseStudeisTextView = (TextView) getActivity().findViewById(R.id.toolbartext);
        mResourceCaseStudeisErrtextview2 = (TextView) rootView.findViewById(R.id.errtextview2);
        mResourceCaseStudeisButton1 = (Button) rootView.findViewById(R.id.button1);
        mResourceCaseStudeisButton1.setOnClickListener(this);
        mResourceCaseStudeisButton2 = (Button) rootView.findViewById(R.id.button2);
        mResourceCaseStudeisButton2.setOnClickListener(this);
        mStore = StorageUtil.getInstance(getActivity().getApplicationContext());
        ProfessionalApplication professionalApplication = (ProfessionalApplication)getActivity().getApplication();

        mResourceCaseStudeisTextView.setText("Case Studies");
        AccessibilityUtils.setAccessibilityForTextView(mResourceCaseStudeisTextView);
        // The progress layout is shown before the network check, and each outcome below hides it
        // again.
        mResourceCaseStudeisBarLayout.setVisibility(View.VISIBLE);

        if (professionalApplication.isNetworkAvailable()) {
            RetrofitRestClient restClient = new RetrofitRestClient();

            // The endpoint path and the fixed query arguments are passed as given; the response is
            // read as a list of MediaResponse items.
            Call<List<MediaResponse>> callNews = restClient.urlInfoRetrofit("https://api.publisher.example/")
                    .getResourceResponse("vet-manuals/v1/media", "professional",
                    "en", "us", "casestudies" , "18000101T000000", "MSDVet");

            // enqueue returns at once, and on Android Retrofit delivers the callbacks on the main
            // thread, which lets them change views directly.
            callNews.enqueue(new Callback<List<MediaResponse>>() {

                @Override
                public void onResponse(Call<List<MediaResponse>> call, Response<List<MediaResponse>> response) {

                    // Processing on the service call response
                    List<MediaResponse> mediaResponses = response.body();

                    // The progress layout is hidden whether or not the body is usable.
                    if (mResourceCaseStudeisBarLayout != null) {
                        if (mResourceCaseStudeisBarLayout.getVisibility() == View.VISIBLE) {
                            mResourceCaseStudeisBarLayout.setVisibility(View.GONE);
                        }
                    }

                    // Retrofit returns a null body for an unsuccessful HTTP status, which is
                    // treated like a failed call and shows the error page with a retry message.
                    if (mediaResponses == null) {
                        mResourceCaseStudeisErrorPage.setVisibility(View.VISIBLE);
                        mResourceCaseStudeisErrtextview2.setText("Sorry! We could not process your request now. Please try again later");
                        return;
                    }

                    // Assigning received media items to media list
                    mResourceCaseStudeisMediaList =  mediaResponses;

                    //Logic for populating listview after service returns list of case studies and handling exceptions if any

                    try {
                        // Any exception while building or attaching the adapter is only logged,
                        // leaving the list empty without an error page.
                        mResourceCaseStudeisListAdapter = new ResourceCaseStudiesAdapter(getActivity(), mResourceCaseStudeisMediaList);
                        mResourceCaseStudeisListView.setAdapter(mResourceCaseStudeisListAdapter);

                    } catch (Exception e) {
                        Log.w("EXCEPTION", e);
                    }
                }

                // Called when the request could not complete or the response could not be
                // converted; it shows the same error page as a null body.
                @Override
                public void onFailure(Call<List<MediaResponse>> call, Throwable t) {

                    if (mResourceCaseStudeisBarLayout != null) {
                        if (mResourceCaseStudeisBarLayout.getVisibility() == View.VISIBLE) {
                            mResourceCaseStudeisBarLayout.setVisibility(View.GONE);
                        }
                    }

                    mResourceCaseStudeisErrorPage.setVisibility(View.VISIBLE);
                    mResourceCaseStudeisErrtextview2.setText("Sorry! We could not process your request now. Please try again later");
                }
            });

        } else {
            // Offline path: no request is made, and the error page is brought to the front so it
            // covers the list, showing the not-connected text.
            if (mResourceCaseStudeisBarLayout.getVisibility() == View.VISIBLE) {
                mResourceCaseStudeisBarLayout.setVisibility(View.GONE);
            }

            mResourceCaseStudeisErrorPage.setVisibility(View.VISIBLE);
            mResourceCaseStudeisErrorPage.bringToFront();
            mResourceCaseStudeisErrtextview2.setText(R.string.not_connected);
        }

        // Setting onItemClickListener to the listView.
        mResourceCaseStudeisListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes the same list that was given to the adapter, so row n maps
                // to mResourceCaseStudeisMediaList.get(n).
                MediaResponse mediaResponse = mResourceCaseStudeisMediaList.get(position);
                QuizzesQuestionFragment quizzesQuestionFragment = new QuizzesQuestionFragment();
                Bundle bundle = new Bundle();
                // The item is passed under the "quiz_res" key, and the bundle is kept so the Next
                // icon can rebuild the same screen later.
                bundle.putSerializable("quiz_res", (MediaResponse) mediaResponse);
                quizzesQuestionFragment.setArguments(bundle);
                mResourceCaseStudeisNextFragmentBundle = bundle;
                // Clearing the about marker records that the last screen opened from here was a
                // case study, not About.
                mResourceCaseStudeisNextFragment = "";
                try {
                    // addFragment comes from BaseFragment; any exception it throws is logged and
                    // the click still shows the Next icon.
                    addFragment(quizzesQuestionFragment, "QuizzesQuestionFragment", "resourceCaseStudiesFragment");
                } catch (Exception e) {
                    Log.w("EXCEPTION", e);
                }

                mResourceCaseStudeisNext.setVisibility(View.VISIBLE);
            }
        });

        // Assigned after the item listener above, which reads it only on a click, after this
        // method has returned.
        mResourceCaseStudeisNext = (ImageView) rootView.findViewById(R.id.mIvBmbNext);
        mResourceCaseStudeisNext.setOnClickListener(this);


        mResourceCaseStudeisPrevious = (ImageView) rootView.findViewById(R.id.mIvBmbPrevious);
        mResourceCaseStudeisPrevious.setOnClickListener(this);

        mResourceCaseStudeisAbout = (ImageView) rootView.findViewById(R.id.mIvLcAbout);
        mResourceCaseStudeisAbout.setOnClickListener(this);




        return rootView;
    }

    /**
     * Runs before onCreateView, so the captured title is the one left by the previous screen,
     * before it is replaced with "Case Studies".
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        try {
            mResourceCaseStudeisTextView = (TextView) getActivity().findViewById(R.id.toolbartext);
            mResourceCaseStudeisParentTitle = mResourceCaseStudeisTextView.getText().toString();
        } catch (Exception e) {
            Log.w("EXCEPTION", e);
        }
    }

    // On detach restore the toolbar title of the screen shown next
    @Override
    public void onDetach() {
        super.onDetach();
        try {
            // The AboutClicked flag is reset here so it affects only one detach; if the previous
            // title was the resources title, the case-studies title is shown instead.
            if (mStore.getBoolean("AboutClicked")) {
                mStore.setBoolean("AboutClicked", false);
                if (mResourceCaseStudeisParentTitle.equalsIgnoreCase(getString(R.string.resources))) {
                    mResourceCaseStudeisTextView.setText(getString(R.string.casestudies));
                } else {
                    mResourceCaseStudeisTextView.setText(mResourceCaseStudeisParentTitle);
                }

            } else {
                // When the saved title is neither empty nor the about title, the stored "Home"
                // value picks the title, for example "News" gives the news string; an unmatched
                // value restores the saved title itself.
                if (!mResourceCaseStudeisParentTitle.equalsIgnoreCase("") && !mResourceCaseStudeisParentTitle.equalsIgnoreCase(getString(R.string.about_the_merck_manuals))) {
                    if (mStore.getString("Home").equalsIgnoreCase("Videos")) {
                        mResourceCaseStudeisTextView.setText(R.string.videos);
                    } else if (mStore.getString("Home").equalsIgnoreCase("Settings")) {
                        mResourceCaseStudeisTextView.setText(R.string.settings);
                    } else if (mStore.getString("Home").equalsIgnoreCase("Resources")) {
                        mResourceCaseStudeisTextView.setText(R.string.resources);
                    } else if (mStore.getString("Home").equalsIgnoreCase("News")) {
                        mResourceCaseStudeisTextView.setText(R.string.news);
                    } else if (mStore.getString("Home").equalsIgnoreCase("AppsList")) {
                        mResourceCaseStudeisTextView.setText(R.string.related_apps);
                    } else if (mStore.getString("Home").equalsIgnoreCase("Favorites")) {
                        mResourceCaseStudeisTextView.setText(R.string.favourites);
                    } else if (mStore.getString("Home").equalsIgnoreCase("Calculator")) {
                        mResourceCaseStudeisTextView.setText(R.string.clinical_calculators);
                    }else if (mStore.getString("Home").equalsIgnoreCase("MedicalTopics")) {
                        mResourceCaseStudeisTextView.setText(R.string.medical_topics);
                    } else if (mStore.getString("Home").equalsIgnoreCase("About")) {
                        mResourceCaseStudeisTextView.setText(R.string.about_the_merck_manuals);
                    } else if (mStore.getString("Home").equalsIgnoreCase("FAQ")) {
                        mResourceCaseStudeisTextView.setText(R.string.faq);
                    } else if (mStore.getString("Home").equalsIgnoreCase("SyncNow")) {
                        mResourceCaseStudeisTextView.setText(R.string.sync_now);
                    }
                    else {
                        mResourceCaseStudeisTextView.setText(mResourceCaseStudeisParentTitle);
                    }

                } else {
                    // Same mapping for an empty or about parent title, but an unmatched "Home"
                    // value falls back to the resources title, for example an empty parent title
                    // and an unknown value give "Resources".
                    if (mStore.getString("Home").equalsIgnoreCase("Videos")) {
                        mResourceCaseStudeisTextView.setText(R.string.videos);
                    } else if (mStore.getString("Home").equalsIgnoreCase("Resources")) {
                        mResourceCaseStudeisTextView.setText(R.string.resources);
                    } else if (mStore.getString("Home").equalsIgnoreCase("Settings")) {
                        mResourceCaseStudeisTextView.setText(R.string.settings);
                    } else if (mStore.getString("Home").equalsIgnoreCase("News")) {
                        mResourceCaseStudeisTextView.setText(R.string.news);
                    } else if (mStore.getString("Home").equalsIgnoreCase("Favorites")) {
                        mResourceCaseStudeisTextView.setText(R.string.favourites);
                    } else if (mStore.getString("Home").equalsIgnoreCase("Calculator")) {
                        mResourceCaseStudeisTextView.setText(R.string.clinical_calculators);
                    } else if (mStore.getString("Home").equalsIgnoreCase("AppsList")) {
                        mResourceCaseStudeisTextView.setText(R.string.related_apps);
                    } else if (mStore.getString("Home").equalsIgnoreCase("MedicalTopics")) {
                        mResourceCaseStudeisTextView.setText(R.string.medical_topics);
                    } else if (mStore.getString("Home").equalsIgnoreCase("About")) {
                        mResourceCaseStudeisTextView.setText(R.string.about_the_merck_manuals);
                    } else if (mStore.getString("Home").equalsIgnoreCase("FAQ")) {
                        mResourceCaseStudeisTextView.setText(R.string.faq);
                    } else if (mStore.getString("Home").equalsIgnoreCase("SyncNow")) {
                        mResourceCaseStudeisTextView.setText(R.string.sync_now);
                    } else {
                        mResourceCaseStudeisTextView.setText(getString(R.string.resources));
                    }
                }
            }

            // Accessibility settings are applied again because the toolbar text has just changed.
            AccessibilityUtils.setAccessibilityForTextView(mResourceCaseStudeisTextView);
        } catch (Exception e) {
            // Any exception in the title restore, including from a missing store value, is printed
            // and leaves the toolbar as it was.
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            // The toolbar is looked up again on each resume so the title is correct when this
            // screen shows again, for example after returning from a case study.
            mResourceCaseStudeisTextView = (TextView) getActivity().findViewById(R.id.toolbartext);
            mResourceCaseStudeisTextView.setText(R.string.casestudies);
            AccessibilityUtils.setAccessibilityForTextView(mResourceCaseStudeisTextView);
        } catch (Exception e) {
            Log.w("EXCEPTION", e);
        }
    }

    @Override
    public void onClick(View v) {
        if (mResourceCaseStudeisNext == v) {
            // A saved case-study bundle takes priority over the about marker when both could
            // apply.
            if (mResourceCaseStudeisNextFragmentBundle != null) {
                QuizzesQuestionFragment quizzesQuestionFragment = new QuizzesQuestionFragment();
                quizzesQuestionFragment.setArguments(mResourceCaseStudeisNextFragmentBundle);
                try {
                    addFragment(quizzesQuestionFragment, "QuizzesQuestionFragment", "resourceCaseStudiesFragment");
                } catch (Exception e) {
                    Log.w("EXCEPTION", e);
                }
            } else {
                // Without a bundle, Next acts only if About was the last screen opened; otherwise
                // the click does nothing.
                if ("AboutHomeFragment".equals(mResourceCaseStudeisNextFragment)) {
                    Bundle data = new Bundle();
                    data.putString("nextFragment", mResourceCaseStudeisNextFragment);
                    AboutHomeFragment aboutHomeFragment = new AboutHomeFragment();
                    aboutHomeFragment.setArguments(data);
                    addFragment(aboutHomeFragment, "AboutHomeFragment", "resourceCaseStudiesFragment");
                }
            }
        } else if (mResourceCaseStudeisButton1 == v) {
            // The first error-page button sends the user to the device Wi-Fi settings.
            ProfessionalApplication.openWifiSettings(getActivity());
        } else if (mResourceCaseStudeisButton2 == v) {
            // The second error-page button hides both overlays and leaves by popping the back
            // stack, but only when there is an entry to pop.
            if (mResourceCaseStudeisBarLayout != null) {
                if (mResourceCaseStudeisBarLayout.getVisibility() == View.VISIBLE) {
                    mResourceCaseStudeisBarLayout.setVisibility(View.GONE);
                }
            }
            mResourceCaseStudeisErrorPage.setVisibility(View.GONE);
            if (getFragmentManager().getBackStackEntryCount() > 0) {
                getFragmentManager().popBackStack();
            }
        } else if (mResourceCaseStudeisAbout == v) {
            // Clearing the bundle makes a later Next press reopen About rather than the last case
            // study.
            mResourceCaseStudeisNextFragmentBundle = null;
            Bundle data = new Bundle();
            // The previous next-fragment name is passed on before it is overwritten with
            // "AboutHomeFragment"; this call uses the "homeFragment1" tag, not the one used for
            // case studies.
            data.putString("nextFragment", mResourceCaseStudeisNextFragment);
            mResourceCaseStudeisNextFragment = "AboutHomeFragment";
            AboutHomeFragment aboutHomeFragment = new AboutHomeFragment();
            aboutHomeFragment.setArguments(data);
            addFragment(aboutHomeFragment, "AboutHomeFragment", "homeFragment1");
            mResourceCaseStudeisNext.setVisibility(View.VISIBLE);
        } else if (mResourceCaseStudeisPrevious == v) {
            // Back navigation is handed to the activity only when the back stack has an entry.
            if (getFragmentManager().getBackStackEntryCount() > 0) {
                getActivity().onBackPressed();
            }

        }

    }
}
