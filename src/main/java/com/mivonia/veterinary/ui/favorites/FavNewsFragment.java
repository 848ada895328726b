/*
 * Shows the saved news favourites in a list, reusing the medical-topics favourites layout and
 * icon, and manages the shared toolbar title and the About, Next and Previous buttons. onAttach
 * records the toolbar title and replaces it. onCreateView reads three stored lists and either
 * binds them to a RecyclerView with touch gestures or shows an alternate layout. onDetach restores
 * a title from the recorded one or from the stored "Home" value. A static Bundle set through
 * setBundle makes Next open a NewsDetail screen; an About click clears it, so Next reopens the
 * About screen instead, and every new screen is added through addFragment.
 */
package com.mivonia.veterinary.ui.favorites;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mivonia.veterinary.R;
import com.mivonia.veterinary.ui.about.AboutHomeFragment;
import com.mivonia.veterinary.ui.favorites.adapter.FavoriteNewsAdapter;
import com.mivonia.veterinary.ui.helper.SimpleItemTouchHelperCallback;
import com.mivonia.veterinary.ui.home.HomeActivity;
import com.mivonia.veterinary.ui.news.NewsDetail;
import com.mivonia.veterinary.utils.AccessibilityUtils;
import com.mivonia.veterinary.utils.StorageUtil;

import java.util.List;

/**
 * Clicks are dispatched on the clicked view's id.
 */
public class FavNewsFragment extends Fragment implements View.OnClickListener {
    /**
     * Static and shared by all instances; when set, it is forwarded as arguments to NewsDetail on
     * Next.
     */
    private static Bundle mFavNewsBundle;
    private TextView mFavNewsFragTextView;
    private StorageUtil mFavNewsFragStore;
    private ImageView mFavNewsFragBmNext;
    /**
     * The parent title is filled in onAttach and read in onDetach; the other two strings start
     * empty and become "AboutHomeFragment" after an About click.
     */
    private String mFavNewsFragParentTitle = "", mFavNewsNextFragment = "", mFavNewsNext = "";

    /**
     * Null until onCreateView has run.
     */
    public ImageView getIvBmNext() {
        return mFavNewsFragBmNext;
    }

    /**
     * Returns the stored object itself, so the "favorite_page" entry added on a Next click stays
     * in it.
     */
    public static Bundle getBundle() {
        return mFavNewsBundle;
    }

    public static void setBundle(Bundle mBundle) {
        mFavNewsBundle = mBundle;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The same layout and folder icon as the medical-topics favourites screen are used; only
        // the stored data and the Next target differ.
        View view = inflater.inflate(R.layout.fragment_fav_medicaltopics, container, false);
        mFavNewsFragBmNext = view.findViewById(R.id.mIvBmbNext);
        ImageView mFavNewsFragBmPrevious = view.findViewById(R.id.mIvBmbPrevious);
        ImageView mFavNewsIvLcAbout = view.findViewById(R.id.mIvLcAbout);
        ((ImageView)view.findViewById(R.id.mImResImg)).setImageResource(R.drawable.icon_folder_topics_gray_96dp);
        // Looked up on the activity because the title view belongs to its toolbar.
        mFavNewsFragTextView = getActivity().findViewById(R.id.toolbartext);
        try {
            mFavNewsFragStore = StorageUtil.getInstance(getActivity().getApplicationContext());
        } catch (Exception e) {
            Log.w("EXCEPTION", e);
        }
        // Of the three stored lists, the category names decide whether the list is shown, while
        // the topic names give the count passed to HomeActivity.
        final List<String> mFavNewsFragNameVect = mFavNewsFragStore.getListString("newsCategoryName_fav");
        final List<String> mFavNewsTopicFragNameVect = mFavNewsFragStore.getListString("newsTopicName_fav");
        final List<String> mFavNewsTopicFragLinkVect = mFavNewsFragStore.getListString("newsTopicUrl_fav");
        // For example, with four saved news topics, 4 is passed here.
        HomeActivity.setCountValue(mFavNewsTopicFragNameVect.size());
        if (!mFavNewsFragNameVect.isEmpty()) {
            try {
                // The adapter receives topic names, topic links and then category names, in that
                // order, along with the activity and this fragment.
                FavoriteNewsAdapter mFragNewsAdapter = new FavoriteNewsAdapter(getActivity(), this, mFavNewsTopicFragNameVect, mFavNewsTopicFragLinkVect, mFavNewsFragNameVect, false);
                RecyclerView recyclerView = view.findViewById(R.id.listview);
                // The callback wraps the same adapter the RecyclerView shows, so gestures handled
                // by the ItemTouchHelper act on the listed rows.
                ItemTouchHelper.Callback callback = new SimpleItemTouchHelperCallback(mFragNewsAdapter);
                ItemTouchHelper itemTouchHelper = new ItemTouchHelper(callback);
                itemTouchHelper.attachToRecyclerView(recyclerView);
                recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
                recyclerView.setAdapter(mFragNewsAdapter);
            } catch (Exception e) {
                Log.w("EXCEPTION", e);
            }
        }else{
            // When no category names are stored, the list container is hidden with GONE and
            // mLFavList is shown instead.
            LinearLayout mFavListLayout = view.findViewById(R.id.Listview_fav);
            mFavListLayout.setVisibility(View.GONE);
            LinearLayout mFrlLayout =  view.findViewById(R.id.mLFavList);
            mFrlLayout.setVisibility(View.VISIBLE);
        }
        // Next appears here only when a static Bundle is pending; an About click also makes it
        // visible later.
        if (getBundle()!=null){
            mFavNewsFragBmNext.setVisibility(View.VISIBLE);
        }
        mFavNewsIvLcAbout.setOnClickListener(this);
        mFavNewsFragBmNext.setOnClickListener(this);
        mFavNewsFragBmPrevious.setOnClickListener(this);

        return view;

    }

