/*
 * Robolectric tests of the feature tour's timed paging. The first test goes through start-up
 * against the test server: it accepts the opening dialog, picks the full download, and then moves
 * through the six-page tour with one tap and four timed advances. On the last page the next button
 * becomes a start button that finishes the tour, stores the first-launch flag and opens
 * HomeActivity. The other two tests build the tour directly. One checks that a back press stops
 * the timer; the other checks that a stopped tour holds its place until it is resumed.
 */
package com.mivonia.veterinary.ui.helpGuide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.Button;

import androidx.viewpager.widget.ViewPager;

import com.mivonia.veterinary.AppFlow;
import com.mivonia.veterinary.R;
import com.mivonia.veterinary.ui.home.HomeActivity;
import com.mivonia.veterinary.utils.StorageUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class FeatureGuideActivityTest {

    @Test
    public void firstTourAfterTheDownloadAdvancesAndGoesOnToHome() throws Exception {
        // The server is started by hand here rather than through a rule, so the finally block
        // stops it even when an assertion fails part way through.
        AppFlow.startServer();
        try {
            AppFlow.launch();
            AppFlow.dialogButton(DialogInterface.BUTTON_POSITIVE);
            AppFlow.tap(AppFlow.next().findViewById(R.id.download_full));
            FeatureGuideActivity tour = (FeatureGuideActivity) AppFlow.awaitNext();
            ViewPager pager = tour.findViewById(R.id.view_pager);
            Button next = tour.findViewById(R.id.btn_next);
            // There are six pages, indexes 0 to 5. The tap below reaches page 1, and the loop's
            // four timed steps reach page 5, the last one.
            assertEquals(6, pager.getAdapter().getCount());

            AppFlow.tap(next);
            assertEquals(1, pager.getCurrentItem());
            // Each page shows 7 s after the pages beside it are made, then the tour moves on.
            for (int page = 2; page <= 5; page++) {
                // Idling 8 s is just past the 7 s step, so each pass moves the pager on by one
                // page, which the assertion checks one page at a time.
                ShadowLooper.idleMainLooper(8, TimeUnit.SECONDS);
                assertEquals(page, pager.getCurrentItem());
            }
            // On the last page the next button shows the start label and skip is hidden, so the
            // tap below is the only way forward.
            assertEquals(tour.getString(R.string.start), next.getText().toString());
            assertEquals(View.GONE, tour.findViewById(R.id.btn_skip).getVisibility());

            AppFlow.tap(next);
            assertTrue(tour.isFinishing());
            // The same tap that finishes the tour has also stored this flag as true in
            // StorageUtil.
            assertTrue(StorageUtil.getInstance(AppFlow.app()).getBoolean("isFirstLaunchFeatureGuide"));
            Intent home = shadowOf(AppFlow.app()).getNextStartedActivity();
            assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        } finally {
            AppFlow.stopServer();
        }
    }

    @Test
    public void backStopsTheTimedAdvance() {
        ActivityController<FeatureGuideActivity> controller = Robolectric.buildActivity(FeatureGuideActivity.class).setup();
        // Lets anything posted during setup run before the back press, so the timed advance is
        // already under way when back arrives.
        ShadowLooper.idleMainLooper();
        controller.get().getOnBackPressedDispatcher().onBackPressed();
        // The activity is taken through its full teardown, so the 60 s idle below runs with it
        // gone.
        controller.pause().stop().destroy();

        // Six pages of 7 s would end the tour in HomeActivity if the timer still ran.
        ShadowLooper.idleMainLooper(60, TimeUnit.SECONDS);
        assertNull(shadowOf(AppFlow.app()).getNextStartedActivity());
    }

    @Test
    public void theTimedAdvanceWaitsWhileTheTourIsInTheBackground() {
        ActivityController<FeatureGuideActivity> controller = Robolectric.buildActivity(FeatureGuideActivity.class).setup();
        ViewPager pager = controller.get().findViewById(R.id.view_pager);
        controller.pause().stop();

        // 60 s covers several 7 s steps, yet with the activity stopped the pager stays on page 0
        // and nothing is started.
        ShadowLooper.idleMainLooper(60, TimeUnit.SECONDS);
        assertEquals(0, pager.getCurrentItem());
        assertNull(shadowOf(AppFlow.app()).getNextStartedActivity());

        controller.restart().resume();
        // After restart and resume, one 8 s idle moves the pager from 0 to 1, so the timer picks
        // up from the page it was on.
        ShadowLooper.idleMainLooper(8, TimeUnit.SECONDS);
        assertEquals(1, pager.getCurrentItem());
    }
}
