/*
 * Robolectric tests of saving videos for offline use from the video list's selection mode. The
 * shadow DownloadManager records each enqueued id in IDS and answers the app's polling queries.
 * The test itself completes each request through finish, copying the file from the server over
 * http and setting its status. setUp puts in place a Picasso singleton whose downloader fetches
 * posters the same way and records their paths, and tearDown clears it. Each test follows the same
 * path: download selects rows and taps Download, awaitRequest waits for the app's n-th request,
 * finish ends it, and the asserts check the moved files, the script, the row marks and the
 * thumbnail.
 */
package com.mivonia.veterinary.ui.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.DownloadManager;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.mivonia.veterinary.AppFlow;
import com.mivonia.veterinary.R;
import com.mivonia.veterinary.ui.DownloadActivity;
import com.mivonia.veterinary.ui.home.HomeActivity;
import com.squareup.picasso.Downloader;
import com.squareup.picasso.Picasso;

import org.apache.commons.io.FileUtils;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowDownloadManager.ShadowRequest;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.net.URL;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * Downloading videos for offline use from the video list's selection mode. DownloadManager
 * and the poster loads fetch nothing here: the test finishes each download itself, fetching the
 * file the app asked for from the stand-in over http (the app asks for https, which the stand-in
 * does not speak), and Picasso gets a downloader that does the same for the posters.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = VideoDownloadTest.Downloads.class)
public class VideoDownloadTest {
    @Rule
    public final TestRule server = AppFlow.server();

    /**
     * DownloadManager's query with the columns the app polls, as a device answers it: a total of
     * -1 until the size is known, and some time taken (the app polls without a pause).
     */
    @Implements(DownloadManager.class)
    public static class Downloads extends ShadowDownloadManager {
        /**
         * Static because Robolectric, not the test, makes the shadow; setUp clears it so ids from
         * an earlier test never shift the n-th lookup. It is synchronized so awaitRequest can read
         * it while the app adds to it.
         */
        static final List<Long> IDS = Collections.synchronizedList(new ArrayList<>());

        @Implementation
        @Override
        protected long enqueue(DownloadManager.Request request) {
            // The parent records the request so getRequest(id) can return it to query and
            // awaitRequest.
            long id = super.enqueue(request);
            IDS.add(id);
            return id;
        }

        @Implementation
        @Override
        protected Cursor query(DownloadManager.Query query) {
            try {
                // Each query takes 20 ms; an interrupt is re-flagged on the thread instead of
                // being swallowed.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            // finish takes the same lock, so a row never pairs a new size with an old status.
            synchronized (Downloads.class) {
                MatrixCursor cursor = new MatrixCursor(new String[]{DownloadManager.COLUMN_LOCAL_URI, DownloadManager.COLUMN_STATUS,
                        DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR, DownloadManager.COLUMN_TOTAL_SIZE_BYTES});
                for (long id : ((ShadowQuery) Shadow.extract(query)).getIds()) {
                    // One row per id the query names, in that order, read from the request as it
                    // now stands.
                    ShadowRequest request = Shadow.extract(getRequest(id));
                    cursor.addRow(new Object[]{request.getDestination().toString(), request.getStatus(),
                            request.getBytesSoFar(), request.getTotalSize() > 0 ? request.getTotalSize() : -1});
                }
                return cursor;
            }
        }
    }

    /**
     * Filled from Picasso's loading threads, so the list is synchronized.
     */
    private final List<String> posters = Collections.synchronizedList(new ArrayList<>());
    private HomeActivity home;
    private ExpandableListView list;

    @Before
    public void setUp() throws Exception {
        Downloads.IDS.clear();
        // Response(stream, false, length) marks the body as fetched rather than cached, with the
        // server's content length.
        Picasso picasso = new Picasso.Builder(AppFlow.app()).downloader(new Downloader() {
            @Override
            public Response load(Uri uri, int networkPolicy) throws IOException {
                posters.add(uri.getPath());
                URLConnection connection = overHttp(uri).openConnection();
                return new Response(connection.getInputStream(), false, connection.getContentLength());
            }

            @Override
            public void shutdown() {
            }
        }).build();
        // Installed before reachHome, so every poster load the app makes goes through this
        // downloader.
        setPicasso(picasso);
        home = AppFlow.reachHome();
        AppFlow.tap(home.findViewById(R.id.mTvCmVideos));
        AppFlow.settle();
        list = home.findViewById(R.id.mIVlListView);
    }

    @After
    public void tearDown() throws Exception {
        // Clears the singleton so the next test builds its own Picasso instead of reusing this one
        // and its posters list.
        setPicasso(null);
    }

    /**
     * Writes Picasso's private static field by reflection; null empties it.
     */
    private static void setPicasso(Picasso picasso) throws ReflectiveOperationException {
        Field singleton = Picasso.class.getDeclaredField("singleton");
        singleton.setAccessible(true);
        singleton.set(null, picasso);
    }

    private static URL overHttp(Uri uri) throws IOException {
        return new URL(uri.toString().replaceFirst("^https:", "http:"));
    }

    private View row(int group) {
        // Builds a new view for the group's first child from the adapter, without layout, so each
        // call gives a fresh view wired to the adapter's listeners.
        return list.getExpandableListAdapter().getChildView(group, 0, false, null, list);
    }

    private String mark(int group) {
        return ((TextView) row(group).findViewById(R.id.tvVideoStatus)).getText().toString();
    }

