/*
 * Robolectric tests of navigation in HomeActivity through the AppFlow helpers. A shared helper
 * opens one screen, checks the type of the current fragment, presses back and expects HomeFragment
 * again; it runs for six home tiles and ten drawer items. The search tests go from home to the
 * search activity and enter a query. They then either tap the first result and check that
 * HomeActivity shows the topic, or close the search before its queued queries run. The last test
 * reads back the usage events that searching and opening a topic store in the database, then
 * empties that table.
 */
package com.mivonia.veterinary.ui.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Fragment;
import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;

import com.mivonia.veterinary.AppFlow;
import com.mivonia.veterinary.R;
import com.mivonia.veterinary.db.AnalyticsData;
import com.mivonia.veterinary.db.DbHelper;
import com.mivonia.veterinary.ui.SyncNowFragment;
import com.mivonia.veterinary.ui.about.AboutHomeFragment;
import com.mivonia.veterinary.ui.about.FAQFragment;
import com.mivonia.veterinary.ui.calculator.CalculatorsFragment;
import com.mivonia.veterinary.ui.favorites.FavoritesFragment;
import com.mivonia.veterinary.ui.medicaltopics.SectionFragment;
import com.mivonia.veterinary.ui.medicaltopics.TopicsFragment;
import com.mivonia.veterinary.ui.otherlanuguages.AppListFragement;
import com.mivonia.veterinary.ui.resources.ResourceFragment;
import com.mivonia.veterinary.ui.search.SearchActivity;
import com.mivonia.veterinary.ui.settings.SettingFragment;
import com.mivonia.veterinary.ui.video.VideoFragment;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.ArrayList;
import java.util.List;

/** Home tiles and drawer, a search result opened in HomeActivity, a search left early, usage events. */
@RunWith(RobolectricTestRunner.class)
public class HomeNavigationTest {

    @Rule
    public final TestRule server = AppFlow.server();

    /**
     * Settling after both the open and the back lets fragment changes finish before the current
     * fragment is read. The screen's simple name labels the failure message.
     */
    private static void opensAndBackReturns(HomeActivity home, Runnable open, Class<? extends Fragment> screen) {
        open.run();
        AppFlow.settle();
        assertTrue(screen.getSimpleName(), screen.isInstance(AppFlow.currentFragment(home)));
        AppFlow.back(home);
        AppFlow.settle();
        assertTrue("Back from " + screen.getSimpleName(), AppFlow.currentFragment(home) instanceof HomeFragment);
    }

    @Test
    public void everyTileAndDrawerItemOpensItsScreenAndBackReturns() {
        HomeActivity home = AppFlow.reachHome();
        // Each row pairs a view id with the fragment class it should open. The unchecked cast in
        // the loop relies on the second cell of every row being such a class.
        Object[][] tiles = {{R.id.mTvCmTopics, SectionFragment.class}, {R.id.mTvCmVideos, VideoFragment.class},
                {R.id.mTvCmCalculator, CalculatorsFragment.class}, {R.id.mTvCmResource, ResourceFragment.class},
                {R.id.mTvCmFavorite, FavoritesFragment.class}, {R.id.mTvCmAbout, AboutHomeFragment.class}};
        for (Object[] tile : tiles) {
            opensAndBackReturns(home, () -> AppFlow.tap(home.findViewById((Integer) tile[0])), (Class<? extends Fragment>) tile[1]);
        }
        Object[][] items = {{R.id.nav_med_topics, SectionFragment.class}, {R.id.nav_videos, VideoFragment.class},
                {R.id.nav_calculators, CalculatorsFragment.class}, {R.id.nav_resources, ResourceFragment.class},
                {R.id.nav_favorites, FavoritesFragment.class}, {R.id.nav_about, AboutHomeFragment.class},
                {R.id.nav_aboutFAQ, FAQFragment.class}, {R.id.nav_sync, SyncNowFragment.class},
                {R.id.nav_other_languages, AppListFragement.class}, {R.id.nav_contentSettings, SettingFragment.class}};
        for (Object[] item : items) {
            opensAndBackReturns(home, () -> AppFlow.drawer(home, (Integer) item[0]), (Class<? extends Fragment>) item[1]);
        }
        // Home from the drawer is checked on its own, with no back step, since it leads to
        // HomeFragment itself.
        AppFlow.drawer(home, R.id.nav_home);
        assertTrue(AppFlow.currentFragment(home) instanceof HomeFragment);
    }

    /** Home, search field, a query, its first result: the HomeActivity that opens it. */
    private static Activity openFirstSearchResult(String query) {
        Activity search = openSearch();
        ((SearchView) search.findViewById(R.id.search_view)).setQuery(query, false);
        AppFlow.settle();
        RecyclerView results = search.findViewById(R.id.recyclerView);
        // findViewHolderForAdapterPosition returns null when row 0 is not laid out, so the settle
        // above has to run first. The tap goes to the mLLSearchItem view inside that row.
        AppFlow.tap(results.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.mLLSearchItem));
        // The result opens as a new activity rather than inside the search one, so it is taken
        // from AppFlow.next and settled before it is returned.
        Activity result = AppFlow.next();
        AppFlow.settle();
        return result;
    }

    /** Home, then its search field: the search activity it opens. */
    private static Activity openSearch() {
        HomeActivity home = AppFlow.reachHome();
        AppFlow.tap(home.findViewById(R.id.mSearch));
        Activity search = AppFlow.next();
        assertTrue(search instanceof SearchActivity);
        return search;
    }

    @Test
    public void searchResultOpensTheTopicInHomeActivity() {
        Activity result = openFirstSearchResult("parvoviral");
        assertTrue(result instanceof HomeActivity);
        assertTrue(AppFlow.currentFragment(result) instanceof TopicsFragment);
        // The topic name reaches the new HomeActivity as the "topicName" extra of the intent that
        // started it.
        assertEquals("Canine Parvoviral Enteritis", result.getIntent().getStringExtra("topicName"));
    }

    @Test
    public void aSearchLeftBeforeItsResultsComeShowsNothing() {
        Activity search = openSearch();
        List<Runnable> queries = new ArrayList<>();
        // Sends Robolectric's paused AsyncTask work into this list, so the query tasks started by
        // the next line are held instead of run.
        ShadowPausedAsyncTask.overrideExecutor(queries::add);
        ((SearchView) search.findViewById(R.id.search_view)).setQuery("parvoviral", false);
        // The search closes while its queries are still unrun. The non-empty check shows at least
        // one was queued, so running them afterwards delivers a result to a closed screen, and the
        // test passes if that finishes without throwing.
        AppFlow.close(search);
        assertFalse(queries.isEmpty());
        queries.forEach(Runnable::run);
        AppFlow.settle();
    }

    @Test
    public void usageEventsAreQueuedAndReadBack() {
        openFirstSearchResult("parvoviral");
        DbHelper db = new DbHelper(AppFlow.app());
        List<String> events = new ArrayList<>();
        for (AnalyticsData event : db.getAnalyticDatas()) {
            // Each event is flattened to name|title|type|id, so the whole queue can be compared as
            // one list of strings.
            events.add(event.getEventName() + "|" + event.getEventParamTitle() + "|" + event.getEventParamType() + "|" + event.getEventParamId());
        }
        // Two events in order: the app opening with no parameters, then the topic view with its
        // title and id 2020 and an empty type.
        assertEquals(List.of("App_Opened|||", "MedicalTopic_View|Canine Parvoviral Enteritis||2020"), events);
        // After the delete, the same read returns an empty list.
        db.deleteEventTable();
        assertTrue(db.getAnalyticDatas().isEmpty());
    }
}
