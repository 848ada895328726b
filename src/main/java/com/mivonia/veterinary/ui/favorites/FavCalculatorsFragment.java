/*
 * Shows the user's saved favorite calculators in a RecyclerView that responds to touch gestures,
 * built from three string lists read from StorageUtil, and falls back to an empty-state layout
 * when none are saved. A static bundle set through setBundle decides whether the next arrow is
 * shown and becomes the arguments of a new calculator web-view fragment when it is tapped. The
 * about and next arrows add fragments over this one on the back stack. The toolbar title is
 * captured in onAttach, replaced in onResume and restored in onDetach from that capture, an about
 * flag and a stored home-section value.
 */
package com.mivonia.veterinary.ui.favorites;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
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
import com.mivonia.veterinary.ui.calculator.CalculatorWebViewFragment;
import com.mivonia.veterinary.ui.favorites.adapter.FavoriteCalculatorsAdapter;
import com.mivonia.veterinary.ui.helper.SimpleItemTouchHelperCallback;
import com.mivonia.veterinary.ui.home.HomeActivity;
import com.mivonia.veterinary.utils.AccessibilityUtils;
import com.mivonia.veterinary.utils.StorageUtil;

import java.util.List;

public class FavCalculatorsFragment extends Fragment implements View.OnClickListener {
    private TextView mFavCalcText;
    private ImageView mFavCalcIvBmNext;
    private ImageView mFavCalcIvLcAbout;
    /**
     * Toolbar title as it was when the fragment attached, read in onDetach to choose the title to
     * restore.
     */
    private String mFavCalcParentTitle = "";
    /**
     * Empty until the about arrow is tapped, then "AboutHomeFragment"; the next arrow uses it to
     * reopen the about screen when no calculator bundle is stored.
     */
    private String mFavCalcNxtFrag = "";
    /**
     * Static, so the bundle is shared by every instance and outlives this fragment; null means
     * there is no calculator to go forward to.
     */
    private static Bundle mFavCalcBundle;
    private ImageView mFavCalcIvBmPrevious;
    private StorageUtil mFavCalcStore;

    /**
     * Returns the next-arrow view, which is null until onCreateView has run.
     */
    public ImageView getmFavCalcIvBmNext() {
        return mFavCalcIvBmNext;
    }

    public FavCalculatorsFragment() {
        // Required empty public constructor
    }

    /**
     * Method to set the bundle used to open the next calculator
     *
     * @param mBundle bundle passed to the calculator fragment
     */
    public static void setBundle(Bundle mBundle) {
        // Only read in onCreateView and when next is tapped, so a change made later does not alter
        // the arrow's visibility until the view is created again.
        mFavCalcBundle = mBundle;
    }

    public static Bundle getBundle() {
        return mFavCalcBundle;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_fav_medicaltopics, container, false);

        mFavCalcIvBmNext = view.findViewById(R.id.mIvBmbNext);
        mFavCalcIvBmPrevious = view.findViewById(R.id.mIvBmbPrevious);
        mFavCalcIvLcAbout = view.findViewById(R.id.mIvLcAbout);
        // The title view belongs to the host activity's toolbar, not to this fragment's layout.
        mFavCalcText = getActivity().findViewById(R.id.toolbartext);
        try {
            mFavCalcStore = StorageUtil.getInstance(getActivity().getApplicationContext());
        } catch (Exception e) {
            Log.w("EXCEPTION", e);
        }
        ImageView procedureImage = view.findViewById(R.id.mImResImg);
        procedureImage.setImageResource(R.drawable.icon_folder_calculator_gray_96dp);