    /** Long-presses the first row, selects the given rows and taps Download. */
    private void download(int... groups) {
        View first = row(groups[0]);
        // The long press starts selection mode, and the settle lets it take effect before the
        // taps. The loop then taps every given row, the first one included.
        first.performLongClick();
        AppFlow.settle();
        for (int group : groups) {
            AppFlow.tap(row(group));
        }
        AppFlow.tap(home.findViewById(R.id.action_download));
    }

    /** The n-th download the app asked for (from 1). */
    private static ShadowRequest awaitRequest(int n) {
        ShadowDownloadManager manager = Shadow.extract(AppFlow.app().getSystemService(DownloadManager.class));
        // Blocks until the app has enqueued at least n downloads; IDS keeps them in enqueue order,
        // so index n - 1 is the n-th.
        AppFlow.waitFor("download " + n, () -> Downloads.IDS.size() >= n);
        return Shadow.extract(manager.getRequest(Downloads.IDS.get(n - 1)));
    }

    private static void finish(ShadowRequest request, int status) throws IOException {
        File file = new File(request.getDestination().getPath());
        // Writes the whole file into the destination the app chose, then sets size, progress and
        // status in one step, e.g. 1519 bytes each for 1000001's 16p file, so the next poll sees
        // the download complete.
        FileUtils.copyURLToFile(overHttp(request.getUri()), file);
        synchronized (Downloads.class) {
            request.setTotalSize(file.length());
            request.setBytesSoFar(file.length());
            request.setStatus(status);
        }
    }

    @Test
    public void downloadsTheSelectedVideosIntoTheVideoFolderAndMarksThem() throws Exception {
        download(0, 1);

        // One at a time, in the order the catalog answers; each the smallest MP4 source, though
        // 1000001 lists 128p (1585 bytes) before 16p (1519).
        String https = AppFlow.server.getBaseUrl().replace("http:", "https:");
        // The app first downloads into its external files folder and later moves the files to
        // internal storage.
        File external = new File(AppFlow.app().getExternalFilesDir(null), DownloadActivity.CONTENT_FOLDER + "/Videos");
        Map<String, String> requests = new HashMap<>();
        // The second request only comes after the first is finished, so the two are awaited and
        // completed in turn.
        for (int n = 1; n <= 2; n++) {
            ShadowRequest request = awaitRequest(n);
            requests.put(request.getUri().toString(), request.getDestination().getPath());
            finish(request, DownloadManager.STATUS_SUCCESSFUL);
        }
        // The map records which address went to which file, whatever the order.
        assertEquals(Map.of(https + "files/videos/1000001/16p.mp4", external + "/Auscultation of the Canine Heart.mp4",
                https + "files/videos/1000002/16p.mp4", external + "/Passing an Orogastric Tube.mp4"), requests);
        // Each part is checked for null, because the dialog and its message may not exist yet
        // while the app is still polling.
        AppFlow.waitFor("the end of the downloads", () -> AppFlow.dialog() != null && AppFlow.dialog().isShowing()
                && AppFlow.dialog().findViewById(android.R.id.message) != null
                && "Download complete.".equals(((TextView) AppFlow.dialog().findViewById(android.R.id.message)).getText().toString()));

        // The completion broadcast for the last id is what makes the app move the files from the
        // external folder into VIDEO_FOLDER.
        AppFlow.app().sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, Downloads.IDS.get(1)));
        AppFlow.settle();

        File videos = new File(AppFlow.app().getFilesDir(), VideoFragment.VIDEO_FOLDER);
        assertTrue(new File(videos, "Auscultation of the Canine Heart.mp4").exists());
        assertTrue(new File(videos, "Passing an Orogastric Tube.mp4").exists());
        assertFalse(external.exists());
        File script = new File(AppFlow.app().getFilesDir(), DownloadActivity.CONTENT_FOLDER + "/customscript/videodetail.js");
        // The regex accepts the two names in either order.
        assertTrue(FileUtils.readFileToString(script, StandardCharsets.UTF_8).matches(
                "var downloadedVideos = \\[\"(Auscultation of the Canine Heart\",\"Passing an Orogastric Tube|Passing an Orogastric Tube\",\"Auscultation of the Canine Heart)\"]"));
        assertEquals("Downloaded", mark(0));
        assertEquals("Downloaded", mark(1));
        // Each video's own poster is saved as its thumbnail.
        assertTrue(posters.contains("/files/videos/1000002/poster.png"));
        // Picasso hands decoded images over in batches after a short delay: let the clock pass it.
        // The fragment keeps only the last poster target reachable, so that one is saved.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // Waits for a non-empty file, since the thumbnail is written after the decoded poster
        // arrives.
        AppFlow.waitFor("the thumbnail", () -> new File(AppFlow.app().getFilesDir(), "imagethumbnails/Passing an Orogastric Tube.jpg").length() > 0);
    }

    @Test
    public void aFailedDownloadEndsTheBatchAndRemovesItsPartialFile() throws Exception {
        download(0);

        ShadowRequest request = awaitRequest(1);
        // The file has already been copied before the request is marked failed, so the app must
        // delete the partly downloaded file itself.
        finish(request, DownloadManager.STATUS_FAILED);
        AppFlow.waitFor("the end of the downloads", () -> "Please try again after some time.".equals(ShadowToast.getTextOfLatestToast()));

        assertFalse(new File(request.getDestination().getPath()).exists());
        // A failed download leaves the row marked Online.
        assertEquals("Online", mark(0));
    }
}
