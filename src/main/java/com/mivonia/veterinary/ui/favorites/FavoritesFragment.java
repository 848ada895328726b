/*
 * Shows a favorites screen with per-category favorite counts read from persistent storage, a
 * reorderable shortcut list, and forward and back arrow buttons. Each category row and the about
 * icon add a new fragment over the shared container and record in static fields which screen was
 * opened, so the forward arrow can reopen it later. The static fields live across instances and
 * are readable and partly writable by other code through the public accessors. The forward arrow
 * first tries the saved detail bundle, choosing a screen by its "fragmentName", and otherwise
 * falls back to the saved category name. onAttach saves the toolbar title, onResume shows the
 * favorites title, and onDetach picks a title from the stored "Home" value.
 */
package com.mivonia.veterinary.ui.favorites;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.mivonia.veterinary.R;
import com.mivonia.veterinary.common.CommonWebView;
import com.mivonia.veterinary.ui.about.AboutHomeFragment;
import com.mivonia.veterinary.ui.calculator.CalculatorWebViewFragment;
import com.mivonia.veterinary.ui.favorites.adapter.RecyclerListAdapter;
import com.mivonia.veterinary.ui.helper.OnStartDragListener;
import com.mivonia.veterinary.ui.helper.SimpleItemTouchHelperCallback;
import com.mivonia.veterinary.ui.home.HomeActivity;
import com.mivonia.veterinary.ui.medicaltopics.TopicsFragment;
import com.mivonia.veterinary.ui.news.NewsDetail;
import com.mivonia.veterinary.ui.resources.LabValuesDetailFragment;
import com.mivonia.veterinary.ui.resources.QuizzesQuestionFragment;
import com.mivonia.veterinary.ui.resources.Resource3DModelDetail;
import com.mivonia.veterinary.ui.resources.ResourceAudioDetailFragment;
import com.mivonia.veterinary.ui.resources.ResourceImageDetail;
import com.mivonia.veterinary.ui.resources.ResourceLabTestDetailFragment;
import com.mivonia.veterinary.ui.resources.ResourceTableDetail;
import com.mivonia.veterinary.ui.video.VideoPlayFragment;
import com.mivonia.veterinary.utils.AccessibilityUtils;
import com.mivonia.veterinary.utils.MyLinearLayoutManager;
import com.mivonia.veterinary.utils.StorageUtil;

import java.util.List;

/**
 * Implements OnStartDragListener so the shortcut adapter, which receives this fragment as its
 * listener, can ask the touch helper to start dragging a row.
 */
public class FavoritesFragment extends Fragment implements OnStartDragListener {
    private RecyclerListAdapter adapter;
    private ItemTouchHelper mItemTouchHelper;
    private StorageUtil mStore;
    private ImageView ivBmNext;
    /**
     * Toolbar text captured in onAttach; onDetach uses it to decide which title to restore. Being
     * static, it holds the value from the most recent attach of any instance.
     */
    static String parentTitle = "";
    private TextView textView;
    /**
     * Screen name passed in through the "nextFragment" argument, or "AboutHomeFragment" after the
     * about icon is tapped. When no detail bundle is saved, the forward arrow does anything only
     * if this is non-null and non-empty. The back arrow resets it to "".
     */
    private static String nextFragment = "";
    /**
     * Name of the favorites category last opened from this screen. When no detail bundle is saved,
     * the forward arrow uses it to pick which category to reopen.
     */
    private static String nextFragment1 = "";
    /**
     * Arguments of a detail screen to reopen. When non-null, this takes priority over both name
     * fields in the forward arrow. The public setter lets code outside this class store it.
     */
    private static Bundle nextBundle;

    /**
     * Returns the forward arrow view; it stays null until onCreateView has run.
     */
    public ImageView getIvBmNext() {
        return ivBmNext;
    }

    private static void setParentTitle(String parentTitle) {
        FavoritesFragment.parentTitle = parentTitle;
    }

    public static String getNextFragment() {
        return nextFragment;
    }

    public static void setNextFragment(String nextFragment) {
        FavoritesFragment.nextFragment = nextFragment;
    }

    public static String getNextFragment1() {
        return nextFragment1;
    }

    private static void setNextFragment1(String nextFragment) {
        FavoritesFragment.nextFragment1 = nextFragment;
    }

    public static Bundle getNextBundle() {
        return nextBundle;
    }

    public static void setNextBundle(Bundle bundle) {
        nextBundle = bundle;
    }