        // The category, name and URL lists are read under separate keys and handed to the adapter
        // together.
        List<String> mGetCategoriesLisArr = mFavCalcStore.getListString("calculatorsCategoryName_fav");
        List<String> mGetTopicsLisArr = mFavCalcStore.getListString("calculatorsTopicName_fav");
        List<String> mGetUrlLisArr = mFavCalcStore.getListString("calculatorsTopicUrl_fav");
        // The count reported to the activity is the number of saved topic names, e.g. three saved
        // calculators give 3, and 0 when none are saved.
        HomeActivity.setCountValue(mGetTopicsLisArr.size());
        if (!mGetTopicsLisArr.isEmpty()) {
            try {
                FavoriteCalculatorsAdapter favadapter = new FavoriteCalculatorsAdapter(getActivity(),
                        this, mGetTopicsLisArr, mGetUrlLisArr, mGetCategoriesLisArr, false);
                RecyclerView listView = view.findViewById(R.id.listview);
                // The touch helper passes gestures on the list to the adapter through this
                // callback.
                ItemTouchHelper.Callback callback =
                        new SimpleItemTouchHelperCallback(favadapter);
                ItemTouchHelper itemTouchHelper = new ItemTouchHelper(callback);
                itemTouchHelper.attachToRecyclerView(listView);
                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
                listView.setLayoutManager(linearLayoutManager);
                listView.setAdapter(favadapter);
            } catch (Exception e) {
                Log.w("EXCEPTION", e);
            }
        } else {
            // With no favorites, the list container is hidden and the empty-state layout shown
            // instead.
            LinearLayout mLinearFavList = view.findViewById(R.id.Listview_fav);
            mLinearFavList.setVisibility(View.GONE);

            LinearLayout mLinearFavLayout = view.findViewById(R.id.mLFavList);
            mLinearFavLayout.setVisibility(View.VISIBLE);
        }
        // Show the next button only when a calculator bundle is stored
        if (getBundle() != null) {
            mFavCalcIvBmNext.setVisibility(View.VISIBLE);
        }