    /**
     * Runs before onCreateView and records the toolbar's current text before replacing it with the
     * news-favourites title.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            mFavNewsFragTextView = activity.findViewById(R.id.toolbartext);
            mFavNewsFragParentTitle = mFavNewsFragTextView.getText().toString();
            mFavNewsFragTextView.setText(R.string.newsfavorites);
            AccessibilityUtils.setAccessibilityForTextView(mFavNewsFragTextView);
        } catch (Exception e) {
            Log.w("EXCEPTION", e);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        try {
            // The flag is reset as soon as it is seen, so it affects one restore only. If the
            // parent title was the favourites title, the news-favourites title is kept; otherwise
            // the parent title is restored.
            if (mFavNewsFragStore.getBoolean("AboutClicked")) {
                mFavNewsFragStore.setBoolean("AboutClicked",  false);
                if (mFavNewsFragParentTitle.equalsIgnoreCase(getString(R.string.favourites))) {
                    mFavNewsFragTextView.setText(getString(R.string.newsfavorites));
                } else {
                    mFavNewsFragTextView.setText(mFavNewsFragParentTitle);
                }
            } else {
                // When a parent title was recorded and it is not the about title, the toolbar
                // title is chosen from the stored "Home" value, ignoring case; for example,
                // "settings" gives the settings title.
                if (!mFavNewsFragParentTitle.equalsIgnoreCase("") && !mFavNewsFragParentTitle.equalsIgnoreCase(getString(R.string.about_the_merck_manuals))) {
                    if (mFavNewsFragStore.getString("Home").equalsIgnoreCase("Videos")) {
                        mFavNewsFragTextView.setText(R.string.videos);
                    } else if (mFavNewsFragStore.getString("Home").equalsIgnoreCase("Resources")) {
                        mFavNewsFragTextView.setText(R.string.resources);
                    } else if (mFavNewsFragStore.getString("Home").equalsIgnoreCase("News")) {
                        mFavNewsFragTextView.setText(R.string.news);
                    } else if (mFavNewsFragStore.getString("Home").equalsIgnoreCase("Favorites")) {
                        mFavNewsFragTextView.setText(R.string.favourites);
                    } else if (mFavNewsFragStore.getString("Home").equalsIgnoreCase("Calculator")) {
                        mFavNewsFragTextView.setText(R.string.clinical_calculators);
                    } else if (mFavNewsFragStore.getString("Home").equalsIgnoreCase("Settings")) {
                        mFavNewsFragTextView.setText(R.string.settings);
                    } else if (mFavNewsFragStore.getString("Home").equalsIgnoreCase("MedicalTopics")) {
                        mFavNewsFragTextView.setText(R.string.medical_topics);
                    } else if (mFavNewsFragStore.getString("Home").equalsIgnoreCase("About")) {
                        mFavNewsFragTextView.setText(R.string.about_the_merck_manuals);
                    } else if (mFavNewsFragStore.getString("Home").equalsIgnoreCase("FAQ")) {
                        mFavNewsFragTextView.setText(R.string.faq);
                    } else if (mFavNewsFragStore.getString("Home").equalsIgnoreCase("AppsList")) {
                        mFavNewsFragTextView.setText(R.string.related_apps);
                    }else if (mFavNewsFragStore.getString("Home").equalsIgnoreCase("SyncNow")) {
                        mFavNewsFragTextView.setText(R.string.sync_now);
                    } else {
                        mFavNewsFragTextView.setText(getString(R.string.favourites));
                    }
                } else {
                    // Maps the same eleven "Home" values to the same titles as the branch above,
                    // in a different order; unmatched values fall back to the favourites title.
                    if (mFavNewsFragStore.getString("Home").equalsIgnoreCase("Videos")) {
                        mFavNewsFragTextView.setText(R.string.videos);
                    } else if (mFavNewsFragStore.getString("Home").equalsIgnoreCase("Resources")) {
                        mFavNewsFragTextView.setText(R.string.resources);
                    } else if (mFavNewsFragStore.getString("Home").equalsIgnoreCase("News")) {
                        mFavNewsFragTextView.setText(R.string.news);
                    } else if (mFavNewsFragStore.getString("Home").equalsIgnoreCase("Favorites")) {
                        mFavNewsFragTextView.setText(R.string.favourites);
                    } else if (mFavNewsFragStore.getString("Home").equalsIgnoreCase("Calculator")) {
                        mFavNewsFragTextView.setText(R.string.clinical_calculators);
                    } else if (mFavNewsFragStore.getString("Home").equalsIgnoreCase("AppsList")) {
                        mFavNewsFragTextView.setText(R.string.related_apps);
                    } else if (mFavNewsFragStore.getString("Home").equalsIgnoreCase("MedicalTopics")) {
                        mFavNewsFragTextView.setText(R.string.medical_topics);
                    } else if (mFavNewsFragStore.getString("Home").equalsIgnoreCase("About")) {
                        mFavNewsFragTextView.setText(R.string.about_the_merck_manuals);
                    } else if (mFavNewsFragStore.getString("Home").equalsIgnoreCase("FAQ")) {
                        mFavNewsFragTextView.setText(R.string.faq);
                    } else if (mFavNewsFragStore.getString("Home").equalsIgnoreCase("Settings")) {
                        mFavNewsFragTextView.setText(R.string.settings);
                    } else if (mFavNewsFragStore.getString("Home").equalsIgnoreCase("SyncNow")) {
                        mFavNewsFragTextView.setText(R.string.sync_now);
                    } else {
                        mFavNewsFragTextView.setText(getString(R.string.favourites));
                    }
                }
            }
            // Applied once, after whichever title was set.
            AccessibilityUtils.setAccessibilityForTextView(mFavNewsFragTextView);
        } catch (Exception e) {
            // A failure is printed, and the rest of the restore, including the accessibility step,
            // is skipped.
            e.printStackTrace();
        }

    }

    @Override
    public void onResume() {
        // Sets the news-favourites title on every resume, independently of onAttach.
        super.onResume();
        try {
            mFavNewsFragTextView = getActivity().findViewById(R.id.toolbartext);
            mFavNewsFragTextView.setText(R.string.newsfavorites);
            AccessibilityUtils.setAccessibilityForTextView(mFavNewsFragTextView);
        } catch (Exception e) {
            Log.w("EXCEPTION", e);
        }

    }

    /**
     * Sets the bundle as the new fragment's arguments, then adds the fragment on top of this one
     * in container_fragment, with argument as its tag and argument1 as the back-stack name; add
     * keeps this fragment in place underneath.
     */
    public void addFragment(Fragment fragment, Bundle bundle, String argument, String argument1) {
        fragment.setArguments(bundle);
        getFragmentManager().beginTransaction().add(R.id.container_fragment, fragment, argument).addToBackStack(argument1).commit();
    }

