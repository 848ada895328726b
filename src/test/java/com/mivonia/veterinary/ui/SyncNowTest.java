/*
 * Drives the Sync now screen from the home screen against the test server and checks what it
 * offers and which activity does the download. Each test starts at home, opens Sync now from the
 * drawer and reads texts from the fragment shown. Server state is changed between steps through
 * server values, by rewriting a page in AppFlow.contentSet, or by stopping the server. Results are
 * then read from the downloaded pages in the app's content folder and from flags and dates in
 * StorageUtil.
 */
package com.mivonia.veterinary.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.provider.Settings;
import android.widget.TextView;

import com.mivonia.veterinary.AppFlow;
import com.mivonia.veterinary.R;
import com.mivonia.veterinary.gcm.NotificationActivity;
import com.mivonia.veterinary.ui.home.HomeActivity;
import com.mivonia.veterinary.ui.home.HomeFragment;
import com.mivonia.veterinary.utils.StorageUtil;

import org.apache.commons.io.FileUtils;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;

/** Sync now against the server's topic sync date. */
@RunWith(RobolectricTestRunner.class)
public class SyncNowTest {
    private HomeActivity home;
    private File folder;
    private StorageUtil store;

    @Rule
    public final TestRule server = AppFlow.server();

    @Before
    public void setUp() throws Exception {
        home = AppFlow.reachHome();
        // Downloaded topic pages are kept under the app's files directory in
        // DownloadActivity.CONTENT_FOLDER, so the tests check files there.
        folder = new File(AppFlow.app().getFilesDir(), DownloadActivity.CONTENT_FOLDER);
        store = StorageUtil.getInstance(AppFlow.app());
    }


    /**
     * Settling after the drawer tap lets the screen finish its server request before the title is
     * read, so the title reflects the sync check.
     */
    private String openSync() {
        AppFlow.drawer(home, R.id.nav_sync);
        AppFlow.settle();
        return text(R.id.txtTitle);
    }

    /** A text on the Sync now screen (the home screen beneath it has views of the same ids). */
    private String text(int id) {
        return ((TextView) AppFlow.currentFragment(home).getView().findViewById(id)).getText().toString();
    }

    private void changeTopicOnServer() throws Exception {
        // Changes T1011 only on the server's side, so the downloaded copy goes stale while the
        // sync date stays unchanged.
        FileUtils.writeStringToFile(new File(AppFlow.contentSet, "T1011.html"), "<p>revised</p>", StandardCharsets.UTF_8);
    }

    @Test
    public void missingTopicPagesAndPartialUpdatesGoThroughNotificationActivity() throws Exception {
        assertEquals("Your content is up to date.", openSync());
        assertEquals("Last updated on 05/02/2024", text(R.id.txtLastUpdatedOn));

        // Removing a downloaded page leaves the content incomplete, so the next check offers a
        // download although the server date has not moved.
        assertTrue(new File(folder, "T1012.html").delete());
        changeTopicOnServer();
        assertEquals("New content is available. Download it now?", openSync());
        AppFlow.tap(home.findViewById(R.id.txtProceed));
        // Proceeding from this state starts NotificationActivity, which hands back to HomeActivity
        // when it is done.
        Activity update = AppFlow.next();
        assertTrue(update instanceof NotificationActivity);
        assertTrue(AppFlow.awaitNext() instanceof HomeActivity);
        assertTrue(new File(folder, "T1012.html").exists());
        assertFalse("only missing pages are written", FileUtils.readFileToString(new File(folder, "T1011.html"), StandardCharsets.UTF_8).contains("revised"));
        assertTrue(store.getBoolean("NotificationDownloadCompleted"));

        // A newer server sync date with UpdateFull set to "false" is the partial-update case, and
        // this time the changed T1011 is written.
        AppFlow.setServerValue("TopicSyncDate", "2024-06-01T00:00:00");
        AppFlow.setServerValue("UpdateFull", "false");
        assertEquals("New content is available. Download it now?", openSync());
        AppFlow.tap(home.findViewById(R.id.txtProceed));
        AppFlow.next();
        home = (HomeActivity) AppFlow.awaitNext();
        // The server date 2024-06-01T00:00:00 is stored as "20240601".
        assertEquals("20240601", store.getString("LastUpdatedDate"));
        assertTrue(FileUtils.readFileToString(new File(folder, "T1011.html"), StandardCharsets.UTF_8).contains("revised"));
    }

    @Test
    public void fullUpdateDownloadsAgainThroughDownloadActivity() throws Exception {
        // Only the sync date moves here, with no UpdateFull value set, and the proceed tap leads
        // to DownloadActivity.
        AppFlow.setServerValue("TopicSyncDate", "2024-06-01T00:00:00");
        changeTopicOnServer();
        assertEquals("New content is available. Download it now?", openSync());
        AppFlow.tap(home.findViewById(R.id.txtProceed));
        assertTrue(AppFlow.next() instanceof DownloadActivity);
        assertTrue(AppFlow.awaitNext() instanceof HomeActivity);
        assertEquals("20240601", store.getString("LastUpdatedDate"));
        // The full-update flag is cleared once the download has finished.
        assertFalse(store.getBoolean("syncfullupdate"));
        assertTrue(FileUtils.readFileToString(new File(folder, "T1011.html"), StandardCharsets.UTF_8).contains("revised"));
    }

    @Test
    public void offlineAndFailedRequestsShowTheirPages() {
        // Offline, the screen shows the error page with a back link and a settings button.
        AppFlow.setOnline(false);
        openSync();
        assertEquals(AppFlow.app().getString(R.string.not_connected), text(R.id.errtextview2));
        assertTrue(home.findViewById(R.id.txtBack).isShown());
        AppFlow.tap(AppFlow.currentFragment(home).getView().findViewById(R.id.button1));
        // Robolectric records started intents, so the settings button is checked by the action it
        // started.
        assertEquals(Settings.Panel.ACTION_WIFI, shadowOf(AppFlow.app()).getNextStartedActivity().getAction());
        AppFlow.tap(home.findViewById(R.id.txtBack));
        assertTrue(AppFlow.currentFragment(home) instanceof HomeFragment);

        AppFlow.setOnline(true);
        // Online but with the server stopped, the request fails, and the error page shows a
        // different text without the settings button.
        AppFlow.server.stop();
        openSync();
        assertEquals(AppFlow.app().getString(R.string.weCantProcessRequest), text(R.id.errtextview2));
        assertFalse(AppFlow.currentFragment(home).getView().findViewById(R.id.button1).isShown());
    }
}
