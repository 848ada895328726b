/*
 * Shows the user's saved favorite resources as a list and manages the toolbar title and a
 * back/next/about icon bar around it. onCreateView reads three string lists from StorageUtil and
 * hands them to FavoriteResourcesAdapter, which is wired to an ItemTouchHelper; when no topics are
 * saved it shows an empty-state panel instead. A static Bundle, read and written through getBundle
 * and setBundle, records which detail screen the Next icon should open, and onClick switches on
 * its "next" key to build that fragment and add it on top. onAttach saves the current toolbar
 * title before replacing it, and onDetach uses that saved title plus the stored "AboutClicked" and
 * "Home" values to choose the title that follows.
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
import com.mivonia.veterinary.common.CommonWebView;
import com.mivonia.veterinary.ui.about.AboutHomeFragment;
import com.mivonia.veterinary.ui.favorites.adapter.FavoriteResourcesAdapter;
import com.mivonia.veterinary.ui.helper.SimpleItemTouchHelperCallback;
import com.mivonia.veterinary.ui.home.HomeActivity;
import com.mivonia.veterinary.ui.resources.LabValuesDetailFragment;
import com.mivonia.veterinary.ui.resources.QuizzesQuestionFragment;
import com.mivonia.veterinary.ui.resources.Resource3DModelDetail;
import com.mivonia.veterinary.ui.resources.ResourceAudioDetailFragment;
import com.mivonia.veterinary.ui.resources.ResourceImageDetail;
import com.mivonia.veterinary.ui.resources.ResourceLabTestDetailFragment;
import com.mivonia.veterinary.ui.resources.ResourceTableDetail;
import com.mivonia.veterinary.utils.AccessibilityUtils;
import com.mivonia.veterinary.utils.StorageUtil;

import java.util.List;

/**
 * Registered as the click listener for all three icons; onClick tells them apart by comparing the
 * clicked view's reference with the stored ImageView fields.
 */
public class FavResourcesFragment extends Fragment implements View.OnClickListener {

    private ImageView mFavResourcesAbout, mFavResourcesPrevious;
    private ImageView mFavResourcesNext;
    private TextView mFavResourcesTextView;
    /**
     * Toolbar title that was showing when this fragment attached; it stays empty until onAttach
     * reads it, and onDetach compares it with the favourites and about titles.
     */
    private String mFavResourcesParentTitle = "";
    private StorageUtil mFavResourcesStore;

    /**
     * Set to "AboutHomeFragment" only by the About icon, which lets Next reopen the about screen
     * once the static bundle has been cleared.
     */
    private String mFavResourcesNextFragment = "";
    /**
     * Static, so it outlives any one instance and is shared by every FavResourcesFragment; a null
     * value sends Next clicks to the mFavResourcesNextFragment branch instead.
     */
    private static Bundle mFavResourcesBundle;

    public static Bundle getBundle() {
        return mFavResourcesBundle;
    }

    public static void setBundle(Bundle bundle) {
        mFavResourcesBundle = bundle;
    }

    /**
     * Returns the Next icon view, which is null until onCreateView has run.
     */
    public ImageView getmFavResourcesNext() {
        return mFavResourcesNext;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_fav_medicaltopics, container, false);

        mFavResourcesNext = view.findViewById(R.id.mIvBmbNext);
        mFavResourcesPrevious = view.findViewById(R.id.mIvBmbPrevious);
        mFavResourcesAbout = view.findViewById(R.id.mIvLcAbout);
        // The toolbar title belongs to the activity layout, not the inflated fragment view, so it
        // is looked up through getActivity().
        mFavResourcesTextView = getActivity().findViewById(R.id.toolbartext);
        try {
            mFavResourcesStore = StorageUtil.getInstance(getActivity().getApplicationContext());
        } catch (Exception e) {
            Log.w("EXCEPTION", e);
        }
        ImageView imgView = view.findViewById(R.id.mImResImg);
        imgView.setImageResource(R.drawable.icon_folder_resources_gray_96dp);

        // The category, topic-name and URL lists are read under their own keys and passed to the
        // adapter together; only the topic list decides the count and the empty case.
        List<String> mFavResourcesCategory_list = mFavResourcesStore.getListString("resourceCategoryName_fav");
        List<String> mFavResourcesTopic_list = mFavResourcesStore.getListString("resourceTopicName_fav");
        List<String> mFavResourceURL_list = mFavResourcesStore.getListString("resourceTopicUrl_fav");
        // The saved-topic count is pushed to HomeActivity on every view creation, so an empty list
        // reports zero.
        HomeActivity.setCountValue(mFavResourcesTopic_list.size());

