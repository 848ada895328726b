/*
 * Shows a paged list of news items fetched over Retrofit, with a type spinner and a date-range
 * popup that both restart paging from page 1. Each fetch goes through callNewsApi, which reads the
 * shared paging and filter fields and appends results to mNewsMediaList. Scrolling to the bottom
 * requests the next page. The visible progress layout doubles as an in-flight marker, so a fetch
 * already under way blocks another scroll-triggered load. Tapping a row opens a NewsDetail
 * fragment and keeps its arguments in a static Bundle so the Next arrow can reopen it. onAttach,
 * onResume and onDetach set the shared toolbar title and later restore it.
 */
package com.mivonia.veterinary.ui.news;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.mivonia.veterinary.ProfessionalApplication;
import com.mivonia.veterinary.R;
import com.mivonia.veterinary.common.BaseFragment;
import com.mivonia.veterinary.model.NewsMediaResponse;
import com.mivonia.veterinary.model.NewsResponse;
import com.mivonia.veterinary.services.RetrofitRestClient;
import com.mivonia.veterinary.ui.about.AboutHomeFragment;
import com.mivonia.veterinary.ui.news.adapter.NewsAdapter;
import com.mivonia.veterinary.utils.AccessibilityUtils;
import com.mivonia.veterinary.utils.StorageUtil;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class NewsFragment extends BaseFragment implements View.OnClickListener {

    private List<NewsMediaResponse> mNewsMediaList;
    private NewsAdapter mNewsListAdapter;
    private StorageUtil mStore;
    private ListView mNewsListView;
    private TextView mNewstextView;
    private ImageView mNewsNext;
    private ImageView mNewsFilter;
    private ImageView mNewsAbout;
    private ImageView mNewsPrevious;
    private LinearLayout mNewsErrorPage;
    private Button mNewsButton1;
    private Button mNewsButton2;
    private TextView mNewsErrtext;
    private PopupWindow mNewsPopWindow;
    private TextView mNewsLatest;
    private TextView mNewsPastDay;
    private TextView mNewsPastWeek;
    private TextView mNewsPastMonth;
    private ProfessionalApplication mNewsApplication;
    /**
     * Labels for the type spinner, filled in onCreateView; their order decides which spinner
     * position maps to which mNewsType value.
     */
    private List<String> mNewsSpinnerValue = new ArrayList<>();
    private String mNewsParentTitle = "";
    private RelativeLayout mNewsRelativeLayout;
    /**
     * Names the fragment the Next arrow reopens: "newsDetail", "AboutHomeFragment" or empty when
     * nothing has been opened yet.
     */
    private String mNewsNextFragment = "";
    /**
     * Page requested by the next callNewsApi call, kept as a string because it is passed straight
     * into the request; the filter paths reset it to "1" and the scroll handler advances it.
     */
    private String mNewsPageNo = "1";
    private String mNewsType = "All";
    private String mNewsFilterBy = "Latest";
    private View mNewsPopupView = null;
    /**
     * Total reported by the last response; while it is 0 the scroll handler never loads more
     * pages.
     */
    private int mNewsTotalNewsCount;
    /**
     * Static, so it is shared by every instance of this fragment and outlives a single view; it
     * holds the arguments of the last opened detail.
     */
    private static Bundle newsBundle;
    private NewsMediaResponse mNewsMediaResponse = null;
    /**
     * After a successful response this is set to mNewsMediaList itself, so clearing either one
     * empties the list shown by the adapter.
     */
    private List<NewsMediaResponse> mNewsMediaTempList;


    /**
     * Returns the arguments of the last detail opened from any instance, or null if none has been
     * opened.
     */
    public static Bundle getBundle() {
        return newsBundle;
    }

    private static void setBundle(Bundle bundle) {
        newsBundle = bundle;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Builds the view, wires the list, spinner, popup and buttons, and fills the spinner; it
        // makes no fetch of its own.
        View view = inflater.inflate(R.layout.news_list, container, false);
        mNewsApplication =
                (ProfessionalApplication) getActivity().getApplication();
        mStore = StorageUtil.getInstance(getActivity().getApplicationContext());
        mNewsListView = view.findViewById(R.id.mNlListView);
        mNewsErrorPage = view.findViewById(R.id.mErrorPage);
        mNewsButton1 = view.findViewById(R.id.button1);
        mNewsButton2 = view.findViewById(R.id.button2);
        mNewsNext = view.findViewById(R.id.mIvBmbNext);
        mNewsPrevious = view.findViewById(R.id.mIvBmbPrevious);
        mNewsFilter = view.findViewById(R.id.ivNlFilter);
        mNewsAbout = view.findViewById(R.id.mIvLcAbout);
        mNewsRelativeLayout = view.findViewById(R.id.pBarLayout);
        Spinner spinner = view.findViewById(R.id.tvTitle);
        mNewsErrtext = view.findViewById(R.id.errtextview2);
        try {
            // The toolbar title view belongs to the host activity, not to this fragment's layout.
            mNewstextView = getActivity().findViewById(R.id.toolbartext);
        } catch (Exception e) {
            Log.w("EXCEPTION", e);
        }
        mNewsMediaList = new ArrayList<>();
        mNewsMediaTempList = new ArrayList<>();
        mNewstextView.setText(R.string.news_commentary);
        AccessibilityUtils.setAccessibilityForTextView(mNewstextView);
        mNewsSpinnerValue.add(getString(R.string.all));
        mNewsSpinnerValue.add(getString(R.string.news));
        mNewsSpinnerValue.add(getString(R.string.commentry));
        mNewsSpinnerValue.add(getString(R.string.blog));

        // No code in this method calls callNewsApi, so the first page loads only once the spinner
        // reports its initial selection.
        createSpinner(spinner, mNewsSpinnerValue);
        // Loads pages on demand. The check runs only when scrolling stops.
        mNewsListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                try {
                    int visibleChildCount = mNewsListView.getCount();
                    if (scrollState == SCROLL_STATE_IDLE) {
                        // load the next page once the last item is visible and more news remain
                        if (mNewsListView.getLastVisiblePosition() == visibleChildCount - 1 && (visibleChildCount != mNewsTotalNewsCount) && mNewsTotalNewsCount > 0
                                && mNewsRelativeLayout.getVisibility() != View.VISIBLE) {
                            // With 20 rows loaded, 20 / 10 + 1 gives page "3"; with 10 rows it
                            // gives page "2".
                            mNewsPageNo = String.valueOf(visibleChildCount / 10 + 1);
                            callNewsApi();
                        }
                    }
                } catch (Exception e) {
                    Log.w("EXCEPTION", e);
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {
            }
        });
        // Opens the detail for the tapped row.
        mNewsListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, final View view,
                                    int position, long id) {
                try {
                    // The position indexes mNewsMediaTempList, which after a response is the same
                    // list the adapter displays.
                    mNewsMediaResponse = mNewsMediaTempList.get(position);
                    // These storage keys are read elsewhere. "HomePage" matches none of the names
                    // onDetach checks, so after a row tap onDetach falls back to its default
                    // titles.
                    mStore.setString("HomeFav", "HomeFav");
                    mStore.setString("Home", "HomePage");
                    NewsDetail newsDetail = new NewsDetail();
                    if (mNewsMediaList != null && !mNewsMediaList.isEmpty()) {
                        Bundle args = new Bundle();
                        args.putSerializable("mediaResponse", mNewsMediaResponse);
                        // Kept statically so the Next arrow can rebuild the same detail after the
                        // user navigates back.
                        NewsFragment.setBundle(args);
                        newsDetail.setArguments(args);
                        mNewsNextFragment = "newsDetail";
                        addFragment(newsDetail, null, "newsFragment");
                    }
                    mNewsNext.setVisibility(View.VISIBLE);
                } catch (Exception e) {
                    Log.w("EXCEPTION", e);
                }
            }
        });
        // Must run before the click listeners are set, because it creates the popup rows that
        // onClick compares against.
        setPopUp();
        // Changing the type maps the selected label back to the API type value, then discards all
        // loaded rows and fetches page 1 again.
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(final AdapterView<?> parent, View view,
                                       int position, long id) {
                try {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (mNewsMediaList != null && mNewsMediaTempList != null) {
                                if (parent.getSelectedItem().toString()
                                        .equals(getString(R.string.all))) {
                                    mNewsType = "All";
                                } else if (parent.getSelectedItem().toString()
                                        .equals(getString(R.string.news))) {
                                    mNewsType = "News";
                                } else if (parent.getSelectedItem().toString()
                                        .equals(getString(R.string.commentry))) {
                                    mNewsType = "Commentary";
                                } else if (parent.getSelectedItem().toString()
                                        .equals(getString(R.string.blog))) {
                                    mNewsType = "Blog";
                                }

                                // Resetting paging and emptying both lists before the fetch keeps
                                // old-type rows from mixing with the new results.
                                mNewsPageNo = "1";
                                mNewsMediaList.clear();
                                mNewsMediaTempList.clear();
                                if (mNewsListAdapter != null) {
                                    mNewsListAdapter.notifyDataSetChanged();
                                }
                                callNewsApi();
                            }
                        }
                    });

                } catch (Exception e1) {
                    Log.w("EXCEPTION", e1);
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        // Every button and arrow goes through onClick, which tells them apart by identity.
        mNewsAbout.setOnClickListener(this);
        mNewsPrevious.setOnClickListener(this);
        mNewsNext.setOnClickListener(this);
        mNewsButton1.setOnClickListener(this);
        mNewsButton2.setOnClickListener(this);
        mNewsFilter.setOnClickListener(this);

        return view;
    }

    /**
     * Fetches mNewsPageNo for the current mNewsType and mNewsFilterBy. Page 1 installs a new
     * adapter; later pages append to the same list and refresh the adapter.
     */
    private void callNewsApi() {
        // Shown first so the scroll handler sees a load as in progress until a response, a failure
        // or the offline branch hides it.
        mNewsRelativeLayout.setVisibility(View.VISIBLE);
        if (mNewsApplication.isNetworkAvailable()) {
            Call<NewsResponse> jsonObject =
                    new RetrofitRestClient().urlInfoRetrofit("https://api.sample.example/")
                            .getNewsResponse("sample-api/v1/news", "professional", "en", "us", "18000101T000000", mNewsPageNo, mNewsType, mNewsFilterBy, "SampleApp");
            jsonObject.enqueue(new Callback<NewsResponse>() {
                @Override
                public void onResponse(Call<NewsResponse> call, Response<NewsResponse> response) {
                    // body() is null for unsuccessful HTTP responses, and that case is shown as
                    // the generic error page.
                    NewsResponse newsResponseJson = response.body();
                    if (mNewsRelativeLayout != null
                            && mNewsRelativeLayout.getVisibility() == View.VISIBLE) {
                        mNewsRelativeLayout.setVisibility(View.GONE);
                    }
                    if (newsResponseJson == null) {
                        mNewsErrorPage.setVisibility(View.VISIBLE);
                        mNewsErrtext.setText(R.string.weCantProcessRequest);
                        // Hides the first error-page button here, unlike the offline branch, which
                        // leaves it visible.
                        mNewsButton1.setVisibility(View.GONE);
                        return;
                    }
                    mNewsErrorPage.setVisibility(View.GONE);
                    List<NewsMediaResponse> newslist =
                            newsResponseJson.getNews();
                    // Appends rather than replaces; the filter paths clear the list beforehand
                    // when a fresh page 1 is wanted.
                    mNewsMediaList.addAll(newslist);
                    mNewsTotalNewsCount = newsResponseJson.getTotalCount();
                    mNewsMediaTempList =
                            mNewsMediaList;
                    try {
                        // Page 1 binds a new adapter to the now shared list. Later pages only need
                        // notifyDataSetChanged because the adapter already holds that same list.
                        if ("1".equals(mNewsPageNo)) {
                            mNewsListAdapter =
                                    new NewsAdapter(getActivity(), mNewsMediaTempList);
                            mNewsListView.setAdapter(mNewsListAdapter);
                        } else {
                            mNewsListAdapter.notifyDataSetChanged();
                        }
                    } catch (Exception e) {
                        Log.w("EXCEPTION", e);
                    }
                }

                // Network or parse failures show the same error text as an empty body.
                @Override
                public void onFailure(Call<NewsResponse> call, Throwable t) {
                    if (mNewsRelativeLayout != null
                            && mNewsRelativeLayout.getVisibility() == View.VISIBLE) {
                        mNewsRelativeLayout.setVisibility(View.GONE);
                    }
                    mNewsErrorPage.setVisibility(View.VISIBLE);
                    mNewsErrtext
                            .setText(R.string.weCantProcessRequest);
                    mNewsButton1.setVisibility(View.GONE);
                }
            });
        } else {
            // Offline: no request is made; the progress layout is hidden and the error page is
            // brought in front of the list with the not-connected text.
            if (mNewsRelativeLayout.getVisibility() == View.VISIBLE) {
                mNewsRelativeLayout.setVisibility(View.GONE);
            }
            mNewsErrorPage.setVisibility(View.VISIBLE);
            mNewsErrorPage.bringToFront();
            mNewsErrtext.setText(R.string.not_connected);
        }
    }

    /**
     * Builds the date-range popup once per view. Its four rows route their clicks to onClick, and
     * "Latest" starts ticked to match mNewsFilterBy's initial value.
     */
    @SuppressLint("InflateParams")
    private void setPopUp() {
        try {
            LayoutInflater mNewsPopUpInflater = (LayoutInflater) getActivity().getSystemService(
                    Context.LAYOUT_INFLATER_SERVICE);
            if (mNewsPopUpInflater != null) {
                mNewsPopupView = mNewsPopUpInflater.inflate(R.layout.news_sort_row, null, false);
            }

            mNewsPopWindow = new PopupWindow(mNewsPopupView,
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    true);
            mNewsPopWindow.setOutsideTouchable(true);
            mNewsPopWindow.setFocusable(true);
            // A background drawable is set, which on older platform versions is needed for outside
            // touches to dismiss the popup.
            mNewsPopWindow.setBackgroundDrawable(new BitmapDrawable());
        } catch (Exception e) {
            Log.w("EXCEPTION", e);
        }
        mNewsLatest = mNewsPopupView.findViewById(R.id.tvNsrLatest);
        mNewsPastDay = mNewsPopupView.findViewById(R.id.tvNsrPastDay);
        mNewsPastWeek = mNewsPopupView.findViewById(R.id.tvNsrPastWeek);
        mNewsPastMonth = mNewsPopupView.findViewById(R.id.tvNsrPastMonth);
        mNewsLatest.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.tick, 0);
        mNewsLatest.setOnClickListener(this);
        mNewsPastDay.setOnClickListener(this);
        mNewsPastWeek.setOnClickListener(this);
        mNewsPastMonth.setOnClickListener(this);
    }

    /**
     * Binds the label list to the spinner using the platform's stock item and dropdown layouts.
     */
    private void createSpinner(Spinner spinner, List<String> listValue) {

        try {
            ArrayAdapter<String> adapter = new ArrayAdapter<>(getActivity(),
                    android.R.layout.simple_spinner_item, listValue);
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spinner.setAdapter(adapter);
        } catch (Exception e) {
            Log.w("EXCEPTION", e);
        }
    }


    /**
     * Saves the toolbar title shown before this fragment, so onDetach can restore it.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            mNewstextView = activity.findViewById(R.id.toolbartext);
            mNewsParentTitle = mNewstextView.getText().toString();
        } catch (Exception e) {
            Log.w("EXCEPTION", e);
        }
    }

    /**
     * Restores the toolbar title from the stored "Home" section name.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        try {


            // With a saved parent title other than the About title, an unknown section restores
            // that saved title; otherwise it falls back to the news title. For example, after a
            // row tap "Home" is "HomePage", so the title becomes the saved parent title or the
            // news title.
            if (!mNewsParentTitle.equalsIgnoreCase("") && !mNewsParentTitle.equalsIgnoreCase(getString(R.string.about_the_merck_manuals))) {

                if (mStore.getString("Home").equalsIgnoreCase("Videos")) {
                    mNewstextView.setText(R.string.videos);
                } else if (mStore.getString("Home").equalsIgnoreCase("Resources")) {
                    mNewstextView.setText(R.string.resources);
                } else if (mStore.getString("Home").equalsIgnoreCase("Settings")) {
                    mNewstextView.setText(R.string.settings);
                } else if (mStore.getString("Home").equalsIgnoreCase("News")) {
                    mNewstextView.setText(R.string.news);
                } else if (mStore.getString("Home").equalsIgnoreCase("Favorites")) {
                    mNewstextView.setText(R.string.favourites);
                } else if (mStore.getString("Home").equalsIgnoreCase("Calculator")) {
                    mNewstextView.setText(R.string.clinical_calculators);
                } else if (mStore.getString("Home").equalsIgnoreCase("MedicalTopics")) {
                    mNewstextView.setText(R.string.medical_topics);
                } else if (mStore.getString("Home").equalsIgnoreCase("About")) {
                    mNewstextView.setText(R.string.about_the_merck_manuals);
                } else if (mStore.getString("Home").equalsIgnoreCase("FAQ")) {
                    mNewstextView.setText(R.string.faq);
                } else if (mStore.getString("Home").equalsIgnoreCase("SyncNow")) {
                    mNewstextView.setText(R.string.sync_now);
                } else if (mStore.getString("Home").equalsIgnoreCase("AppsList")) {
                    mNewstextView.setText(R.string.related_apps);
                } else {
                    mNewstextView.setText(mNewsParentTitle);
                }
            } else {
                if (mStore.getString("Home").equalsIgnoreCase("Videos")) {
                    mNewstextView.setText(R.string.videos);
                } else if (mStore.getString("Home").equalsIgnoreCase("Resources")) {
                    mNewstextView.setText(R.string.resources);
                } else if (mStore.getString("Home").equalsIgnoreCase("News")) {
                    mNewstextView.setText(R.string.news);
                } else if (mStore.getString("Home").equalsIgnoreCase("Favorites")) {
                    mNewstextView.setText(R.string.favourites);
                } else if (mStore.getString("Home").equalsIgnoreCase("Calculator")) {
                    mNewstextView.setText(R.string.clinical_calculators);
                } else if (mStore.getString("Home").equalsIgnoreCase("AppsList")) {
                    mNewstextView.setText(R.string.related_apps);
                } else if (mStore.getString("Home").equalsIgnoreCase("Settings")) {
                    mNewstextView.setText(R.string.settings);
                } else if (mStore.getString("Home").equalsIgnoreCase("MedicalTopics")) {
                    mNewstextView.setText(R.string.medical_topics);
                } else if (mStore.getString("Home").equalsIgnoreCase("About")) {
                    mNewstextView.setText(R.string.about_the_merck_manuals);
                } else if (mStore.getString("Home").equalsIgnoreCase("FAQ")) {
                    mNewstextView.setText(R.string.faq);
                } else if (mStore.getString("Home").equalsIgnoreCase("SyncNow")) {
                    mNewstextView.setText(R.string.sync_now);
                } else {
                    mNewstextView.setText(getString(R.string.news_commentary));
                }
            }

            // Keeps the title's content description matching its new text.
            AccessibilityUtils.setAccessibilityForTextView(mNewstextView);// content desc should be same as UI desc
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Puts the news title back when this fragment returns to the foreground, for example after
     * coming back from a detail.
     */
    @Override
    public void onResume() {
        super.onResume();
        try {
            mNewstextView = getActivity().findViewById(R.id.toolbartext);
            mNewstextView.setText(R.string.news_commentary);
            AccessibilityUtils.setAccessibilityForTextView(mNewstextView);// content desc should be same as UI desc
        } catch (Exception e) {
            Log.w("EXCEPTION", e);
        }
    }

    /**
     * Handles every click source set in onCreateView and setPopUp.
     */
    @Override
    public void onClick(View v) {
        if (v == mNewsAbout) {
            Bundle bundle = new Bundle();
            // The About fragment receives the previous Next target, which is captured before this
            // field is overwritten.
            bundle.putString("nextFragment", mNewsNextFragment);
            mNewsNextFragment = "AboutHomeFragment";
            AboutHomeFragment aboutHomeFragment = new AboutHomeFragment();
            aboutHomeFragment.setArguments(bundle);
            addFragment(aboutHomeFragment, "AboutHomeFragment", "homeFragment1");
            mNewsNext.setVisibility(View.VISIBLE);

        } else if (v == mNewsPrevious) {
            // Back is only forwarded when there is an entry to pop.
            if (getFragmentManager().getBackStackEntryCount() > 0) {
                try {
                    getActivity().onBackPressed();
                } catch (Exception e) {
                    Log.w("EXCEPTION", e);
                }
            }
        } else if (v == mNewsNext) {
            // Next reopens whatever was opened last: the stored detail when its bundle exists,
            // otherwise the About screen.
            if ("newsDetail".equals(mNewsNextFragment)
                    && (getBundle() != null)) {
                NewsDetail newsDetail = new NewsDetail();
                newsDetail.setArguments(getBundle());
                try {
                    addFragment(newsDetail, null, "newsFragment");
                } catch (Exception e) {
                    Log.w("EXCEPTION", e);
                }
            } else if ("AboutHomeFragment".equals(mNewsNextFragment)) {
                Bundle bundle = new Bundle();
                bundle.putString("nextFragment", mNewsNextFragment);
                AboutHomeFragment aboutHomeFragment = new AboutHomeFragment();
                aboutHomeFragment.setArguments(bundle);
                addFragment(aboutHomeFragment, "AboutHomeFragment", "homeFragment1");
                mNewsNext.setVisibility(View.VISIBLE);
            }
        } else if (v == mNewsButton1) {
            // The first error-page button opens the device Wi-Fi settings.
            ProfessionalApplication.openWifiSettings(getActivity());
        } else if (v == mNewsButton2) {
            if (getFragmentManager().getBackStackEntryCount() > 0) {
                getFragmentManager().popBackStack();
            }
        } else if (v == mNewsFilter) {
            // The popup drops down anchored below the filter icon.
            mNewsPopWindow.showAsDropDown(mNewsFilter);
        } else if (v == mNewsLatest) {
            setPopUpNewsValues(mNewsLatest, "Latest");
        } else if (v == mNewsPastDay) {
            setPopUpNewsValues(mNewsPastDay, "Past Day");
        } else if (v == mNewsPastWeek) {
            setPopUpNewsValues(mNewsPastWeek, "Past Week");
        } else if (v == mNewsPastMonth) {
            setPopUpNewsValues(mNewsPastMonth, "Past Month");
        }
    }

    /**
     * Applies a date-range choice. It moves the tick to the chosen row, closes the popup and
     * reloads from page 1 with the new filter.
     */
    private void setPopUpNewsValues(TextView tvName, final String filterBy) {
        // All four ticks are cleared first, so exactly one row shows the tick afterwards.
        mNewsLatest.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        mNewsPastDay.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        mNewsPastWeek.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        mNewsPastMonth.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        tvName.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.tick, 0);
        mNewsPopWindow.dismiss();
        // Resets paging and clears both lists before fetching, in the same way as the spinner
        // path.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mNewsFilterBy = filterBy;
                mNewsPageNo = "1";
                mNewsMediaList.clear();
                mNewsMediaTempList.clear();
                if (mNewsListAdapter != null) {
                    mNewsListAdapter.notifyDataSetChanged();
                }
                callNewsApi();
            }
        });
    }

}