        mFavCalcIvLcAbout.setOnClickListener(this);
        mFavCalcIvBmNext.setOnClickListener(this);
        mFavCalcIvBmPrevious.setOnClickListener(this);
        return view;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            mFavCalcText = activity.findViewById(R.id.toolbartext);
            // Captured before onResume overwrites the toolbar, so this is the title of the screen
            // that opened this one.
            mFavCalcParentTitle = mFavCalcText.getText().toString();
        } catch (Exception e) {
            Log.w("EXCEPTION", e);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        try {
            // Reports this fragment's tag to the activity as it is removed.
            HomeActivity.setNextFragment(getTag());
            // The about flag takes priority and is cleared here, so it affects only one detach;
            // the captured title is restored, except that a captured favourites title becomes the
            // calculators-favourites title.
            if (mFavCalcStore.getBoolean("AboutClicked")) {
                mFavCalcStore.setBoolean("AboutClicked", false);
                if (mFavCalcParentTitle.equalsIgnoreCase(getString(R.string.favourites))) {
                    mFavCalcText.setText(getString(R.string.calculators_fav));
                } else {
                    mFavCalcText.setText(mFavCalcParentTitle);
                }
            } else if (!mFavCalcParentTitle.equalsIgnoreCase("") && !mFavCalcParentTitle.
                    equalsIgnoreCase(getString(R.string.about_the_merck_manuals))) {
                if (mFavCalcStore.getString("Home").equalsIgnoreCase("Videos")) {
                    mFavCalcText.setText(R.string.videos);
                } else if (mFavCalcStore.getString("Home").equalsIgnoreCase("Settings")) {
                    mFavCalcText.setText(R.string.settings);
                } else if (mFavCalcStore.getString("Home").equalsIgnoreCase("Resources")) {
                    mFavCalcText.setText(R.string.resources);
                } else if (mFavCalcStore.getString("Home").equalsIgnoreCase("News")) {
                    mFavCalcText.setText(R.string.news);
                } else if (mFavCalcStore.getString("Home").equalsIgnoreCase("Favorites")) {
                    mFavCalcText.setText(R.string.favourites);
                } else if (mFavCalcStore.getString("Home").equalsIgnoreCase("Calculator")) {
                    mFavCalcText.setText(R.string.clinical_calculators);
                } else if (mFavCalcStore.getString("Home").equalsIgnoreCase("MedicalTopics")) {
                    mFavCalcText.setText(R.string.medical_topics);
                } else if (mFavCalcStore.getString("Home").equalsIgnoreCase("About")) {
                    mFavCalcText.setText(R.string.about_the_merck_manuals);
                } else if (mFavCalcStore.getString("Home").equalsIgnoreCase("FAQ")) {
                    mFavCalcText.setText(R.string.faq);
                } else if (mFavCalcStore.getString("Home").equalsIgnoreCase("AppsList")) {
                    mFavCalcText.setText(R.string.related_apps);
                } else if (mFavCalcStore.getString("Home").equalsIgnoreCase("SyncNow")) {
                    mFavCalcText.setText(R.string.sync_now);
                } else {
                    mFavCalcText.setText(getString(R.string.favourites));
                }
            } else {
                if (mFavCalcStore.getString("Home").equalsIgnoreCase("Videos")) {
                    mFavCalcText.setText(R.string.videos);
                } else if (mFavCalcStore.getString("Home").equalsIgnoreCase("Resources")) {
                    mFavCalcText.setText(R.string.resources);
                } else if (mFavCalcStore.getString("Home").equalsIgnoreCase("News")) {
                    mFavCalcText.setText(R.string.news);
                } else if (mFavCalcStore.getString("Home").equalsIgnoreCase("Favorites")) {
                    mFavCalcText.setText(R.string.favourites);
                } else if (mFavCalcStore.getString("Home").equalsIgnoreCase("Calculator")) {
                    mFavCalcText.setText(R.string.clinical_calculators);
                } else if (mFavCalcStore.getString("Home").equalsIgnoreCase("MedicalTopics")) {
                    mFavCalcText.setText(R.string.medical_topics);
                } else if (mFavCalcStore.getString("Home").equalsIgnoreCase("About")) {
                    mFavCalcText.setText(R.string.about_the_merck_manuals);
                } else if (mFavCalcStore.getString("Home").equalsIgnoreCase("AppsList")) {
                    mFavCalcText.setText(R.string.related_apps);
                } else if (mFavCalcStore.getString("Home").equalsIgnoreCase("Settings")) {
                    mFavCalcText.setText(R.string.settings);
                } else if (mFavCalcStore.getString("Home").equalsIgnoreCase("FAQ")) {
                    mFavCalcText.setText(R.string.faq);
                } else if (mFavCalcStore.getString("Home").equalsIgnoreCase("SyncNow")) {
                    mFavCalcText.setText(R.string.sync_now);
                } else {
                    mFavCalcText.setText(getString(R.string.favourites));
                }
            }
            // Applied to whichever title was chosen above; any failure in this method is only
            // printed.
            AccessibilityUtils.setAccessibilityForTextView(mFavCalcText);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            mFavCalcText = getActivity().findViewById(R.id.toolbartext);
            // Set on every resume, so returning from a fragment stacked above restores this
            // screen's title.
            mFavCalcText.setText(R.string.calculators_fav);
            AccessibilityUtils.setAccessibilityForTextView(mFavCalcText);
        } catch (Exception e) {
            Log.w("EXCEPTION", e);
        }
    }

    /**
     * Method to handle the on click listeners
     *
     * @param view on click view
     */
    @Override
    public void onClick(View view) {
        if (view == mFavCalcIvLcAbout) {
            Bundle bundle_about = new Bundle();
            // The bundle gets the field's previous value, empty on the first tap, before the field
            // is changed to mark the about screen as the forward target.
            bundle_about.putString("nextFragment", mFavCalcNxtFrag);
            mFavCalcNxtFrag = "AboutHomeFragment";
            // Clearing the shared bundle means the next arrow now reopens the about screen instead
            // of a calculator.
            setBundle(null);
            AboutHomeFragment aboutHomeFragment = new AboutHomeFragment();
            aboutHomeFragment.setArguments(bundle_about);
            FragmentManager fm = getFragmentManager();
            // Added over this fragment rather than replacing it, so going back returns here.
            fm.beginTransaction().add(R.id.container_fragment, aboutHomeFragment, "AboutHomeFragment")
                    .addToBackStack("homeFragment1").commit();
            // The next arrow is shown after this so the about screen can be reopened from here.
            mFavCalcIvBmNext.setVisibility(View.VISIBLE);
        } else if (view == mFavCalcIvBmNext) {
            if (getBundle() != null) {
                CalculatorWebViewFragment calcFragment = new CalculatorWebViewFragment();
                // The same shared bundle object is passed as the arguments on each tap.
                calcFragment.setArguments(getBundle());
                FragmentManager fm = getFragmentManager();
                fm.beginTransaction().add(R.id.container_fragment, calcFragment).
                        addToBackStack("favoriteCalculatorFragment").commit();

            } else {
                // With no bundle and no earlier about tap, the next arrow does nothing.
                if ("AboutHomeFragment".equals(mFavCalcNxtFrag)) {
                    Bundle bundleNext = new Bundle();
                    bundleNext.putString("nextFragment", mFavCalcNxtFrag);

                    AboutHomeFragment fragment = new AboutHomeFragment();
                    fragment.setArguments(bundleNext);
                    FragmentManager fm = getFragmentManager();
                    fm.beginTransaction().add(R.id.container_fragment, fragment, "AboutHomeFragment").
                            addToBackStack("favoriteCalculatorFragment").commit();
                }
            }
        } else if (view == mFavCalcIvBmPrevious) {
            try {
                // The previous arrow acts like the system back button, popping whatever the
                // activity's back handling pops.
                getActivity().onBackPressed();
            } catch (Exception e) {
                Log.w("EXCEPTION", e);
            }
        }
    }
}
