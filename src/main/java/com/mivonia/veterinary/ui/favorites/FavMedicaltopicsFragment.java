/*
 * Shows the saved medical-topic favourites in a list, and manages the shared toolbar title and the
 * About, Next and Previous buttons while this screen is attached. onAttach records the toolbar's
 * current title and replaces it. onCreateView reads four stored lists and either binds them to a
 * RecyclerView with touch gestures or shows an alternate layout. onDetach later restores a title,
 * either from the recorded one or from the stored "Home" value. A static Bundle, set from outside
 * through setBundle, decides whether Next is visible and what it opens; an About click clears that
 * Bundle so Next reopens the About screen instead.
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
import com.mivonia.veterinary.ui.favorites.adapter.FavoriteMedicalTopicsAdapter;
import com.mivonia.veterinary.ui.helper.SimpleItemTouchHelperCallback;
import com.mivonia.veterinary.ui.home.HomeActivity;
import com.mivonia.veterinary.ui.medicaltopics.TopicsFragment;
import com.mivonia.veterinary.utils.AccessibilityUtils;
import com.mivonia.veterinary.utils.StorageUtil;

import java.util.List;

/**
 * Handles clicks for its own About, Next and Previous image views by comparing the clicked view
 * against the stored references.
 */
public class FavMedicaltopicsFragment extends Fragment implements View.OnClickListener {
    /**
     * Static, so every instance shares it and it outlives any one fragment; it holds the arguments
     * that Next forwards to TopicsFragment, or null when there is no topic to open.
     */
    private static Bundle mFavMedicalTopicsbundle;
    private TextView mFavMedicalTopicsText;
    private StorageUtil mFavMedicalTopicsStore;
    private ImageView mFavMedicalTopicsIvBmNext, mFavMedicalTopicsIvBmPrevious, mFavMedicalTopicsIvLcAbout;
    /**
     * The parent title is captured in onAttach and read in onDetach; the other two strings start
     * empty and become "AboutHomeFragment" after an About click, which lets Next reopen the About
     * screen once the static Bundle is cleared.
     */
    private String mFavMedicalTopicsParentTitle = "", mFavMedicalTopicsNxtFrag = "", next = "";


    /*This method is used to get the bundle*/
    public static Bundle getBundle() {
        // Returns the object held in the static field itself, so entries a caller adds to it, such
        // as "favorite_page" on a Next click, stay in it for later reads.
        return mFavMedicalTopicsbundle;
    }

    /*This method is used to set the bundle*/
    public static void setBundle(Bundle bundle) {
        // Affects only later decisions: the Next visibility set in onCreateView and the branch
        // taken on the next Next click.
        mFavMedicalTopicsbundle = bundle;
    }

    /*This method is used to get the next button*/
    public ImageView getmFavMedicalTopicsIvBmNext(){
       // Null until onCreateView has run.
       return mFavMedicalTopicsIvBmNext;
    }

    /*onCreateView() is called to draw the layout of the fragment.
     *The layout is inflated with the LayoutInflater passed in the method parameters.
     *Set the values to the components.
     *adaptor is set for Favorites MedicalTopicsList.
     *Register for all event listeners.
     * */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View mFavMedicalTopicsView = inflater.inflate(R.layout.fragment_fav_medicaltopics, container, false);
        // The title view belongs to the host activity's toolbar, not to this fragment's layout, so
        // it is looked up on the activity.
        mFavMedicalTopicsText = getActivity().findViewById(R.id.toolbartext);
        mFavMedicalTopicsIvBmNext = mFavMedicalTopicsView.findViewById(R.id.mIvBmbNext);
        mFavMedicalTopicsIvBmPrevious = mFavMedicalTopicsView.findViewById(R.id.mIvBmbPrevious);
        mFavMedicalTopicsIvLcAbout = mFavMedicalTopicsView.findViewById(R.id.mIvLcAbout);
        // Both steps share one try block, so a failure while setting the icon is only logged and
        // does not undo the store lookup.
        try {
            mFavMedicalTopicsStore = StorageUtil.getInstance(getActivity().getApplicationContext());
            ((ImageView)mFavMedicalTopicsView.findViewById(R.id.mImResImg)).setImageResource(R.drawable.icon_folder_topics_gray_96dp);
        }catch (Exception e) {
            Log.w("EXCEPTION", e);
        }
        // Four lists are read under separate keys and passed to the adapter together; only the
        // name list decides the count and whether the list or the alternate layout is shown.
        final List<String> mFavMedicalTopicsNameVect = mFavMedicalTopicsStore.getListString("medicalTopicName_fav");
        final List<String> mFavMedicalTopicsUrlVect = mFavMedicalTopicsStore.getListString("medicalTopicUrl_fav");
        final List<String> mFavMedicalTopicsSectionVect = mFavMedicalTopicsStore.getListString("medicalSectionName_fav");
        final List<String> mFavMedicalTopicsChapterVect = mFavMedicalTopicsStore.getListString("medicalChapterName_fav");
        // Passes the number of stored favourite names to HomeActivity before the list is built;
        // for example, 3 is passed when three topics are saved.
        HomeActivity.setCountValue(mFavMedicalTopicsNameVect.size());



