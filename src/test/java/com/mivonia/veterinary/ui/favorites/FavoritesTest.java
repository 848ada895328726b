/*
 * Builds favourites the way a user does and then checks the screens that use them. Each favourite
 * is added by opening the first entry from a home tile, tapping its favourite button and backing
 * out to home. The checks then cover the category lists, the overview with its counters and
 * shortcut list, and the home favourite slots. The screens share state through StorageUtil, so
 * assertions read the stored name lists, the shortcut list, pinnedCount and the Favorite1 slot
 * object after each step. Lists are measured and laid out by hand so their rows exist, and swipes
 * are run through the app's touch-helper callback.
 */
package com.mivonia.veterinary.ui.favorites;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Fragment;
import android.content.DialogInterface;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.mivonia.veterinary.AppFlow;
import com.mivonia.veterinary.R;
import com.mivonia.veterinary.model.Favorite1Items;
import com.mivonia.veterinary.ui.about.AboutHomeFragment;
import com.mivonia.veterinary.ui.calculator.CalculatorWebViewFragment;
import com.mivonia.veterinary.ui.favorites.adapter.RecyclerListAdapter;
import com.mivonia.veterinary.ui.helper.ItemTouchHelperAdapter;
import com.mivonia.veterinary.ui.helper.SimpleItemTouchHelperCallback;
import com.mivonia.veterinary.ui.home.HomeActivity;
import com.mivonia.veterinary.ui.home.HomeFragment;
import com.mivonia.veterinary.ui.medicaltopics.TopicsFragment;
import com.mivonia.veterinary.ui.resources.ResourceAudioDetailFragment;
import com.mivonia.veterinary.ui.resources.ResourceImageDetail;
import com.mivonia.veterinary.ui.resources.ResourceLabTestDetailFragment;
import com.mivonia.veterinary.ui.video.VideoPlayFragment;
import com.mivonia.veterinary.ui.video.VideoPlayTest;
import com.mivonia.veterinary.utils.StorageUtil;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.List;

