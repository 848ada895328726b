/*
 * Hosts the main screen: a toolbar, a start-side navigation drawer and an end-side reader drawer
 * around one fragment container. It turns menu choices, search results passed as launch extras,
 * and back presses into fragment transactions on that container. onCreate wires the views and
 * starts a background check of the server's sync date and the store version. It also reads
 * persisted counters that decide whether a rate-the-app or sync-now dialog opens, then fills the
 * container. Back handling reads the name of the top back-stack entry, set when each transaction
 * is committed, so those names link the two sides. Static fields share state with other screens,
 * and persisted state sits under StorageUtil keys.
 */
package com.mivonia.veterinary.ui.home;

import android.annotation.SuppressLint;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.navigation.NavigationView;
import com.mivonia.veterinary.ProfessionalApplication;
import com.mivonia.veterinary.R;
import com.mivonia.veterinary.analytics.AnalyticsUtils;
import com.mivonia.veterinary.common.CommonWebView;
import com.mivonia.veterinary.model.TopicSync;
import com.mivonia.veterinary.services.ConnectionDetector;
import com.mivonia.veterinary.services.RetrofitRestClient;
import com.mivonia.veterinary.ui.DownloadActivity;
import com.mivonia.veterinary.ui.SyncNowFragment;
import com.mivonia.veterinary.ui.about.AboutHomeFragment;
import com.mivonia.veterinary.ui.about.FAQFragment;
import com.mivonia.veterinary.ui.about.ForewardFragment;
import com.mivonia.veterinary.ui.about.HistoryFragment;
import com.mivonia.veterinary.ui.calculator.CalculatorWebViewFragment;
import com.mivonia.veterinary.ui.calculator.CalculatorsFragment;
import com.mivonia.veterinary.ui.favorites.FavCalculatorsFragment;
import com.mivonia.veterinary.ui.favorites.FavMedicaltopicsFragment;
import com.mivonia.veterinary.ui.favorites.FavNewsFragment;
import com.mivonia.veterinary.ui.favorites.FavResourcesFragment;
import com.mivonia.veterinary.ui.favorites.FavVideosFragment;
import com.mivonia.veterinary.ui.favorites.FavoritesFragment;
import com.mivonia.veterinary.ui.medicaltopics.SectionFragment;
import com.mivonia.veterinary.ui.medicaltopics.TopicsFragment;
import com.mivonia.veterinary.ui.news.NewsOnlineFragment;
import com.mivonia.veterinary.ui.otherlanuguages.AppListFragement;
import com.mivonia.veterinary.ui.pethealth.PetHealthFragment;
import com.mivonia.veterinary.ui.resources.ResourceFragment;
import com.mivonia.veterinary.ui.resources.ResourceImageDetail;
import com.mivonia.veterinary.ui.resources.ResourceTableDetail;
import com.mivonia.veterinary.ui.search.AlphabetFragment;
import com.mivonia.veterinary.ui.search.SearchActivity;
import com.mivonia.veterinary.ui.settings.SettingFragment;
import com.mivonia.veterinary.ui.tab.TabMainFragment;
import com.mivonia.veterinary.ui.video.VideoFragment;
import com.mivonia.veterinary.ui.video.VideoPlayFragment;
import com.mivonia.veterinary.utils.FileUtils;
import com.mivonia.veterinary.utils.StorageUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class HomeActivity extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener, View.OnClickListener {
    /**
     * Shared dd/MM/yyyy formatter for the rating and sync-prompt day counts. Every date stored
     * under app_open_date or app_cancel_date is written with it, so getNumberOfDays can parse them
     * back with the same pattern.
     */
    private SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
    /**
     * Written only by the getAppVersionAsync constructor, which stores the context it is given
     * (this activity).
     */
    Context mcontext;
    /**
     * Static, so the value outlives this instance and any recreate. onAttachFragment overwrites it
     * with the tag of each fragment as it attaches, so an untagged fragment sets it to null. The
     * About and Favorites paths pass it on as the "nextFragment" argument.
     */
    private static String mHomeActivityNextFragment = "";
    /**
     * One-shot skip flag for popAll(): when it is set, the next popAll() call clears it and pops
     * nothing.
     */
    private static boolean mHomeActivityAboutStop;
    /**
     * Compared in onBackPressed with the current size of a stored favorites list. When they
     * differ, that favorites fragment's saved bundle is dropped so the list is rebuilt.
     */
    private static int mHomeActivityCountValue;
    /**
     * Mirrors the persisted dilog_open_count read at startup; rating prompts are shown only while
     * it is 3 or less. Dialog buttons raise the persisted value (+1 for later, dismiss or no
     * thanks, +2 for sync proceed, +4 for going to the store). This field is refreshed only on the
     * next getRateAppFlag, so the change takes effect on a later launch.
     */
    public static int dialogOpenCount;
    private StorageUtil mHomeActivityStore;
    private DrawerLayout mHomeActivityDrawer;
    private Toolbar mHomeActivityToolbar;
    private TextView mHomeActivityTextView;
    private ImageView mHomeActivityFacebookImg;
    /**
     * Set to "true" or "false" only when the server's sync date is newer than the stored
     * LastUpdatedDate; otherwise it stays null.
     */
    public String contentUpdateStr;
    /**
     * Assigned on the AsyncTask worker thread by doInBackground.
     */
    String playStoreAppVersion;
    private String LastUpdatedDate;

    NavigationView navigationView;
    private ProfessionalApplication application;

    private RelativeLayout relHometext;
    /**
     * Starts at 1 and is set to 2 the first time onResume shows the offline-images dialog, so that
     * dialog appears at most once per activity instance.
     */
    private int sample_flag = 1;

    private ImageView image;
    private View header;

    /**
     * uiMode captured in onCreate so onConfigurationChanged can tell whether the night-mode bits
     * really changed; recreate() builds a new instance, which captures it again.
     */
    private int lastUiMode;

    public static String getNextFragment() {
        return mHomeActivityNextFragment;
    }

    public static void setNextFragment(String nextFragment) {
        mHomeActivityNextFragment = nextFragment;
    }

    public static boolean isAboutStop() {
        return mHomeActivityAboutStop;
    }

    public static void setAboutStop(boolean isStop) {
        mHomeActivityAboutStop = isStop;
    }

    public static int getCountValue() {
        return mHomeActivityCountValue;
    }

    /**
     * The parameter shadows the static field, hence the class-qualified assignment.
     */
    public static void setCountValue(int mHomeActivityCountValue) {
        HomeActivity.mHomeActivityCountValue = mHomeActivityCountValue;
    }

    /**
     * Handles configuration changes the activity keeps running through. Only the night-mode bits
     * decide whether to recreate, so rotation or a locale change alone never restarts the screen.
     * A table detail on screen is always asked to reload its web view, even when a recreate has
     * just been requested.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Example: stored night bits NO, new bits YES, so the masks differ, theme is YES and
        // recreate() runs. If the new bits are UNDEFINED, nothing is recreated.
        if ((lastUiMode & Configuration.UI_MODE_NIGHT_MASK) != (newConfig.uiMode & Configuration.UI_MODE_NIGHT_MASK)) {
            int theme = newConfig.uiMode & Configuration.UI_MODE_NIGHT_MASK;
            if (theme == Configuration.UI_MODE_NIGHT_YES || theme == Configuration.UI_MODE_NIGHT_NO) {
                recreate();
            }
        }
        try {
            // Fetched by container id, so only the fragment currently shown there is reloaded; any
            // failure is logged and ignored.
            Fragment resourceDetailFragment = getFragmentManager().findFragmentById(R.id.container_fragment);
            if (resourceDetailFragment instanceof ResourceTableDetail) {
                ResourceTableDetail resourceTableDetail = (ResourceTableDetail) resourceDetailFragment;
                resourceTableDetail.reloadWebview();
            }
        } catch (Exception e) {
            Log.w("EXCEPTION", e);
        }
    }

    /**
     * Order matters here. The JS dark theme is written before the layout inflates. Views and the
     * StorageUtil instance are bound before anything reads them, including the async sync-date
     * callback. The toolbar is installed before the drawer toggle and listeners use it. The
     * container is filled only when there is no saved state.
     */
    @Override

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Manual updating of dark theme in js according to system settings.
        updateDarkThemeInJs();
        lastUiMode = getResources().getConfiguration().uiMode;
        setContentView(R.layout.activity_main);
        try {
            // If the cast fails the error is only logged and application stays null;
            // checkUpdateStatus and the news and pet-health menu items call methods on it.
            application = (ProfessionalApplication) getApplication();

        } catch (Exception e) {
            Log.w("EXCEPTION", e);
        }
        viewInitialization();
        checkUpdateStatus();
        setSupportActionBar(mHomeActivityToolbar);
        try {
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        } catch (Exception e) {
            Log.w("EXCEPTION", e);
        }

        viewOnClickListener();

        // Both checks run on every creation and either may open its own non-cancelable dialog, so
        // the two can appear together on one launch.
        getRateAppFlag();
        getSyncNowAppFlag();
        ActionBarDrawerToggle drawerToggle = new ActionBarDrawerToggle(this, mHomeActivityDrawer,
                mHomeActivityToolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        mHomeActivityDrawer.setDrawerListener(drawerToggle);
        drawerToggle.syncState();
        // Launches from a sync notification carry From=notifyFrag. They show SyncNowFragment and
        // update the notification and home flags in storage. This transaction is committed before
        // the extras routing below, which may still replace it.
        String from = getIntent().getStringExtra("From");
        if (from != null) {
            if (from.equalsIgnoreCase("notifyFrag")) {
                getFragmentManager().beginTransaction().replace(R.id.container_fragment, new SyncNowFragment())
                        .commit();
                mHomeActivityStore.setBoolean("notificationSyncNow", false);
                mHomeActivityStore.setBoolean("homeFragment", true);
            }
        }
        // The end-side reader drawer stays locked closed until setTopicContents or onResume (with
        // TopicsFragment on top) unlocks it.
        mHomeActivityDrawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, Gravity.END);

        try {
            onNewIntent(getIntent());

            // The savedInstanceState check keeps a restored fragment stack from being replaced.
            // With extras present, the SearchActivity value picks the fragment and receives the
            // whole extras bundle. With extras present but no SearchActivity key, nothing is added
            // here. With no extras, HomeFragment is shown.
            if (savedInstanceState == null && getIntent() != null && getIntent().getExtras() != null) {
                Bundle extras = getIntent().getExtras();

                if (extras.containsKey("SearchActivity")) {
                    String searchActivity = extras.getString("SearchActivity");
                    if (searchActivity != null && searchActivity.equalsIgnoreCase("alphabetList")) {
                        // The A-to-Z list needs allchapterstopics.json under the Json folder of
                        // the content directory. When it is absent only a toast is shown and the
                        // container keeps whatever it had.
                        File obj1 = new File(ProfessionalApplication.getFilesDirectory(), "MSDVetProfessionalVersion");
                        if (!obj1.exists()) {
                            getFragmentManager().popBackStack();
                        }
                        File obj2 = new File(obj1.getAbsolutePath(), "Json");
                        File obj = new File(obj2.getAbsolutePath(), "allchapterstopics.json");
                        if (obj.exists()) {
                            AlphabetFragment atozlist = new AlphabetFragment();
                            atozlist.setArguments(extras);
                            getFragmentManager().beginTransaction().replace(R.id.container_fragment, atozlist,
                                    "AlphabetFragment").commit();

                        } else {

                            Toast.makeText(HomeActivity.this, R.string.atoz_update_message, Toast.LENGTH_LONG).show();
                        }

                    } else if ("topics".equalsIgnoreCase(searchActivity)) {
                        TopicsFragment plistFragment = new TopicsFragment();
                        plistFragment.setArguments(extras);
                        getFragmentManager().beginTransaction().replace(R.id.container_fragment, plistFragment,
                                "ChapterFragment").commit();
                    } else if ("videos".equalsIgnoreCase(searchActivity)) // videos
                    {

                        VideoPlayFragment pvideoFragment = new VideoPlayFragment();
                        pvideoFragment.setArguments(extras);
                        getFragmentManager().beginTransaction().replace(R.id.container_fragment, pvideoFragment)
                                .commit();
                    } else if ("calculators".equalsIgnoreCase(searchActivity)) {
                        CalculatorWebViewFragment calWebViewFragment = new CalculatorWebViewFragment();
                        calWebViewFragment.setArguments(extras);
                        getFragmentManager().beginTransaction().replace(R.id.container_fragment, calWebViewFragment,
                                "CalculatorWebViewFragment").commit();

                    } else if ("tables".equalsIgnoreCase(searchActivity)) // resourses tables fragments
                    {
                        ResourceTableDetail resouresTableFragm = new ResourceTableDetail();
                        resouresTableFragm.setArguments(extras);
                        getFragmentManager().beginTransaction().replace(R.id.container_fragment, resouresTableFragm)
                                .commit();

                    } else if ("figures/images".equalsIgnoreCase(searchActivity)) {
                        ResourceImageDetail resouresImageFragm = new ResourceImageDetail();
                        resouresImageFragm.setArguments(extras);
                        getFragmentManager().beginTransaction().replace(R.id.container_fragment, resouresImageFragm)
                                .commit();
                    } else if (searchActivity != null && searchActivity.equalsIgnoreCase("faq")) {
                        FAQFragment mFAQFragment = new FAQFragment();
                        mFAQFragment.setArguments(extras);
                        getFragmentManager().beginTransaction().replace(R.id.container_fragment, mFAQFragment)
                                .commit();
                    }

                }
            } else {
                if (savedInstanceState == null) {
                    getFragmentManager().beginTransaction().replace(R.id.container_fragment, new HomeFragment())
                            .commit();
                }
            }

        } catch (Exception e) {
            Log.w("EXCEPTION", e);
        }

    }

    /**
     * Registers the two listeners that keep the toolbar in step with the container. It needs
     * mHomeActivityToolbar and mHomeActivityTextView, so it must run after viewInitialization.
     */
    private void viewOnClickListener() {
        // Back stack changes
        getFragmentManager().addOnBackStackChangedListener(new FragmentManager.OnBackStackChangedListener() {
            @Override
            public void onBackStackChanged() {
                try {
                    // Runs after every push or pop. A TopicsFragment on top gets a clickable title
                    // with a breadcrumb arrow and the search menu. HomeFragment gets an empty
                    // menu. Anything else loses the arrow and keeps the end drawer locked.
                    Fragment currentFragment = getFragmentManager().findFragmentById(R.id.container_fragment);
                    if (currentFragment instanceof TopicsFragment) {
                        mHomeActivityTextView.setClickable(true);
                        mHomeActivityTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.breadcrumb_arrow, 0);

                        mHomeActivityToolbar.getMenu().clear();
                        mHomeActivityToolbar.inflateMenu(R.menu.menu_search);

                        TopicsFragment plistFragment = (TopicsFragment) currentFragment;
                        plistFragment.createBreadCrumb();

                    } else if (currentFragment instanceof HomeFragment) {
                        mHomeActivityToolbar.getMenu().clear();

                    } else {
                        mHomeActivityTextView.setClickable(false);
                        mHomeActivityTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                        mHomeActivityDrawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, Gravity.END);
                    }

                } catch (Exception e) {
                    Log.w("EXCEPTION", e);
                }

            }
        });
        // On click of Menu details
        mHomeActivityToolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // On search, if the A-to-Z list is showing and this activity was started with
                // PopOnSearch, finishing returns to the activity underneath instead of stacking
                // another search screen.
                if (item.getItemId() == R.id.search1) {
                    Fragment currentfragment = getFragmentManager().findFragmentById(R.id.container_fragment);
                    boolean popOnSearch = getIntent().getBooleanExtra("PopOnSearch", false);
                    if (currentfragment instanceof AlphabetFragment && popOnSearch) {
                        HomeActivity.this.finish();
                    } else {
                        Intent intent = new Intent(HomeActivity.this, SearchActivity.class);
                        startActivity(intent);
                    }
                }

                // Returns true for every item, so no menu click falls through to other handlers.
                return true;
            }
        });
    }

    /**
     * Binds the views the rest of the class uses and the StorageUtil instance (mHomeActivityStore)
     * that most methods read. Anything touching those fields must run after this.
     */
    private void viewInitialization() {

        mHomeActivityTextView = findViewById(R.id.toolbartext);
        mHomeActivityTextView.setClickable(false);
        mHomeActivityStore = StorageUtil.getInstance(getApplicationContext());

        //navigation view header:imageview

        navigationView = findViewById(R.id.nav_view3);
        header = navigationView.getHeaderView(0);
        image = header.findViewById(R.id.imageView);
        StorageUtil mStorageObj = StorageUtil.getInstance(getApplicationContext());
        // The header logo background follows the app's stored dark_mode_enable flag, not the
        // system night mode used by updateDarkThemeInJs.
        if (mStorageObj.getBoolean("dark_mode_enable")) {
            image.setBackgroundColor(getResources().getColor(R.color.black));
        } else {
            image.setBackgroundColor(getResources().getColor(R.color.logobg));
        }
        mHomeActivityDrawer = findViewById(R.id.drawer_layout);

        mHomeActivityFacebookImg = findViewById(R.id.ivAmFacebook);
        mHomeActivityFacebookImg.setOnClickListener(this);
        // The local variable looks up the same view id as the field, so the listener is attached
        // to the same NavigationView.
        NavigationView navigationView = findViewById(R.id.nav_view3);
        navigationView.setNavigationItemSelectedListener(this);

        navigationView.setEnabled(true);

        mHomeActivityToolbar = findViewById(R.id.toolbar);
        relHometext = (RelativeLayout) header.findViewById(R.id.headerRL);

        relHometext.setOnClickListener(this);
    }

    /**
     * Works in two passes. First it resets the title and toolbar menu from the name of the top
     * back-stack entry (str). Then an open drawer is only closed; otherwise the same name, or the
     * fragment type, decides the navigation. The toolbar reset runs even when back only closes a
     * drawer.
     */
    @Override
    public void onBackPressed() {
        int count = getFragmentManager().getBackStackEntryCount();
        // With an empty stack str is "", which matches no named case and reaches the final
        // branches.
        String str = (count >= 1) ? getFragmentManager().getBackStackEntryAt(count - 1).getName() : "";
        // homeFragment2 entries drop the whole stack and show a fresh HomeFragment; later in this
        // method the same str reaches the default branch.
        if ("homeFragment2".equals(str)) {
            mHomeActivityTextView.setText("");
            mHomeActivityToolbar.getMenu().clear();
            popAll();
            getFragmentManager().beginTransaction().replace(R.id.container_fragment, new HomeFragment()).commit();
        } else if ("homeFragment".equals(str)) {
            mHomeActivityTextView.setText("");
            mHomeActivityToolbar.getMenu().clear();
        } else if ("sectionFragment".equals(str)) {
            mHomeActivityToolbar.getMenu().clear();
            mHomeActivityToolbar.inflateMenu(R.menu.menu_search);
        } else if ("chapterFragment".equals(str)) {
            mHomeActivityToolbar.getMenu().clear();
            mHomeActivityToolbar.inflateMenu(R.menu.menu_search);
        } else if ("topicFragment".equals(str)) {
            mHomeActivityToolbar.getMenu().clear();
            mHomeActivityToolbar.inflateMenu(R.menu.menu_search);
        } else if ("favorites".equals(str) || "favoriteMedicalFragment".equals(str) || "resourceFragment".equals(str)
                || "calculator".equals(str) || "favoriteCalculatorFragment".equals(str)
                || "favoriteResourceFragment".equals(str) || "favoriteNewsFragment".equals(str)) {
            mHomeActivityToolbar.getMenu().clear();
            mHomeActivityToolbar.inflateMenu(R.menu.menu_search);
        } else if ("labValuesFragment".equals(str) || "newsFragment".equals(str)
                || "resourceCaseStudiesFragment".equals(str)) {
            mHomeActivityToolbar.getMenu().clear();
            mHomeActivityToolbar.inflateMenu(R.menu.menu_search);

        } else if ("figureResFragment".equals(str) || "imageResFragment".equals(str)
                || "resourceQuizFragment".equals(str)) {
            mHomeActivityToolbar.getMenu().clear();
            mHomeActivityToolbar.inflateMenu(R.menu.menu_search);

        } else if ("tableResFragment".equals(str) || "imageResFragment".equals(str)
                || "resourceQuizFragment".equals(str)) {
            mHomeActivityToolbar.getMenu().clear();
            mHomeActivityToolbar.inflateMenu(R.menu.menu_search);

        } else {
            mHomeActivityTextView.setText("");
            mHomeActivityTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            mHomeActivityToolbar.getMenu().clear();
            if (!"homeFragment".equals(str)) {
                mHomeActivityToolbar.inflateMenu(R.menu.menu_search);
            }

        }

        // The start drawer is checked before the end drawer, so with both open one press closes
        // only the start one.
        DrawerLayout drawerLayoutHamburger = findViewById(R.id.drawer_layout);
        if (drawerLayoutHamburger.isDrawerOpen(Gravity.START)) {
            drawerLayoutHamburger.closeDrawer(Gravity.START);
        } else if (drawerLayoutHamburger.isDrawerOpen(Gravity.END)) {
            drawerLayoutHamburger.closeDrawer(Gravity.END);
        } else {

            Fragment currentFragment = getFragmentManager().findFragmentById(R.id.container_fragment);

            // Before leaving a playing video, hides the block layout of the VideoFragment instance
            // that VideoFragment exposes statically, if one exists.
            if (currentFragment instanceof VideoPlayFragment) {
                if (VideoFragment.getVideoFragm() != null)
                    VideoFragment.getVideoFragm().getmVideoBlockLayout().setVisibility(View.GONE);
            }

            // If the favorites shortcut count differs from the stored count, the saved bundle is
            // cleared so the list is rebuilt. Example: count value 3 and the list now holds 2
            // entries, so setNextBundle(null) runs. The stack is then cleared and
            // FavoritesFragment is replaced in under an entry named homeFragment.
            if ("favorites".equals(str)) {

                List<String> favShortcut = mHomeActivityStore.getListString("medicalTopicName_shortcuts");
                int fav_Count = favShortcut.size();
                if (getCountValue() != fav_Count) {
                    FavoritesFragment.setNextBundle(null);
                }

                setAboutStop(false);
                popAll();
                Bundle finish_data = new Bundle();
                finish_data.putString("nextFragment", getNextFragment());
                FavoritesFragment favorites = new FavoritesFragment();
                favorites.setArguments(finish_data);

                getFragmentManager().beginTransaction()
                        .replace(R.id.container_fragment, favorites, "FavoriteFragment").addToBackStack("homeFragment")
                        .commit();
            } else if ("favoriteMedicalFragment".equals(str)) {

                List<String> fav = mHomeActivityStore.getListString("medicalTopicName_fav");
                int fav_Count1 = fav.size();
                if (getCountValue() != fav_Count1) {
                    FavMedicaltopicsFragment.setBundle(null);
                }

                // Both pops and the add are queued on the FragmentManager and run in this order.
                // The top entry and the one under it go, and a fresh list is added under the name
                // favorites, so the next back press reaches the favorites branch.
                getFragmentManager().popBackStack();
                getFragmentManager().popBackStack();

                getFragmentManager().beginTransaction().
                        add(R.id.container_fragment, new FavMedicaltopicsFragment(), "FavMedicalTopicFragment")
                        .addToBackStack("favorites").commit();

            } else if ("favoriteResourceFragment".equals(str)) {

                List<String> fav = mHomeActivityStore.getListString("resourceTopicName_fav");
                int fav_Count2 = fav.size();
                if (getCountValue() != fav_Count2) {
                    FavResourcesFragment.setBundle(null);
                }

                getFragmentManager().popBackStack();
                getFragmentManager().popBackStack();

                getFragmentManager().beginTransaction().
                        add(R.id.container_fragment, new FavResourcesFragment(), "FavResourcesFragment")
                        .addToBackStack("favorites").commit();
            } else if ("favoriteCalculatorFragment".equals(str)) {

                List<String> fav = mHomeActivityStore.getListString("calculatorsTopicName_fav");
                int fav_Count3 = fav.size();
                if (getCountValue() != fav_Count3) {
                    FavCalculatorsFragment.setBundle(null);
                }

                getFragmentManager().popBackStack();
                getFragmentManager().popBackStack();

                getFragmentManager().beginTransaction()
                        .add(R.id.container_fragment, new FavCalculatorsFragment(), "FavCalculatorsFragment")
                        .addToBackStack("favorites").commit();
            } else if ("favoriteVideoFragment".equals(str)) {

                List<String> fav = mHomeActivityStore.getListString("videosTopicName_fav");
                int fav_Count4 = fav.size();
                if (getCountValue() != fav_Count4) {
                    FavVideosFragment.setBundle(null);
                }

                getFragmentManager().popBackStack();
                getFragmentManager().popBackStack();

                getFragmentManager().beginTransaction()
                        .add(R.id.container_fragment, new FavVideosFragment(), "FavVideosFragment")
                        .addToBackStack("favorites").commit();
            } else if ("SocialHome".equals(str)) {

                // The stored AboutSocial value picks the page to return to. If it is neither
                // HistoryFragment nor ForewardFragment, the stack is cleared and nothing new is
                // shown.
                popAll();
                if ("HistoryFragment".equalsIgnoreCase(mHomeActivityStore.getString("AboutSocial"))) {
                    HistoryFragment searchfragm = new HistoryFragment();
                    getFragmentManager().beginTransaction().replace(R.id.container_fragment, searchfragm)
                            .addToBackStack("AboutHome1").commit();
                } else if ("ForewardFragment"
                        .equalsIgnoreCase(mHomeActivityStore.getString("AboutSocial"))) {
                    ForewardFragment blogFragmet = new ForewardFragment();
                    getFragmentManager().beginTransaction().replace(R.id.container_fragment, blogFragmet)
                            .addToBackStack("AboutHome1").commit();
                }

            } else if ("PartnerHome".equals(str)) {

                getFragmentManager().popBackStack();
                getFragmentManager().popBackStack();
                HistoryFragment partnerfragm = new HistoryFragment();
                getFragmentManager().beginTransaction().replace(R.id.container_fragment, partnerfragm)
                        .addToBackStack("AboutHome1").commit();

            } else if ("HistoryHome".equals(str))
            {
                // HistoryHome and ForwardHome both rebuild AboutHomeFragment; the extra key they
                // put in the bundle tells that fragment which page the user came from.
                popAll();
                Bundle homeData = new Bundle();
                homeData.putString("nextFragment", getNextFragment());
                homeData.putString("HistoryHome", "HistoryHome");
                AboutHomeFragment aboutFrag = new AboutHomeFragment();
                aboutFrag.setArguments(homeData);

                getFragmentManager().beginTransaction()
                        .replace(R.id.container_fragment, aboutFrag, "AboutHomeFragment").addToBackStack("homeFragment")
                        .commit();
            } else if ("ForwardHome".equals(str))
            {

                popAll();
                Bundle homeData = new Bundle();
                homeData.putString("nextFragment", getNextFragment());
                homeData.putString("ForwardHome", "ForwardHome");
                AboutHomeFragment aboutFragm = new AboutHomeFragment();
                aboutFragm.setArguments(homeData);
                getFragmentManager().beginTransaction()
                        .replace(R.id.container_fragment, aboutFragm, "AboutHomeFragment")
                        .addToBackStack("homeFragment").commit();

            } else if ("favoriteNewsFragment".equals(str)) {

                List<String> fav = mHomeActivityStore.getListString("newsTopicName_fav");
                int fav_Count5 = fav.size();
                if (getCountValue() != fav_Count5) {
                    FavNewsFragment.setBundle(null);
                }

                getFragmentManager().popBackStack();
                getFragmentManager().popBackStack();

                getFragmentManager().beginTransaction()
                        .add(R.id.container_fragment, new FavNewsFragment(), "FavNewsFragment")
                        .addToBackStack("favorites").commit();
            } else if ("VideoPlayAbout".equals(str)) {
                // Assumes that whenever the top entry is named VideoPlayAbout, the container holds
                // an AboutHomeFragment; any other fragment there makes this cast throw.
                AboutHomeFragment aboutHomeFrag = (AboutHomeFragment) currentFragment;
                aboutHomeFrag.internalBackpress();

            } else if ("AboutHome".equals(str)) {

                // popAll(n - 1) with n entries pops two. Example: 4 entries, so it pops at i = 4
                // and i = 3 and stops at 2. After those pops, AboutHomeFragment is shown again
                // under homeFragment.
                if (getFragmentManager().getBackStackEntryCount() > 1) {
                    popAll(getFragmentManager().getBackStackEntryCount() - 1);
                }

                Bundle homeData = new Bundle();
                homeData.putString("nextFragment", getNextFragment());
                AboutHomeFragment aboutFragm = new AboutHomeFragment();
                aboutFragm.setArguments(homeData);
                getFragmentManager().beginTransaction()
                        .replace(R.id.container_fragment, aboutFragm, "AboutHomeFragment")
                        .addToBackStack("homeFragment").commit();
            } else if (currentFragment instanceof TopicsFragment) {
                // TopicsFragment and CommonWebView handle back themselves, for example stepping
                // back inside their own content before leaving.
                TopicsFragment plistFragment = (TopicsFragment) currentFragment;
                plistFragment.internalBackpress();
            } else if (currentFragment instanceof CommonWebView) {
                CommonWebView commonWebView = (CommonWebView) currentFragment;
                commonWebView.internalBackpress();
            } else {
                // Default: pop one entry. When the stack is empty, the system back closes the
                // activity.
                if (getFragmentManager().getBackStackEntryCount() > 0) {
                    getFragmentManager().popBackStack();
                    if (!"topicFragment".equals(str)) {
                        mHomeActivityTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                        mHomeActivityTextView.setClickable(false);
                    }

                } else {
                    super.onBackPressed();
                }
            }

        }

    }

    /**
     * Pops every entry unless the one-shot about-stop flag is set, in which case it only clears
     * the flag. The count is read once because popBackStack is queued, not immediate. Example: 3
     * entries give 3 pop requests.
     */
    private void popAll() {
        if (isAboutStop()) {
            setAboutStop(false);
            return;
        }
        int i = getFragmentManager().getBackStackEntryCount();
        while (i >= 1) {
            getFragmentManager().popBackStack();
            i--;
        }
    }

    /**
     * Pops while the running count is at least the argument, so it issues (entries − count + 1)
     * pops. Example: 5 entries and count 4 pop twice. A count above the entry count pops nothing.
     */
    private void popAll(int count) {
        int i = getFragmentManager().getBackStackEntryCount();
        while (i >= count) {
            getFragmentManager().popBackStack();
            i--;
        }
    }

    /**
     * Each drawer choice first clears the stack and every saved favorites state, then shows its
     * destination and closes the drawer. Most destinations replace the container under an entry
     * named homeFragment, which onBackPressed reads. Home is not put on the stack, so back from it
     * leaves the activity. FAQ, Sync and other-apps are added on top of the current view instead.
     * Rate shows only a dialog, after the stack is already cleared.
     */
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        int id = item.getItemId();
        popAll();

        FavoritesFragment.setNextBundle(null);
        FavCalculatorsFragment.setBundle(null);
        FavMedicaltopicsFragment.setBundle(null);
        FavVideosFragment.setBundle(null);
        FavResourcesFragment.setBundle(null);
        FavNewsFragment.setBundle(null);
        FavoritesFragment.setNextFragment(null);
        mHomeActivityDrawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, Gravity.END);
        if (item.getItemId() == R.id.nav_home) {
            mHomeActivityStore.setString("Home", "HomePage");
            getFragmentManager().beginTransaction()
                    .replace(R.id.container_fragment, new HomeFragment(), "HomeFragment").commit();

        } else if (id == R.id.nav_med_topics) {

            // The Home key records the chosen section in storage for other screens to read.
            mHomeActivityStore.setString("Home", "MedicalTopics");

            SectionFragment sectionFragobj = new SectionFragment();
            getFragmentManager().beginTransaction()
                    .replace(R.id.container_fragment, sectionFragobj, "SectionFragment").addToBackStack("homeFragment")
                    .commit();

        } else if (id == R.id.nav_videos) {
            mHomeActivityStore.setString("Home", "Videos");
            VideoFragment mVideoFragment = new VideoFragment();
            getFragmentManager().beginTransaction()
                    .replace(R.id.container_fragment, mVideoFragment, "VideoFragment").addToBackStack("homeFragment")
                    .commit();
        } else if (id == R.id.nav_calculators) {
            mHomeActivityStore.setString("Home", "Calculator");
            CalculatorsFragment calobj = new CalculatorsFragment();

            getFragmentManager().beginTransaction()
                    .replace(R.id.container_fragment, calobj, "CalculatorsFragment").addToBackStack("homeFragment")
                    .commit();
        } else if (id == R.id.rate_app) { // rate app

            confirmationDialogPlaystore();

        } else if (id == R.id.nav_resources) {
            mHomeActivityStore.setString("Home", "Resources");

            getFragmentManager().beginTransaction()
                    .replace(R.id.container_fragment, new ResourceFragment(), "ResourceFragment")
                    .addToBackStack("homeFragment").commit();

        } else if (id == R.id.nav_news) {
            mHomeActivityStore.setString("Home", "News");
            // When online, News and Pet health open an external page only after the user confirms
            // in callApi. Offline they show an in-app fragment under a back-stack entry named
            // PetHealthFragment. Pet health never writes the Home key.
            if (application.isNetworkAvailable()) {
                String urlNews = "news";
                callApi(urlNews);
            } else {
                getFragmentManager().beginTransaction().addToBackStack("PetHealthFragment")
                        .replace(R.id.container_fragment, new NewsOnlineFragment()).commit();

            }

        } else if (id == R.id.nav_pet_health) {
            if (application.isNetworkAvailable()) {
                String urlPetHealth = "pethealth";
                callApi(urlPetHealth);
            } else {
                getFragmentManager().beginTransaction().addToBackStack("PetHealthFragment")
                        .replace(R.id.container_fragment, new PetHealthFragment()).commit();
            }


        } else if (id == R.id.nav_favorites) {
            mHomeActivityStore.setString("Home", "Favorites");

            Bundle homeData = new Bundle();
            homeData.putString("nextFragment", "");
            FavoritesFragment favobj = new FavoritesFragment();
            favobj.setArguments(homeData);

            getFragmentManager().beginTransaction()
                    .replace(R.id.container_fragment, favobj, "FavoriteFragment").addToBackStack("homeFragment")
                    .commit();

        } else if (id == R.id.nav_about) {
            mHomeActivityStore.setString("Home", "About");
            mHomeActivityToolbar.getMenu().clear();

            Bundle homeData = new Bundle();
            homeData.putString("nextFragment", getNextFragment());
            AboutHomeFragment Aboutobj = new AboutHomeFragment();
            Aboutobj.setArguments(homeData);

            getFragmentManager().beginTransaction()
                    .replace(R.id.container_fragment, Aboutobj, "AboutHomeFragment").addToBackStack("homeFragment")
                    .commit();
        } else if (id == R.id.nav_aboutFAQ) {
            mHomeActivityStore.setString("Home", "FAQ");
            mHomeActivityToolbar.getMenu().clear();
            getFragmentManager().beginTransaction().add(R.id.container_fragment, new FAQFragment(), "FAQ")
                    .addToBackStack("homeFragment").commit();
        }

        else if (id == R.id.nav_sync) {
            mHomeActivityStore.setString("Home", "SyncNow");

            mHomeActivityToolbar.getMenu().clear();
            getFragmentManager().beginTransaction().add(R.id.container_fragment, new SyncNowFragment(), "SyncNow")
                    .addToBackStack("homeFragment").commit();

        } else if (id == R.id.nav_other_languages) {
            mHomeActivityStore.setString("Home", "AppsList");

            mHomeActivityToolbar.getMenu().clear();
            getFragmentManager().beginTransaction().add(R.id.container_fragment, new AppListFragement(), "AppsList")
                    .addToBackStack("homeFragment").commit();

        } else if (id == R.id.nav_contentSettings) {
            mHomeActivityStore.setString("Home", "Settings");

            mHomeActivityToolbar.getMenu().clear();
            getFragmentManager().beginTransaction()
                    .replace(R.id.container_fragment, new SettingFragment(), "Settings")
                    .addToBackStack("homeFragment").commit();

        }

        mHomeActivityDrawer.closeDrawer(Gravity.START);
        return true;
    }

    /**
     * Runs for each fragment attached through the platform FragmentManager. It records the
     * fragment's tag as the next fragment and recreates the toolbar state. The search menu is
     * inflated unless the fragment is a visible HomeFragment.
     */
    @Override
    public void onAttachFragment(Fragment fragment) {
        super.onAttachFragment(fragment);

        super.onAttachFragment(fragment);
        try {
            setNextFragment(fragment.getTag());
            mHomeActivityTextView = findViewById(R.id.toolbartext);
            mHomeActivityTextView.setClickable(false);
            mHomeActivityTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);

            mHomeActivityToolbar.getMenu().clear();
            if (fragment instanceof HomeFragment && fragment instanceof HomeFragment && fragment.isVisible()) {
                // skip showing the toolbar pop-up menu icons
            } else {
                mHomeActivityToolbar.inflateMenu(R.menu.menu_search);
            }
        } catch (Exception e) {
            Log.w("EXCEPTION", e);
        }
    }

    /**
     * Shows the offline-images notice once per instance while its storage flag is set, then
     * restores the toolbar for the fragment on top. For some fragment types the menu is rebuilt on
     * a Handler post 150 ms later, so it runs after this resume pass finishes.
     */
    @Override
    protected void onResume() {
        super.onResume();

        if (mHomeActivityStore.getBoolean("store_images_offline_diloag")) {

            if (sample_flag == 1) {
                sample_flag = 2;
                createDialogImageOffline();
            }
        }
        try {
            mHomeActivityTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            final Fragment fCurrentFragment = getFragmentManager().findFragmentById(R.id.container_fragment);
            // A topic on top gets the breadcrumb arrow at once and again in the delayed run. The
            // end drawer is unlocked so the reader drawer can be swiped open.
            if (fCurrentFragment instanceof TopicsFragment) {
                mHomeActivityTextView.setClickable(true);
                mHomeActivityTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.breadcrumb_arrow, 0);
                mHomeActivityDrawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED, Gravity.END);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mHomeActivityToolbar.getMenu().clear();
                        mHomeActivityTextView.setClickable(true);
                        mHomeActivityTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.breadcrumb_arrow, 0);
                        mHomeActivityToolbar.inflateMenu(R.menu.menu_search);
                        TopicsFragment plistFragment = (TopicsFragment) fCurrentFragment;
                        plistFragment.createBreadCrumb();
                    }
                }, 150L);
            } else if (fCurrentFragment instanceof HomeFragment) {
                mHomeActivityToolbar.getMenu().clear();

            } else {
                if (fCurrentFragment instanceof VideoPlayFragment) {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mHomeActivityToolbar.getMenu().clear();
                            mHomeActivityToolbar.inflateMenu(R.menu.menu_search);
                        }
                    }, 150L);
                } else if (fCurrentFragment instanceof CalculatorWebViewFragment) {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mHomeActivityToolbar.getMenu().clear();
                            mHomeActivityToolbar.inflateMenu(R.menu.menu_search);
                        }
                    }, 150L);
                } else if (fCurrentFragment instanceof ResourceTableDetail) {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mHomeActivityToolbar.getMenu().clear();
                            mHomeActivityToolbar.inflateMenu(R.menu.menu_search);
                        }
                    }, 150L);

                } else if (fCurrentFragment instanceof ResourceImageDetail) {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mHomeActivityToolbar.getMenu().clear();
                            mHomeActivityToolbar.inflateMenu(R.menu.menu_search);
                        }
                    }, 150L);
                } else if (fCurrentFragment instanceof AlphabetFragment) {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mHomeActivityToolbar.getMenu().clear();
                            mHomeActivityToolbar.inflateMenu(R.menu.menu_search);
                        }
                    }, 150L);
                }
                // Runs for every fragment other than a topic or home. The arrow is removed and the
                // end drawer locked at once; any delayed menu rebuild queued above still runs
                // afterwards.
                mHomeActivityTextView.setClickable(false);
                mHomeActivityTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                mHomeActivityDrawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, Gravity.END);
            }

        } catch (Exception e) {
            Log.w("EXCEPTION", e);
        }
    }

    /**
     * Opens the right-hand drawer to the topic on top: it gets the topic's contents (its
     * chapter's topics and its sub-topics) and is unlocked.
     */
    public void setTopicContents(String topicName, String topicId) {
        // The reader drawer uses the support FragmentManager, separate from the platform manager
        // that drives the main container, so its transactions never touch the back stack read by
        // onBackPressed. commitAllowingStateLoss lets this be called after state is saved without
        // throwing.
        Bundle contents = new Bundle();
        contents.putString("topicName", topicName);
        contents.putString("topicId", topicId);
        TabMainFragment tabMainFragment = new TabMainFragment();
        tabMainFragment.setArguments(contents);
        findViewById(R.id.navViewReader).setVisibility(View.VISIBLE);
        getSupportFragmentManager().beginTransaction().replace(R.id.navViewReader, tabMainFragment)
                .commitAllowingStateLoss();
        mHomeActivityDrawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED, Gravity.END);
    }

    /**
     * The dialog cannot be cancelled; the storage flag is cleared only when Ok is pressed, so a
     * new activity instance shows it again until then.
     */
    private void createDialogImageOffline() {

        AlertDialog.Builder alert = new AlertDialog.Builder(HomeActivity.this);
        alert.setCancelable(false).setMessage(R.string.dialog_image_offline)
                .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        mHomeActivityStore.setBoolean("store_images_offline_diloag", false);
                        dialog.dismiss();
                    }
                }).show();
    }

    /**
     * Returns every line followed by "\n", so line endings are normalised and the text always ends
     * with a newline unless the file is empty (""). Example: "a\r\nb" gives "a\nb\n". FileReader
     * decodes with the platform default charset, and the reader is closed in finally even when
     * reading fails.
     */
    public static String readFile(String fileName) throws IOException {
        BufferedReader bufferedReader = new BufferedReader(new FileReader(fileName));
        try {
            StringBuilder stringBuilder = new StringBuilder();
            String line = bufferedReader.readLine();
            while (line != null) {
                stringBuilder.append(line).append("\n");
                line = bufferedReader.readLine();
            }
            return stringBuilder.toString();
        } finally {
            bufferedReader.close();
        }
    }

    /**
     * Same line handling as readFile, for a stream. Closing the reader also closes the given
     * stream. An IOException during reading propagates before that close.
     */
    public static String convertStreamToString(InputStream is) throws IOException {
        BufferedReader reader = new BufferedReader(new InputStreamReader(is));
        StringBuilder sb = new StringBuilder();
        String line;
        while ((line = reader.readLine()) != null) {
            sb.append(line).append("\n");
        }
        reader.close();
        return sb.toString();
    }

    /**
     * Asks before leaving the app. Proceed checks the network again and opens a browser page
     * chosen by the case-insensitive key. Any other key, or no network, just dismisses. The click
     * already runs on the UI thread, so runOnUiThread executes the block immediately.
     */
    private void callApi(String url) {
        AlertDialog.Builder alert = new AlertDialog.Builder(HomeActivity.this);
        alert.setCancelable(false).setMessage(R.string.proceed_pethealth)
                .setNegativeButton("No Thanks", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).setPositiveButton("Proceed", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dailog, int which) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (application.isNetworkAvailable()) {
                            if (url.equalsIgnoreCase("news")) {
                                Intent urlNews = new Intent(Intent.ACTION_VIEW,
                                        Uri.parse("https://www.reference.example/"));
                                startActivity(urlNews);
                            } else if (url.equalsIgnoreCase("pethealth")) {
                                Intent urlPetHealth = new Intent(Intent.ACTION_VIEW,
                                        Uri.parse("https://www.reference.example/resourcespages/pet-health-overview"));
                                startActivity(urlPetHealth);
                            }
                        }

                        dailog.dismiss();
                    }
                });
            }
        }).show();
    }

    /**
     * Generic confirm-then-open: Proceed fires an ACTION_VIEW intent for the given URL, while the
     * negative button only dismisses.
     */
    private void openBrowser(String url) {
        AlertDialog.Builder alert = new AlertDialog.Builder(HomeActivity.this);
        alert.setCancelable(false).setMessage(R.string.proceed_outside_app)
                .setNegativeButton(R.string.noThanks, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).setPositiveButton(R.string.proceed, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dailog, int which) {

                Intent urlPetHealth = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                startActivity(urlPetHealth);
                dailog.dismiss();
            }
        }).show();
    }

    /**
     * Handles the header icon and the drawer header. The icon opens an external page after
     * confirmation. The header acts as Home: it clears the stack and the saved favorites states,
     * shows HomeFragment without a back-stack entry, and closes the drawer.
     */
    @Override
    public void onClick(View view) {
        if (mHomeActivityFacebookImg == view) {
            openBrowser("https://www.facebook.com/ExamplePage");
        } else if (relHometext == view) {
            popAll();
            FavMedicaltopicsFragment.setBundle(null);
            FavNewsFragment.setBundle(null);
            FavVideosFragment.setBundle(null);
            FavResourcesFragment.setBundle(null);
            FavoritesFragment.setNextBundle(null);
            FavoritesFragment.setNextFragment(null);
            getFragmentManager().beginTransaction().replace(R.id.container_fragment, new HomeFragment(), "HomeFragment").commit();
            if (mHomeActivityDrawer.isDrawerOpen(Gravity.START)) {
                mHomeActivityDrawer.closeDrawer(Gravity.START);
            }
        }
    }

    /**
     * Switches content mode based on the stored ImageDefault value. ImagesOnline with a connection
     * marks ContentSettings, sets ImagesFigureOnly, starts DownloadActivity and finishes this
     * screen. Offline it only shows a toast. ImagesOnDevice, ImagesFigureOnly or an empty value
     * move to minimal content through getUserOperationMethod.
     */
    private void openContentSettingsDialog(String text) {
        AlertDialog.Builder alert = new AlertDialog.Builder(HomeActivity.this);
        alert.setCancelable(false).setMessage(text).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }).setPositiveButton(R.string.proceed, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dailog, int which) {

                if (mHomeActivityStore.getString("ImageDefault").equalsIgnoreCase("ImagesOnline")) {

                    if ((Boolean.valueOf(new ConnectionDetector(getApplicationContext()).isConnectingToInternet()))) {

                        mHomeActivityStore.setBoolean("ContentSettings", true);
                        mHomeActivityStore.setString("ImageDefault", "ImagesFigureOnly");
                        Intent intent = new Intent(getApplicationContext(), DownloadActivity.class);
                        startActivity(intent);
                        finish();
                        AnalyticsUtils.getInstance().postEvents(getApplicationContext(), "Full_Content", "", "", "");
                    } else {
                        Toast.makeText(getApplicationContext(), getString(R.string.turnOnInternet),
                                Toast.LENGTH_SHORT).show();
                    }

                } else if (mHomeActivityStore.getString("ImageDefault").equalsIgnoreCase("ImagesOnDevice")
                        || mHomeActivityStore.getString("ImageDefault").equalsIgnoreCase("ImagesFigureOnly")) {
                    AnalyticsUtils.getInstance().postEvents(getApplicationContext(), "Minimum_Content", "", "", "");
                    getUserOperationMethod();

                } else if (mHomeActivityStore != null && mHomeActivityStore.getString("ImageDefault").equalsIgnoreCase("")) {

                    getUserOperationMethod();
                }
                dailog.dismiss();
            }
        }).show();
    }

    /**
     * Deletes depth-first, because File.delete() fails on a directory that still has entries. A
     * null argument is a no-op. Failed deletions are ignored silently, and a path that does not
     * exist just makes delete() return false.
     */
    void deleteRecursive(File fileOrDirectory) {
        if (fileOrDirectory != null) {
            if (fileOrDirectory.isDirectory()) if (fileOrDirectory.listFiles() != null) {
                for (File child : fileOrDirectory.listFiles()) {
                    deleteRecursive(child);
                }
            }
            fileOrDirectory.delete();
        }
    }

    /**
     * Moves the app to minimal content. Online, it first reports the choice "Min" to the server
     * with the device's ANDROID_ID. It then runs the local switch on any response, whatever its
     * status or body; on network failure it changes nothing. Offline, it runs the local switch at
     * once.
     */
    @SuppressLint("HardwareIds")
    void getUserOperationMethod() {
        if (application.isNetworkAvailable()) {
            String androidDeviceId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
            RetrofitRestClient restClient = new RetrofitRestClient();
            Call<Boolean> call = restClient.urlInfoRetrofit("https://api.service.example/")
                    .getUserOperationResponse("merck-manuals/v1/setuseroption",
                    "professional", "en", "MSDVet",
                    androidDeviceId, "Min", "Android");
            call.enqueue(new Callback<Boolean>() {
                @Override
                public void onResponse(Call<Boolean> call, Response<Boolean> response) {
                    try {

                        // A missing content directory only triggers one queued back-stack pop; the
                        // steps below still run and deleting the absent images folder does
                        // nothing.
                        File obj1 = new File(ProfessionalApplication.getFilesDirectory(), "MSDVetProfessionalVersion");
                        if (!obj1.exists()) {
                            getFragmentManager().popBackStack();
                        }
                        // Builds the path of the downloaded images folder under the content
                        // directory, one segment at a time.
                        File obj2 = new File(obj1.getAbsolutePath(), "~");
                        File obj3 = new File(obj2.getAbsolutePath(), "media");
                        File obj4 = new File(obj3.getAbsolutePath(), "manual");
                        File obj5 = new File(obj4.getAbsolutePath(), "veterinary");
                        File obj6 = new File(obj5.getAbsolutePath(), "images");

                        deleteRecursive(obj6);

                        mHomeActivityStore.setString("ImageDefault", "ImagesOnline");
                        // The stored text includes the quote characters; appDetailjsFileCreation
                        // then rebuilds its file from the stored settings.
                        mHomeActivityStore.setString("appDetailText", "\"Min\"");
                        FileUtils.appDetailjsFileCreation(getApplicationContext());

                        mHomeActivityStore.setBoolean("ContentSettings", false);
                        Toast.makeText(getApplicationContext(), getString(R.string.images_online_status_text),
                                Toast.LENGTH_SHORT).show();

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }

                @Override
                public void onFailure(Call<Boolean> call, Throwable t) {
                    Toast.makeText(getApplicationContext(), "We could not process your request now.\n Please try again later",
                            Toast.LENGTH_SHORT).show();
                }
            });
        } else {

            try {
                File obj1 = new File(ProfessionalApplication.getFilesDirectory(), "MSDVetProfessionalVersion");
                if (!obj1.exists()) {
                    getFragmentManager().popBackStack();
                }
                File obj2 = new File(obj1.getAbsolutePath(), "~");
                File obj3 = new File(obj2.getAbsolutePath(), "media");
                File obj4 = new File(obj3.getAbsolutePath(), "manual");
                File obj5 = new File(obj4.getAbsolutePath(), "veterinary");
                File obj6 = new File(obj5.getAbsolutePath(), "images");

                deleteRecursive(obj6);

                mHomeActivityStore.setString("ImageDefault", "ImagesOnline");
                mHomeActivityStore.setString("appDetailText", "\"Min\"");
                FileUtils.appDetailjsFileCreation(getApplicationContext());

                mHomeActivityStore.setBoolean("ContentSettings", false);
                Toast.makeText(getApplicationContext(), getString(R.string.images_online_status_text),
                        Toast.LENGTH_SHORT).show();

            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }


    // Forced "sync now" popup

    private void getSyncNowAppFlag() {
        try {
            if (StorageUtil.getInstance(getApplicationContext()).getString("app_cancel") != null && StorageUtil.getInstance(getApplicationContext()).getString("app_cancel").equalsIgnoreCase("isFirstTime")) {

                String first_cancel_date = StorageUtil.getInstance(getApplicationContext()).getString("app_cancel_date");

                int diff_cancel_dialogue_first_cancel = getNumberOfDays(sdf.format(new Date()), first_cancel_date);
                if (diff_cancel_dialogue_first_cancel >= 7) {

                    syncdateAlertDialog();
                }

            } else {
                String LastUpdatedDate = mHomeActivityStore.getString("LastUpdatedDate");
                SimpleDateFormat inputFormatTime = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
                SimpleDateFormat outputFormat = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());
                String lastupdated_date = outputFormat.format(inputFormatTime.parse(LastUpdatedDate));
                int diff = getNumberOfDays(sdf.format(new Date()), lastupdated_date);
                if (diff >= 180 && StorageUtil.getInstance(getApplicationContext()).getString("app_cancel").equalsIgnoreCase("")) {
                    syncdateAlertDialog();
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Proceed adds 2 to the rating dialog counter, resets app_cancel and adds SyncNowFragment over
     * the current view. Cancel moves app_cancel from empty to isFirstTime, stamping today's date.
     * A second cancel sets isSecondTime and clears the date, so getSyncNowAppFlag no longer shows
     * the prompt.
     */
    private void syncdateAlertDialog() {
        // show dialog
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setCancelable(false).setTitle(getString(R.string.syncnow_popup_title)).setMessage(R.string.syncnow_popup_dialog).setPositiveButton(
                R.string.proceed,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        StorageUtil.getInstance(getApplicationContext()).setInt("dilog_open_count",
                                StorageUtil.getInstance(getApplicationContext()).getInt("dilog_open_count") + 2);
                        mHomeActivityStore.setString("Home", "SyncNow");
                        StorageUtil.getInstance(getApplicationContext()).setString("app_cancel",
                                "");
                        mHomeActivityToolbar.getMenu().clear();
                        getFragmentManager().beginTransaction().add(R.id.container_fragment, new SyncNowFragment(), "SyncNow")
                                .addToBackStack("homeFragment").commit();

                    }
                }).setNegativeButton(R.string.cancel,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {


                        if (StorageUtil.getInstance(getApplicationContext()).getString("app_cancel")
                                .equalsIgnoreCase("isFirstTime")) {
                            // "Cancel" clicked a second time, update
                            // app_cancel
                            StorageUtil.getInstance(getApplicationContext())
                                    .setString("app_cancel_date", null);
                            StorageUtil.getInstance(getApplicationContext())
                                    .setString("app_cancel", "isSecondTime");
                            dialog.dismiss();

                        } else {
                            // 1st time cancel clicked, store the date
                            // and update app_cancel
                            StorageUtil.getInstance(getApplicationContext())
                                    .setString("app_cancel", "isFirstTime");
                            String first_cancel_date = sdf.format(new Date());
                            StorageUtil.getInstance(getApplicationContext())
                                    .setString("app_cancel_date", first_cancel_date);
                            dialog.dismiss();

                        }

                    }
                });
        // create alert dialog
        AlertDialog alertDialog = builder.create();
        // show it
        alertDialog.show();
    }


    // Rate the app

    private void getRateAppFlag() {
        int ratePopupFlag = StorageUtil.getInstance(getApplicationContext()).getInt("rate_the_app_flag");
        dialogOpenCount = StorageUtil.getInstance(getApplicationContext()).getInt("dilog_open_count");
        if (StorageUtil.getInstance(getApplicationContext()).getInt("app_open_count") < 11) {
            StorageUtil.getInstance(getApplicationContext()).
                    setInt("app_open_count",
                            StorageUtil.getInstance(getApplicationContext()).getInt("app_open_count") + 1);
        }

        int appOpenCount = StorageUtil.getInstance(getApplicationContext()).getInt("app_open_count");
        String appOpenDate = StorageUtil.getInstance(getApplicationContext()).getString("app_open_date");
        int diffInOpenDays = 0;
        if (appOpenDate.equalsIgnoreCase("")) {
            String defOpenDate = sdf.format(new Date());
            StorageUtil.getInstance(getApplicationContext()).setString("app_open_date",
                    defOpenDate);
        } else {
            diffInOpenDays = getNumberOfDays(sdf.format(new Date()), appOpenDate);
        }
        flagCheckCallDialog(ratePopupFlag, appOpenCount, diffInOpenDays, appOpenDate);
    }


    /**
     * Rating prompt rules, all gated on at most 3 prior dialog actions. Flag 0 (never answered)
     * needs 10 or more launches and 14 or more days. Flag 1 (later) needs 29 days and flag 2
     * (dismiss) 366 days, counted from the date reset by updatePreferences. Example: answering Yes
     * adds 4, so from 0 the count reaches 4 and no rating prompt shows again.
     */
    private void flagCheckCallDialog(int ratePopupFlag, int appOpenCount, int diffInOpenDays, String appOpenDate) {
        if (dialogOpenCount <= 3) {
            if (ratePopupFlag == 0 && appOpenCount >= 10 && diffInOpenDays >= 14) {

                ratingAlertDialog();
                StorageUtil.getInstance(getApplicationContext()).setInt("dilog_open_count",
                        StorageUtil.getInstance(getApplicationContext()).getInt("dilog_open_count") + 1);

            } else if (ratePopupFlag == 1 && diffInOpenDays >= 29) { // 1 month

                ratingAlertDialog();


            } else if (ratePopupFlag == 2 && diffInOpenDays >= 366) { // 1 year

                ratingAlertDialog();

            }

        }
    }

    /**
     * Now with a connection moves to the store confirmation. Without one, the same builder is
     * shown again with a toast, so the user stays prompted. Later sets flag 1 and Dismiss sets
     * flag 2; both add 1 to the counter and reset the start date.
     */
    private void ratingAlertDialog() {
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setCancelable(false).setTitle(getString(R.string.title_rate_the_app))
                .setMessage(R.string.msg_rate_the_app).setPositiveButton(R.string.action_now,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if ((Boolean.valueOf(new ConnectionDetector(getApplicationContext()).isConnectingToInternet()))) {
                            dialog.dismiss();
                            confirmationDialogPlaystore();
                        } else {
                            // show dialog
                            AlertDialog alertDialog = builder.create();
                            // show it
                            alertDialog.show();
                            Toast.makeText(getApplicationContext(), getString(R.string.turnOnInternet), Toast.LENGTH_SHORT).show();
                        }

                    }
                }).setNegativeButton(R.string.action_later, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                StorageUtil.getInstance(getApplicationContext()).setInt("dilog_open_count",
                        StorageUtil.getInstance(getApplicationContext()).getInt("dilog_open_count") + 1);
                updatePreferences(1);
            }
        }).setNeutralButton(R.string.action_dismiss, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                StorageUtil.getInstance(getApplicationContext()).setInt("dilog_open_count",
                        StorageUtil.getInstance(getApplicationContext()).getInt("dilog_open_count") + 1);
                updatePreferences(2);
            }
        });

        // create alert dialog
        AlertDialog alertDialog = builder.create();
        // show it
        alertDialog.show();
    }

    /**
     * Stores the answer as the new rating flag and restarts the day count from today; result 0
     * additionally resets the launch count to 0.
     */
    private void updatePreferences(int result) {
        StorageUtil.getInstance(getApplicationContext()).setInt("rate_the_app_flag", result);
        String finalOpenDate = sdf.format(new Date());
        if (result == 0) {
            StorageUtil.getInstance(getApplicationContext()).setInt("app_open_count", 0);
            StorageUtil.getInstance(getApplicationContext()).setString("app_open_date", finalOpenDate);

        } else if (result == 1) {
            StorageUtil.getInstance(getApplicationContext()).setString("app_open_date", finalOpenDate);
        } else if (result == 2) {
            StorageUtil.getInstance(getApplicationContext()).setString("app_open_date", finalOpenDate);
        }
    }

    /**
     * No thanks behaves like Later (flag 1, count +1). Yes with a connection opens the store
     * listing and adds 4 to the count. Offline, the dialog is rebuilt and shown again with a
     * toast.
     */
    private void confirmationDialogPlaystore() {
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setCancelable(false).setMessage(R.string.proceed_outside_app).setNegativeButton(R.string.noThanks,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        updatePreferences(1);
                        StorageUtil.getInstance(getApplicationContext()).setInt("dilog_open_count",
                                StorageUtil.getInstance(getApplicationContext()).getInt("dilog_open_count") + 1);

                    }
                }).setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if ((Boolean.valueOf(new ConnectionDetector(getApplicationContext()).isConnectingToInternet()))) {
                    dialog.dismiss();
                    launchMarket();
                    StorageUtil.getInstance(getApplicationContext()).setInt("dilog_open_count",
                            StorageUtil.getInstance(getApplicationContext()).getInt("dilog_open_count") + 4);
                } else {
                    // show dialog
                    AlertDialog alertDialog = builder.create();
                    // show it
                    alertDialog.show();
                    Toast.makeText(getApplicationContext(), getString(R.string.turnOnInternet), Toast.LENGTH_SHORT).show();

                }

            }

        }).show();
    }

    /**
     * Opens the store listing for this package through a market: URI. If no app handles it,
     * startActivity throws and the exception is only logged.
     */
    private void launchMarket() {
        try {
            Uri uri = Uri.parse("market://details?id=" + getPackageName());
            Intent marketRateIntent = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(marketRateIntent);
        } catch (Exception e) {
            Log.d("EXCEPTION", e.toString());
        }
    }

    /**
     * Parses both dd/MM/yyyy strings and converts the millisecond difference to whole days,
     * truncated toward zero. Example: dates 14 days apart give 14. The result is negative when the
     * start date is later, and 0 when either string fails to parse.
     */
    private int getNumberOfDays(String finalDateString, String initDateString) {

        int diffDays = 0;
        try {
            Date finalDate = sdf.parse(finalDateString);
            Date initDate = sdf.parse(initDateString);
            long diff = finalDate.getTime() - initDate.getTime();
            diffDays = (int) TimeUnit.DAYS.convert(diff, TimeUnit.MILLISECONDS);
        } catch (Exception e) {
            Log.d("EXCEPTION", e.toString());
        }
        return diffDays;
    }


    /**
     * Returning true shows the options menu; HomeFragment in the container gets no search item.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        Fragment fragment1 = getFragmentManager().findFragmentById(R.id.container_fragment);

        if (fragment1 instanceof HomeFragment) {
            //don't show search menu in HomeFragment
        } else {
            getMenuInflater().inflate(R.menu.menu_search, menu);
        }

        return true;
    }

    /**
     * Reads the system night bits (not the stored dark_mode_enable flag) and passes the result to
     * FileUtils. onCreate calls it before the layout inflates, and every recreate repeats it.
     */
    private void updateDarkThemeInJs() {
        final int currentNightMode = getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
        boolean darkMode = (currentNightMode == Configuration.UI_MODE_NIGHT_YES);
        FileUtils.updateDarkThemeInJs(darkMode);
    }


    /**
     * Every path ends by starting the store-version task: offline, on request failure, or after a
     * parsed response. Only an exception while handling the response, such as a null body, skips
     * it. The server date is compared with the stored LastUpdatedDate.
     */
    private void checkUpdateStatus() {

        if ((Boolean.valueOf(application.isNetworkAvailable()))) {
            RetrofitRestClient restClient = new RetrofitRestClient();
            Call<TopicSync> call = restClient.urlInfoRetrofit("https://api.service.example/")
                    .getTopicSyncResponse("merck-manuals/v1/topicsyncdate",
                    "professional", "en", "MSDVet");
            call.enqueue(new Callback<TopicSync>() {
                @Override
                public void onResponse(Call<TopicSync> call, Response<TopicSync> response) {
                    TopicSync topicSync = response.body();
                    try {
                        String TopicsyncDate = topicSync.getTopicSyncDate();
                        // Keeps the text before the first "T". Without a "T", indexOf gives -1,
                        // substring throws and the catch below skips the update check.
                        String TopicsyncDate1 = TopicsyncDate.substring(0, TopicsyncDate.indexOf("T"));
                        SimpleDateFormat inputFormatTime = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
                        Date topicSyncdate = inputFormatTime.parse(TopicsyncDate1);
                        SimpleDateFormat outputFormat = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
                        String TopicsyncDate_in_dateformat = outputFormat.format(topicSyncdate);
                        String isFullSync = topicSync.getUpdateFull();

                        LastUpdatedDate = mHomeActivityStore.getString("LastUpdatedDate");
                        // Both values are yyyyMMdd digit strings, so comparing them as integers
                        // follows calendar order. Example: a later server day gives a larger
                        // 8-digit number, and only then is ShowContentUpdate set from the
                        // full-update flag.
                        if (Integer.valueOf(TopicsyncDate_in_dateformat) > Integer.valueOf(LastUpdatedDate)) {
                            if ("true".equalsIgnoreCase(isFullSync)) {
                                contentUpdateStr = "true";

                                StorageUtil.getInstance(getApplicationContext()).setBoolean("ShowContentUpdate", true);
                            } else {
                                contentUpdateStr = "false";
                                StorageUtil.getInstance(getApplicationContext()).setBoolean("ShowContentUpdate", false);
                            }
                        }
                        new getAppVersionAsync(HomeActivity.this).execute();

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(Call<TopicSync> call, Throwable t) {
                    new HomeActivity.getAppVersionAsync(HomeActivity.this).execute();

                }
            });


        } else {

            new getAppVersionAsync(HomeActivity.this).execute();

        }
    }


    /**
     * Inner AsyncTask holding an implicit reference to this activity. It writes the outer
     * playStoreAppVersion field from the worker thread, and its constructor points mcontext at the
     * given context.
     */
    private class getAppVersionAsync extends AsyncTask<String, Void, String> {

        public getAppVersionAsync(Context mContext) {
            mcontext = mContext;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        /**
         * Fetches the store version in the background and saves it.
         */
        @Override
        protected String doInBackground(String... url) {
            // Runs on the AsyncTask worker thread, so the network read in getPlayStoreAppVersion
            // stays off the UI thread; any exception is printed and the current field value is
            // returned.
            try {
                playStoreAppVersion = getPlayStoreAppVersion();
                // Stored under the key the home card reads; a failed scrape (null) keeps the
                // version the app-version request stored.
                if (playStoreAppVersion != null)
                    StorageUtil.getInstance(getApplicationContext()).setString("playStoreAppVersion", playStoreAppVersion);

            } catch (Exception e) {
                e.printStackTrace();
            }
            return playStoreAppVersion;

        }

        @Override
        protected void onPostExecute(String file_url) {
        }

    }

    /**
     * Downloads the configured store page with a desktop browser User-Agent and joins all lines
     * without separators, so each regex can match across line breaks. The first pattern's group 1
     * is then searched with the second pattern, whose group 1 is returned. A malformed URL, failed
     * connection or read error leads to null or to matching against partial text.
     */
    private String getPlayStoreAppVersion() {
        URL mURL = null;
        URLConnection mURLConnection = null;
        // The first pattern finds the block after a "Current Version" label and captures the text
        // up to the next '>'. The second captures the characters after its literal prefix up to
        // the next '<'.
        String regexVersion = "<div[^>]*?>Current\\sVersion</div><span[^>]*?>(.*?)><div[^>]*?>(.*?)><span[^>]*?>(.*?)</span>";
        String regexVersion1 = "htlgb\">([^<]*)</s";
        StringBuilder mStringBuilder = new StringBuilder();
        String versionOnApp;
        try {
            mURL = new URL(com.mivonia.veterinary.config.Configuration.appstoreURL);
            try {
                mURLConnection = mURL.openConnection();
            } catch (IOException e) {
                e.printStackTrace();
            }

            if (mURLConnection == null)
                return null;

        } catch (MalformedURLException e) {
            e.printStackTrace();
        }

        if (mURLConnection != null)
            mURLConnection.setRequestProperty("User-Agent",
                    "Mozilla/5.0 (Windows; U; WindowsNT 5.1; en-US; rv1.8.1.6) Gecko/20070725 Firefox/2.0.0.6");

        BufferedReader reader = null;

        if (mURLConnection != null) {
            try {
                reader = new BufferedReader(new InputStreamReader(mURLConnection.getInputStream()));
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        if (reader != null) {
            String line;
            try {
                while ((line = reader.readLine()) != null) {
                    mStringBuilder.append(line);
                }

            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

        }
        String line = mStringBuilder.toString();
        versionOnApp = getAppVersion(regexVersion, line);
        if (versionOnApp == null) {
            return null;

        }
        versionOnApp = getAppVersion(regexVersion1, versionOnApp);

        return versionOnApp;
    }

    /**
     * Compiles the pattern on each call and returns group 1 of the first match. It returns null
     * when nothing matches or the pattern has invalid syntax.
     */
    private String getAppVersion(String regex, String line) {
        Pattern mPattern;
        Matcher mMatcher;


        try {
            mPattern = Pattern.compile(regex);
            if (mPattern == null) {

                return null;

            }
            mMatcher = mPattern.matcher(line);
            if (mMatcher.find()) {
                // Return the version from the matcher
                return mMatcher.group(1);

            }
        } catch (PatternSyntaxException e) {
            e.printStackTrace();

        }

        return null;
    }
}