        if (!mFavMedicalTopicsNameVect.isEmpty()) {
            try {
                // Builds the adapter from the activity, this fragment and the four stored lists,
                // in the order their keys were read above.
                FavoriteMedicalTopicsAdapter mFragMedicalTopicsAdapter = new FavoriteMedicalTopicsAdapter(getActivity(), this, mFavMedicalTopicsNameVect, mFavMedicalTopicsUrlVect, mFavMedicalTopicsSectionVect, mFavMedicalTopicsChapterVect, false);
                RecyclerView recyclerView = mFavMedicalTopicsView.findViewById(R.id.listview);
                // The callback wraps the same adapter that the RecyclerView shows, so gestures the
                // ItemTouchHelper handles act on the listed rows.
                ItemTouchHelper.Callback callback = new SimpleItemTouchHelperCallback(mFragMedicalTopicsAdapter);
                ItemTouchHelper itemTouchHelper = new ItemTouchHelper(callback);
                itemTouchHelper.attachToRecyclerView(recyclerView);
                // A RecyclerView needs a layout manager to lay out any rows; this one gives a
                // vertical list.
                recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
                recyclerView.setAdapter(mFragMedicalTopicsAdapter);
            } catch (Exception e) {
                Log.w("EXCEPTION", e);
            }
        }else{
            // When no names are stored, the list container is removed from layout with GONE and
            // the mLFavList layout is shown in its place.
            LinearLayout mFavListLayout = mFavMedicalTopicsView.findViewById(R.id.Listview_fav);
            mFavListLayout.setVisibility(View.GONE);
            LinearLayout mFrlLayout =  mFavMedicalTopicsView.findViewById(R.id.mLFavList);
            mFrlLayout.setVisibility(View.VISIBLE);
        }

        // Next is shown only when a static Bundle is pending; otherwise it keeps the visibility
        // the layout gives it.
        if (getBundle()!=null){
            mFavMedicalTopicsIvBmNext.setVisibility(View.VISIBLE);
        }

        /*Register for all event listeners*/
        mFavMedicalTopicsIvLcAbout.setOnClickListener(this);
        mFavMedicalTopicsIvBmNext.setOnClickListener(this);
        // All three buttons share this fragment as listener, and onClick tells them apart by
        // reference.
        mFavMedicalTopicsIvBmPrevious.setOnClickListener(this);

