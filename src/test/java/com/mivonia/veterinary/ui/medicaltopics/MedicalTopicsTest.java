/*
 * Robolectric tests of the medical-topic screens, starting from a HomeActivity reached before each
 * test. openTopic taps the topics tile and clicks through a section, an expanded chapter group and
 * a topic child to reach a TopicsFragment, whose web view URL identifies the page. bound reads row
 * text by binding each adapter position into a fresh holder, so rows are read whether or not they
 * are laid out. Tests cover the bottom bar and breadcrumb, favourites in StorageUtil, recent
 * topics in the database, the contents drawer, search with suggestions and popup filters, and the
 * A–Z index bar.
 */
package com.mivonia.veterinary.ui.medicaltopics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Fragment;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mivonia.veterinary.AppFlow;
import com.mivonia.veterinary.R;
import com.mivonia.veterinary.db.DbData;
import com.mivonia.veterinary.db.DbHelper;
import com.mivonia.veterinary.model.RecentTopic;
import com.mivonia.veterinary.ui.about.AboutHomeFragment;
import com.mivonia.veterinary.ui.home.HomeActivity;
import com.mivonia.veterinary.ui.index.IndexerScrollerView;
import com.mivonia.veterinary.ui.search.RecyclerViewAdapter;
import com.mivonia.veterinary.ui.search.SearchFragment;
import com.mivonia.veterinary.utils.StorageUtil;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPopupMenu;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Medical topics from the home screen: sections, chapters and topics with the bottom bar, reading
 * a topic, recent topics, text search and the A–Z list.
 */
@RunWith(RobolectricTestRunner.class)
public class MedicalTopicsTest {
    @Rule
    public final TestRule server = AppFlow.server();

    private HomeActivity home;

    @Before
    public void setUp() throws Exception {
        home = AppFlow.reachHome();
    }