    /**
     * mItemTouchHelper is created in onCreateView, so drags can only start after the view exists.
     */
    @Override
    public void onStartDrag(RecyclerView.ViewHolder viewHolder) {
        mItemTouchHelper.startDrag(viewHolder);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.favorites_fragment, container, false);
        RecyclerView recyclerView = root.findViewById(R.id.content);
        ivBmNext = root.findViewById(R.id.mIvBmbNext);
        ImageView ivBmPrevious = root.findViewById(R.id.mIvBmbPrevious);
        ImageView mIvLcAbout = root.findViewById(R.id.mIvLcAbout);
        // Looked up in the hosting activity rather than in root, because the title view belongs to
        // the activity's toolbar.
        textView = getActivity().findViewById(R.id.toolbartext);

        // The about icon clears the saved bundle and category so the forward arrow cannot later
        // reopen a detail or category screen instead of the about screen. The old nextFragment is
        // put into the bundle before it is overwritten, so AboutHomeFragment receives the previous
        // value, not "AboutHomeFragment".
        mIvLcAbout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setNextBundle(null);
                setNextFragment1("");
                ivBmNext.setVisibility(View.VISIBLE);
                Bundle bundle = new Bundle();
                bundle.putString("nextFragment", getNextFragment());
                setNextFragment("AboutHomeFragment");
                AboutHomeFragment aboutHomeFragment = new AboutHomeFragment();
                aboutHomeFragment.setArguments(bundle);
                // add rather than replace keeps this screen underneath. This back-stack entry is
                // named "homeFragment1", while the other screens opened here use "favorites".
                FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction().add(R.id.container_fragment, aboutHomeFragment, "AboutHomeFragment").addToBackStack("homeFragment1");

