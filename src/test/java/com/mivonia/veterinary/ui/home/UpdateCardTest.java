/*
 * Robolectric tests of the update card on the home screen, read as a |-joined string of its
 * visible lines. The first test changes one server value at a time: it raises the app version,
 * sets a newer topic sync date, puts the version back, then goes offline. After each change it
 * refreshes and compares the card, and it follows the upgrade and sync links. The second starts
 * with the content download put off and checks that the card offers it both online and offline. It
 * then takes the minimal download and checks that the card clears, the images folder is left out
 * and audio is kept.
 */
package com.mivonia.veterinary.ui.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.mivonia.veterinary.AppFlow;
import com.mivonia.veterinary.R;
import com.mivonia.veterinary.config.Configuration;
import com.mivonia.veterinary.ui.DownloadActivity;
import com.mivonia.veterinary.ui.SyncNowFragment;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

/** The home card's texts and links against the server's sync date and app version. */
@RunWith(RobolectricTestRunner.class)
public class UpdateCardTest {

    @Rule
    public final TestRule server = AppFlow.server();

    /** Home again: its resume asks the server, the next one draws the answers. */
    private static void refresh(HomeActivity home) {
        AppFlow.drawer(home, R.id.nav_home);
        AppFlow.settle();
        AppFlow.drawer(home, R.id.nav_home);
        AppFlow.settle();
    }

    /** The card's visible lines, e.g. "New content is available.|Sync now". */
    private static String card(HomeActivity home) {
        StringBuilder lines = new StringBuilder();
        // The order of these ids fixes the order of the parts: sync lines, then app lines, then
        // content lines.
        for (int id : new int[]{R.id.sync_text, R.id.sync_update_txt, R.id.app_text, R.id.app_update_txt,
                R.id.content_text, R.id.content_update_txt}) {
            TextView line = home.findViewById(id);
            // isShown is false when the view or any parent is hidden, so lines inside a hidden
            // block are left out.
            if (line.isShown()) {
                // The separator goes only between parts, and a card with nothing shown gives an
                // empty string.
                lines.append(lines.length() == 0 ? "" : "|").append(line.getText());
            }
        }
        return lines.toString();
    }

    @Test
    public void cardFollowsTheServersContentDateAndAppVersion() throws Exception {
        HomeActivity home = AppFlow.reachHome();
        assertEquals("Your content and app are up to date.", card(home));

        // Raising only the server's app version replaces the up-to-date line with the upgrade
        // line.
        AppFlow.setServerValue("AppVersion", "1.1");
        refresh(home);
        assertEquals("A newer version of the app is available.|Upgrade", card(home));
        AppFlow.tap(home.findViewById(R.id.app_update_txt));
        Intent store = shadowOf(AppFlow.app()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // The upgrade link opens a VIEW intent whose data is Configuration.appstoreURL.
        assertEquals(Configuration.appstoreURL, store.getDataString());

        AppFlow.setServerValue("TopicSyncDate", "2024-06-01T00:00:00");
        refresh(home);
        // With both values newer, the sync part comes before the app part, following the id order
        // in card.
        assertEquals("New content is available.|Sync now|A newer version of the app is available.|Upgrade", card(home));

        AppFlow.setServerValue("AppVersion", "1.0");
        refresh(home);
        // Putting the version back to 1.0 drops the upgrade line while the new-content line stays.
        assertEquals("New content is available.|Sync now", card(home));
        AppFlow.tap(home.findViewById(R.id.sync_update_txt));
        assertTrue(AppFlow.currentFragment(home) instanceof SyncNowFragment);

        AppFlow.setOnline(false);
        refresh(home);
        // Offline, a single offline line replaces both the sync and app parts.
        assertEquals("You are offline. Connect to check for content and app updates.", card(home));
    }

    @Test
    public void deferredDownloadIsOfferedOnTheCardUntilItIsDone() {
        AppFlow.launch();
        AppFlow.dialogButton(DialogInterface.BUTTON_POSITIVE);
        // Choosing download later and then skipping the tour leads home with the content download
        // still pending.
        AppFlow.tap(AppFlow.next().findViewById(R.id.download_later));
        AppFlow.tap(AppFlow.awaitNext().findViewById(R.id.btn_skip));
        HomeActivity home = (HomeActivity) AppFlow.next();
        AppFlow.settle();
        assertEquals("Content download available.|Update Now", card(home));

        AppFlow.setOnline(false);
        refresh(home);
        // Offline, the pending download still follows the offline line, whereas in the first test
        // the offline line stood alone.
        assertEquals("You are offline. Connect to check for content and app updates.|Content download available.|Update Now", card(home));

        AppFlow.setOnline(true);
        AppFlow.tap(home.findViewById(R.id.content_update_txt));
        Activity download = AppFlow.next();
        assertTrue(download instanceof DownloadActivity);
        // The download activity opens on its choice view, so the minimal option can be tapped at
        // once.
        assertTrue(download.findViewById(R.id.download_choice).isShown());
        AppFlow.tap(download.findViewById(R.id.download_min));
        home = (HomeActivity) AppFlow.awaitNext();
        AppFlow.settle();
        assertEquals("Your content and app are up to date.", card(home));
        // The path is built from the app's files directory and DownloadActivity.CONTENT_FOLDER,
        // with its segments taken as they stand.
        File images = new File(AppFlow.app().getFilesDir(), DownloadActivity.CONTENT_FOLDER + "/~/media/manual/veterinary/images");
        assertFalse(images.exists());
        // The minimal download leaves out images but creates the audio folder beside it.
        assertTrue(new File(images.getParentFile(), "audio").isDirectory());
    }
}
