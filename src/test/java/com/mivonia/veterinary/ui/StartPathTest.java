/*
 * Walks the first start from the launcher: splash, terms, download, home. Disagreeing with the
 * terms finishes the terms activity, starts no other activity and leaves PreVersion unset.
 * Agreeing, through reachHome, downloads the full content. The test then checks that the files
 * match the served copy byte for byte, that the database is searchable, that the storage flags and
 * the app details file are written, and that each home tile shows a label.
 */
package com.mivonia.veterinary.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import com.mivonia.veterinary.AppFlow;
import com.mivonia.veterinary.R;
import com.mivonia.veterinary.db.DbHelper;
import com.mivonia.veterinary.ui.helpGuide.DownloadGuideActivity;
import com.mivonia.veterinary.ui.home.HomeActivity;
import com.mivonia.veterinary.utils.StorageUtil;

import org.apache.commons.io.FileUtils;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

/** The start from the launcher: splash, terms, first download, home screen. */
@RunWith(RobolectricTestRunner.class)
public class StartPathTest {

    @Rule
    public final TestRule server = AppFlow.server();

    @Test
    public void disagreeClosesTheApp() {
        Activity terms = AppFlow.launch();
        assertTrue(terms instanceof DownloadGuideActivity);

        // The negative button of the terms dialog is Disagree.
        AppFlow.dialogButton(DialogInterface.BUTTON_NEGATIVE);

        assertTrue(terms.isFinishing());
        assertNull(shadowOf(AppFlow.app()).getNextStartedActivity());
        // No previous version is recorded: the key still reads as empty.
        assertEquals("", StorageUtil.getInstance(AppFlow.app()).getString("PreVersion"));
    }

    @Test
    public void agreeDownloadsTheContentAndReachesTheHomeTiles() throws Exception {
        HomeActivity home = AppFlow.reachHome();

        File folder = new File(AppFlow.app().getFilesDir(), DownloadActivity.CONTENT_FOLDER);
        // Three files are compared against the served copy: one at the top, one in a subfolder,
        // and one image under a nested path that starts with "~".
        for (String file : new String[]{"T1011.html", "Json/sections.json", "~/media/manual/veterinary/images/gdv-radiograph.png"}) {
            assertTrue(file, FileUtils.contentEquals(new File(AppFlow.contentSet, file), new File(folder, file)));
        }
        // The download also filled the search database.
        assertFalse(new DbHelper(AppFlow.app()).getSearchedData("heartworm").isEmpty());
        StorageUtil store = StorageUtil.getInstance(AppFlow.app());
        assertTrue(store.getBoolean("DownloadCompleted"));
        assertEquals("20240502", store.getString("LastUpdatedDate"));
        assertEquals("ImagesOnDevice", store.getString("ImageDefault"));
        assertTrue(new File(AppFlow.app().getFilesDir(), "appdetail/Appdetail.js").exists());

        // Each of the eight home tiles must be visible with non-empty text.
        int[] tiles = {R.id.mTvCmTopics, R.id.mTvCmVideos, R.id.mTvCmCalculator, R.id.mTvCmResource,
                R.id.mTvCmNews, R.id.mTvCmPetHealth, R.id.mTvCmFavorite, R.id.mTvCmAbout};
        for (int tile : tiles) {
            TextView view = home.findViewById(tile);
            assertTrue(view.isShown());
            assertFalse(view.getText().toString().isEmpty());
        }
    }
}