/**
 * From the app's start: the favourites lists, the favourites overview with its shortcuts and the
 * home favourite slots, with favourites added as a user adds them (topic, resource, calculator and
 * video screens).
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = VideoPlayTest.NewPlayer.class)
public class FavoritesTest {
    @Rule
    public final TestRule server = AppFlow.server();

    private HomeActivity home;
    private StorageUtil store;

    @Before
    public void setUp() throws Exception {
        // Every media source reports a length of 60000 ms and no preparation delay, so the video
        // screen reached while adding a video favourite can prepare its player.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        home = AppFlow.reachHome();
        store = StorageUtil.getInstance(AppFlow.app());
    }

    /**
     * The result is cast to whatever type the caller expects, so a wrong id or type fails with a
     * ClassCastException at the call site.
     */
    private static <T extends View> T find(Fragment fragment, int id) {
        return fragment.getView().findViewById(id);
    }

    /** Opens the first entry as openFirst does, taps its favourite button and goes back home. */
    private void favourite(int tile, int hubLabel, int listId, int button) {
        openFirst(tile, hubLabel, listId);
        AppFlow.tap(find(AppFlow.currentFragment(home), button));
        // Backs out one screen at a time until home is shown, at most eight times, so a screen
        // that never reaches home cannot loop forever.
        for (int i = 0; i < 8 && !(AppFlow.currentFragment(home) instanceof HomeFragment); i++) {
            AppFlow.back(home);
            AppFlow.settle();
        }
    }

    /** The home tile, then the first section or the resources hub row with that label, then the first entry. */
    private void openFirst(int tile, int hubLabel, int listId) {
        AppFlow.tap(home.findViewById(tile));
        AppFlow.settle();
        // The topics tile leads to the medical_list hub and the other tiles may lead to
        // mResListView; when neither is on screen, the tile went straight to its entry list and
        // the hub step is skipped.
        ListView hub = home.findViewById(tile == R.id.mTvCmTopics ? R.id.medical_list : R.id.mResListView);
        if (hub != null) {
            // A hubLabel of 0 picks the first row, otherwise the row whose text equals that
            // string.
            int row = hubLabel == 0 ? 0 : ((ArrayAdapter<String>) hub.getAdapter()).getPosition(home.getString(hubLabel));
            hub.performItemClick(null, row, row);
            AppFlow.settle();
        }
        ExpandableListView list = home.findViewById(listId);
        list.expandGroup(0);
        ShadowLooper.idleMainLooper();
        // The video list is followed by tapping the child row view; the other lists are clicked
        // through the ExpandableListView item click.
        if (tile == R.id.mTvCmVideos) {
            AppFlow.tap(list.getExpandableListAdapter().getChildView(0, 0, false, null, list));
        } else {
            // With group 0 expanded its first child sits at flat position 1 below the group row;
            // getChildAt counts only visible rows, hence the first visible position is subtracted.
            int flat = list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(0, 0));
            list.performItemClick(list.getChildAt(flat - list.getFirstVisiblePosition()), flat, 0);
        }
        AppFlow.settle();
    }

    /** The list of a favourites screen, laid out so that its rows exist. */
    private static RecyclerView rows(Fragment fragment, int id) {
        RecyclerView rows = find(fragment, id);
        // Without a measure and layout the RecyclerView binds no view holders, so getChildAt and
        // findViewHolderForAdapterPosition would return null.
        rows.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 480, 800);
        return rows;
    }

    /** Swipes the row away and confirms the dialog. */
    private static void swipeAndConfirm(RecyclerView rows, int position) {
        // Runs the app's swipe handling for a leftward swipe without a touch gesture; the deletion
        // waits on the dialog that follows.
        new SimpleItemTouchHelperCallback((ItemTouchHelperAdapter) rows.getAdapter())
                .onSwiped(rows.findViewHolderForAdapterPosition(position), ItemTouchHelper.START);
        AppFlow.dialogButton(DialogInterface.BUTTON_POSITIVE);
    }

    @Test
    public void eachFavouritesListOpensPinsAShortcutAndDeletes() {
        favourite(R.id.mTvCmTopics, 0, R.id.expand_list, R.id.mIvBmbFavorite);
        favourite(R.id.mTvCmResource, R.string.labtest, R.id.calculators_list, R.id.mIvLcFavorite);
        favourite(R.id.mTvCmCalculator, 0, R.id.calculators_list, R.id.mIvLcFavorite);
        favourite(R.id.mTvCmVideos, 0, R.id.mIVlListView, R.id.mIvBmbFavorite);

        AppFlow.tap(home.findViewById(R.id.mTvCmFavorite));
        Fragment overview = AppFlow.currentFragment(home);
        // The four arrays are read by the same index: overview tile, screen its entry opens, and
        // the storage key of that category's favourite names.
        int[] tiles = {R.id.relativelayout1, R.id.mRlresources, R.id.mRlCalculators, R.id.mRlVideos};
        Class<?>[] opened = {TopicsFragment.class, ResourceLabTestDetailFragment.class, CalculatorWebViewFragment.class,
                VideoPlayFragment.class};
        String[] names = {"medicalTopicName_fav", "resourceTopicName_fav", "calculatorsTopicName_fav", "videosTopicName_fav"};
        for (int i = 0; i < tiles.length; i++) {
            String name = store.getListString(names[i]).get(0);
            AppFlow.tap(find(overview, tiles[i]));
            Fragment list = AppFlow.currentFragment(home);
            // Tapping the row's icon adds that favourite as a shortcut, which is why the shortcut
            // list then holds just its name.
            AppFlow.tap(rows(list, R.id.listview).getChildAt(0).findViewById(R.id.mFavorite_icon));
            assertEquals(List.of(name), store.getListString("medicalTopicName_shortcuts"));

            View row = rows(list, R.id.listview).getChildAt(0);
            // Resource rows are opened through their topic area; rows of the other categories
            // through their shortcut area.
            AppFlow.tap(row.findViewById(i == 1 ? R.id.mLlTopic : R.id.mLlShortCuts));
            AppFlow.settle();
            assertTrue(opened[i].isInstance(AppFlow.currentFragment(home)));
            AppFlow.back(home);
            AppFlow.settle();
            list = AppFlow.currentFragment(home);
            // Next opens the favourite last opened again.
            AppFlow.tap(find(list, R.id.mIvBmbNext));
            AppFlow.settle();
            assertTrue(opened[i].isInstance(AppFlow.currentFragment(home)));
            AppFlow.back(home);
            AppFlow.settle();
            list = AppFlow.currentFragment(home);

            // Deleting the only favourite empties both its category list and the shortcut made
            // from it, and the overview counter drops to "0".
            swipeAndConfirm(rows(list, R.id.listview), 0);
            assertEquals(List.of(), store.getListString(names[i]));
            assertEquals(List.of(), store.getListString("medicalTopicName_shortcuts"));
            AppFlow.back(home);
            AppFlow.settle();
            overview = AppFlow.currentFragment(home);
            assertEquals("0", ((TextView) find(overview, new int[]{R.id.medicaltopic_count, R.id.mResourceCounter,
                    R.id.mCalculatorscounter, R.id.mVideosCounter}[i])).getText().toString());
        }
        AppFlow.tap(find(overview, R.id.mRlnews));
        // With no news favourites, the news screen still shows its list area.
        assertTrue(find(AppFlow.currentFragment(home), R.id.mLFavList).isShown());
    }

    @Test
    public void overviewCountsPinsReordersOpensReopensAndDeletesShortcuts() {
        favourite(R.id.mTvCmTopics, 0, R.id.expand_list, R.id.mIvBmbFavorite);
        favourite(R.id.mTvCmResource, R.string.audio, R.id.mIalListView, R.id.mIvBmbFavorite);
        favourite(R.id.mTvCmVideos, 0, R.id.mIVlListView, R.id.mIvBmbFavorite);
        AppFlow.tap(home.findViewById(R.id.mTvCmFavorite));
        for (int tile : new int[]{R.id.relativelayout1, R.id.mRlresources, R.id.mRlVideos}) {
            AppFlow.tap(find(AppFlow.currentFragment(home), tile));
            // Each category's first row becomes a shortcut, so the shortcut list grows in the
            // order topic, audio, video.
            AppFlow.tap(rows(AppFlow.currentFragment(home), R.id.listview).getChildAt(0).findViewById(R.id.mFavorite_icon));
            AppFlow.back(home);
        }
        Fragment overview = AppFlow.currentFragment(home);
        int[] counters = {R.id.medicaltopic_count, R.id.mResourceCounter, R.id.mCalculatorscounter, R.id.mNewsCounter, R.id.mVideosCounter};
        StringBuilder counts = new StringBuilder();
        for (int counter : counters) {
            counts.append(((TextView) find(overview, counter)).getText());
        }
        // Counters read in the order topics, resources, calculators, news, videos, so "11001" is
        // one topic, one resource and one video.
        assertEquals("11001", counts.toString());
        List<String> names = store.getListString("medicalTopicName_shortcuts");
        String topic = names.get(0), audio = names.get(1), video = names.get(2);
        // Only the video row hides its chapter.
        RecyclerView shortcuts = rows(overview, R.id.content);
        assertTrue(shortcuts.getChildAt(0).findViewById(R.id.mFavouriteChapterName).isShown());
        assertEquals(View.GONE, shortcuts.getChildAt(2).findViewById(R.id.mFavouriteChapterName).getVisibility());

        // Pinning moves a row to the top; a drag reorders pinned rows only.
        AppFlow.tap(shortcuts.getChildAt(2).findViewById(R.id.mpin));
        AppFlow.tap(rows(overview, R.id.content).getChildAt(2).findViewById(R.id.mpin));
        assertEquals(List.of(audio, video, topic), store.getListString("medicalTopicName_shortcuts"));
        assertEquals(2, store.getInt("pinnedCount"));
        shortcuts = rows(overview, R.id.content);
        SimpleItemTouchHelperCallback drag = new SimpleItemTouchHelperCallback((RecyclerListAdapter) shortcuts.getAdapter());
        // The first move swaps the two pinned rows to video, audio; the second tries to move audio
        // past the unpinned topic and leaves the order as it was.
        drag.onMove(shortcuts, shortcuts.findViewHolderForAdapterPosition(0), shortcuts.findViewHolderForAdapterPosition(1));
        drag.onMove(shortcuts, shortcuts.findViewHolderForAdapterPosition(1), shortcuts.findViewHolderForAdapterPosition(2));
        assertEquals(List.of(video, audio, topic), store.getListString("medicalTopicName_shortcuts"));

        // A tap opens the audio; after Back the forward arrow opens it again.
        AppFlow.tap(rows(overview, R.id.content).getChildAt(1).findViewById(R.id.mLlTopic));
        assertTrue(AppFlow.currentFragment(home) instanceof ResourceAudioDetailFragment);
        AppFlow.back(home);
        overview = AppFlow.currentFragment(home);
        AppFlow.tap(find(overview, R.id.mIvBmbNext));
        Fragment reopened = AppFlow.currentFragment(home);
        assertTrue(reopened instanceof ResourceAudioDetailFragment);
        assertEquals(audio, reopened.getArguments().getString("audioName"));
        AppFlow.back(home);

        // Deleting the audio shortcut also empties the home slot that holds it.
        store.putObject("Favorite1", new Favorite1Items(audio, "", "", ""));
        overview = AppFlow.currentFragment(home);
        swipeAndConfirm(rows(overview, R.id.content), 1);
        assertEquals(List.of(video, topic), store.getListString("medicalTopicName_shortcuts"));
        // The deleted row was pinned, so the pinned count drops from 2 to 1.
        assertEquals(1, store.getInt("pinnedCount"));
        assertNull(store.getObject("Favorite1", Favorite1Items.class).getName());
    }

    @Test
    public void homeSlotIsFilledFromThePickerOpensByItsTypeAndIsClearedByLongPress() {
        favourite(R.id.mTvCmTopics, 0, R.id.expand_list, R.id.mIvBmbFavorite);
        favourite(R.id.mTvCmResource, R.string.images, R.id.mIrlListView, R.id.mIvBmbFavorite);
        String image = store.getListString("resourceTopicName_fav").get(0);

        TextView slot = home.findViewById(R.id.mFavoriteItem1);
        AppFlow.tap(slot);
        ListView picker = find(AppFlow.currentFragment(home), R.id.lvFavList);
        // The picker lists every favourite of every category: the topic and the image.
        assertEquals(2, picker.getCount());
        // Row 1 of the picker is the image favourite.
        AppFlow.tap(picker.getAdapter().getView(1, null, picker));
        AppFlow.settle();
        slot = home.findViewById(R.id.mFavoriteItem1);
        assertEquals(image, slot.getText().toString());
        // The slot stores the category of what it holds, used to open the right screen later.
        assertEquals(home.getString(R.string.images), store.getObject("Favorite1", Favorite1Items.class).getType());
        // The picker of another slot leaves out what slot 1 holds.
        AppFlow.tap(home.findViewById(R.id.mFavoriteItem2));
        // The second slot's picker leaves out the image already in slot 1, so only the topic
        // remains.
        assertEquals(1, FavoritesTest.<ListView>find(AppFlow.currentFragment(home), R.id.lvFavList).getCount());
        AppFlow.back(home);

        AppFlow.tap(home.findViewById(R.id.mFavoriteItem1));
        assertTrue(AppFlow.currentFragment(home) instanceof ResourceImageDetail);
        AppFlow.back(home);
        slot = home.findViewById(R.id.mFavoriteItem1);
        // The long press shows a clear icon on the slot; confirming its dialog empties the slot
        // and its stored name.
        slot.performLongClick();
        AppFlow.tap(home.findViewById(R.id.mIvFavoriteItem1));
        AppFlow.dialogButton(DialogInterface.BUTTON_POSITIVE);
        assertEquals(home.getString(R.string.add_favourites), slot.getText().toString());
        assertNull(store.getObject("Favorite1", Favorite1Items.class).getName());
    }

    @Test
    public void nextReopensAboutWhenAboutWasOpenedLast() {
        favourite(R.id.mTvCmCalculator, 0, R.id.calculators_list, R.id.mIvLcFavorite);
        AppFlow.tap(home.findViewById(R.id.mTvCmFavorite));
        AppFlow.tap(find(AppFlow.currentFragment(home), R.id.mRlCalculators));
        Fragment list = AppFlow.currentFragment(home);
        // About is opened from the calculator favourites list, making it the screen Next reopens.
        AppFlow.tap(find(list, R.id.mIvLcAbout));
        AppFlow.back(home);
        AppFlow.settle();
        // Deleting a favourite when none was opened keeps Next on About.
        swipeAndConfirm(rows(list, R.id.listview), 0);
        // The forward arrow stays visible after the deletion, since About, not the deleted
        // favourite, is what it reopens.
        assertEquals(View.VISIBLE, find(list, R.id.mIvBmbNext).getVisibility());
        AppFlow.tap(find(list, R.id.mIvBmbNext));
        assertTrue(AppFlow.currentFragment(home) instanceof AboutHomeFragment);
        AppFlow.back(home);
        AppFlow.back(home);
        AppFlow.settle();

        // On the overview, About opened after a category is what Next reopens.
        Fragment overview = AppFlow.currentFragment(home);
        // Opening About from the overview replaces the category opened before it as the target of
        // Next.
        AppFlow.tap(find(overview, R.id.mIvLcAbout));
        AppFlow.back(home);
        AppFlow.settle();
        AppFlow.tap(find(overview, R.id.mIvBmbNext));
        assertTrue(AppFlow.currentFragment(home) instanceof AboutHomeFragment);
    }
}
