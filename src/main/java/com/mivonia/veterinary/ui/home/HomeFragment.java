/*
 * Drives the home screen: section menus, three favourite slots the user pins, an A–Z entry and a
 * status card about app and content updates. onCreateView inflates the layout, binds views through
 * initViews, attaches handlers through initListeners, then obtains the application object and
 * StorageUtil and calls contentCheck; onResume reruns the connection and update checks and redraws
 * the slots. Each slot is a Favorite1Items stored under Favorite1, Favorite2 or Favorite3, and a
 * click turns its type string into a detail fragment pushed into container_fragment. A back-stack
 * listener, removed in onDestroyView, redraws the slots and toolbar whenever the stack empties.
 */
package com.mivonia.veterinary.ui.home;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;

import com.mivonia.veterinary.ProfessionalApplication;
import com.mivonia.veterinary.R;
import com.mivonia.veterinary.common.CommonWebView;
import com.mivonia.veterinary.config.Configuration;
import com.mivonia.veterinary.model.Favorite1Items;
import com.mivonia.veterinary.ui.DownloadActivity;
import com.mivonia.veterinary.ui.SyncNowFragment;
import com.mivonia.veterinary.ui.about.AboutHomeFragment;
import com.mivonia.veterinary.ui.calculator.CalculatorWebViewFragment;
import com.mivonia.veterinary.ui.calculator.CalculatorsFragment;
import com.mivonia.veterinary.ui.favorites.FavCalculatorsFragment;
import com.mivonia.veterinary.ui.favorites.FavMedicaltopicsFragment;
import com.mivonia.veterinary.ui.favorites.FavNewsFragment;
import com.mivonia.veterinary.ui.favorites.FavResourcesFragment;
import com.mivonia.veterinary.ui.favorites.FavVideosFragment;
import com.mivonia.veterinary.ui.favorites.FavoritesFragment;
import com.mivonia.veterinary.ui.homeFavoriteFragment.HomeFavoriteFragment;
import com.mivonia.veterinary.ui.medicaltopics.SectionFragment;
import com.mivonia.veterinary.ui.medicaltopics.TopicsFragment;
import com.mivonia.veterinary.ui.news.NewsDetail;
import com.mivonia.veterinary.ui.news.NewsOnlineFragment;
import com.mivonia.veterinary.ui.pethealth.PetHealthFragment;
import com.mivonia.veterinary.ui.resources.LabValuesDetailFragment;
import com.mivonia.veterinary.ui.resources.QuizzesQuestionFragment;
import com.mivonia.veterinary.ui.resources.Resource3DModelDetail;
import com.mivonia.veterinary.ui.resources.ResourceAudioDetailFragment;
import com.mivonia.veterinary.ui.resources.ResourceCaseStudiesFragment;
import com.mivonia.veterinary.ui.resources.ResourceFragment;
import com.mivonia.veterinary.ui.resources.ResourceImageDetail;
import com.mivonia.veterinary.ui.resources.ResourceLabTestDetailFragment;
import com.mivonia.veterinary.ui.resources.ResourceTableDetail;
import com.mivonia.veterinary.ui.search.AlphabetFragment;
import com.mivonia.veterinary.ui.search.SearchActivity;
import com.mivonia.veterinary.ui.video.VideoFragment;
import com.mivonia.veterinary.ui.video.VideoPlayFragment;
import com.mivonia.veterinary.utils.CheckForUpdates;
import com.mivonia.veterinary.utils.StorageUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Built on the platform android.app Fragment API rather than androidx, so navigation goes through
 * getFragmentManager and attachment through onAttach(Activity); the toolbar and its title view
 * belong to the host activity and are looked up there, not in this layout.
 */
@SuppressWarnings("ConstantConditions")
public class HomeFragment extends Fragment {
    /**
     * Root of the inflated content_main layout; initViews and the A–Z handler find their views
     * through it, so it must be assigned before either of them runs.
     */
    private View mHomeRootView;
    /**
     * Delete icons laid over the three favourite slots; they stay hidden until a long press on a
     * filled slot, and they are hidden again once the delete dialog is answered or onResume
     * redraws the slots.
     */
    private ImageView mHomeIVFavoriteItem1, mHomeIVFavoriteItem2, mHomeIVFavoriteItem3;
    /**
     * Menu entries and favourite slots from this layout, plus mHomeText, which is the activity's
     * toolbar title picked up in onAttach and switched between the logo drawable and a section
     * name.
     */
    private TextView mHomeTopics, mHomeVideos, mHomeCalculator, mHomeResource, mHomeNews,
            mHomeFavorite, mHomeAbout, mHomeText, mHomeFavoriteItem1, mHomeFavoriteItem2,
            mHomeFavoriteItem3, errtextview2,mTvCmPetHealth;
    /**
     * Buttons on the error page that callApi shows; both hide the page and restore the search box,
     * and button1 also opens the device Wi‑Fi settings.
     */
    private Button button1, button2;
    private LinearLayout mErrorPage;
    /**
     * Activity toolbar, fetched in initViews; several handlers clear its menu before navigating
     * away and the back-stack listener clears it again when the user returns home.
     */
    private Toolbar mHomeToolbar;
    /**
     * Acts as a button on this screen: its click handler starts SearchActivity rather than
     * searching in place, and the back-stack listener resets its text and left icon.
     */
    private AutoCompleteTextView mHomeSearch;
    /**
     * Every view setSelectionMenu may highlight: the eight section menus and the three favourite
     * slots, filled in initViews in the same statements that assign the fields.
     */
    private List<TextView> mHomeMenus;
    /**
     * mHomeNextFragment is not reassigned anywhere in this class, so the About handler always
     * hands AboutHomeFragment an empty nextFragment.
     */
    private String mHomeNextFragment = "", LastUpdatedDate;
    /**
     * Shared StorageUtil instance; it is assigned after initListeners runs, which works only
     * because the handlers read it when clicked, not when they are attached.
     */
    private StorageUtil mHomeStore;
    /**
     * Last-loaded copy of each slot's favourite; the click handlers, onResume and the back-stack
     * listener each reload it from storage before use, so a stale copy never drives navigation.
     */
    private Favorite1Items mHomeFavorite1 = null;
    private Favorite1Items mHomeFavorite2 = null;
    private Favorite1Items mHomeFavorite3 = null;
    Context mcontext;
    /**
     * Host's ProfessionalApplication, cast in onCreateView; its isNetworkAvailable is consulted by
     * checkForConnection, contentCheck, the news and pet health menus and callApi, and it is
     * handed to CheckForUpdates on each resume.
     */
    private ProfessionalApplication application;
    /**
     * Status-card rows in three pairs: sync text with a Sync now link for new content, app text
     * with an Upgrade link, and content text with an Update now link; each link is an underlined
     * SpannableString built in contentCheck.
     */
    TextView sync_text, sync_update_txt, app_update_txt, app_text, content_update_txt, content_text;
    /**
     * Card and scroll container for the status rows; each path through contentCheck that finishes
     * without an exception makes both visible, while the individual rows are toggled case by case.
     */
    private CardView cardViewStatus;
    private ScrollView scrollviewstatus;
    /**
     * Stored flag read in contentCheck under the same key; only a case-insensitive "true" counts
     * as new content waiting, any other value counts as none.
     */
    private String contentUpdateStr = "false";
    /**
     * Kept so onDestroyView can unregister the listener that initListeners registers; a new
     * instance is created each time the view is rebuilt.
     */
    private FragmentManager.OnBackStackChangedListener mBackStackListener;
    /**
     * Result of comparing the stored store version with the installed one, set by contentCheck;
     * only the value 1 brings up the Upgrade rows.
     */
    int output;

    /**
     * Order matters here: initViews must bind the views before initListeners attaches handlers to
     * them, and contentCheck comes last because it needs both application and mHomeStore. The two
     * lookups are each wrapped in try, so a failure is logged, the rest of setup still runs and
     * that field stays null.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        mHomeRootView = inflater.inflate(R.layout.content_main, container, false);
        initViews();
        initListeners();

        try {
            application = (ProfessionalApplication) getActivity().getApplication();
        } catch (Exception e) {
            Log.w("EXCEPTION", e);
        }
        try {
            this.mHomeStore = StorageUtil.getInstance(getActivity().getApplicationContext());
        } catch (Exception e) {
            Log.w("EXCEPTION", e);
        }

        // Draws the status card as soon as the view exists; onResume calls it again so the card
        // reflects any change made while another screen was on top.
        contentCheck();

        // AToZ button
        mHomeRootView.findViewById(R.id.alphabet_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Content lives in a folder under the application files directory; if that folder
                // is missing the top back-stack entry is popped, and the index check below then
                // fails as well, so the toast is what the user sees.
                File internalStorageDir = new File(ProfessionalApplication.getFilesDirectory(), "MSDVetProfessionalVersion");
                if (!(internalStorageDir.exists())) {
                    getFragmentManager().popBackStack();

                }
                // The A-Z list needs the downloaded chapters/topics index
                File dir = new File(internalStorageDir.getAbsolutePath(), "Json");
                File file = new File(dir.getAbsolutePath(), "allchapterstopics.json");
                // Only the presence of allchapterstopics.json is checked, not its contents;
                // AlphabetFragment replaces the home content and is recorded under homeFragment,
                // so Back returns here and fires the back-stack listener.
                if (file.exists()) {

                    AlphabetFragment alphabetFragment = new AlphabetFragment();
                    getActivity().getFragmentManager().beginTransaction().replace(R.id.container_fragment, alphabetFragment, "AlphabetFragment").addToBackStack("homeFragment").commit();
                } else {
                    // Without the index the screen stays on home and only the long toast with
                    // atoz_update_message appears.
                    Toast.makeText(getActivity(), R.string.atoz_update_message, Toast.LENGTH_LONG).show();
                }
            }
        });
        return mHomeRootView;
    }

    /**
     * Refreshes everything that may have changed while another screen was on top: connection
     * state, update status, the status card, the toolbar logo and the three favourite slots.
     */
    @Override
    public void onResume() {
        super.onResume();
        // Runs before contentCheck, which redraws the same rows afterwards, so when offline the
        // final text comes from contentCheck's offline branch unless that method throws.
        checkForConnection();



        // A fresh CheckForUpdates is built on each resume with the application object, and its two
        // calls are made before contentCheck reads the stored update values.
        CheckForUpdates checkForUpdates = new CheckForUpdates(application);
        checkForUpdates.checkUpdateStatus();
        checkForUpdates.getVersionNum();


        contentCheck();
        // An empty back stack means home is the visible screen, so the toolbar title shows the
        // logo drawable with no text; the calculator, resource and favourites menus replace it
        // with their section name.
        if (getFragmentManager().getBackStackEntryCount() == 0) {
            try {
                mHomeText.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.logo_top_header, 0, 0);
                mHomeText.setText("");
            } catch (Exception e) {
                Log.w("EXCEPTION", e);
            }
        }
        // A slot counts as filled only when the stored object and its name are both non-null;
        // otherwise it gets the plus icon and the add_favourites text. That text doubles as state:
        // the click and long-press handlers compare the slot text with add_favourites to decide
        // what to do.
        mHomeFavorite1 = mHomeStore.getObject("Favorite1", Favorite1Items.class);