    private static View find(Fragment fragment, int id) {
        // getView returns null before the fragment has created its view, so this needs the
        // fragment already on screen.
        return fragment.getView().findViewById(id);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String url(TopicsFragment topic) {
        // A topic page is identified by its URL; the tests check only the file name and anchor at
        // its end.
        return topic.getmTopicsWebView().getUrl();
    }

    /** Home tile, then the section and the chapter's topic at the given positions. */
    private TopicsFragment openTopic(int section, int chapter, int topic) {
        AppFlow.tap(home.findViewById(R.id.mTvCmTopics));
        ListView sections = (ListView) find(AppFlow.currentFragment(home), R.id.medical_list);
        // Passes a null view, with both position and id set to the section index.
        sections.performItemClick(null, section, section);
        ShadowLooper.idleMainLooper();
        ExpandableListView chapters = (ExpandableListView) find(AppFlow.currentFragment(home), R.id.expand_list);
        // expandGroup opens the chapter directly, where a click would toggle it.
        chapters.expandGroup(chapter);
        ShadowLooper.idleMainLooper();
        // The packed position turns the chapter and topic into one flat list index that counts
        // group headers; for example, chapter 0 topic 0 is flat index 1, just below its header.
        int flat = chapters.getFlatListPosition(ExpandableListView.getPackedPositionForChild(chapter, topic));
        // getChildAt counts only laid-out rows, so subtracting the first visible position turns
        // the flat index into a child index.
        chapters.performItemClick(chapters.getChildAt(flat - chapters.getFirstVisiblePosition()), flat, 0);
        ShadowLooper.idleMainLooper();
        return (TopicsFragment) AppFlow.currentFragment(home);
    }

    /** The text of one view of every row of a list, bound as the list binds them. */
    @SuppressWarnings("unchecked")
    private static List<String> bound(Activity activity, int listId, int textId) {
        RecyclerView list = activity.findViewById(listId);
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = list.getAdapter();
        List<String> texts = new ArrayList<>();
        // Checking isShown in the loop guard makes a hidden list give an empty list instead of its
        // adapter's items.
        for (int i = 0; list.isShown() && i < adapter.getItemCount(); i++) {
            // View type 0 is used for every row, so each row is read through the layout for type
            // 0.
            RecyclerView.ViewHolder holder = adapter.createViewHolder(list, 0);
            adapter.bindViewHolder(holder, i);
            texts.add(((TextView) holder.itemView.findViewById(textId)).getText().toString());
        }
        return texts;
    }

    private static List<String> recents(Activity activity) {
        return bound(activity, R.id.overlayRecyclerView, R.id.tvRecyclerText);
    }

    private static List<String> results(Activity activity) {
        return bound(activity, R.id.recyclerView, R.id.mTvTitle);
    }

    private Activity toolbarSearch() {
        ((Toolbar) home.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.search1, 0);
        return AppFlow.next();
    }

    private static void type(Activity search, String query) {
        ((SearchView) search.findViewById(R.id.search_view)).setQuery(query, false);
        // Settling lets the query's results reach the list before the test reads them.
        AppFlow.settle();
    }

    private static void filter(Activity search, int row) throws Exception {
        AppFlow.tap(search.findViewById(R.id.mLLFilter));
        // The filter popup is held in the private popWindow field of the fragment tagged
        // SearchFragment; reflection reads it so a row inside it can be tapped.
        Field popup = SearchFragment.class.getDeclaredField("popWindow");
        popup.setAccessible(true);
        Object fragment = search.getFragmentManager().findFragmentByTag("SearchFragment");
        AppFlow.tap(((PopupWindow) popup.get(fragment)).getContentView().findViewById(row));
        AppFlow.settle();
    }

    @Test
    public void browseSectionsChaptersAndTopicsWithTheBottomBar() {
        TopicsFragment topic = openTopic(0, 0, 0);
        // Section 0, chapter 0, topic 0 is page T1011.
        assertTrue(url(topic).endsWith("/T1011.html"));

        // Previous on the first topic leads up to the chapter list of its section, which is titled
        // with the section name.
        AppFlow.tap(find(topic, R.id.mIvBmbPrevious));
        Fragment chapters = AppFlow.currentFragment(home);
        assertTrue(chapters instanceof ChaptersFragment);
        assertEquals("Cardiovascular System", text(home, R.id.toolbartext));

        // Next on the chapter list opens that same first topic again.
        AppFlow.tap(find(chapters, R.id.mIvBmbNext));
        topic = (TopicsFragment) AppFlow.currentFragment(home);
        assertTrue(url(topic).endsWith("/T1011.html"));

        AppFlow.tap(find(topic, R.id.mIvLcAbout));
        assertTrue(AppFlow.currentFragment(home) instanceof AboutHomeFragment);
        // The topic's next button stays visible after the about screen opens over it.
        assertEquals(View.VISIBLE, find(topic, R.id.mIvBmbNext).getVisibility());
    }

    @Test
    public void sectionsOpenedFromTheDrawerAfterATopicKeepTheirTitle() {
        openTopic(0, 0, 0);
        AppFlow.drawer(home, R.id.nav_med_topics);
        assertTrue(AppFlow.currentFragment(home) instanceof SectionFragment);
        assertEquals("Medical Topics", text(home, R.id.toolbartext));
    }

    @Test
    public void readATopicWithBreadcrumbRecentAndFavourite() {
        TopicsFragment topic = openTopic(0, 0, 0);
        assertEquals("Heartworm Disease in Dogs", text(home, R.id.toolbartext));

        // Opening the topic stores one recent row with its id and its topic, section and chapter
        // names.
        RecentTopic recent = new DbHelper(AppFlow.app()).getRecentTopicData().get(0);
        assertEquals(List.of("T1011", "Heartworm Disease in Dogs", "Cardiovascular System", "Heartworm Disease"),
                List.of(recent.getTopicID(), recent.getTopicName(), recent.getSectionName(), recent.getChapterName()));

        StorageUtil store = StorageUtil.getInstance(AppFlow.app());
        // The favourite button toggles: the first tap adds one entry to each of three parallel
        // lists, and the second tap removes it.
        AppFlow.tap(find(topic, R.id.mIvBmbFavorite));
        assertEquals(List.of("Heartworm Disease in Dogs"), store.getListString("medicalTopicName_fav"));
        assertEquals(List.of("Cardiovascular System"), store.getListString("medicalSectionName_fav"));
        assertEquals(List.of("Heartworm Disease"), store.getListString("medicalChapterName_fav"));
        AppFlow.tap(find(topic, R.id.mIvBmbFavorite));
        assertTrue(store.getListString("medicalTopicName_fav").isEmpty());

        // The toolbar title opens a breadcrumb of section, then chapter. Choosing item 1 returns
        // to the chapter list with group 0 expanded and the section name as the title.
        AppFlow.tap(home.findViewById(R.id.toolbartext));
        PopupMenu breadCrumb = ShadowPopupMenu.getLatestPopupMenu();
        assertEquals("Cardiovascular System", breadCrumb.getMenu().getItem(0).getTitle().toString());
        assertEquals("Heartworm Disease", breadCrumb.getMenu().getItem(1).getTitle().toString());
        shadowOf(breadCrumb).getOnMenuItemClickListener().onMenuItemClick(breadCrumb.getMenu().getItem(1));
        ShadowLooper.idleMainLooper();
        ExpandableListView chapters = (ExpandableListView) find(AppFlow.currentFragment(home), R.id.expand_list);
        assertTrue(chapters.isGroupExpanded(0));
        assertEquals("Cardiovascular System", text(home, R.id.toolbartext));
    }

    @Test
    public void contentsDrawerListsTheChapterAndTheTopicAndMovesToATap() {
        TopicsFragment topic = openTopic(0, 0, 0);
        DrawerLayout drawer = home.findViewById(R.id.drawer_layout);
        // The end drawer is unlocked once a topic is open.
        assertEquals(DrawerLayout.LOCK_MODE_UNLOCKED, drawer.getDrawerLockMode(Gravity.END));

        ExpandableListView subTopics = home.findViewById(R.id.lvBnTopics);
        // There are three sub-topic groups; clicking the second moves the same page to its s2
        // anchor.
        assertEquals(3, subTopics.getExpandableListAdapter().getGroupCount());
        subTopics.performItemClick(subTopics.getChildAt(1), 1, 0);
        assertTrue(url(topic).endsWith("/T1011.html#T1011-s2"));

        ListView chapterTopics = home.findViewById(R.id.lvBnChapters);
        assertEquals("Topics in Heartworm Disease", text(home, R.id.tvBmChapterHead));
        // The chapter has two topics. Clicking the second loads T1012 in the same fragment and
        // updates both the title and the sub-topic header.
        assertEquals(2, chapterTopics.getCount());
        chapterTopics.performItemClick(chapterTopics.getChildAt(1), 1, 1);
        ShadowLooper.idleMainLooper();
        assertTrue(url(topic).endsWith("/T1012.html"));
        assertEquals("Heartworm Disease in Cats", text(home, R.id.toolbartext));
        assertEquals("Sub-topics in Heartworm Disease in Cats", text(home, R.id.tvBmTopicHead));
    }

    @Test
    public void recentTopicsOnSectionsAndSearchAndTheirClear() {
        // Opens the first topic of section 1; two back presses pass the chapter list and return to
        // sections, which now list it as recent.
        openTopic(1, 0, 0);
        home.onBackPressed();
        ShadowLooper.idleMainLooper();
        home.onBackPressed();
        ShadowLooper.idleMainLooper();
        assertTrue(AppFlow.currentFragment(home) instanceof SectionFragment);
        assertEquals(List.of("Gastric Dilatation-Volvulus in Dogs"), recents(home));

        Activity search = toolbarSearch();
        assertEquals(List.of("Gastric Dilatation-Volvulus in Dogs"), recents(search));
        // Tapping the recent row in the search activity starts a new HomeActivity on that topic.
        AppFlow.tap(((RecyclerView) search.findViewById(R.id.overlayRecyclerView)).getChildAt(0));
        HomeActivity topicHome = (HomeActivity) AppFlow.next();
        assertTrue(url((TopicsFragment) AppFlow.currentFragment(topicHome)).endsWith("/T2011.html"));

        // The clear text on the original home opens a dialog; its negative button clears the list,
        // so the overlay hides and the table is empty.
        AppFlow.tap(home.findViewById(R.id.overlayTextView));
        AppFlow.dialogButton(DialogInterface.BUTTON_NEGATIVE);
        assertEquals(View.GONE, home.findViewById(R.id.overlayLayout).getVisibility());
        assertTrue(new DbHelper(AppFlow.app()).getRecentTopicData().isEmpty());
    }

    @Test
    public void recentsShowOnReturnAndOpenOnTheScreenTheyAreOn() {
        AppFlow.tap(home.findViewById(R.id.mTvCmTopics));
        Activity search = toolbarSearch();
        // There are no recents before any topic has been opened.
        assertEquals(List.of(), recents(search));
        type(search, "gastric");
        // The search result opens in another activity, which AppFlow.next takes.
        AppFlow.tap(((RecyclerView) search.findViewById(R.id.recyclerView)).getChildAt(0));
        AppFlow.next();

        // After a pause and resume, each screen lists the topic just opened.
        AppFlow.pauseAndResume(search);
        assertEquals(List.of("Gastric Dilatation-Volvulus in Dogs"), recents(search));
        AppFlow.pauseAndResume(home);
        assertEquals(List.of("Gastric Dilatation-Volvulus in Dogs"), recents(home));

        // From home's own overlay, the recent topic opens in place: the current fragment becomes
        // the topic and no activity is started.
        AppFlow.tap(((RecyclerView) home.findViewById(R.id.overlayRecyclerView)).getChildAt(0));
        assertTrue(AppFlow.currentFragment(home) instanceof TopicsFragment);
        assertNull(shadowOf(AppFlow.app()).getNextStartedActivity());
    }

    @Test
    public void searchWithSuggestionsRankingFiltersAndARowOpeningItsScreen() throws Exception {
        AppFlow.tap(home.findViewById(R.id.mSearch));
        Activity search = AppFlow.next();
        // A misspelt query shows a suggestion, and tapping it runs the search for the corrected
        // word.
        type(search, "heartwrm");
        assertEquals(View.VISIBLE, search.findViewById(R.id.suggestionLayout).getVisibility());
        assertEquals("heartworm", text(search, R.id.suggestion1));
        AppFlow.tap(search.findViewById(R.id.suggestion1));
        AppFlow.settle();
        List<String> ranked = new ArrayList<>();
        // The expected order comes from DbHelper.getSearchedData, so the list must match the
        // database's ranking.
        for (DbData row : new DbHelper(AppFlow.app()).getSearchedData("heartworm")) {
            ranked.add(row.getTopicName());
        }
        assertEquals(ranked, results(search));
        // With no filter set, the count line reads "N results in all sections".
        assertEquals(ranked.size() + " results in all sections", text(search, R.id.mTvNoofResults));

        type(search, "ion");
        // The filters and expected rows are parallel arrays; the last filter, All, expects all
        // five hits for "ion" in title order.
        int[] filters = {R.id.tvSfrMedicalTopics, R.id.tvSfrCalculators, R.id.tvSfrTables, R.id.tvSfrVideos,
                R.id.tvImages, R.id.tvFigures, R.id.tvSfrAll};
        String[][] expected = {{"Gastric Dilatation-Volvulus in Dogs"}, {}, {"Initial Stabilization in GDV"},
                {"Auscultation of the Canine Heart"}, {"Gastric dilatation-volvulus, radiograph"}, {"Stomach rotation in GDV"},
                {"Auscultation of the Canine Heart", "Gastric Dilatation-Volvulus in Dogs", "Gastric dilatation-volvulus, radiograph",
                        "Initial Stabilization in GDV", "Stomach rotation in GDV"}};
        for (int i = 0; i < filters.length; i++) {
            filter(search, filters[i]);
            assertEquals(Arrays.asList(expected[i]), results(search));
        }
        // Calculators has no match, which gives a zero count and shows the not-found view.
        filter(search, R.id.tvSfrCalculators);
        assertEquals("0 results in Clinical Calculators", text(search, R.id.mTvNoofResults));
        assertTrue(search.findViewById(R.id.mLLResultNotFound).isShown());

        // The figures filter stays selected across a new query.
        filter(search, R.id.tvFigures);
        type(search, "heartworm");
        assertEquals(List.of("Heartworm life cycle"), results(search));
        assertEquals("1 results in Figures", text(search, R.id.mTvNoofResults));

        filter(search, R.id.tvSfrMedicalTopics);
        // With the filter back on medical topics, the first heartworm row opens T1012 in a new
        // HomeActivity.
        AppFlow.tap(((RecyclerView) search.findViewById(R.id.recyclerView)).getChildAt(0));
        HomeActivity topicHome = (HomeActivity) AppFlow.next();
        assertTrue(url((TopicsFragment) AppFlow.currentFragment(topicHome)).endsWith("/T1012.html"));
    }

    @Test
    public void searchWithoutAnySuggestionStillSearchesTheIndex() {
        AppFlow.tap(home.findViewById(R.id.mSearch));
        Activity search = AppFlow.next();
        type(search, "omeprazole");
        // This word brings no suggestion, yet the index search still returns a result.
        assertEquals(List.of("Gastric Ulcers in Horses"), results(search));
    }

    @Test
    public void alphabetListWithItsIndexBar() {
        AppFlow.tap(home.findViewById(R.id.alphabet_button));
        AppFlow.settle();
        IndexerScrollerView list = home.findViewById(R.id.recycler_view);
        RecyclerViewAdapter adapter = (RecyclerViewAdapter) list.getAdapter();
        // The index letters come from the adapter's getSections.
        assertEquals(List.of("C", "D", "G", "H", "P"), Arrays.asList(adapter.getSections()));

        // x is four pixels inside the right edge, on the index bar. With five letters, y at 1.5/5
        // of the height is the middle of the second of five equal slots, D, and the list scrolls
        // to position 3.
        float x = list.getWidth() - 4, y = list.getHeight() * 1.5f / 5;
        list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
        ShadowLooper.idleMainLooper();
        assertEquals(3, ((LinearLayoutManager) list.getLayoutManager()).findFirstVisibleItemPosition());

        // Row 6 is on screen after that scroll and holds the GDV topic.
        View row = list.getLayoutManager().findViewByPosition(6);
        assertEquals("Gastric Dilatation-Volvulus in Dogs", ((TextView) row.findViewById(R.id.topic_title)).getText().toString());
        AppFlow.tap(row);
        assertTrue(url((TopicsFragment) AppFlow.currentFragment(home)).endsWith("/T2011.html"));

        AppFlow.back(home);
        // Looks for the chapter row among the laid-out children; if none matches, row is left as
        // the last child and that row gets the tap.
        for (int i = 0; i < list.getChildCount(); i++) {
            row = list.getChildAt(i);
            if (((TextView) row.findViewById(R.id.topic_title)).getText().toString().equals("Diseases of the Stomach")) {
                break;
            }
        }
        AppFlow.tap(row);
        String page = url((TopicsFragment) AppFlow.currentFragment(home));
        assertTrue(page.endsWith("/2010.html"));
        assertTrue(new File(page.substring("file://".length())).isFile());
    }
}