    @Override
    public void onClick(View mFavNewsFragview) {
        switch (mFavNewsFragview.getId()) {
            case R.id.mIvBmbNext:
                // With a pending Bundle, Next marks it with "favorite_page" and passes it to a new
                // NewsDetail, which is added with an empty tag.
                if (getBundle()!=null) {
                    getBundle().putString("favorite_page", "favoriteNewsFragment");
                    Fragment fragment = new NewsDetail();
                    addFragment(fragment, getBundle(), "", "favoriteNewsFragment");
                }else if ("AboutHomeFragment".equals(mFavNewsNext)){
                    Bundle bundle = new Bundle();
                    bundle.putString("nextFragment", mFavNewsNext);
                    Fragment fragment = new AboutHomeFragment();
                    addFragment(fragment, bundle, "AboutHomeFragment", "homeFragment1");
                 }
                break;
            case R.id.mIvBmbPrevious:
                // The activity's back handling runs only when this manager's back stack has
                // entries, so Previous does nothing when the stack is empty.
                if (getFragmentManager().getBackStackEntryCount() > 0) {
                    try {
                        getActivity().onBackPressed();
                    } catch (Exception e) {
                        Log.w("EXCEPTION", e);
                    }
                }
                break;
            case R.id.mIvLcAbout:

                // The bundle gets the value mFavNewsNextFragment held before this click: empty on
                // the first click and "AboutHomeFragment" after that.
                Bundle bundle = new Bundle();
                bundle.putString("nextFragment", mFavNewsNextFragment);
                mFavNewsNextFragment = "AboutHomeFragment";
                mFavNewsNext = "AboutHomeFragment";
                // Clearing the static Bundle sends the next Next click to the About branch.
                FavNewsFragment.setBundle(null);
                Fragment fragment = new AboutHomeFragment();
                addFragment(fragment, bundle, "AboutHomeFragment", "homeFragment1");
                // Next becomes visible so the About screen can be reopened after going back.
                mFavNewsFragBmNext.setVisibility(View.VISIBLE);
                break;
        }
    }
}