        if (mHomeFavorite1 != null && mHomeFavorite1.getName() != null) {
            mHomeFavoriteItem1.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.tvmenu_favorite_home_selector, 0, 0);
            // Slot 1 shows the name as plain text, while slots 2 and 3 pass it through
            // Html.fromHtml so markup in the name is rendered.
            mHomeFavoriteItem1.setText(mHomeFavorite1.getName());
            mHomeIVFavoriteItem1.setVisibility(View.GONE);
        } else {
            // An empty slot hides all three delete icons, not just its own, so any icon left open
            // by a long press disappears on resume.
            mHomeFavoriteItem1.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.tvmenu_plus_home_selector, 0, 0);
            mHomeFavoriteItem1.setText(R.string.add_favourites);
            mHomeIVFavoriteItem1.setVisibility(View.GONE);
            mHomeIVFavoriteItem3.setVisibility(View.GONE);
            mHomeIVFavoriteItem2.setVisibility(View.GONE);
        }
        // Slot 2 follows the same rule: filled shows the favourite icon and the HTML-rendered
        // name, empty shows the plus icon and hides every delete icon.
        mHomeFavorite2 = mHomeStore.getObject("Favorite2", Favorite1Items.class);

        if (mHomeFavorite2 != null && mHomeFavorite2.getName() != null) {
            mHomeFavoriteItem2.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.tvmenu_favorite_home_selector, 0, 0);
            mHomeFavoriteItem2.setText(Html.fromHtml(mHomeFavorite2.getName()));
            mHomeIVFavoriteItem2.setVisibility(View.GONE);
        } else {
            mHomeFavoriteItem2.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.tvmenu_plus_home_selector, 0, 0);
            mHomeFavoriteItem2.setText(R.string.add_favourites);
            mHomeIVFavoriteItem1.setVisibility(View.GONE);
            mHomeIVFavoriteItem3.setVisibility(View.GONE);
            mHomeIVFavoriteItem2.setVisibility(View.GONE);
        }
        // Slot 3 uses the same pattern; the slots are read independently, so any mix of filled and
        // empty slots can appear.
        mHomeFavorite3 = mHomeStore.getObject("Favorite3", Favorite1Items.class);

        if (mHomeFavorite3 != null && mHomeFavorite3.getName() != null) {
            mHomeFavoriteItem3.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.tvmenu_favorite_home_selector, 0, 0);
            mHomeFavoriteItem3.setText(Html.fromHtml(mHomeFavorite3.getName()));
            mHomeIVFavoriteItem3.setVisibility(View.GONE);
        } else {
            mHomeFavoriteItem3.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.tvmenu_plus_home_selector, 0, 0);
            mHomeFavoriteItem3.setText(R.string.add_favourites);
            mHomeIVFavoriteItem1.setVisibility(View.GONE);
            mHomeIVFavoriteItem3.setVisibility(View.GONE);
            mHomeIVFavoriteItem2.setVisibility(View.GONE);
        }

    }

    /**
     * Unregisters the back-stack listener before the view goes away; otherwise it would keep
     * reaching views of a destroyed layout, and the next onCreateView would add a second listener
     * next to it.
     */
    @Override
    public void onDestroyView() {
        if (mBackStackListener != null && getFragmentManager() != null) {
            getFragmentManager().removeOnBackStackChangedListener(mBackStackListener);
            mBackStackListener = null;
        }
        super.onDestroyView();
    }

    /**
     * Only acts when offline: shows sync_text with the offline status message and hides the sync
     * link and the app pair, leaving the content pair as it was. When online it does nothing and
     * leaves the card to contentCheck.
     */
    public void checkForConnection() {
        if (!application.isNetworkAvailable()) {
            sync_text.setVisibility(View.VISIBLE);
            sync_update_txt.setVisibility(View.GONE);
            app_text.setVisibility(View.GONE);
            app_update_txt.setVisibility(View.GONE);
            sync_text.setText(getString(R.string.offline_check_app_status));
        }

    }

    // init all clicks
    @SuppressLint({"CommitTransaction", "ClickableViewAccessibility"})
    private void initListeners() {
        // initListeners runs before mHomeStore and application are set, so no handler may read
        // them at attach time. The first two handlers belong to the error page: button1 hides it
        // and opens Wi‑Fi settings, button2 only hides it.
        button1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mHomeSearch.setVisibility(View.VISIBLE);
                mErrorPage.setVisibility(View.GONE);
                ProfessionalApplication.openWifiSettings(getActivity());
            }
        });
        button2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mHomeSearch.setVisibility(View.VISIBLE);
                mErrorPage.setVisibility(View.GONE);
            }
        });
        // The search field opens SearchActivity on click instead of taking input on this screen.
        mHomeSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), SearchActivity.class);
                startActivity(intent);
            }
        });
        // Sync now clears the toolbar menu and adds SyncNowFragment over home rather than
        // replacing it, so home's views stay underneath and Back pops back to them.
        sync_update_txt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mHomeToolbar.getMenu().clear();

                getFragmentManager().beginTransaction().
                        add(R.id.container_fragment, new SyncNowFragment(), "SyncNow").addToBackStack("homeFragment").commit();
            }
        });

        // Opens the store listing from Configuration.appstoreURL with ACTION_VIEW; if parsing or
        // starting the activity throws, for example when no installed app can handle the link, a
        // toast is shown and the trace printed.
        app_update_txt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    String url = Configuration.appstoreURL;
                    Intent i = new Intent(Intent.ACTION_VIEW);
                    i.setData(Uri.parse(url));
                    startActivity(i);
                } catch (Exception e) {
                    Toast.makeText(getActivity(), "Unable to Connect Try Again...", Toast.LENGTH_LONG).show();
                    e.printStackTrace();
                }

            }
        });

        // Update now stores UpdateNow and unzipcompleted as true and then starts DownloadActivity;
        // the flags are written before the activity is launched.
        content_update_txt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mHomeStore.setBoolean("UpdateNow", true);
                mHomeStore.setBoolean("unzipcompleted", true);
                Intent intent = new Intent(getActivity(), DownloadActivity.class);
                startActivity(intent);
            }
        });

        // Registers the back-stack listener and keeps it in mBackStackListener in the same
        // expression, so onDestroyView can remove exactly this instance.
        FragmentManager fragmentManager = getFragmentManager();

        fragmentManager.addOnBackStackChangedListener(mBackStackListener = new FragmentManager.OnBackStackChangedListener() {
            @Override
            public void onBackStackChanged() {
                // The manager is rechecked on each change because the listener can fire while this
                // fragment is detached; any exception is logged and that change is otherwise
                // ignored.
                try {
                    if (getFragmentManager() != null) {
                        // A count of zero means the user is back on home: the search box text and
                        // icon, toolbar menu and logo are reset, then all three favourites are
                        // reloaded because they may have changed while another screen was on top.
                        if (getFragmentManager().getBackStackEntryCount() == 0) {
                            mHomeSearch.setText("");
                            mHomeSearch.setCompoundDrawablesWithIntrinsicBounds(R.drawable.search_large, 0, 0, 0);
                            mHomeToolbar.getMenu().clear();
                            mHomeText.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.logo_top_header, 0, 0);
                            mHomeFavorite1 = mHomeStore.getObject("Favorite1", Favorite1Items.class);
                            mHomeFavorite2 = mHomeStore.getObject("Favorite2", Favorite1Items.class);
                            mHomeFavorite3 = mHomeStore.getObject("Favorite3", Favorite1Items.class);
                            // Unlike onResume, an empty slot here does not hide the delete icons;
                            // only a filled slot hides its own icon.
                            if (mHomeFavorite1 != null && mHomeFavorite1.getName() != null) {
                                mHomeFavoriteItem1.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.tvmenu_favorite_home_selector, 0, 0);
                                mHomeFavoriteItem1.setText(mHomeFavorite1.getName());
                                mHomeIVFavoriteItem1.setVisibility(View.GONE);
                            } else {
                                mHomeFavoriteItem1.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.tvmenu_plus_home_selector, 0, 0);
                                mHomeFavoriteItem1.setText(R.string.add_favourites);
                            }

                            if (mHomeFavorite2 != null && mHomeFavorite2.getName() != null) {
                                mHomeFavoriteItem2.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.tvmenu_favorite_home_selector, 0, 0);
                                mHomeFavoriteItem2.setText(Html.fromHtml(mHomeFavorite2.getName()));
                                mHomeIVFavoriteItem2.setVisibility(View.GONE);
                            } else {
                                mHomeFavoriteItem2.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.tvmenu_plus_home_selector, 0, 0);
                                mHomeFavoriteItem2.setText(R.string.add_favourites);
                            }
                            if (mHomeFavorite3 != null && mHomeFavorite3.getName() != null) {
                                mHomeFavoriteItem3.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.tvmenu_favorite_home_selector, 0, 0);
                                mHomeFavoriteItem3.setText(Html.fromHtml(mHomeFavorite3.getName()));
                                mHomeIVFavoriteItem3.setVisibility(View.GONE);
                            } else {
                                mHomeFavoriteItem3.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.tvmenu_plus_home_selector, 0, 0);
                                mHomeFavoriteItem3.setText(R.string.add_favourites);
                            }
                        }
                    }
                } catch (Exception e) {
                    Log.w("EXCEPTION", e);
                }
            }
        });

        // Slot 1 click: reloads the favourite, then uses the displayed text to choose.
        // add_favourites opens HomeFavoriteFragment with fromInstance naming the storage key to
        // fill; any other text dispatches on the favourite's type, compared with localized string
        // resources except for two literal type strings.
        mHomeFavoriteItem1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mHomeFavorite1 = mHomeStore.getObject("Favorite1", Favorite1Items.class);
                // Example: a slot drawn empty shows add_favourites, so this test is true and the
                // picker opens whatever storage now holds; if the text shows a name but the
                // reloaded object is null, every branch below needs a non-null favourite, so the
                // click does nothing.
                if (mHomeFavoriteItem1.getText().toString().equals(getString(R.string.add_favourites))) {
                    HomeFavoriteFragment homeFavoriteFragment = new HomeFavoriteFragment();
                    Bundle mBundle = new Bundle();
                    mBundle.putString("fromInstance", "Favorite1");
                    homeFavoriteFragment.setArguments(mBundle);
                    getActivity().getFragmentManager().beginTransaction().replace(R.id.container_fragment, homeFavoriteFragment, "HomeFavoriteFragment").addToBackStack("homeFragment").commit();
                } else {
                    // Medical topics are added over home rather than replacing it, with tag
                    // TopicFragment and back-stack name homeFavoriteFragment; the commit is
                    // guarded, so a failing transaction is only logged.
                    if (mHomeFavorite1 != null && mHomeFavorite1.getType() != null && mHomeFavorite1.getType().equals(getString(R.string.medical_topics))) {
                        TopicsFragment topicsFragment = new TopicsFragment();
                        Bundle bundle = new Bundle();
                        bundle.putString("topicName", mHomeFavorite1.getName());
                        topicsFragment.setArguments(bundle);
                        try {
                            getFragmentManager().beginTransaction().add(R.id.container_fragment, topicsFragment, "TopicFragment").addToBackStack("homeFavoriteFragment").commit();
                        } catch (Exception e) {
                            Log.w("EXCEPTION", e);
                        }
                    } else if (mHomeFavorite1 != null && mHomeFavorite1.getType() != null && (mHomeFavorite1.getType().equals(getString(R.string.images)) || mHomeFavorite1.getType().equals(getString(R.string.figures)))) {
                        // Images and figures share ResourceImageDetail; the Clicked extra tells it
                        // which kind was picked, and the url, name and raw type travel as
                        // mediaResponse, figure_name and type.
                        ResourceImageDetail mImageFragment = new ResourceImageDetail();
                        Bundle bundle = new Bundle();
                        if (mHomeFavorite1.getType().equals(getString(R.string.images))) {
                            bundle.putString("Clicked", "ImagesClicked");
                        } else if (mHomeFavorite1.getType().equals(getString(R.string.figures))) {
                            bundle.putString("Clicked", "FiguresClicked");
                        }
                        bundle.putString("mediaResponse", mHomeFavorite1.getUrl());
                        bundle.putString("figure_name", mHomeFavorite1.getName());
                        bundle.putString("type", mHomeFavorite1.getType());
                        mImageFragment.setArguments(bundle);
                        getFragmentManager().beginTransaction().replace(R.id.container_fragment, mImageFragment, "FavoriteMedicalWebViewFragment").addToBackStack("homeFavoriteFragment").commit();
                    } else if (mHomeFavorite1 != null && mHomeFavorite1.getType() != null && (mHomeFavorite1.getType().equals(getString(R.string.clinical_calculators)))) {
                        // Calculator favourites pass their url as calculatorUrl and their name as
                        // TopicName to CalculatorWebViewFragment, which replaces home.
                        CalculatorWebViewFragment calculatorWebViewFragment = new CalculatorWebViewFragment();
                        Bundle bundle = new Bundle();
                        bundle.putString("calculatorUrl", mHomeFavorite1.getUrl());
                        bundle.putString("TopicName", mHomeFavorite1.getName());
                        calculatorWebViewFragment.setArguments(bundle);
                        getFragmentManager().beginTransaction().replace(R.id.container_fragment, calculatorWebViewFragment).addToBackStack("homeFavoriteFragment").commit();
                    } else if (mHomeFavorite1 != null && mHomeFavorite1.getType() != null && (mHomeFavorite1.getType().equals(getString(R.string.videos)))) {
                        // Videos pass the same url under both mVideoURL and path, the name as
                        // videoResponse and the description as videodescription.
                        VideoPlayFragment videoPlayFragment = new VideoPlayFragment();
                        Bundle bundle1 = new Bundle();
                        bundle1.putString("mVideoURL", mHomeFavorite1.getUrl());
                        bundle1.putString("path", mHomeFavorite1.getUrl());
                        bundle1.putString("videoResponse", mHomeFavorite1.getName());
                        bundle1.putString("videodescription", mHomeFavorite1.getDesc());

                        videoPlayFragment.setArguments(bundle1);
                        getFragmentManager().beginTransaction().replace(R.id.container_fragment, videoPlayFragment).addToBackStack("homeFavoriteFragment").commit();
                    } else if (mHomeFavorite1 != null && mHomeFavorite1.getType() != null && (mHomeFavorite1.getType().equals("3D Models"))) {
                        // 3D models are matched against the literal type "3D Models" rather than a
                        // string resource; the url goes in 3DModelResponse and the name in
                        // 3DModel_name.
                        Resource3DModelDetail mediaModelFragment = new Resource3DModelDetail();

                        Bundle bundle = new Bundle();
                        bundle.putString("3DModelResponse", mHomeFavorite1.getUrl());
                        bundle.putString("3DModel_name", mHomeFavorite1.getName());

                        mediaModelFragment.setArguments(bundle);
                        try {
                            getFragmentManager().beginTransaction().replace(R.id.container_fragment, mediaModelFragment).addToBackStack("3DModelResFragment").commit();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else if (mHomeFavorite1 != null && mHomeFavorite1.getType() != null && (mHomeFavorite1.getType().equals("LabTests"))) {
                        // Lab tests, also matched by a literal, reuse the calculator keys
                        // calculatorUrl and TopicName and share the 3DModelResFragment back-stack
                        // name with the 3D model branch.
                        ResourceLabTestDetailFragment labTestDetailFragment = new ResourceLabTestDetailFragment();
                        Bundle bundle = new Bundle();
                        bundle.putString("calculatorUrl", mHomeFavorite1.getUrl());
                        bundle.putString("TopicName", mHomeFavorite1.getName());
                        labTestDetailFragment.setArguments(bundle);
                        try {
                            getFragmentManager().beginTransaction().replace(R.id.container_fragment, labTestDetailFragment).addToBackStack("3DModelResFragment").commit();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else if (mHomeFavorite1 != null && mHomeFavorite1.getType() != null && (mHomeFavorite1.getType().equals(getString(R.string.news_commentary)))) {
                        // News passes url and name through putSerializable under mediaResponse and
                        // mediaName; both values are Strings.
                        NewsDetail newsDetail = new NewsDetail();
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("mediaResponse", mHomeFavorite1.getUrl());
                        bundle.putSerializable("mediaName", mHomeFavorite1.getName());
                        newsDetail.setArguments(bundle);
                        getFragmentManager().beginTransaction().replace(R.id.container_fragment, newsDetail).addToBackStack("homeFavoriteFragment").commit();
                    } else if (mHomeFavorite1 != null) {
                        // The remaining types are handled inside this non-null block; a favourite
                        // whose type is null matches none of them and the click does nothing.
                        // Quizzes and case studies both open QuizzesQuestionFragment with quiz_res
                        // and quiz_name, under one tag and one back-stack name.
                        if (mHomeFavorite1 != null && mHomeFavorite1.getType() != null && (mHomeFavorite1.getType().equals(getString(R.string.quizzes)) || mHomeFavorite1.getType().equals(getString(R.string.casestudies)))) {

                            QuizzesQuestionFragment questionFragment = new QuizzesQuestionFragment();
                            Bundle mBundle = new Bundle();
                            mBundle.putString("quiz_res", mHomeFavorite1.getUrl());
                            mBundle.putString("quiz_name", mHomeFavorite1.getName());
                            questionFragment.setArguments(mBundle);
                            // Calling addToBackStack before replace is fine: a transaction records
                            // its operations and flags and applies them together at commit.
                            getFragmentManager().beginTransaction().addToBackStack("resourceQuizFragment").replace(R.id.container_fragment, questionFragment, "QuizzesQuestionFragment").commit();

                        } else if (mHomeFavorite1 != null && mHomeFavorite1.getType() != null && (mHomeFavorite1.getType().equals(getString(R.string.labvalues)))) {
                            // Lab values pass the url as labValuesResponse and the name as
                            // lab_name; a failing commit is only logged.
                            LabValuesDetailFragment labValuesDetailFragment = new LabValuesDetailFragment();
                            Bundle bundle = new Bundle();
                            bundle.putString("labValuesResponse", mHomeFavorite1.getUrl());
                            bundle.putString("lab_name", mHomeFavorite1.getName());
                            labValuesDetailFragment.setArguments(bundle);
                            try {
                                getFragmentManager().beginTransaction().replace(R.id.container_fragment, labValuesDetailFragment).addToBackStack("labValuesFragment").commit();
                            } catch (Exception e) {
                                Log.w("EXCEPTION", e);
                            }
                        } else if (mHomeFavorite1 != null && mHomeFavorite1.getType() != null && (mHomeFavorite1.getType().equals(getString(R.string.tables)))) {

                            // Tables pass the name as mediaResponse and the url twice, as topicId
                            // and as url.
                            ResourceTableDetail tableResFragment = new ResourceTableDetail();
                            Bundle bundle = new Bundle();
                            bundle.putString("mediaResponse", mHomeFavorite1.getName());
                            bundle.putString("topicId", mHomeFavorite1.getUrl());
                            bundle.putString("url", mHomeFavorite1.getUrl());
                            tableResFragment.setArguments(bundle);
                            getFragmentManager().beginTransaction().replace(R.id.container_fragment, tableResFragment).addToBackStack("tableResFragment").commit();
                        } else if (mHomeFavorite1 != null && mHomeFavorite1.getType() != null && (mHomeFavorite1.getType().equals(getString(R.string.abbreviations)))) {
                            // Abbreviations, glossary and reference guides ignore the favourite's
                            // url and open fixed local HTML pages through the inflate helpers
                            // below.
                            inflateAbbreviationFragment();
                        } else if (mHomeFavorite1 != null && mHomeFavorite1.getType() != null && (mHomeFavorite1.getType().equals(getString(R.string.glossary)))) {
                            inflateGlosseryFragment();
                        } else if (mHomeFavorite1 != null && mHomeFavorite1.getType() != null && (mHomeFavorite1.getType().equals(getString(R.string.refernce_guide)))) {
                            inflateReferenceGuideFragment();
                        } else if (mHomeFavorite1 != null && mHomeFavorite1.getType() != null && mHomeFavorite1.getType().contains(getString(R.string.audio))) {// audio player fragments and contains Favorites with type Audio
                            // The audio test uses contains rather than equals, so any type that
                            // includes the audio resource text and was not caught by an earlier
                            // branch lands here.
                            try {
                                Bundle bundle = new Bundle();
                                bundle.putString("audioName", mHomeFavorite1.getName());
                                String type = mHomeFavorite1.getType();
                                bundle.putString("audioPath", mHomeFavorite1.getUrl());
                                // The description is the type after its first slash: a type of
                                // "A/B/C" gives "B/C", and a type with no slash is passed whole.
                                bundle.putString("description", type.contains("/") ? type.substring(type.indexOf('/') + 1, type.length()) : type);
                                ResourceAudioDetailFragment resourceAudioDetailFragment = new ResourceAudioDetailFragment();
                                resourceAudioDetailFragment.setArguments(bundle);
                                // The audio screen is added over home instead of replacing it, so
                                // home stays beneath it.
                                getFragmentManager().beginTransaction().addToBackStack("homeFavoriteFragment").add(R.id.container_fragment, resourceAudioDetailFragment).commit();

                            } catch (Exception e) {
                                Log.w("EXCEPTION", e);
                            }
                        } else if (mHomeFavorite1 != null && mHomeFavorite1.getType() != null && (mHomeFavorite1.getType().equals(getString(R.string.conversion)))) {
                            // Conversion opens the local conversion table page with sharing
                            // enabled.
                            inflateConversionTable();
                        } else if (mHomeFavorite1 != null && mHomeFavorite1.getType() != null) {// any other type opens in the common web view
                            // Reached only with a non-null type that matched none of the tests
                            // above, so new types need no branch to open somewhere.
                            openInCommonWebView(mHomeFavorite1);
                        }
                    }
                }
            }
        });

        // Slot 2 follows slot 1's dispatch with a few differences: quizzes and case studies are
        // separate branches with their own tags, and audio is tested before lab values, tables and
        // the local pages.
        mHomeFavoriteItem2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mHomeFavorite2 = mHomeStore.getObject("Favorite2", Favorite1Items.class);
                // Slot 2's text carries state the same way; fromInstance Favorite2 tells the
                // picker which key to fill.
                if (mHomeFavoriteItem2.getText().toString().equals(getString(R.string.add_favourites))) {
                    HomeFavoriteFragment homeFavoriteFragment = new HomeFavoriteFragment();
                    Bundle mBundle = new Bundle();
                    mBundle.putString("fromInstance", "Favorite2");
                    homeFavoriteFragment.setArguments(mBundle);
                    getActivity().getFragmentManager().beginTransaction().replace(R.id.container_fragment, homeFavoriteFragment, "HomeFavoriteFragment").addToBackStack("homeFragment").commit();
                } else {
                    if (mHomeFavorite2 != null && mHomeFavorite2.getType() != null && mHomeFavorite2.getType().equals(getString(R.string.medical_topics))) {
                        TopicsFragment topicsFragment = new TopicsFragment();
                        Bundle bundle = new Bundle();
                        bundle.putString("topicName", mHomeFavorite2.getName());
                        topicsFragment.setArguments(bundle);
                        try {
                            getFragmentManager().beginTransaction().add(R.id.container_fragment, topicsFragment, "TopicFragment").addToBackStack("homeFavoriteFragment").commit();
                        } catch (Exception e) {
                            Log.w("EXCEPTION", e);
                        }
                    } else if (mHomeFavorite2 != null && mHomeFavorite2.getType() != null && (mHomeFavorite2.getType().equals(getString(R.string.images)) || mHomeFavorite2.getType().equals(getString(R.string.figures)))) {
                        ResourceImageDetail mImageFragment = new ResourceImageDetail();
                        Bundle bundle = new Bundle();
                        if (mHomeFavorite2.getType().equals(getString(R.string.images))) {
                            bundle.putString("Clicked", "ImagesClicked");
                        } else if (mHomeFavorite2.getType().equals(getString(R.string.figures))) {
                            bundle.putString("Clicked", "FiguresClicked");
                        }
                        bundle.putString("mediaResponse", mHomeFavorite2.getUrl());
                        bundle.putString("figure_name", mHomeFavorite2.getName());
                        bundle.putString("type", mHomeFavorite2.getType());
                        mImageFragment.setArguments(bundle);
                        getFragmentManager().beginTransaction().replace(R.id.container_fragment, mImageFragment, "FavoriteMedicalWebViewFragment").addToBackStack("homeFavoriteFragment").commit();
                    } else if (mHomeFavorite2 != null && mHomeFavorite2.getType() != null && (mHomeFavorite2.getType().equals(getString(R.string.clinical_calculators)))) {
                        CalculatorWebViewFragment calculatorWebViewFragment = new CalculatorWebViewFragment();
                        Bundle bundle = new Bundle();
                        bundle.putString("calculatorUrl", mHomeFavorite2.getUrl());
                        bundle.putString("TopicName", mHomeFavorite2.getName());
                        calculatorWebViewFragment.setArguments(bundle);
                        getFragmentManager().beginTransaction().replace(R.id.container_fragment, calculatorWebViewFragment).addToBackStack("homeFavoriteFragment").commit();
                    } else if (mHomeFavorite2 != null && mHomeFavorite2.getType() != null && (mHomeFavorite2.getType().equals("3D Models"))) {
                        Resource3DModelDetail mediaModelFragment = new Resource3DModelDetail();

                        Bundle bundle = new Bundle();
                        bundle.putString("3DModelResponse", mHomeFavorite2.getUrl());
                        bundle.putString("3DModel_name", mHomeFavorite2.getName());

                        mediaModelFragment.setArguments(bundle);
                        try {
                            getFragmentManager().beginTransaction().replace(R.id.container_fragment, mediaModelFragment).addToBackStack("3DModelResFragment").commit();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else if (mHomeFavorite2 != null && mHomeFavorite2.getType() != null && (mHomeFavorite2.getType().equals("LabTests"))) {
                        ResourceLabTestDetailFragment labTestDetailFragment = new ResourceLabTestDetailFragment();
                        Bundle bundle = new Bundle();
                        bundle.putString("calculatorUrl", mHomeFavorite2.getUrl());
                        bundle.putString("TopicName", mHomeFavorite2.getName());
                        labTestDetailFragment.setArguments(bundle);
                        try {
                            getFragmentManager().beginTransaction().replace(R.id.container_fragment, labTestDetailFragment).addToBackStack("3DModelResFragment").commit();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else if (mHomeFavorite2 != null && mHomeFavorite2.getType() != null && (mHomeFavorite2.getType().equals(getString(R.string.videos)))) {
                        VideoPlayFragment videoPlayFragment = new VideoPlayFragment();
                        Bundle bundle1 = new Bundle();
                        bundle1.putString("mVideoURL", mHomeFavorite2.getUrl());
                        bundle1.putString("videodescription", mHomeFavorite2.getDesc());
                        bundle1.putString("path", mHomeFavorite2.getUrl());
                        bundle1.putString("videoResponse", mHomeFavorite2.getName());
                        videoPlayFragment.setArguments(bundle1);
                        getFragmentManager().beginTransaction().replace(R.id.container_fragment, videoPlayFragment).addToBackStack("homeFavoriteFragment").commit();
                    } else if (mHomeFavorite2 != null && mHomeFavorite2.getType() != null && (mHomeFavorite2.getType().equals(getString(R.string.news_commentary)))) {
                        NewsDetail newsDetail = new NewsDetail();
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("mediaResponse", mHomeFavorite2.getUrl());
                        bundle.putSerializable("mediaName", mHomeFavorite2.getName());
                        newsDetail.setArguments(bundle);
                        getFragmentManager().beginTransaction().replace(R.id.container_fragment, newsDetail).addToBackStack("homeFavoriteFragment").commit();
                    } else if (mHomeFavorite2 != null) {
                        if (mHomeFavorite2 != null && mHomeFavorite2.getType() != null && (mHomeFavorite2.getType().equals(getString(R.string.quizzes)))) {

                            QuizzesQuestionFragment questionFragment = new QuizzesQuestionFragment();
                            Bundle mBundle = new Bundle();
                            mBundle.putString("quiz_res", mHomeFavorite2.getUrl());
                            mBundle.putString("quiz_name", mHomeFavorite2.getName());
                            questionFragment.setArguments(mBundle);
                            getFragmentManager().beginTransaction().addToBackStack("resourceQuizFragment").replace(R.id.container_fragment, questionFragment, "QuizzesQuestionFragment").commit();

                        } else if (mHomeFavorite2 != null && mHomeFavorite2.getType() != null && (mHomeFavorite2.getType().equals(getString(R.string.casestudies)))) {

                            // Case studies reuse QuizzesQuestionFragment here but with tag
                            // CaseStudiesFragment and back-stack name resourceCaseStudiesFragment,
                            // whereas slots 1 and 3 use the quiz tag and name for both types.
                            QuizzesQuestionFragment questionFragment = new QuizzesQuestionFragment();
                            Bundle mBundle = new Bundle();
                            mBundle.putString("quiz_res", mHomeFavorite2.getUrl());
                            mBundle.putString("quiz_name", mHomeFavorite2.getName());
                            questionFragment.setArguments(mBundle);
                            getFragmentManager().beginTransaction().addToBackStack("resourceCaseStudiesFragment").replace(R.id.container_fragment, questionFragment, "CaseStudiesFragment").commit();

                        } else if (mHomeFavorite2 != null && mHomeFavorite2.getType() != null && mHomeFavorite2.getType().contains(getString(R.string.audio))) {// audio player fragments and contains Favorites with type Audio
                            // Because this contains test runs before the lab values, tables and
                            // local page tests, in slot 2 a type including the audio text is
                            // handled as audio before those equals tests are tried.
                            try {
                                Bundle bundle = new Bundle();
                                bundle.putString("audioName", mHomeFavorite2.getName());
                                String type = mHomeFavorite2.getType();
                                bundle.putString("audioPath", mHomeFavorite2.getUrl());
                                bundle.putString("description", type.contains("/") ? type.substring(type.indexOf('/') + 1, type.length()) : type);
                                ResourceAudioDetailFragment resourceAudioDetailFragment = new ResourceAudioDetailFragment();
                                resourceAudioDetailFragment.setArguments(bundle);
                                getFragmentManager().beginTransaction().addToBackStack("homeFavoriteFragment").add(R.id.container_fragment, resourceAudioDetailFragment).commit();

                            } catch (Exception e) {
                                Log.w("EXCEPTION", e);
                            }
                        } else if (mHomeFavorite2 != null && mHomeFavorite2.getType() != null && (mHomeFavorite2.getType().equals(getString(R.string.labvalues)))) {
                            LabValuesDetailFragment labValuesDetailFragment = new LabValuesDetailFragment();
                            Bundle bundle = new Bundle();
                            bundle.putString("labValuesResponse", mHomeFavorite2.getUrl());
                            bundle.putString("lab_name", mHomeFavorite2.getName());
                            labValuesDetailFragment.setArguments(bundle);
                            try {
                                getFragmentManager().beginTransaction().replace(R.id.container_fragment, labValuesDetailFragment).addToBackStack("labValuesFragment").commit();
                            } catch (Exception e) {
                                Log.w("EXCEPTION", e);
                            }
                        } else if (mHomeFavorite2 != null && mHomeFavorite2.getType() != null && (mHomeFavorite2.getType().equals(getString(R.string.tables)))) {
                            ResourceTableDetail tableResFragment = new ResourceTableDetail();
                            Bundle bundle = new Bundle();
                            bundle.putString("mediaResponse", mHomeFavorite2.getName());
                            bundle.putString("topicId", mHomeFavorite2.getUrl());
                            bundle.putString("url", mHomeFavorite2.getUrl());
                            tableResFragment.setArguments(bundle);
                            getFragmentManager().beginTransaction().replace(R.id.container_fragment, tableResFragment).addToBackStack("tableResFragment").commit();
                        } else if (mHomeFavorite2 != null && mHomeFavorite2.getType() != null && (mHomeFavorite2.getType().equals(getString(R.string.abbreviations)))) {
                            inflateAbbreviationFragment();
                        } else if (mHomeFavorite2 != null && mHomeFavorite2.getType() != null && (mHomeFavorite2.getType().equals(getString(R.string.glossary)))) {
                            inflateGlosseryFragment();
                        } else if (mHomeFavorite2 != null && mHomeFavorite2.getType() != null && (mHomeFavorite2.getType().equals(getString(R.string.refernce_guide)))) {
                            inflateReferenceGuideFragment();
                        } else if (mHomeFavorite2 != null && mHomeFavorite2.getType() != null && (mHomeFavorite2.getType().equals(getString(R.string.conversion)))) {
                            inflateConversionTable();
                        } else if (mHomeFavorite2 != null && mHomeFavorite2.getType() != null) {// any other type opens in the common web view
                            openInCommonWebView(mHomeFavorite2);
                        }
                    }
                }
            }
        });

        // Slot 3 repeats slot 1's dispatch branch for branch, reading Favorite3 and asking the
        // picker to fill Favorite3.
        mHomeFavoriteItem3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mHomeFavorite3 = mHomeStore.getObject("Favorite3", Favorite1Items.class);
                if (mHomeFavoriteItem3.getText().toString().equals(getString(R.string.add_favourites))) {
                    HomeFavoriteFragment homeFavoriteFragment = new HomeFavoriteFragment();
                    Bundle mBundle = new Bundle();
                    mBundle.putString("fromInstance", "Favorite3");
                    homeFavoriteFragment.setArguments(mBundle);
                    getActivity().getFragmentManager().beginTransaction().replace(R.id.container_fragment, homeFavoriteFragment, "HomeFavoriteFragment").addToBackStack("homeFragment").commit();
                } else {
                    if (mHomeFavorite3 != null && mHomeFavorite3.getType() != null && mHomeFavorite3.getType().equals(getString(R.string.medical_topics))) {
                        TopicsFragment topicsFragment = new TopicsFragment();
                        Bundle bundle = new Bundle();
                        bundle.putString("topicName", mHomeFavorite3.getName());
                        topicsFragment.setArguments(bundle);
                        try {
                            getFragmentManager().beginTransaction().add(R.id.container_fragment, topicsFragment, "TopicFragment").addToBackStack("homeFavoriteFragment").commit();
                        } catch (Exception e) {
                            Log.w("EXCEPTION", e);
                        }
                    } else if (mHomeFavorite3 != null && mHomeFavorite3.getType() != null && (mHomeFavorite3.getType().equals(getString(R.string.images)) || mHomeFavorite3.getType().equals(getString(R.string.figures)))) {
                        ResourceImageDetail mImageFragment = new ResourceImageDetail();
                        Bundle bundle = new Bundle();
                        if (mHomeFavorite3.getType().equals(getString(R.string.images))) {
                            bundle.putString("Clicked", "ImagesClicked");
                        } else if (mHomeFavorite3.getType().equals(getString(R.string.figures))) {
                            bundle.putString("Clicked", "FiguresClicked");
                        }
                        bundle.putString("mediaResponse", mHomeFavorite3.getUrl());
                        bundle.putString("figure_name", mHomeFavorite3.getName());
                        bundle.putString("type", mHomeFavorite3.getType());
                        mImageFragment.setArguments(bundle);
                        getFragmentManager().beginTransaction().replace(R.id.container_fragment, mImageFragment, "FavoriteMedicalWebViewFragment").addToBackStack("homeFavoriteFragment").commit();
                    } else if (mHomeFavorite3 != null && mHomeFavorite3.getType() != null && (mHomeFavorite3.getType().equals(getString(R.string.clinical_calculators)))) {
                        CalculatorWebViewFragment calculatorWebViewFragment = new CalculatorWebViewFragment();
                        Bundle bundle = new Bundle();
                        bundle.putString("calculatorUrl", mHomeFavorite3.getUrl());
                        bundle.putString("TopicName", mHomeFavorite3.getName());
                        calculatorWebViewFragment.setArguments(bundle);
                        getFragmentManager().beginTransaction().replace(R.id.container_fragment, calculatorWebViewFragment).addToBackStack("homeFavoriteFragment").commit();
                    } else if (mHomeFavorite3 != null && mHomeFavorite3.getType() != null && (mHomeFavorite3.getType().equals("3D Models"))) {
                        Resource3DModelDetail mediaModelFragment = new Resource3DModelDetail();

                        Bundle bundle = new Bundle();
                        bundle.putString("3DModelResponse", mHomeFavorite3.getUrl());
                        bundle.putString("3DModel_name", mHomeFavorite3.getName());

                        mediaModelFragment.setArguments(bundle);
                        try {
                            getFragmentManager().beginTransaction().replace(R.id.container_fragment, mediaModelFragment).addToBackStack("3DModelResFragment").commit();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else if (mHomeFavorite3 != null && mHomeFavorite3.getType() != null && (mHomeFavorite3.getType().equals("LabTests"))) {
                        ResourceLabTestDetailFragment labTestDetailFragment = new ResourceLabTestDetailFragment();
                        Bundle bundle = new Bundle();
                        bundle.putString("calculatorUrl", mHomeFavorite3.getUrl());
                        bundle.putString("TopicName", mHomeFavorite3.getName());
                        labTestDetailFragment.setArguments(bundle);
                        try {
                            getFragmentManager().beginTransaction().replace(R.id.container_fragment, labTestDetailFragment).addToBackStack("3DModelResFragment").commit();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else if (mHomeFavorite3 != null && mHomeFavorite3.getType() != null && (mHomeFavorite3.getType().equals(getString(R.string.videos)))) {
                        VideoPlayFragment videoPlayFragment = new VideoPlayFragment();
                        Bundle bundle1 = new Bundle();
                        bundle1.putString("mVideoURL", mHomeFavorite3.getUrl());
                        bundle1.putString("path", mHomeFavorite3.getUrl());
                        bundle1.putString("videoResponse", mHomeFavorite3.getName());
                        bundle1.putString("videodescription", mHomeFavorite3.getDesc());
                        videoPlayFragment.setArguments(bundle1);
                        getFragmentManager().beginTransaction().replace(R.id.container_fragment, videoPlayFragment).addToBackStack("homeFavoriteFragment").commit();
                    } else if (mHomeFavorite3 != null && mHomeFavorite3.getType() != null && (mHomeFavorite3.getType().equals(getString(R.string.news_commentary)))) {
                        NewsDetail newsDetail = new NewsDetail();
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("mediaResponse", mHomeFavorite3.getUrl());
                        bundle.putSerializable("mediaName", mHomeFavorite3.getName());
                        newsDetail.setArguments(bundle);
                        getFragmentManager().beginTransaction().replace(R.id.container_fragment, newsDetail).addToBackStack("homeFavoriteFragment").commit();
                    } else if (mHomeFavorite3 != null) {
                        // Like slot 1, slot 3 handles quizzes and case studies together under the
                        // quiz tag.
                        if (mHomeFavorite3 != null && mHomeFavorite3.getType() != null && (mHomeFavorite3.getType().equals(getString(R.string.quizzes)) || mHomeFavorite3.getType().equals(getString(R.string.casestudies)))) {

                            QuizzesQuestionFragment questionFragment = new QuizzesQuestionFragment();
                            Bundle mBundle = new Bundle();
                            mBundle.putString("quiz_res", mHomeFavorite3.getUrl());
                            mBundle.putString("quiz_name", mHomeFavorite3.getName());
                            questionFragment.setArguments(mBundle);
                            getFragmentManager().beginTransaction().addToBackStack("resourceQuizFragment").replace(R.id.container_fragment, questionFragment, "QuizzesQuestionFragment").commit();

                        } else if (mHomeFavorite3 != null && mHomeFavorite3.getType() != null && (mHomeFavorite3.getType().equals(getString(R.string.labvalues)))) {
                            LabValuesDetailFragment labValuesDetailFragment = new LabValuesDetailFragment();
                            Bundle bundle = new Bundle();
                            bundle.putString("labValuesResponse", mHomeFavorite3.getUrl());
                            bundle.putString("lab_name", mHomeFavorite3.getName());
                            labValuesDetailFragment.setArguments(bundle);
                            try {
                                getFragmentManager().beginTransaction().replace(R.id.container_fragment, labValuesDetailFragment).addToBackStack("labValuesFragment").commit();
                            } catch (Exception e) {
                                Log.w("EXCEPTION", e);
                            }
                        } else if (mHomeFavorite3 != null && mHomeFavorite3.getType() != null && (mHomeFavorite3.getType().equals(getString(R.string.tables)))) {
                            ResourceTableDetail tableResFragment = new ResourceTableDetail();
                            Bundle bundle = new Bundle();
                            bundle.putString("mediaResponse", mHomeFavorite3.getName());
                            bundle.putString("topicId", mHomeFavorite3.getUrl());
                            bundle.putString("url", mHomeFavorite3.getUrl());
                            tableResFragment.setArguments(bundle);
                            getFragmentManager().beginTransaction().replace(R.id.container_fragment, tableResFragment).addToBackStack("tableResFragment").commit();
                        } else if (mHomeFavorite3 != null && mHomeFavorite3.getType() != null && mHomeFavorite3.getType().contains(getString(R.string.audio))) {// audio player fragments and contains Favorites with type Audio
                            try {
                                Bundle bundle = new Bundle();
                                bundle.putString("audioName", mHomeFavorite3.getName());
                                String type = mHomeFavorite3.getType();
                                bundle.putString("audioPath", mHomeFavorite3.getUrl());
                                bundle.putString("description", type.contains("/") ? type.substring(type.indexOf('/') + 1, type.length()) : type);
                                ResourceAudioDetailFragment resourceAudioDetailFragment = new ResourceAudioDetailFragment();
                                resourceAudioDetailFragment.setArguments(bundle);
                                getFragmentManager().beginTransaction().addToBackStack("homeFavoriteFragment").add(R.id.container_fragment, resourceAudioDetailFragment).commit();

                            } catch (Exception e) {
                                Log.w("EXCEPTION", e);
                            }
                        } else if (mHomeFavorite3 != null && mHomeFavorite3.getType() != null && (mHomeFavorite3.getType().equals(getString(R.string.abbreviations)))) {
                            inflateAbbreviationFragment();
                        } else if (mHomeFavorite3 != null && mHomeFavorite3.getType() != null && (mHomeFavorite3.getType().equals(getString(R.string.glossary)))) {
                            inflateGlosseryFragment();
                        } else if (mHomeFavorite3 != null && mHomeFavorite3.getType() != null && (mHomeFavorite3.getType().equals(getString(R.string.refernce_guide)))) {
                            inflateReferenceGuideFragment();
                        } else if (mHomeFavorite3 != null && mHomeFavorite3.getType() != null && (mHomeFavorite3.getType().equals(getString(R.string.conversion)))) {
                            inflateConversionTable();
                        } else if (mHomeFavorite3 != null && mHomeFavorite3.getType() != null) {// any other type opens in the common web view
                            openInCommonWebView(mHomeFavorite3);
                        }
                    }
                }
            }
        });

        // A long press reveals slot 1's delete icon only when the slot holds a favourite;
        // returning true consumes the event, so the ordinary click does not also fire.
        mHomeFavoriteItem1.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                if (!mHomeFavoriteItem1.getText().toString().equals(getString(R.string.add_favourites))) {
                    mHomeIVFavoriteItem1.setVisibility(View.VISIBLE);
                    // bringToFront raises the icon above its sibling views, so it is drawn over
                    // the slot and receives the tap.
                    mHomeIVFavoriteItem1.bringToFront();
                }
                return true;
            }
        });
        mHomeFavoriteItem2.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                if (!mHomeFavoriteItem2.getText().toString().equals(getString(R.string.add_favourites))) {
                    mHomeIVFavoriteItem2.setVisibility(View.VISIBLE);
                    mHomeIVFavoriteItem2.bringToFront();
                }
                return true;
            }
        });
        mHomeFavoriteItem3.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                if (!mHomeFavoriteItem3.getText().toString().equals(getString(R.string.add_favourites))) {
                    mHomeIVFavoriteItem3.setVisibility(View.VISIBLE);
                    mHomeIVFavoriteItem3.bringToFront();
                }
                return true;
            }
        });

        // Deleting asks in a non-cancelable dialog, so the user must answer; Yes resets slot 1 to
        // the empty look and stores null under Favorite1, No only hides the icon again.
        mHomeIVFavoriteItem1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new AlertDialog.Builder(getActivity()).setCancelable(false).setMessage(R.string.wouldYouLikeToDeleteFav).setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        mHomeFavoriteItem1.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.tvmenu_plus_home_selector, 0, 0);
                        mHomeFavoriteItem1.setText(R.string.add_favourites);
                        mHomeIVFavoriteItem1.setVisibility(View.GONE);
                        // Storing null is how a slot is cleared; every redraw treats a null object
                        // like a missing name and shows the slot as empty.
                        mHomeStore.putObject("Favorite1", null);
                    }
                }).setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        mHomeIVFavoriteItem1.setVisibility(View.GONE);
                        dialogInterface.dismiss();
                    }
                }).show();
            }
        });
        // Same confirmation for slot 2, clearing Favorite2 on Yes.
        mHomeIVFavoriteItem2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new AlertDialog.Builder(getActivity()).setCancelable(false).setMessage(R.string.wouldYouLikeToDeleteFav).setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        mHomeFavoriteItem2.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.tvmenu_plus_home_selector, 0, 0);
                        mHomeFavoriteItem2.setText(R.string.add_favourites);
                        mHomeIVFavoriteItem2.setVisibility(View.GONE);
                        mHomeStore.putObject("Favorite2", null);
                    }
                }).setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        mHomeIVFavoriteItem2.setVisibility(View.GONE);
                        dialogInterface.dismiss();
                    }
                }).show();
            }
        });
        // Same confirmation for slot 3, clearing Favorite3 on Yes.
        mHomeIVFavoriteItem3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new AlertDialog.Builder(getActivity()).setCancelable(false).setMessage(R.string.wouldYouLikeToDeleteFav).setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        mHomeFavoriteItem3.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.tvmenu_plus_home_selector, 0, 0);
                        mHomeFavoriteItem3.setText(R.string.add_favourites);
                        mHomeIVFavoriteItem3.setVisibility(View.GONE);
                        mHomeStore.putObject("Favorite3", null);
                    }
                }).setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        mHomeIVFavoriteItem3.setVisibility(View.GONE);
                        dialogInterface.dismiss();
                    }
                }).show();
            }
        });

        // Most section menus follow one pattern: setNextBundleValues(v) first, which resets the
        // static favourites bundles, hides the keyboard and highlights v; then the navigation;
        // then setSelectionMenu(-1), which clears every highlight because no menu view has that
        // id.
        mHomeTopics.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setNextBundleValues(v);
                SectionFragment sectionFragment = new SectionFragment();
                // Topics go through the activity's fragment manager rather than this fragment's,
                // replacing home under tag SectionFragment.
                getActivity().getFragmentManager().beginTransaction().replace(R.id.container_fragment, sectionFragment, "SectionFragment").addToBackStack("homeFragment").commit();
                setSelectionMenu(-1);
            }
        });

        mHomeVideos.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setNextBundleValues(v);
                VideoFragment fragment = new VideoFragment();
                getFragmentManager().beginTransaction().replace(R.id.container_fragment, fragment, "VideoFragment").addToBackStack("homeFragment").commit();
                setSelectionMenu(-1);
            }
        });

        mHomeCalculator.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setNextBundleValues(v);
                CalculatorsFragment fragment = new CalculatorsFragment();
                getFragmentManager().beginTransaction().replace(R.id.container_fragment, fragment).addToBackStack("homeFragment").commit();
                // Calculators also write their section name into the toolbar title; onResume and
                // the back-stack listener restore the logo once the stack is empty again.
                mHomeText.setText(R.string.clinical_calculators);
                setSelectionMenu(-1);
            }
        });

        mHomeResource.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setNextBundleValues(v);
                getFragmentManager().beginTransaction().replace(R.id.container_fragment, new ResourceFragment(), "ResourceFragment").addToBackStack("homeFragment").commit();
                mHomeText.setText(R.string.resources);
                setSelectionMenu(-1);
            }
        });

        // Online, news goes through callApi, which asks before opening a web page with
        // ACTION_VIEW; offline it shows NewsOnlineFragment instead, recorded under the
        // PetHealthFragment back-stack name.
        mHomeNews.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setNextBundleValues(v);
                setSelectionMenu(-1);
                mHomeToolbar.getMenu().clear();
                if (application.isNetworkAvailable()) {
                    callApi("news");
                } else {
                    getFragmentManager().beginTransaction().addToBackStack("PetHealthFragment").replace(R.id.container_fragment, new NewsOnlineFragment()).commit();
                }
            }
        });

        // Pet health mirrors the news menu but skips setNextBundleValues and setSelectionMenu, so
        // menu highlights and the static favourites bundles are left as they were.
        mTvCmPetHealth.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (application.isNetworkAvailable()) {
                    callApi("pethealth");
                } else {
                    getFragmentManager().beginTransaction().addToBackStack("PetHealthFragment").replace(R.id.container_fragment, new PetHealthFragment()).commit();
                }
            }
        });

        // Favourites clears FavoritesFragment's static next fragment and passes an empty
        // nextFragment argument, so neither the static value nor the argument points anywhere; the
        // toolbar title is set to the section name.
        mHomeFavorite.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("StringFormatInvalid")
            @Override
            public void onClick(View v) {
                setNextBundleValues(v);
                FavoritesFragment.setNextFragment(null);
                Bundle bundle = new Bundle();
                bundle.putString("nextFragment", "");

                FavoritesFragment favoritesFragment = new FavoritesFragment();
                favoritesFragment.setArguments(bundle);
                getFragmentManager().beginTransaction().replace(R.id.container_fragment, favoritesFragment, "FavoriteFragment").addToBackStack("homeFragment").commit();
                mHomeText.setText(R.string.favourites);
                setSelectionMenu(-1);
            }
        });

        // About clears the toolbar menu and forwards mHomeNextFragment as the nextFragment
        // argument.
        mHomeAbout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setNextBundleValues(v);
                mHomeToolbar.getMenu().clear();
                Bundle bundle = new Bundle();
                bundle.putString("nextFragment", mHomeNextFragment);

                AboutHomeFragment aboutHomeFragment = new AboutHomeFragment();
                aboutHomeFragment.setArguments(bundle);
                getFragmentManager().beginTransaction().replace(R.id.container_fragment, aboutHomeFragment, "AboutHomeFragment").addToBackStack("homeFragment").commit();
                setSelectionMenu(-1);
            }
        });
    }

    /**
     * Clears the static bundles held by FavoritesFragment and the five favourites tab fragments so
     * none carries state into a fresh navigation from home, hides the soft keyboard using the
     * search box's window token, and highlights the tapped menu.
     */
    private void setNextBundleValues(View v) {
        FavoritesFragment.setNextBundle(null);
        FavCalculatorsFragment.setBundle(null);
        FavMedicaltopicsFragment.setBundle(null);
        FavVideosFragment.setBundle(null);
        FavResourcesFragment.setBundle(null);
        FavNewsFragment.setBundle(null);
        ProfessionalApplication.hideInputWindow(getActivity(), mHomeSearch.getWindowToken());
        setSelectionMenu(v.getId());
    }

    /**
     * Opens ctable.html from the content folder in CommonWebView, the only local page here with
     * sharing enabled; the file's presence is not checked, the page replaces home and a failing
     * commit is only logged.
     */
    private void inflateConversionTable() {
        File storageDir = new File(ProfessionalApplication.getFilesDirectory(), "MSDVetProfessionalVersion");
        File htmlFile = new File(storageDir.getAbsolutePath(), "ctable.html");
        String path = htmlFile.getAbsolutePath();
        Bundle mBundle = new Bundle();
        mBundle.putBoolean("isshareIconEnable", true);
        mBundle.putString("parent", getString(R.string.conversion));
        mBundle.putString("commonUrl", path);
        CommonWebView commonWebView = new CommonWebView();
        commonWebView.setArguments(mBundle);
        try {
            getFragmentManager().beginTransaction().addToBackStack("resourceFragment").replace(R.id.container_fragment, commonWebView).commit();
        } catch (Exception e) {
            Log.w("EXCEPTION", e);
        }

    }

    /** A home favourite of a type without its own screen opens its page in the common web view. */
    private void openInCommonWebView(Favorite1Items favorite) {
        // Passes the stored url unchanged as commonUrl and the favourite's name as parent; the
        // page replaces home under tag FavoriteMedicalWebViewFragment and is recorded as
        // homeFavoriteFragment.
        CommonWebView common = new CommonWebView();
        Bundle bundle = new Bundle();
        bundle.putString("commonUrl", favorite.getUrl());
        bundle.putString("parent", favorite.getName());
        common.setArguments(bundle);
        getFragmentManager().beginTransaction().replace(R.id.container_fragment, common, "FavoriteMedicalWebViewFragment").addToBackStack("homeFavoriteFragment").commit();
    }

    /**
     * Opens abbreviations.html with sharing off, replacing home under tag AbbrevationsFragment;
     * only the commit is guarded.
     */
    private void inflateAbbreviationFragment() {
        File storageDir = new File(ProfessionalApplication.getFilesDirectory(), "MSDVetProfessionalVersion");
        File htmlFile = new File(storageDir.getAbsolutePath(), "abbreviations.html");
        String path = htmlFile.getAbsolutePath();
        Bundle mBundle = new Bundle();
        mBundle.putBoolean("isshareIconEnable", false);
        mBundle.putString("parent", getString(R.string.abbreviations));
        mBundle.putString("commonUrl", path);
        CommonWebView common = new CommonWebView();
        common.setArguments(mBundle);
        try {
            getFragmentManager().beginTransaction().addToBackStack("resourceFragment").replace(R.id.container_fragment, common, "AbbrevationsFragment").commit();
        } catch (Exception e) {
            Log.w("EXCEPTION", e);
        }
    }

    /**
     * Glossary and reference guide differ from the abbreviations helper: they use the activity's
     * fragment manager, add the page over home instead of replacing it, and wrap the whole body in
     * try, so even a null getActivity() is only logged.
     */
    private void inflateGlosseryFragment() {
        try {
            File storageDir = new File(ProfessionalApplication.getFilesDirectory(), "MSDVetProfessionalVersion");
            File htmlFile = new File(storageDir.getAbsolutePath(), "glossary.html");
            String path = htmlFile.getAbsolutePath();
            Bundle mBundle = new Bundle();
            mBundle.putBoolean("isshareIconEnable", false);
            mBundle.putString("parent", getString(R.string.glossary));
            mBundle.putString("commonUrl", path);
            CommonWebView common = new CommonWebView();
            common.setArguments(mBundle);
            getActivity().getFragmentManager().beginTransaction().addToBackStack("resourceFragment").add(R.id.container_fragment, common, "GlosseryFragment").commit();
        } catch (Exception e) {
            Log.w("EXCEPTION", e);
        }
    }

    /**
     * Same as the glossary helper, with referenceguides.html and tag ReferenceGuideFragment.
     */
    private void inflateReferenceGuideFragment() {
        try {
            File storageDir = new File(ProfessionalApplication.getFilesDirectory(), "MSDVetProfessionalVersion");
            File htmlFile = new File(storageDir.getAbsolutePath(), "referenceguides.html");
            String path = htmlFile.getAbsolutePath();
            Bundle mBundle = new Bundle();
            mBundle.putBoolean("isshareIconEnable", false);
            mBundle.putString("parent", getString(R.string.refernce_guide));
            mBundle.putString("commonUrl", path);
            CommonWebView common = new CommonWebView();
            common.setArguments(mBundle);
            getActivity().getFragmentManager().beginTransaction().addToBackStack("resourceFragment").add(R.id.container_fragment, common, "ReferenceGuideFragment").commit();
        } catch (Exception e) {
            Log.w("EXCEPTION", e);
        }
    }

    /**
     * Marks the view with the given id as selected and focused and clears selection and focus on
     * all the rest; an id no menu has, such as -1, clears them all.
     */
    private void setSelectionMenu(int id) {
        for (TextView view : mHomeMenus) {
            if (view.getId() == id) {
                view.setSelected(true);
                view.requestFocus();
            } else {
                view.setSelected(false);
                view.clearFocus();
            }
        }
    }

    /**
     * Binds the home views: the toolbar comes from the activity, everything else from
     * mHomeRootView, so onCreateView must inflate it first. Each menu field is assigned inside the
     * add call that puts it into mHomeMenus, so the list and the fields always refer to the same
     * views.
     */
    private void initViews() {
        mHomeToolbar = getActivity().findViewById(R.id.toolbar);
        mHomeSearch = mHomeRootView.findViewById(R.id.mSearch);
        mErrorPage = mHomeRootView.findViewById(R.id.mErrorPage);
        errtextview2 = mHomeRootView.findViewById(R.id.errtextview2);
        button1 = mHomeRootView.findViewById(R.id.button1);
        button2 = mHomeRootView.findViewById(R.id.button2);

        cardViewStatus = mHomeRootView.findViewById(R.id.cardViewStatus);
        scrollviewstatus = mHomeRootView.findViewById(R.id.scrollviewstatus);
        sync_text = mHomeRootView.findViewById(R.id.sync_text);
        sync_update_txt = mHomeRootView.findViewById(R.id.sync_update_txt);
        app_text = mHomeRootView.findViewById(R.id.app_text);
        app_update_txt = mHomeRootView.findViewById(R.id.app_update_txt);
        content_text = mHomeRootView.findViewById(R.id.content_text);
        content_update_txt = mHomeRootView.findViewById(R.id.content_update_txt);


        mHomeIVFavoriteItem1 = mHomeRootView.findViewById(R.id.mIvFavoriteItem1);
        mHomeIVFavoriteItem2 = mHomeRootView.findViewById(R.id.mIvFavoriteItem2);
        mHomeIVFavoriteItem3 = mHomeRootView.findViewById(R.id.mIvFavoriteItem3);

        mHomeMenus = new ArrayList<>();
        mHomeMenus.add(mHomeTopics = mHomeRootView.findViewById(R.id.mTvCmTopics));
        mHomeMenus.add(mHomeVideos = mHomeRootView.findViewById(R.id.mTvCmVideos));
        mHomeMenus.add(mHomeCalculator = mHomeRootView.findViewById(R.id.mTvCmCalculator));
        mHomeMenus.add(mHomeResource = mHomeRootView.findViewById(R.id.mTvCmResource));
        mHomeMenus.add(mHomeNews = mHomeRootView.findViewById(R.id.mTvCmNews));
        mHomeMenus.add(mTvCmPetHealth = mHomeRootView.findViewById(R.id.mTvCmPetHealth));
        mHomeMenus.add(mHomeFavorite = mHomeRootView.findViewById(R.id.mTvCmFavorite));
        mHomeMenus.add(mHomeAbout = mHomeRootView.findViewById(R.id.mTvCmAbout));
        mHomeMenus.add(mHomeFavoriteItem1 = mHomeRootView.findViewById(R.id.mFavoriteItem1));
        mHomeMenus.add(mHomeFavoriteItem2 = mHomeRootView.findViewById(R.id.mFavoriteItem2));
        mHomeMenus.add(mHomeFavoriteItem3 = mHomeRootView.findViewById(R.id.mFavoriteItem3));
        // Focus starts on About; setSelectionMenu later moves or clears it.
        mHomeAbout.requestFocus();
    }

    /**
     * Platform attach callback, which runs before onCreateView, so mHomeText is ready by the time
     * onResume or the menus use it. The toolbar title is made non-clickable; if the view is
     * missing, the resulting exception is logged and mHomeText stays null.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (activity != null) {
            try {
                mHomeText = activity.findViewById(R.id.toolbartext);
                mHomeText.setClickable(false);
            } catch (Exception e) {
                Log.w("EXCEPTION", e);
            }

        }
    }

    /**
     * Confirms before opening a web page: the url argument picks the page by comparing with "news"
     * or "pethealth" case-insensitively, and any other value opens nothing but still closes the
     * dialog. No Thanks only dismisses.
     */
    private void callApi(final String url) {
        // Uses the androidx AlertDialog builder, while the delete dialogs use the platform one;
        // setCancelable(false) means the user must pick a button.
        final androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(getActivity()).setCancelable(false).setMessage(R.string.proceed_pethealth).setNegativeButton("No Thanks", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }).setPositiveButton("Proceed", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int i) {
                // Button clicks already arrive on the UI thread, so runOnUiThread runs the block
                // at once. Connectivity is checked again because it may have dropped while the
                // dialog was open; if so the error page is brought to the front with the
                // not_connected text.
                getActivity().runOnUiThread(new Runnable() {
                    public void run() {
                        if (application.isNetworkAvailable()) {
                            if (url.equalsIgnoreCase("news")) {
                                Intent i = new Intent(Intent.ACTION_VIEW,
                                        Uri.parse("https://www.animalhandbook.example/"));
                                startActivity(i);
                            } else if (url.equalsIgnoreCase("pethealth")) {
                                Intent i = new Intent(Intent.ACTION_VIEW,
                                        Uri.parse("https://www.animalhandbook.example/resourcespages/pet-health-overview"));
                                startActivity(i);
                            }
                        }
                        else {
                            mErrorPage.setVisibility(View.VISIBLE);
                            mErrorPage.bringToFront();
                            errtextview2.setText(R.string.not_connected);
                        }

                        // Dismissed on every path, after either the page launch or the error page.
                        dialog.dismiss();
                    }
                });
            }
        });
        builder.show();
    }
    /**
     * Decides which status rows show from the stored contentUpdateStr flag, the version comparison
     * in output, the stored UpdateLater flag and network state. Online, a first chain picks sync
     * and app rows, an UpdateLater block may then override them, and a final check shows the plain
     * online status when nothing is pending; offline only UpdateLater matters. Any exception
     * aborts the rest and leaves the card as it was.
     */
    private void contentCheck() {
        try{
        // PackageInfo supplies the installed versionName that the store version is compared with
        // below.
        PackageInfo pInfo = getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), PackageManager.GET_META_DATA);
        contentUpdateStr = StorageUtil.getInstance(getActivity()).getString("contentUpdateStr");

         // 10 means no store version to compare against; 1 means the store version is newer
         output =10;

        String playStoreVersion=StorageUtil.getInstance(getActivity()).getString("playStoreAppVersion");
        if(playStoreVersion != ""){
            // Both strings are wrapped in CheckForUpdates.Version and the store version is
            // compared against the installed one; the result replaces the default held in output.
            CheckForUpdates.Version appVersion = new CheckForUpdates.Version(pInfo.versionName);
            CheckForUpdates.Version storeVersion = new CheckForUpdates.Version(playStoreVersion);
            output = storeVersion.compareTo(appVersion);

        }

        if (application.isNetworkAvailable()) {


            // Worked case: contentUpdateStr "true", output 1, UpdateLater false: this branch shows
            // both the Sync now and Upgrade rows, neither UpdateLater branch runs, and the final
            // check is skipped because content is pending.
            if (contentUpdateStr.equalsIgnoreCase("true") && output==1) {
                sync_text.setVisibility(View.VISIBLE);
                sync_update_txt.setVisibility(View.VISIBLE);
                app_text.setVisibility(View.VISIBLE);
                app_update_txt.setVisibility(View.VISIBLE);
                cardViewStatus.setVisibility(View.VISIBLE);
                content_text.setVisibility(View.GONE);
                content_update_txt.setVisibility(View.GONE);
                scrollviewstatus.setVisibility(View.VISIBLE);
                sync_text.setText(getString(R.string.new_content_available));
                SpannableString syncNow = new SpannableString(getString(R.string.syncnow));
                syncNow.setSpan(new UnderlineSpan(), 0, syncNow.length(), 0);
                sync_update_txt.setText(syncNow);
                app_text.setText(getString(R.string.app_update_available));
                SpannableString upgrade = new SpannableString(getString(R.string.upgrade));
                upgrade.setSpan(new UnderlineSpan(), 0, upgrade.length(), 0);
                app_update_txt.setText(upgrade);

            } else if (output==1) {
                // Only an app update is pending: the sync and content rows are hidden and the
                // Upgrade row is shown.
                sync_text.setVisibility(View.GONE);
                sync_update_txt.setVisibility(View.GONE);
                content_text.setVisibility(View.GONE);
                content_update_txt.setVisibility(View.GONE);
                app_text.setVisibility(View.VISIBLE);
                app_update_txt.setVisibility(View.VISIBLE);
                cardViewStatus.setVisibility(View.VISIBLE);
                scrollviewstatus.setVisibility(View.VISIBLE);
                app_text.setText(getString(R.string.app_update_available));
                SpannableString upgrade = new SpannableString(getString(R.string.upgrade));
                upgrade.setSpan(new UnderlineSpan(), 0, upgrade.length(), 0);
                app_update_txt.setText(upgrade);


            } else if (contentUpdateStr.equalsIgnoreCase("true")) {
                // Only new content is pending: the Sync now row is shown and the app and content
                // rows are hidden.
                cardViewStatus.setVisibility(View.VISIBLE);
                scrollviewstatus.setVisibility(View.VISIBLE);
                sync_text.setVisibility(View.VISIBLE);
                sync_update_txt.setVisibility(View.VISIBLE);
                app_text.setVisibility(View.GONE);
                app_update_txt.setVisibility(View.GONE);
                content_text.setVisibility(View.GONE);
                content_update_txt.setVisibility(View.GONE);
                sync_text.setText(getString(R.string.new_content_available));
                SpannableString syncNow = new SpannableString(getString(R.string.syncnow));
                syncNow.setSpan(new UnderlineSpan(), 0, syncNow.length(), 0);
                sync_update_txt.setText(syncNow);

            }

            // UpdateLater overrides the chain above when no new content is flagged: the Update now
            // row replaces the others, including an Upgrade row. Example: contentUpdateStr
            // "false", output 1, UpdateLater true: the second branch above shows Upgrade, then
            // this branch hides it again.
            if (mHomeStore.getBoolean("UpdateLater") && !contentUpdateStr.equalsIgnoreCase("true")) {
                content_text.setVisibility(View.VISIBLE);
                content_update_txt.setVisibility(View.VISIBLE);
                sync_text.setVisibility(View.GONE);
                sync_update_txt.setVisibility(View.GONE);
                cardViewStatus.setVisibility(View.VISIBLE);
                scrollviewstatus.setVisibility(View.VISIBLE);
                app_text.setVisibility(View.GONE);
                app_update_txt.setVisibility(View.GONE);
                content_text.setText(getString(R.string.Content_update_aviailable));
                SpannableString updateNow = new SpannableString(getString(R.string.Update_Now));
                updateNow.setSpan(new UnderlineSpan(), 0, updateNow.length(), 0);
                content_update_txt.setText(updateNow);
            } else if (mHomeStore.getBoolean("UpdateLater") && contentUpdateStr.equalsIgnoreCase("true")) {
                // With UpdateLater and new content both set, the sync row wins and the content row
                // is hidden, while the app rows keep whatever the chain above set. This link text
                // comes from R.string.sync_now, whereas the chain above uses R.string.syncnow.
                sync_text.setVisibility(View.VISIBLE);
                sync_update_txt.setVisibility(View.VISIBLE);
                cardViewStatus.setVisibility(View.VISIBLE);
                scrollviewstatus.setVisibility(View.VISIBLE);
                content_text.setVisibility(View.GONE);
                content_update_txt.setVisibility(View.GONE);
                sync_text.setText(getString(R.string.new_content_available));
                SpannableString syncNow = new SpannableString(getString(R.string.sync_now));
                syncNow.setSpan(new UnderlineSpan(), 0, syncNow.length(), 0);
                sync_update_txt.setText(syncNow);
            }

            // Nothing pending and no deferred download: only sync_text shows, in normal weight,
            // with the online status message.
            if (!contentUpdateStr.equalsIgnoreCase("true") && output != 1 && !mHomeStore.getBoolean("UpdateLater")) {
                sync_text.setVisibility(View.VISIBLE);
                sync_update_txt.setVisibility(View.GONE);
                app_text.setVisibility(View.GONE);
                app_update_txt.setVisibility(View.GONE);
                content_text.setVisibility(View.GONE);
                content_update_txt.setVisibility(View.GONE);
                cardViewStatus.setVisibility(View.VISIBLE);
                scrollviewstatus.setVisibility(View.VISIBLE);
                sync_text.setTypeface(null, Typeface.NORMAL);
                sync_text.setText(getString(R.string.online_app_status));
            }

        }