        // Example: with two saved topics the RecyclerView gets the adapter; with none, the list
        // container is hidden and the empty-state layout is made visible.
        if (! mFavResourcesTopic_list.isEmpty()) {
            try {
                FavoriteResourcesAdapter mFavResourcesAdapter = new FavoriteResourcesAdapter(getActivity(), this, mFavResourcesTopic_list, mFavResourceURL_list, mFavResourcesCategory_list,false);
                RecyclerView recyclerView = view.findViewById(R.id.listview);
                // The callback wraps the adapter so that touch gestures recognized by
                // ItemTouchHelper reach it; the helper is attached to the same RecyclerView that
                // displays the adapter.
                ItemTouchHelper.Callback callback =
                        new SimpleItemTouchHelperCallback(mFavResourcesAdapter);
                ItemTouchHelper mTtemTouchHelper = new ItemTouchHelper(callback);
                mTtemTouchHelper.attachToRecyclerView(recyclerView);

                recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
                recyclerView.setAdapter(mFavResourcesAdapter);
            } catch (Exception ex) {
                Log.w("EXCEPTION", ex);
            }
        } else {
            LinearLayout mFavResources = view.findViewById(R.id.Listview_fav);
            mFavResources.setVisibility(View.GONE);
            LinearLayout mFavList = view.findViewById(R.id.mLFavList);
            mFavList.setVisibility(View.VISIBLE);
        }

        // Next is made visible only when a shared bundle exists; otherwise it keeps the visibility
        // set by the layout.
        if (FavResourcesFragment.getBundle() != null) {
            mFavResourcesNext.setVisibility(View.VISIBLE);
        }
        // All three icons share this fragment as their listener, and onClick dispatches on which
        // one was clicked.
        mFavResourcesNext.setOnClickListener(this);
        mFavResourcesPrevious.setOnClickListener(this);
        mFavResourcesAbout.setOnClickListener(this);