                fragmentTransaction.commit();
                ivBmNext.setVisibility(View.VISIBLE);
            }
        });
        // getArguments must return a bundle or the next line throws. A missing "nextFragment" key
        // yields null, which the later checks treat as having no forward target.
        Bundle bundle = getArguments();
        setNextFragment(bundle.getString("nextFragment"));
        try {
            recyclerView.setLayoutManager(new MyLinearLayoutManager(getActivity()));
            // The adapter takes the activity context and this fragment for its two remaining
            // constructor parameters.
            adapter = new RecyclerListAdapter(getActivity(), this, this);
            // The callback is built around the adapter; attaching the helper to the recycler view
            // routes its drag and swipe gestures through that callback.
            ItemTouchHelper.Callback callback =
                    new SimpleItemTouchHelperCallback(adapter);
            mItemTouchHelper = new ItemTouchHelper(callback);
            mItemTouchHelper.attachToRecyclerView(recyclerView);
            recyclerView.setAdapter(adapter);
            // The storage instance comes from the application context, so it does not hold a
            // reference to this activity.
            mStore = StorageUtil.getInstance(getActivity().getApplicationContext());

        } catch (Exception e) {
            Log.w("EXCEPTION", e);
        }
        // Shares the number of saved shortcuts with HomeActivity. This is the same list that
        // decides below whether the shortcut list or the empty placeholder is shown.
        HomeActivity.setCountValue(mStore.getListString("medicalTopicName_shortcuts").size());

        RelativeLayout mRlMedicalTopics = root.findViewById(R.id.relativelayout1);
        RelativeLayout mRlResources = root.findViewById(R.id.mRlresources);
        RelativeLayout mRlCalculators = root.findViewById(R.id.mRlCalculators);
        RelativeLayout mRlNews = root.findViewById(R.id.mRlnews);
        RelativeLayout mRlVideos = root.findViewById(R.id.mRlVideos);

        try {
            // Each category row follows the same steps. It records its own tag in nextFragment1,
            // clears the detail bundle so the forward arrow reopens this category and not an older
            // detail, shows the arrow, and adds the category fragment under that tag on the
            // "favorites" back stack.
            mRlMedicalTopics.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    setNextFragment1("FavMedicalTopicFragment");
                    setNextBundle(null);
                    ivBmNext.setVisibility(View.VISIBLE);
                    FavMedicaltopicsFragment medicaltopicsFragment = new FavMedicaltopicsFragment();
                    getFragmentManager().beginTransaction().add(R.id.container_fragment, medicaltopicsFragment, "FavMedicalTopicFragment").addToBackStack("favorites").commit();
                    // Only the medical-topics row also refreshes the shortcut adapter after
                    // starting its transaction.
                    adapter.notifyDataSetChanged();
                }
            });
            mRlResources.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    setNextFragment1("FavResourcesFragment");
                    setNextBundle(null);
                    ivBmNext.setVisibility(View.VISIBLE);
                    FavResourcesFragment resourcesFragment = new FavResourcesFragment();
                    getFragmentManager().beginTransaction().add(R.id.container_fragment, resourcesFragment, "FavResourcesFragment").addToBackStack("favorites").commit();
                }
            });
            mRlCalculators.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    setNextFragment1("FavCalculatorsFragment");
                    setNextBundle(null);
                    ivBmNext.setVisibility(View.VISIBLE);
                    FavCalculatorsFragment favCalculatorsFragment = new FavCalculatorsFragment();
                    getFragmentManager().beginTransaction().add(R.id.container_fragment, favCalculatorsFragment, "FavCalculatorsFragment").addToBackStack("favorites").commit();
                }
            });
            mRlNews.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    setNextFragment1("FavNewsFragment");
                    setNextBundle(null);
                    ivBmNext.setVisibility(View.VISIBLE);
                    FavNewsFragment mNewsFragment = new FavNewsFragment();
                    getFragmentManager().beginTransaction().add(R.id.container_fragment, mNewsFragment, "FavNewsFragment").addToBackStack("favorites").commit();
                }
            });
            mRlVideos.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    setNextFragment1("FavVideosFragment");
                    // The arrow is shown before the bundle is cleared here, unlike the other rows;
                    // the result is the same because neither step reads the other.
                    ivBmNext.setVisibility(View.VISIBLE);
                    setNextBundle(null);
                    FavVideosFragment favVideosFragment = new FavVideosFragment();
                    getFragmentManager().beginTransaction().add(R.id.container_fragment, favVideosFragment, "FavVideosFragment").addToBackStack("favorites").commit();
                }
            });

        } catch (Exception e) {
            Log.w("EXCEPTION", e);
        }
        TextView mTvMedicalTopic = root.findViewById(R.id.medicaltopic_count);
        TextView mTvResouces = root.findViewById(R.id.mResourceCounter);
        TextView mTvCalculators = root.findViewById(R.id.mCalculatorscounter);
        TextView mTvNews = root.findViewById(R.id.mNewsCounter);
        TextView mTvVideos = root.findViewById(R.id.mVideosCounter);


        // Each count label shows the size of one stored list, for example three stored video names
        // display as "3".
        List<String> mFavMedicalTopics = mStore.getListString("medicalTopicName_fav");
        List<String> mFavResources = mStore.getListString("resourceTopicName_fav");
        List<String> mFavCalculators = mStore.getListString("calculatorsTopicName_fav");
        List<String> mFavNews = mStore.getListString("newsTopicName_fav");
        List<String> mFavVideos = mStore.getListString("videosTopicName_fav");
        mTvMedicalTopic.setText(String.valueOf(mFavMedicalTopics.size()));
        mTvResouces.setText(String.valueOf(mFavResources.size()));
        mTvCalculators.setText(String.valueOf(mFavCalculators.size()));
        mTvNews.setText(String.valueOf(mFavNews.size()));
        mTvVideos.setText(String.valueOf(mFavVideos.size()));

        List<String> mShortcutList = mStore.getListString("medicalTopicName_shortcuts");
        LinearLayout mShortcutEmpty = root.findViewById(R.id.mLShortcutlist);

        // With no shortcuts, the list is hidden and the placeholder layout is shown in its place.
        if (!mShortcutList.isEmpty()) {
            recyclerView.setVisibility(View.VISIBLE);
            mShortcutEmpty.setVisibility(View.GONE);
        } else {
            recyclerView.setVisibility(View.GONE);
            mShortcutEmpty.setVisibility(View.VISIBLE);
        }

        // The forward arrow stays visible when a detail bundle is saved, or when nextFragment is
        // one of the listed names. For example, "HomeFragment" shows it, while null, "" or any
        // unlisted name hides it.
        if (getNextBundle() != null || (getNextFragment() != null && !"".equals(getNextFragment()) && ("HomeFragment".equals(getNextFragment()) || "FavMedicalTopicFragment".equals(getNextFragment()) || "FavCalculatorsFragment".equals(getNextFragment()) || "FavResourcesFragment".equals(getNextFragment()) || "FavVideosFragment".equals(getNextFragment()) || "FavNewsFragment".equals(getNextFragment()) || "FavoriteFragment".equals(getNextFragment()) || "AboutHomeFragment".equals(getNextFragment())))) {
            ivBmNext.setVisibility(View.VISIBLE);
        } else {
            ivBmNext.setVisibility(View.GONE);
        }
        ivBmNext.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {

                // With a saved bundle, the screen to open is chosen by its "fragmentName" string.
                // A null name opens nothing.
                if (getNextBundle() != null) {
                    String strTopicName;
                    ivBmNext.setVisibility(View.VISIBLE);
                    strTopicName = getNextBundle().getString("fragmentName");
                    if (strTopicName != null) {
                        // Each match creates the matching detail fragment and gives it the saved
                        // bundle as arguments. It is then added over this screen on the
                        // "favorites" back stack.
                        if ("Videos".equals(strTopicName)) {
                            VideoPlayFragment mVideoPlayFragment = new VideoPlayFragment();
                            mVideoPlayFragment.setArguments(getNextBundle());
                            getFragmentManager().beginTransaction().add(R.id.container_fragment, mVideoPlayFragment).addToBackStack("favorites").commit();
                        } else if ("Figures".equals(strTopicName) || "Images".equals(strTopicName)) {
                            ResourceImageDetail mResourceImageDetail = new ResourceImageDetail();
                            mResourceImageDetail.setArguments(getNextBundle());
                            getFragmentManager().beginTransaction().add(R.id.container_fragment, mResourceImageDetail).addToBackStack("favorites").commit();
                        } else if ("Tables".equals(strTopicName)) {
                            ResourceTableDetail mResourceTableDetail = new ResourceTableDetail();
                            mResourceTableDetail.setArguments(getNextBundle());
                            getFragmentManager().beginTransaction().add(R.id.container_fragment, mResourceTableDetail).addToBackStack("favorites").commit();
                        } else if ("Clinical Calculators".equals(strTopicName)) {
                            CalculatorWebViewFragment calculatorFragment = new CalculatorWebViewFragment();
                            calculatorFragment.setArguments(getNextBundle());
                            getFragmentManager().beginTransaction().add(R.id.container_fragment, calculatorFragment).addToBackStack("favorites").commit();
                        } else if ("Normal Lab Values".equals(strTopicName)) {
                            LabValuesDetailFragment mLabValuesDetailFragment = new LabValuesDetailFragment();
                            mLabValuesDetailFragment.setArguments(getNextBundle());
                            // The lab-values, abbreviations, reference and topic transactions are
                            // wrapped so a failed commit is only logged.
                            try {
                                getFragmentManager().beginTransaction().add(R.id.container_fragment, mLabValuesDetailFragment).addToBackStack("favorites").commit();
                            } catch (Exception e) {
                                Log.w("EXCEPTION", e);
                            }
                        } else if ("Quizzes".equals(strTopicName) || getString(R.string.casestudies).equals(strTopicName)) {
                            QuizzesQuestionFragment mQuizDetailFragment = new QuizzesQuestionFragment();
                            mQuizDetailFragment.setArguments(getNextBundle());
                            // addToBackStack is called before add here, which makes no difference
                            // because both only take effect at commit.
                            getFragmentManager().beginTransaction().addToBackStack("favorites").add(R.id.container_fragment, mQuizDetailFragment, "QuizzesQuestionFragment").commit();
                        } else if ("News & Commentary".equals(strTopicName)) {
                            NewsDetail mNewsDetail = new NewsDetail();
                            mNewsDetail.setArguments(getNextBundle());
                            getFragmentManager().beginTransaction().add(R.id.container_fragment, mNewsDetail).addToBackStack("favorites").commit();
                        } else if ("Abbreviations".equals(strTopicName)) {
                            // Abbreviations opens CommonWebView tagged "AbbrevationsFragment". The
                            // conversion, glossary and reference branch below opens it with no
                            // tag.
                            CommonWebView mCommonWebView = new CommonWebView();
                            mCommonWebView.setArguments(getNextBundle());
                            try {
                                getFragmentManager().beginTransaction().addToBackStack("favorites").add(R.id.container_fragment, mCommonWebView, "AbbrevationsFragment").commit();
                            } catch (Exception e) {
                                Log.w("EXCEPTION", e);
                            }
                        } else if ("Conversion Tables".equals(strTopicName) || getString(R.string.glossary).equals(strTopicName) || getString(R.string.refernce_guide).equals(strTopicName)) {
                            CommonWebView mCommonWebView = new CommonWebView();
                            mCommonWebView.setArguments(getNextBundle());
                            try {
                                getFragmentManager().beginTransaction().addToBackStack("favorites").add(R.id.container_fragment, mCommonWebView).commit();
                            } catch (Exception e) {
                                Log.w("EXCEPTION", e);
                            }
                        } else if ("LabTests".equals(strTopicName) || "3D Models".equals(strTopicName) || strTopicName.contains(getString(R.string.audio))) {
                            Fragment mResourceDetail = "LabTests".equals(strTopicName) ? new ResourceLabTestDetailFragment() : "3D Models".equals(strTopicName) ? new Resource3DModelDetail() : new ResourceAudioDetailFragment();
                            mResourceDetail.setArguments(getNextBundle());
                            getFragmentManager().beginTransaction().add(R.id.container_fragment, mResourceDetail).addToBackStack("favorites").commit();
                        } else {
                            // Any other non-null name falls through to TopicsFragment, so unknown
                            // names still open a topic screen.
                            TopicsFragment mPlayTopicFragment = new TopicsFragment();
                            mPlayTopicFragment.setArguments(getNextBundle());
                            try {
                                getFragmentManager().beginTransaction().add(R.id.container_fragment, mPlayTopicFragment, "TopicFragment").addToBackStack("favorites").commit();
                            } catch (Exception e) {
                                Log.w("EXCEPTION", e);
                            }
                        }
                    }
                } else {
                    // Without a bundle, nextFragment must be non-empty, but which category opens
                    // is decided by nextFragment1. For example, nextFragment "HomeFragment" with
                    // nextFragment1 "FavNewsFragment" reopens the news favorites.
                    if (getNextFragment() != null && !"".equals(getNextFragment())) {
                        if ("FavMedicalTopicFragment".equals(getNextFragment1())) {
                            FavMedicaltopicsFragment medicaltopicsFragment = new FavMedicaltopicsFragment();
                            getFragmentManager().beginTransaction().add(R.id.container_fragment, medicaltopicsFragment, "FavMedicalTopicFragment").addToBackStack("favorites").commit();
                        } else if ("FavResourcesFragment".equals(getNextFragment1())) {
                            FavResourcesFragment mResourcesFragment = new FavResourcesFragment();
                            getFragmentManager().beginTransaction().add(R.id.container_fragment, mResourcesFragment, "FavResourcesFragment").addToBackStack("favorites").commit();
                        } else if ("FavCalculatorsFragment".equals(getNextFragment1())) {
                            FavCalculatorsFragment mCalculatorsFragment = new FavCalculatorsFragment();
                            getFragmentManager().beginTransaction().add(R.id.container_fragment, mCalculatorsFragment, "FavCalculatorsFragment").addToBackStack("favorites").commit();
                        } else if ("FavNewsFragment".equals(getNextFragment1())) {
                            FavNewsFragment mNewsFragment = new FavNewsFragment();
                            getFragmentManager().beginTransaction().add(R.id.container_fragment, mNewsFragment, "FavNewsFragment").addToBackStack("favorites").commit();
                        } else if ("FavVideosFragment".equals(getNextFragment1())) {
                            FavVideosFragment mVideosFragment = new FavVideosFragment();
                            getFragmentManager().beginTransaction().add(R.id.container_fragment, mVideosFragment, "FavVideosFragment").addToBackStack("favorites").commit();
                        } else if ("AboutHomeFragment".equals(getNextFragment())) {
                            Bundle bundle = new Bundle();
                            // nextFragment already equals "AboutHomeFragment" here, so that is the
                            // value passed to the reopened screen.
                            bundle.putString("nextFragment", getNextFragment());
                            AboutHomeFragment aboutHomeFragment = new AboutHomeFragment();
                            aboutHomeFragment.setArguments(bundle);
                            FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction().add(R.id.container_fragment, aboutHomeFragment, "AboutHomeFragment").addToBackStack("homeFragment1");

                            fragmentTransaction.commit();
                        }
                    }
                }
            }
        });

        ivBmPrevious.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Pops only when something is on the back stack. It clears the bundle and
                // nextFragment, so the forward arrow does nothing until nextFragment is set again,
                // even though nextFragment1 is kept.
                if (getFragmentManager().getBackStackEntryCount() > 0) {
                    setNextBundle(null);
                    setNextFragment("");
                    getFragmentManager().popBackStack();
                }
            }
        });
        return root;
    }

    /**
     * Saves the toolbar title as it is before this screen shows its own, and makes the title not
     * clickable.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            textView = activity.findViewById(R.id.toolbartext);
            if (textView != null) {
                setParentTitle(textView.getText().toString());
                textView.setClickable(false);
            }
        } catch (Exception e) {
            Log.w("EXCEPTION", e);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        try {
            // Both branches map the stored "Home" value, compared ignoring case, to a title
            // resource. They differ only in the fallback: this one restores the saved parentTitle,
            // and the other, used when parentTitle is empty or equals the about title, shows the
            // favorites title.
            if (!parentTitle.equalsIgnoreCase("") && !parentTitle.equalsIgnoreCase(getString(R.string.about_the_merck_manuals))) {
                if (mStore.getString("Home").equalsIgnoreCase("Videos")) {
                    textView.setText(R.string.videos);
                } else if (mStore.getString("Home").equalsIgnoreCase("Resources")) {
                    textView.setText(R.string.resources);
                } else if (mStore.getString("Home").equalsIgnoreCase("News")) {
                    textView.setText(R.string.news);
                } else if (mStore.getString("Home").equalsIgnoreCase("Favorites")) {
                    textView.setText(R.string.favourites);
                } else if (mStore.getString("Home").equalsIgnoreCase("Calculator")) {
                    textView.setText(R.string.clinical_calculators);
                } else if (mStore.getString("Home").equalsIgnoreCase("MedicalTopics")) {
                    textView.setText(R.string.medical_topics);
                } else if (mStore.getString("Home").equalsIgnoreCase("Settings")) {
                    textView.setText(R.string.settings);
                } else if (mStore.getString("Home").equalsIgnoreCase("About")) {
                    textView.setText(R.string.about_the_merck_manuals);
                } else if (mStore.getString("Home").equalsIgnoreCase("FAQ")) {
                    textView.setText(R.string.faq);
                } else if (mStore.getString("Home").equalsIgnoreCase("SyncNow")) {
                    textView.setText(R.string.sync_now);
                } else if (mStore.getString("Home").equalsIgnoreCase("AppsList")) {
                    textView.setText(R.string.related_apps);
                } else {
                    textView.setText(parentTitle);
                }
            } else {
                if (mStore.getString("Home").equalsIgnoreCase("Videos")) {
                    textView.setText(R.string.videos);
                } else if (mStore.getString("Home").equalsIgnoreCase("Resources")) {
                    textView.setText(R.string.resources);
                } else if (mStore.getString("Home").equalsIgnoreCase("News")) {
                    textView.setText(R.string.news);
                } else if (mStore.getString("Home").equalsIgnoreCase("Favorites")) {
                    textView.setText(R.string.favourites);
                } else if (mStore.getString("Home").equalsIgnoreCase("Calculator")) {
                    textView.setText(R.string.clinical_calculators);
                } else if (mStore.getString("Home").equalsIgnoreCase("MedicalTopics")) {
                    textView.setText(R.string.medical_topics);
                } else if (mStore.getString("Home").equalsIgnoreCase("Settings")) {
                    textView.setText(R.string.settings);
                } else if (mStore.getString("Home").equalsIgnoreCase("About")) {
                    textView.setText(R.string.about_the_merck_manuals);
                } else if (mStore.getString("Home").equalsIgnoreCase("FAQ")) {
                    textView.setText(R.string.faq);
                } else if (mStore.getString("Home").equalsIgnoreCase("AppsList")) {
                    textView.setText(R.string.related_apps);
                } else if (mStore.getString("Home").equalsIgnoreCase("SyncNow")) {
                    textView.setText(R.string.sync_now);
                } else {
                    // If the title saved at attach is empty or is the about title, and "Home"
                    // matches no known value, the favorites title is shown.
                    textView.setText(getString(R.string.favourites));
                }
            }
            // Accessibility is applied after the text is set, so it reflects the new title.
            AccessibilityUtils.setAccessibilityForTextView(textView);
        } catch (Exception e) {
            // Any exception while restoring the title is only printed, so the detach itself still
            // completes.
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            // The title view is looked up again on every resume. Its compound drawables are then
            // cleared so it shows text only.
            textView = getActivity().findViewById(R.id.toolbartext);
            textView.setText(R.string.favourites);
            AccessibilityUtils.setAccessibilityForTextView(textView);
            textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        } catch (Exception e) {
            Log.w("EXCEPTION", e);
        }
        // Refreshes the shortcut list on every resume.
        adapter.notifyDataSetChanged();
    }
}
