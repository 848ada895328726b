/*
 * Tests the page fragment that shows a downloaded HTML resource inside HomeActivity's container.
 * Before each test, setup reaches the home screen with the full content downloaded from the local
 * content server, then opens the Resources tile. Each test then opens one row of the resources
 * list. Assertions read the WebView's shadow, the toolbar title and the keys kept in StorageUtil.
 * One test favours and unfavours a page and checks what that removes from the home slot and the
 * shortcuts. The other drives the page's link handling and the Back key through the view's
 * history.
 */
package com.mivonia.veterinary.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Fragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ListView;
import android.widget.TextView;

import com.mivonia.veterinary.AppFlow;
import com.mivonia.veterinary.ProfessionalApplication;
import com.mivonia.veterinary.R;
import com.mivonia.veterinary.model.Favorite1Items;
import com.mivonia.veterinary.ui.DownloadActivity;
import com.mivonia.veterinary.ui.home.HomeActivity;
import com.mivonia.veterinary.ui.resources.ResourceFragment;
import com.mivonia.veterinary.utils.StorageUtil;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.IOException;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CommonWebViewTest {
    @Rule
    public final TestRule server = AppFlow.server();

    private HomeActivity home;
    private StorageUtil store;

    @Before
    public void startServer() throws IOException {
        home = AppFlow.reachHome();
        store = StorageUtil.getInstance(AppFlow.app());
        AppFlow.tap(home.findViewById(R.id.mTvCmResource));
    }

    private static String path(String name) {
        return new File(new File(ProfessionalApplication.getFilesDirectory(), DownloadActivity.CONTENT_FOLDER), name).getAbsolutePath();
    }

    /** Opens a page from the resources list, as a tap on its row does. */
    private Fragment openResource(int titleId) {
        // Compares each row's item with the title text and clicks the matching row. If no row
        // matches, nothing is clicked and the instanceof assertion below fails.
        ListView list = AppFlow.currentFragment(home).getView().findViewById(R.id.mResListView);
        for (int row = 0; row < list.getCount(); row++) {
            if (home.getString(titleId).equals(list.getItemAtPosition(row))) {
                list.performItemClick(null, row, row);
                // Idling after the click runs the fragment transaction it posted, so
                // currentFragment then returns the opened page.
                ShadowLooper.idleMainLooper();
            }
        }
        Fragment page = AppFlow.currentFragment(home);
        assertTrue(page instanceof CommonWebView);
        return page;
    }

    /**
     * The text HomeActivity's toolbar shows for the current screen.
     */
    private String title() {
        return ((TextView) home.findViewById(R.id.toolbartext)).getText().toString();
    }

    @Test
    public void pageIsFavouredAndUnfavouredWithItsHomeSlotAndShortcut() {
        Fragment glossary = openResource(R.string.glossary);
        View view = glossary.getView();
        // The glossary is loaded by file URL from the content folder, titled with its string
        // resource, and shown without a share button.
        assertEquals("file://" + path("glossary.html"), shadowOf((WebView) view.findViewById(R.id.wvFcwWebVw)).getLastLoadedUrl());
        assertEquals(home.getString(R.string.glossary), title());
        assertEquals(View.GONE, view.findViewById(R.id.mIvBmbShare).getVisibility());

        // The first tap favours the page and adds one matching entry to each of three parallel
        // lists: topic name, url and category.
        AppFlow.tap(view.findViewById(R.id.mIvBmbFavorite));
        assertEquals(List.of("Glossary"), store.getListString("resourceTopicName_fav"));
        assertEquals(List.of(path("glossary.html")), store.getListString("resourceTopicUrl_fav"));
        assertEquals(List.of("Glossary"), store.getListString("resourceCategoryName_fav"));

        // Shown on the home screen and pinned first among the shortcuts, it leaves both.
        store.putObject("Favorite2", new Favorite1Items("Glossary", "Glossary", path("glossary.html"), ""));
        // Sets up the page as already shown in home slot Favorite2 and pinned in two shortcuts.
        // The four parallel shortcut lists each hold two entries, so removing "Glossary" should
        // leave each with one entry and drop pinnedCount from 2 to 1.
        for (String key : new String[]{"medicalTopicName_shortcuts", "medicalTopicUrl_shortcuts",
                "medicalSectionName_shortcuts", "medicalChapterName_shortcuts"}) {
            store.putListString(key, List.of("Heartworm Disease in Dogs", "Glossary"));
        }
        store.setInt("pinnedCount", 2);
        AppFlow.tap(view.findViewById(R.id.mIvBmbFavorite));
        assertTrue(store.getListString("resourceTopicName_fav").isEmpty());
        assertTrue(store.getListString("resourceCategoryName_fav").isEmpty());
        // The home slot is emptied rather than deleted: the stored object still exists but comes
        // back with a null name.
        assertNull(store.getObject("Favorite2", Favorite1Items.class).getName());
        assertEquals(List.of("Heartworm Disease in Dogs"), store.getListString("medicalChapterName_shortcuts"));
        assertEquals(1, store.getInt("pinnedCount"));

        // Back leaves the page, returns to the resources list and restores its title.
        home.onBackPressed();
        ShadowLooper.idleMainLooper();
        assertTrue(AppFlow.currentFragment(home) instanceof ResourceFragment);
        assertEquals(home.getString(R.string.resources), title());
    }

    @Test
    public void linksOpenInPlaceOrOutsideAndBackStepsThroughThePagesFirst() {
        Fragment guides = openResource(R.string.refernce_guide);
        WebView webView = guides.getView().findViewById(R.id.wvFcwWebVw);
        WebViewClient client = shadowOf(webView).getWebViewClient();

        // Returning false lets the WebView load a content file that exists itself. A missing file
        // and a web address both return true. The web address also raises a confirmation dialog,
        // and its positive button starts an activity viewing that URL.
        assertFalse(client.shouldOverrideUrlLoading(webView, "file://" + path("LV01.html")));
        assertTrue(client.shouldOverrideUrlLoading(webView, "file://" + path("missing.html")));
        assertTrue(client.shouldOverrideUrlLoading(webView, "https://www.vetmanuals.example/"));
        AppFlow.dialogButton(DialogInterface.BUTTON_POSITIVE);
        Intent browser = shadowOf(AppFlow.app()).getNextStartedActivity();
        assertEquals("https://www.vetmanuals.example/", browser.getDataString());

        // The view followed the link: both pages are in its history.
        shadowOf(webView).pushEntryToHistory("file://" + path("referenceguides.html"));
        // The shadow WebView does not navigate on its own, so the history the link would have made
        // is pushed by hand: the guides page first, then LV01.
        shadowOf(webView).pushEntryToHistory("file://" + path("LV01.html"));
        // With two history entries, the first Back steps the WebView back to the guides page and
        // keeps the fragment. The second Back, with no page left to go back to, pops to the
        // resources list.
        home.onBackPressed();
        ShadowLooper.idleMainLooper();
        assertEquals("file://" + path("referenceguides.html"), webView.getUrl());
        assertTrue(AppFlow.currentFragment(home) instanceof CommonWebView);
        home.onBackPressed();
        ShadowLooper.idleMainLooper();
        assertTrue(AppFlow.currentFragment(home) instanceof ResourceFragment);
    }
}
