/*
 * Robolectric tests of the video play screen opened from the video list. setUp gives every media
 * source a 60 s length that prepares at once, then reaches home. The NewPlayer shadow ignores
 * start and seekTo while the player is idle. play opens the Videos tile, taps a group's first
 * video and returns the current fragment. The tests then read the static
 * VideoPlayFragment.mediaPlayer's source and playing state, the screen's views, the stored
 * favourites and where navigation leads. Each covers one case: the smallest stream, controls,
 * favourites and a related topic, a return from About, a pause before the address comes, a
 * downloaded file, and a refused request.
 */
package com.mivonia.veterinary.ui.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mivonia.veterinary.AppFlow;
import com.mivonia.veterinary.R;
import com.mivonia.veterinary.model.Favorite1Items;
import com.mivonia.veterinary.ui.home.HomeActivity;
import com.mivonia.veterinary.ui.medicaltopics.TopicsFragment;
import com.mivonia.veterinary.utils.StorageUtil;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.util.List;

/**
 * Playing a video from the video list. Nothing streams under Robolectric: the test checks
 * the source the app hands to MediaPlayer (the https form the app makes of the stand-in's http
 * address), and the shadow player prepares any source.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = VideoPlayTest.NewPlayer.class)
public class VideoPlayTest {
    @Rule
    public final TestRule server = AppFlow.server();

    /**
     * A player as a device has it: start and seekTo on one just made (the screen resumes before
     * its source is known) leave it as it is, where Robolectric's shadow would start it empty.
     */
    @Implements(MediaPlayer.class)
    public static class NewPlayer extends ShadowMediaPlayer {
        @Implementation
        @Override
        protected void start() {
            // IDLE is the state before any data source is set; in every other state the shadow
            // behaves as Robolectric's own.
            if (getState() != State.IDLE) {
                super.start();
            }
        }

        @Implementation
        @Override
        protected void seekTo(int position) {
            if (getState() != State.IDLE) {
                super.seekTo(position);
            }
        }
    }

    private HomeActivity home;

    @Before
    public void setUp() throws Exception {
        // Duration 60000 ms and a preparation delay of 0, so any source prepares as soon as it is
        // set.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        home = AppFlow.reachHome();
    }

    private VideoPlayFragment play(int group) {
        AppFlow.tap(home.findViewById(R.id.mTvCmVideos));
        AppFlow.settle();
        open(group);
        AppFlow.settle();
        // Settles first, so the fragment shown is the play screen; any other fragment makes the
        // cast throw.
        return (VideoPlayFragment) AppFlow.currentFragment(home);
    }

    /** Taps the group's first video in the list shown: its screen is made, its address not yet fetched. */
    private void open(int group) {
        ExpandableListView list = home.findViewById(R.id.mIVlListView);
        list.getExpandableListAdapter().getChildView(group, 0, false, null, list).performClick();
        // Runs the fragment transaction now, so the screen exists before any settle lets its
        // address arrive.
        home.getFragmentManager().executePendingTransactions();
    }

    /**
     * Builds the source in the form the shadow stores from setDataSource, so the two compare
     * equal.
     */
    private static DataSource source(String uri) {
        return DataSource.toDataSource(AppFlow.app(), Uri.parse(uri));
    }

    @Test
    public void playsTheSmallestSourceWithDetailsControlsFavouriteAndRelatedTopic() {
        VideoPlayFragment fragment = play(0);
        View screen = fragment.getView();

        // 1000001 has 128p (1585 bytes, listed first), 16p (1519) and 32p (1524).
        assertEquals(source(AppFlow.server.getBaseUrl().replace("http:", "https:") + "files/videos/1000001/16p.mp4"),
                shadowOf(VideoPlayFragment.mediaPlayer).getDataSource());
        // 16p is chosen as the smallest file, 1519 bytes against 1524 for 32p and 1585 for 128p,
        // even though 128p comes first.
        assertTrue(VideoPlayFragment.mediaPlayer.isPlaying());
        assertEquals(View.GONE, screen.findViewById(R.id.progress).getVisibility());
        assertEquals("Where to place the stethoscope to hear each heart valve in a dog.",
                ((TextView) screen.findViewById(R.id.txt_description)).getText().toString());
        assertEquals("Placeholder video", ((TextView) screen.findViewById(R.id.mLCitationText)).getText().toString());

        // A touch on the video shows the controls; their full screen button hides all but the video.
        long now = SystemClock.uptimeMillis();
        // A down event at (5, 5) on the surface brings up the controls, which must be shown before
        // the full-screen button is tapped.
        screen.findViewById(R.id.videoSurface).dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
        Button fullScreen = screen.findViewById(R.id.controller_fullscreen);
        AppFlow.tap(fullScreen);
        assertEquals(View.GONE, screen.findViewById(R.id.desc_layout).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.toolbar).getVisibility());
        // The button's text switches with the mode, and a second tap brings the description back.
        assertEquals("Exit full screen", fullScreen.getText().toString());
        AppFlow.tap(fullScreen);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.desc_layout).getVisibility());

        StorageUtil store = StorageUtil.getInstance(AppFlow.app());
        AppFlow.tap(screen.findViewById(R.id.mIvBmbFavorite));
        // The first tap stores the name and the id in two parallel lists.
        assertEquals(List.of("Auscultation of the Canine Heart"), store.getListString("videosTopicName_fav"));
        assertEquals(List.of("1000001"), store.getListString("videosTopicUrl_fav"));
        // Home slots 2 and 3 hold the video and another item; un-favouriting empties slot 2 only.
        store.putObject("Favorite1", new Favorite1Items("Parvovirus", "Medical Topics", "T2012", ""));
        store.putObject("Favorite2", new Favorite1Items("Auscultation of the Canine Heart", "Videos", "1000001", ""));
        store.putObject("Favorite3", new Favorite1Items("Parvovirus", "Medical Topics", "T2012", ""));
        // The second tap empties both lists and removes only the slot holding this video; the two
        // Parvovirus slots stay.
        AppFlow.tap(screen.findViewById(R.id.mIvBmbFavorite));
        assertEquals(List.of(), store.getListString("videosTopicName_fav"));
        assertEquals(List.of(true, false, true), List.of(store.isKeyAvailable("Favorite1"),
                store.isKeyAvailable("Favorite2"), store.isKeyAvailable("Favorite3")));

        RecyclerView topics = screen.findViewById(R.id.location_listview);
        // A RecyclerView creates its rows only in layout: it gets an exact width of 480 and at
        // most 800 in height, then is laid out at the measured height.
        topics.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.AT_MOST));
        topics.layout(0, 0, 480, topics.getMeasuredHeight());
        assertEquals(1, topics.getChildCount());
        AppFlow.tap(topics.getChildAt(0));
        AppFlow.settle();
        assertTrue(AppFlow.currentFragment(home) instanceof TopicsFragment);
        // Leaving for the topic releases the player and sets the static field to null.
        assertEquals(null, VideoPlayFragment.mediaPlayer);
    }

    @Test
    public void backFromAboutReopensTheVideoWithoutFavouriteAndAbout() {
        // Opening About and going back rebuilds the play screen with favourite and About hidden
        // but still taking their space, and the video playing.
        AppFlow.tap(play(0).getView().findViewById(R.id.mIvLcAbout));

        home.onBackPressed();
        AppFlow.settle();

        View screen = AppFlow.currentFragment(home).getView();
        assertEquals(View.INVISIBLE, screen.findViewById(R.id.mIvBmbFavorite).getVisibility());
        assertEquals(View.INVISIBLE, screen.findViewById(R.id.mIvLcAbout).getVisibility());
        assertTrue(VideoPlayFragment.mediaPlayer.isPlaying());
    }

    @Test
    public void aVideoLeftBeforeItsAddressComesPlaysOnReturn() {
        AppFlow.tap(home.findViewById(R.id.mTvCmVideos));
        AppFlow.settle();
        // Home, or the screen going off, while the address is fetched: a device's player errs
        // on a pause before it plays.
        open(0);
        // EMULATE makes a call in the wrong state take the error path, as on a device, instead of
        // being ignored.
        shadowOf(VideoPlayFragment.mediaPlayer).setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE);
        // The address arrives while the screen is paused, and the player must not start then; once
        // resumed, it plays.
        AppFlow.pauseAndResume(home, () -> {
            AppFlow.settle();
            assertFalse(VideoPlayFragment.mediaPlayer.isPlaying());
        });
        AppFlow.settle();
        assertTrue(VideoPlayFragment.mediaPlayer.isPlaying());
    }

    @Test
    public void playsADownloadedVideoFromItsFile() throws Exception {
        // Group 1's first video is Passing an Orogastric Tube; the file being present makes the
        // player use its absolute path instead of a URL.
        File file = new File(new File(AppFlow.app().getFilesDir(), VideoFragment.VIDEO_FOLDER), "Passing an Orogastric Tube.mp4");
        file.getParentFile().mkdirs();
        file.createNewFile();

        play(1);

        assertEquals(source(file.getAbsolutePath()), shadowOf(VideoPlayFragment.mediaPlayer).getDataSource());
        assertTrue(VideoPlayFragment.mediaPlayer.isPlaying());
    }

    @Test
    public void aRefusedPlaybackRequestEndsTheWaitWithAMessage() {
        play(0);
        AppFlow.back(home);
        AppFlow.back(home);
        AppFlow.settle();
        // Set after a first play and before the next, this stored key makes the next playback
        // request be refused.
        StorageUtil.getInstance(AppFlow.app()).setString("videoPolicyKey", "expired");

        View screen = play(0).getView();
        // The refusal must end the wait: the spinner is gone and the toast is shown.
        assertEquals(View.GONE, screen.findViewById(R.id.progress).getVisibility());
        assertEquals("We could not process your request now.\n Please try again later", ShadowToast.getTextOfLatestToast());
    }
}