        return view;
    }

    /**
     * onAttach runs before onCreateView, so the title captured here is whatever the previous
     * screen left in the toolbar.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            mFavResourcesTextView = activity.findViewById(R.id.toolbartext);
            // The old title must be read before the setText below overwrites it, or onDetach would
            // have nothing to restore.
            mFavResourcesParentTitle = mFavResourcesTextView.getText().toString();
            mFavResourcesTextView.setText(R.string.resources_fav);
            AccessibilityUtils.setAccessibilityForTextView(mFavResourcesTextView);
        } catch (Exception e) {
            Log.w("EXCEPTION", e);
        }
    }

    // Restores the toolbar title for the screen shown after this one.
    @Override
    public void onDetach() {
        super.onDetach();
        try {
            // When the stored "AboutClicked" flag is set, it is reset and the saved parent title
            // is restored, except that a parent title equal to the favourites string is replaced
            // by the favorites-resources title.
            if (mFavResourcesStore.getBoolean("AboutClicked")) {
                mFavResourcesStore.setBoolean("AboutClicked", false);
                if (mFavResourcesParentTitle.equalsIgnoreCase(getString(R.string.favourites))) {
                    mFavResourcesTextView.setText(getString(R.string.resources_fav));
                } else {
                    mFavResourcesTextView.setText(mFavResourcesParentTitle);
                }
            } else {
                // An empty parent title or the about title means there is no usable title to
                // restore, so the title is chosen from the stored "Home" value instead. Example:
                // Home = "News" gives the news title, and any value not listed gives the
                // favourites title.
                if (mFavResourcesParentTitle.equalsIgnoreCase("") || (mFavResourcesParentTitle.equalsIgnoreCase(getString(R.string.about_the_merck_manuals)))) {
                    // Each comparison ignores case and fetches "Home" from the store again, so
                    // "videos" and "Videos" both pick the videos title.
                    if (mFavResourcesStore.getString("Home").equalsIgnoreCase("Videos")) {
                        mFavResourcesTextView.setText(R.string.videos);
                    } else if (mFavResourcesStore.getString("Home").equalsIgnoreCase("Resources")) {
                        mFavResourcesTextView.setText(R.string.resources);
                    } else if (mFavResourcesStore.getString("Home").equalsIgnoreCase("AppsList")) {
                        mFavResourcesTextView.setText(R.string.related_apps);
                    } else if (mFavResourcesStore.getString("Home").equalsIgnoreCase("News")) {
                        mFavResourcesTextView.setText(R.string.news);
                    } else if (mFavResourcesStore.getString("Home").equalsIgnoreCase("Favorites")) {
                        mFavResourcesTextView.setText(R.string.favourites);
                    } else if (mFavResourcesStore.getString("Home").equalsIgnoreCase("Calculator")) {
                        mFavResourcesTextView.setText(R.string.clinical_calculators);
                    } else if (mFavResourcesStore.getString("Home").equalsIgnoreCase("MedicalTopics")) {
                        mFavResourcesTextView.setText(R.string.medical_topics);
                    } else if (mFavResourcesStore.getString("Home").equalsIgnoreCase("About")) {
                        mFavResourcesTextView.setText(R.string.about_the_merck_manuals);
                    } else if (mFavResourcesStore.getString("Home").equalsIgnoreCase("Settings")) {
                        mFavResourcesTextView.setText(R.string.settings);
                    } else if (mFavResourcesStore.getString("Home").equalsIgnoreCase("FAQ")) {
                        mFavResourcesTextView.setText(R.string.faq);
                    } else if (mFavResourcesStore.getString("Home").equalsIgnoreCase("SyncNow")) {
                        mFavResourcesTextView.setText(R.string.sync_now);
                    } else {
                        mFavResourcesTextView.setText(getString(R.string.favourites));
                    }
                } else {
                    // This branch applies the same Home-to-title mapping, so a saved parent title
                    // other than empty or the about title is never put back here.
                    if (mFavResourcesStore.getString("Home").equalsIgnoreCase("Videos")) {
                        mFavResourcesTextView.setText(R.string.videos);
                    } else if (mFavResourcesStore.getString("Home").equalsIgnoreCase("Resources")) {
                        mFavResourcesTextView.setText(R.string.resources);
                    } else if (mFavResourcesStore.getString("Home").equalsIgnoreCase("AppsList")) {
                        mFavResourcesTextView.setText(R.string.related_apps);
                    } else if (mFavResourcesStore.getString("Home").equalsIgnoreCase("News")) {
                        mFavResourcesTextView.setText(R.string.news);
                    } else if (mFavResourcesStore.getString("Home").equalsIgnoreCase("Favorites")) {
                        mFavResourcesTextView.setText(R.string.favourites);
                    } else if (mFavResourcesStore.getString("Home").equalsIgnoreCase("Calculator")) {
                        mFavResourcesTextView.setText(R.string.clinical_calculators);
                    } else if (mFavResourcesStore.getString("Home").equalsIgnoreCase("MedicalTopics")) {
                        mFavResourcesTextView.setText(R.string.medical_topics);
                    } else if (mFavResourcesStore.getString("Home").equalsIgnoreCase("About")) {
                        mFavResourcesTextView.setText(R.string.about_the_merck_manuals);
                    } else if (mFavResourcesStore.getString("Home").equalsIgnoreCase("Settings")) {
                        mFavResourcesTextView.setText(R.string.settings);
                    } else if (mFavResourcesStore.getString("Home").equalsIgnoreCase("FAQ")) {
                        mFavResourcesTextView.setText(R.string.faq);
                    } else if (mFavResourcesStore.getString("Home").equalsIgnoreCase("SyncNow")) {
                        mFavResourcesTextView.setText(R.string.sync_now);
                    } else {
                        mFavResourcesTextView.setText(getString(R.string.favourites));
                    }
                }
            }
            // Accessibility settings are reapplied to the toolbar text after whichever title was
            // chosen.
            AccessibilityUtils.setAccessibilityForTextView(mFavResourcesTextView);
        } catch (Exception e) {
            // Any exception in the title logic is printed and swallowed, so the toolbar keeps
            // whatever text it had when the failure occurred.
            e.printStackTrace();
        }
    }

    /**
     * Looks up the toolbar view again and sets the favorites-resources title each time the
     * fragment resumes.
     */
    @Override
    public void onResume() {
        super.onResume();
        try {
            mFavResourcesTextView = getActivity().findViewById(R.id.toolbartext);
            mFavResourcesTextView.setText(R.string.resources_fav);
            AccessibilityUtils.setAccessibilityForTextView(mFavResourcesTextView);
        } catch (Exception e) {
            Log.w("EXCEPTION", e);
        }
    }

    @Override
    public void onClick(View v) {
        // Back acts only when the fragment manager has at least one back-stack entry; with an
        // empty stack the click does nothing.
        if (v == mFavResourcesPrevious) {
            if (getFragmentManager().getBackStackEntryCount() > 0) {
                try {
                    getActivity().onBackPressed();
                } catch (Exception e) {
                    Log.w("EXCEPTION", e);
                }
            }
        }
        else if (v == mFavResourcesNext) {
            // The "next" key picks the destination, and "favorite_page" is written into the same
            // bundle first, so the destination finds it among its arguments.
            if (getBundle() != null) {
                String value = getBundle().getString("next");
                getBundle().putString("favorite_page", "favoriteResourceFragment");
                if (value != null) {
                    Fragment nextFragment;
                    // Every case adds the new fragment over this one in container_fragment under
                    // the back-stack name "favoriteResourceFragment", so Back returns to this
                    // list; a value that matches no case does nothing.
                    switch (value) {
                        case "FavoriteMedicalWebViewFragment":
                            FavoriteMedicalWebViewFragment webViewFragment = new FavoriteMedicalWebViewFragment();
                            webViewFragment.setArguments(getBundle());
                            getFragmentManager().beginTransaction().add(R.id.container_fragment, webViewFragment, "FavoriteMedicalWebViewFragment").addToBackStack("favoriteResourceFragment").commit();
                            break;
                        case "ResourceImageDetail":
                            nextFragment = new ResourceImageDetail();
                            nextFragment.setArguments(getBundle());
                            getFragmentManager().beginTransaction().add(R.id.container_fragment, nextFragment).addToBackStack("favoriteResourceFragment").commit();
                            break;
                        case "Tables":
                            nextFragment = new ResourceTableDetail();
                            nextFragment.setArguments(getBundle());
                            getFragmentManager().beginTransaction().add(R.id.container_fragment, nextFragment).addToBackStack("favoriteResourceFragment").commit();
                            break;
                        case "Normal Lab Values":
                            nextFragment = new LabValuesDetailFragment();
                            nextFragment.setArguments(getBundle());
                            try {
                                getFragmentManager().beginTransaction().add(R.id.container_fragment, nextFragment).addToBackStack("favoriteResourceFragment").commit();
                            } catch (Exception e) {
                                Log.w("EXCEPTION", e);
                            }
                            break;
                        case "QuizzesCaseStudies":
                            nextFragment = new QuizzesQuestionFragment();
                            nextFragment.setArguments(getBundle());
                            // Calling addToBackStack before add has the same effect as calling it
                            // after, because both only take effect at commit.
                            getFragmentManager().beginTransaction().addToBackStack("favoriteResourceFragment").add(R.id.container_fragment, nextFragment, "QuizzesQuestionFragment").commit();
                            break;
                        case "Abbreviations":
                            nextFragment = new CommonWebView();
                            nextFragment.setArguments(getBundle());
                            try {
                                getFragmentManager().beginTransaction().addToBackStack("favoriteResourceFragment").add(R.id.container_fragment, nextFragment, "AbbrevationsFragment").commit();
                            } catch (Exception e) {
                                Log.w("EXCEPTION", e);
                            }
                            break;
                        case "Glossary":
                        case "Referenceguides":
                        case "Conversion Tables":
                            nextFragment = new CommonWebView();
                            nextFragment.setArguments(getBundle());
                            try {
                                getFragmentManager().beginTransaction().addToBackStack("favoriteResourceFragment").add(R.id.container_fragment, nextFragment).commit();
                            } catch (Exception e) {
                                Log.w("EXCEPTION", e);
                            }
                            break;
                        case "LabTests":
                        case "Res3DModel":
                            // "LabTests" and "Res3DModel" share one path and differ only in which
                            // detail fragment class is created.
                            nextFragment = "LabTests".equals(value) ? new ResourceLabTestDetailFragment() : new Resource3DModelDetail();
                            nextFragment.setArguments(getBundle());
                            getFragmentManager().beginTransaction().add(R.id.container_fragment, nextFragment).addToBackStack("favoriteResourceFragment").commit();
                            break;
                        case "Audios":
                            try {
                                nextFragment = new ResourceAudioDetailFragment();
                                nextFragment.setArguments(getBundle());
                                getFragmentManager().beginTransaction().addToBackStack("favoriteResourceFragment").add(R.id.container_fragment, nextFragment).commit();
                            } catch (Exception e) {
                                Log.w("EXCEPTION", e);
                            }
                            break;
                    }
                }
            } else if ("AboutHomeFragment".equals(mFavResourcesNextFragment)) {
                Bundle nextFragmentBundle = new Bundle();
                nextFragmentBundle.putString("nextFragment", mFavResourcesNextFragment);
                Fragment nextFragment = new AboutHomeFragment();
                nextFragment.setArguments(nextFragmentBundle);
                getFragmentManager().beginTransaction().add(R.id.container_fragment, nextFragment, "AboutHomeFragment").addToBackStack("homeFragment1").commit();
            }
        } else if (v == mFavResourcesAbout) {
            // The bundle carries the previous value of mFavResourcesNextFragment, read before the
            // next line overwrites it; on the first About click that value is the empty string.
            Bundle nextFragmentBundle = new Bundle();
            nextFragmentBundle.putString("nextFragment", mFavResourcesNextFragment);
            mFavResourcesNextFragment = "AboutHomeFragment";
            // Clearing the static bundle makes later Next clicks take the AboutHomeFragment branch
            // instead of opening a detail screen.
            setBundle(null);
            Fragment nextFragment = new AboutHomeFragment();
            nextFragment.setArguments(nextFragmentBundle);
            getFragmentManager().beginTransaction().add(R.id.container_fragment, nextFragment, "AboutHomeFragment").addToBackStack("homeFragment1").commit();
            // Next is shown so the user can open the about screen again from here.
            mFavResourcesNext.setVisibility(View.VISIBLE);
        }
    }
}