        return mFavMedicalTopicsView;
    }

    /*The onAttach() is the first function or method to be called  when the fragment is associated with the activity.*/
    @Override
    public void onAttach(Activity activity) {
        // onAttach runs before onCreateView, so the title recorded here is the one the previous
        // screen left in the toolbar.
        super.onAttach(activity);
        try {
            mFavMedicalTopicsText = activity.findViewById(R.id.toolbartext);
            // The old title is saved before it is overwritten so that onDetach can compare against
            // it or put it back.
            mFavMedicalTopicsParentTitle = mFavMedicalTopicsText.getText().toString();
            mFavMedicalTopicsText.setText(R.string.medicaltopicsfavorites);
            AccessibilityUtils.setAccessibilityForTextView(mFavMedicalTopicsText);
        } catch (Exception e) {
            Log.w("EXCEPTION", e);
        }

    }


    /*This method will be invoked when the fragment will be no longer attached to its activity*/
    @Override
    public void onDetach() {
        super.onDetach();
        try {
            // The "AboutClicked" flag is reset to false as soon as it is seen, so it changes only
            // one restore.
            if (mFavMedicalTopicsStore.getBoolean("AboutClicked")) {
                mFavMedicalTopicsStore.setBoolean("AboutClicked",  false);
                // When the recorded parent title is the favourites title, the topics-favourites
                // title is kept; otherwise the recorded parent title is put back.
                if (mFavMedicalTopicsParentTitle.equalsIgnoreCase(getString(R.string.favourites))) {
                    mFavMedicalTopicsText.setText(getString(R.string.medicaltopicsfavorites));
                } else {
                    mFavMedicalTopicsText.setText(mFavMedicalTopicsParentTitle);
                }
            } else {
                // Taken when a parent title was recorded and it is not the about title. The
                // toolbar title is then chosen from the stored "Home" value, compared without
                // regard to case; for example, "news" gives the news title.
                if (!mFavMedicalTopicsParentTitle.equalsIgnoreCase("") && !mFavMedicalTopicsParentTitle.equalsIgnoreCase(getString(R.string.about_the_merck_manuals))) {
                    if (mFavMedicalTopicsStore.getString("Home").equalsIgnoreCase("Videos")) {
                        mFavMedicalTopicsText.setText(R.string.videos);
                    } else if (mFavMedicalTopicsStore.getString("Home").equalsIgnoreCase("Resources")) {
                        mFavMedicalTopicsText.setText(R.string.resources);
                    } else if (mFavMedicalTopicsStore.getString("Home").equalsIgnoreCase("News")) {
                        mFavMedicalTopicsText.setText(R.string.news);
                    } else if (mFavMedicalTopicsStore.getString("Home").equalsIgnoreCase("Settings")) {
                        mFavMedicalTopicsText.setText(R.string.settings);
                    } else if (mFavMedicalTopicsStore.getString("Home").equalsIgnoreCase("Favorites")) {
                        mFavMedicalTopicsText.setText(R.string.favourites);
                    } else if (mFavMedicalTopicsStore.getString("Home").equalsIgnoreCase("Calculator")) {
                        mFavMedicalTopicsText.setText(R.string.clinical_calculators);
                    } else if (mFavMedicalTopicsStore.getString("Home").equalsIgnoreCase("MedicalTopics")) {
                        mFavMedicalTopicsText.setText(R.string.medical_topics);
                    } else if (mFavMedicalTopicsStore.getString("Home").equalsIgnoreCase("About")) {
                        mFavMedicalTopicsText.setText(R.string.about_the_merck_manuals);
                    } else if (mFavMedicalTopicsStore.getString("Home").equalsIgnoreCase("FAQ")) {
                        mFavMedicalTopicsText.setText(R.string.faq);
                    } else if (mFavMedicalTopicsStore.getString("Home").equalsIgnoreCase("AppsList")) {
                        mFavMedicalTopicsText.setText(R.string.related_apps);
                    }else if (mFavMedicalTopicsStore.getString("Home").equalsIgnoreCase("SyncNow")) {
                        mFavMedicalTopicsText.setText(R.string.sync_now);
                    } else {
                        // Any "Home" value not matched above falls back to the favourites title.
                        mFavMedicalTopicsText.setText(getString(R.string.favourites));
                    }
                } else {
                    // Maps the same eleven "Home" values to the same titles as the branch above,
                    // in a different order; this branch runs when no parent title was recorded or
                    // when it was the about title.
                    if (mFavMedicalTopicsStore.getString("Home").equalsIgnoreCase("Videos")) {
                        mFavMedicalTopicsText.setText(R.string.videos);
                    } else if (mFavMedicalTopicsStore.getString("Home").equalsIgnoreCase("Resources")) {
                        mFavMedicalTopicsText.setText(R.string.resources);
                    } else if (mFavMedicalTopicsStore.getString("Home").equalsIgnoreCase("News")) {
                        mFavMedicalTopicsText.setText(R.string.news);
                    } else if (mFavMedicalTopicsStore.getString("Home").equalsIgnoreCase("Favorites")) {
                        mFavMedicalTopicsText.setText(R.string.favourites);
                    } else if (mFavMedicalTopicsStore.getString("Home").equalsIgnoreCase("Calculator")) {
                        mFavMedicalTopicsText.setText(R.string.clinical_calculators);
                    } else if (mFavMedicalTopicsStore.getString("Home").equalsIgnoreCase("AppsList")) {
                        mFavMedicalTopicsText.setText(R.string.related_apps);
                    } else if (mFavMedicalTopicsStore.getString("Home").equalsIgnoreCase("MedicalTopics")) {
                        mFavMedicalTopicsText.setText(R.string.medical_topics);
                    } else if (mFavMedicalTopicsStore.getString("Home").equalsIgnoreCase("About")) {
                        mFavMedicalTopicsText.setText(R.string.about_the_merck_manuals);
                    } else if (mFavMedicalTopicsStore.getString("Home").equalsIgnoreCase("FAQ")) {
                        mFavMedicalTopicsText.setText(R.string.faq);
                    } else if (mFavMedicalTopicsStore.getString("Home").equalsIgnoreCase("Settings")) {
                        mFavMedicalTopicsText.setText(R.string.settings);
                    } else if (mFavMedicalTopicsStore.getString("Home").equalsIgnoreCase("SyncNow")) {
                        mFavMedicalTopicsText.setText(R.string.sync_now);
                    } else {
                        mFavMedicalTopicsText.setText(getString(R.string.favourites));
                    }
                }
            }
            // Runs once, after whichever title was set, so the helper works on the final text.
            AccessibilityUtils.setAccessibilityForTextView(mFavMedicalTopicsText);
        } catch (Exception e) {
            // A failure part-way is printed, and the remaining steps, including the accessibility
            // call, are skipped.
            e.printStackTrace();
        }

    }

    /*onResume() is the method to be called when the fragment is being visible on screen.
     *Set the text of the mFavMedicalTopicsText.
     *Set the accessibility for mFavMedicalTopicsText.
     * */
    @Override
    public void onResume() {
        // Looks the title view up again and sets the topics-favourites title on every resume,
        // independently of what onAttach set.
        super.onResume();
        try {
            mFavMedicalTopicsText = getActivity().findViewById(R.id.toolbartext);
            mFavMedicalTopicsText.setText(R.string.medicaltopicsfavorites);
            AccessibilityUtils.setAccessibilityForTextView(mFavMedicalTopicsText);
        } catch (Exception e) {
            Log.w("EXCEPTION", e);
        }

    }

    /*  The onClick() will be called when the click event occurs on the layout or view */
    @Override
    public void onClick(View mFavMedicalTopicsView) {
        // For About, the new Bundle gets the value mFavMedicalTopicsNxtFrag held before this
        // click: an empty string on the first About click and "AboutHomeFragment" on later ones.
        if (mFavMedicalTopicsView == mFavMedicalTopicsIvLcAbout) {
            Bundle bundle = new Bundle();
            bundle.putString("nextFragment", mFavMedicalTopicsNxtFrag);
            mFavMedicalTopicsNxtFrag = "AboutHomeFragment";
            next = "AboutHomeFragment";
            // Clearing the static Bundle sends the next Next click to the About branch below
            // instead of to a topic.
            FavMedicaltopicsFragment.setBundle(null);
            Fragment fragment = new AboutHomeFragment();
            fragment.setArguments(bundle);
            // The About screen is added on top of this fragment instead of replacing it, and the
            // back-stack entry lets Previous or the back key return here.
            getFragmentManager().beginTransaction().add(R.id.container_fragment, fragment, "AboutHomeFragment").addToBackStack("homeFragment1").commit();
            // Next is made visible so the About screen can be reopened after going back.
            mFavMedicalTopicsIvBmNext.setVisibility(View.VISIBLE);
        }else if (mFavMedicalTopicsView == mFavMedicalTopicsIvBmNext) {
            // With a pending Bundle, Next marks it with "favorite_page" and passes it as the
            // arguments of a new TopicsFragment.
            if (getBundle()!=null) {
                getBundle().putString("favorite_page", "favoriteMedicalFragment");
                Fragment fragmentTopic = new TopicsFragment();
                fragmentTopic.setArguments(getBundle());
                try {
                    getFragmentManager().beginTransaction().add(R.id.container_fragment, fragmentTopic, "TopicFragment").addToBackStack("favoriteMedicalFragment").commit();
                }catch (Exception e){
                    Log.w("EXCEPTION", e);
                }
            } else if ("AboutHomeFragment".equals(next)){
                Bundle bundle = new Bundle();
                bundle.putString("nextFragment", next);
                Fragment fragment = new AboutHomeFragment();
                fragment.setArguments(bundle);
                getFragmentManager().beginTransaction().add(R.id.container_fragment, fragment, "AboutHomeFragment").addToBackStack("homeFragment1").commit();
            }
        }else if (mFavMedicalTopicsView == mFavMedicalTopicsIvBmPrevious) {
            try{
                // Delegates to the activity's back handling, which pops the most recent fragment
                // back-stack entry when there is one.
                getActivity().onBackPressed();
            }catch (Exception e){
                Log.w("EXCEPTION", e);
            }
        }

    }

}