else{

                // Offline, the version and content flags are ignored; a deferred download still
                // shows its Update now row, next to the offline message in sync_text.
                if (mHomeStore.getBoolean("UpdateLater")) {
                    content_text.setVisibility(View.VISIBLE);
                    content_update_txt.setVisibility(View.VISIBLE);
                    app_text.setVisibility(View.GONE);
                    app_update_txt.setVisibility(View.GONE);
                    sync_text.setVisibility(View.VISIBLE);
                    sync_update_txt.setVisibility(View.GONE);
                    cardViewStatus.setVisibility(View.VISIBLE);
                    scrollviewstatus.setVisibility(View.VISIBLE);
                    content_text.setText(getString(R.string.Content_update_aviailable));
                    SpannableString updateNow = new SpannableString(getString(R.string.Update_Now));
                    updateNow.setSpan(new UnderlineSpan(), 0, updateNow.length(), 0);
                    content_update_txt.setText(updateNow);
                    sync_text.setText(getString(R.string.offline_check_app_status));

                }
            else{
                // Offline with nothing deferred: only the offline message shows, in normal weight.
                cardViewStatus.setVisibility(View.VISIBLE);
                scrollviewstatus.setVisibility(View.VISIBLE);
                sync_text.setVisibility(View.VISIBLE);
                sync_update_txt.setVisibility(View.GONE);
                app_text.setVisibility(View.GONE);
                app_update_txt.setVisibility(View.GONE);
                content_text.setVisibility(View.GONE);
                content_update_txt.setVisibility(View.GONE);
                sync_text.setTypeface(null, Typeface.NORMAL);
                sync_text.setText(getString(R.string.offline_check_app_status));
            }

        }
        }
        catch(Exception e)
    {
        // Any failure, such as getActivity() returning null or a failed package lookup, ends the
        // method here with the trace printed, and the rows keep whatever state they had reached.
        e.printStackTrace();

    }
    }


}
