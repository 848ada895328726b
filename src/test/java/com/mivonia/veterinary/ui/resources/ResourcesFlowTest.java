/*
 * Walks each Resources section from the home screen: the hub row opens a list, a child opens its
 * detail, the detail's favourite icon writes the parallel favourite lists in StorageUtil, and a
 * topic location row opens TopicsFragment. The helpers open, tapHubRow, tapChild and tapLocation
 * perform the taps a user would, then settle and return the current fragment, so every assertion
 * reads the screen that resulted. Local items are checked against paths under the content folder,
 * remote ones against server URLs, and home slots Favorite1 to Favorite3 are seeded directly to
 * check reopening from the home screen.
 */
package com.mivonia.veterinary.ui.resources;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Fragment;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.webkit.WebView;
import android.widget.ArrayAdapter;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mivonia.veterinary.AppFlow;
import com.mivonia.veterinary.R;
import com.mivonia.veterinary.common.CommonWebView;
import com.mivonia.veterinary.model.CalculatorsModel;
import com.mivonia.veterinary.model.Favorite1Items;
import com.mivonia.veterinary.model.LabtestModel;
import com.mivonia.veterinary.model.MediaResponse;
import com.mivonia.veterinary.model.VideoResponse;
import com.mivonia.veterinary.ui.DownloadActivity;
import com.mivonia.veterinary.ui.about.AboutHomeFragment;
import com.mivonia.veterinary.ui.home.HomeActivity;
import com.mivonia.veterinary.ui.home.HomeFragment;
import com.mivonia.veterinary.ui.medicaltopics.TopicsFragment;
import com.mivonia.veterinary.ui.resources.adapter.RecyclerLocationAdapter;
import com.mivonia.veterinary.utils.StorageUtil;
import com.mivonia.veterinary.utils.TouchImageView;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.IOUtils;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/** The resource jobs from the app's start: the hub, each list, its detail, locations and favourite. */
@RunWith(RobolectricTestRunner.class)
public class ResourcesFlowTest {
    @Rule
    public final TestRule server = AppFlow.server();

    /**
     * Set before each test; helpers read the current fragment from it.
     */
    private HomeActivity home;
    /**
     * Holds the favourite lists and home slots the assertions read.
     */
    private StorageUtil store;
    /**
     * The downloaded content folder under the app's files directory; local page and media paths
     * are compared against it.
     */
    private File content;

    @Before
    public void setUp() throws Exception {
        home = AppFlow.reachHome();
        store = StorageUtil.getInstance(AppFlow.app());
        content = new File(AppFlow.app().getFilesDir(), DownloadActivity.CONTENT_FOLDER);
    }

    @Test
    public void imagesListedBySectionAndByNameOpenFromTheContentFolderWithLocationsAndFavourite() {
        Fragment list = open(R.string.images);
        ExpandableListView groups = list.getView().findViewById(R.id.mIrlListView);
        // Listed by section, each group shown as "Group: child, child" by groups().
        assertEquals("[Cardiovascular System: Heartworm microfilariae in a blood smear,"
                + " Digestive System: Gastric dilatation-volvulus, radiograph]", groups(groups).toString());
        ((Spinner) list.getView().findViewById(R.id.tvTitle)).setSelection(1);
        AppFlow.settle();
        assertEquals(2, groups.getExpandableListAdapter().getGroupCount());

        Fragment detail = tapChild(groups, "Gastric dilatation-volvulus, radiograph");
        assertTrue(detail instanceof ResourceImageDetail);
        assertEquals("Gastric dilatation-volvulus, radiograph", text(detail, R.id.mTvTitle));
        assertTrue(text(detail, R.id.ivDescription).startsWith("Right lateral abdominal radiograph"));
        TouchImageView image = detail.getView().findViewById(R.id.ivRidImage);
        // The picture arrives later, so the test waits until the drawable is a bitmap more than
        // one pixel wide.
        AppFlow.waitFor("the picture", () -> image.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth() > 1);

        AppFlow.tap(detail.getView().findViewById(R.id.mIvBmbFavorite));
        assertEquals("[Images]", store.getListString("resourceCategoryName_fav").toString());
        assertEquals("[file://" + content + "/~/media/manual/veterinary/images/gdv-radiograph.png]",
                store.getListString("resourceTopicUrl_fav").toString());

        // Print captures the page without the locations, then shows them again.
        AppFlow.tap(detail.getView().findViewById(R.id.mIvLcPrint));
        // After printing, the location panel must be visible again.
        assertTrue(detail.getView().findViewById(R.id.mLLLocation).isShown());

        // The first location of this image leads to topic T2011.
        Fragment topic = tapLocation(detail.getView().findViewById(R.id.location_listview), 0);
        assertEquals("T2011", topic.getArguments().getString("topicId"));
    }

    @Test
    public void imagesOnlineOnlyComeFromTheServerAndOfflineShowTheErrorPage() {
        // With ImagesOnline, the favourite URL is the server's image URL rather than a
        // content-folder file.
        store.setString("ImageDefault", "ImagesOnline");
        Fragment list = open(R.string.images);
        Fragment detail = tapChild(list.getView().findViewById(R.id.mIrlListView), "Heartworm microfilariae in a blood smear");
        AppFlow.tap(detail.getView().findViewById(R.id.mIvBmbFavorite));
        assertEquals("[https://www.vetmanuals.example/~/media/manual/veterinary/images/heartworm-microfilariae.png]",
                store.getListString("resourceTopicUrl_fav").toString());

        // Offline and back on the list, a second image shows the error page with the not-connected
        // text instead of loading.
        AppFlow.setOnline(false);
        AppFlow.back(home);
        detail = tapChild(list.getView().findViewById(R.id.mIrlListView), "Gastric dilatation-volvulus, radiograph");
        assertTrue(detail.getView().findViewById(R.id.mErrorPage).isShown());
        assertEquals(home.getString(R.string.not_connected), text(detail, R.id.errtextview2));
    }

    @Test
    public void figuresOpenWithTheirDescriptionAndBothTopicLocations() {
        Fragment list = open(R.string.figures);
        Fragment detail = tapChild(list.getView().findViewById(R.id.mIflListView), "Heartworm life cycle");
        assertTrue(text(detail, R.id.ivDescription).startsWith("Mosquitoes pass infective larvae"));
        RecyclerView locations = detail.getView().findViewById(R.id.location_listview);
        // This figure has two topic locations; the second leads to T1012.
        assertEquals(2, locations.getAdapter().getItemCount());
        AppFlow.tap(detail.getView().findViewById(R.id.mIvBmbFavorite));
        assertEquals("[Figures]", store.getListString("resourceCategoryName_fav").toString());
        assertEquals("T1012", tapLocation(locations, 1).getArguments().getString("topicId"));
    }

    @Test
    public void tablesOpenInsideTheirTopicPageAtTheAnchorAndReopenFromAHomeSlot() {
        Fragment list = open(R.string.tables);
        ExpandableListView groups = list.getView().findViewById(R.id.ElRtlTables);
        assertEquals("[Cardiovascular System: Classes of Canine Heartworm Disease, Digestive System: Initial Stabilization"
                + " in GDV, Emergency Medicine: Initial Stabilization in GDV]", groups(groups).toString());
        ((Spinner) list.getView().findViewById(R.id.tvTitle)).setSelection(1);
        // Spinner position 1 is the by-name grouping.
        AppFlow.settle();
        // "By name", a header opens the table of that group (the JSON lists the other one first).
        groups.performItemClick(null, 0, 0);
        AppFlow.settle();
        Fragment detail = AppFlow.currentFragment(home);
        // The topic page T1011.html is loaded with the query src=tables and the table's anchor as
        // fragment.
        String page = "file://" + content + "/T1011.html?src=tables#T1011-tbl1";
        WebView web = detail.getView().findViewById(R.id.wvFcwWebVw);
        assertEquals(page, shadowOf(web).getLastLoadedUrl());
        // Finishing the page makes the client load a script that scrolls to the anchor, which
        // becomes the last loaded URL.
        shadowOf(web).getWebViewClient().onPageFinished(web, page);
        assertTrue(shadowOf(web).getLastLoadedUrl().contains("scrollTop: $('#'+currentHref).offset().top"));

        AppFlow.tap(detail.getView().findViewById(R.id.mIvBmbFavorite));
        assertEquals("[Tables]", store.getListString("resourceCategoryName_fav").toString());
        // The URL saved by the favourite is pinned into home slot 1, so the home tile must reopen
        // the same anchored page.
        store.putObject("Favorite1", new Favorite1Items("Classes of Canine Heartworm Disease", home.getString(R.string.tables),
                store.getListString("resourceTopicUrl_fav").get(0), null));
        backToHome();
        AppFlow.tap(home.findViewById(R.id.mFavoriteItem1));
        detail = AppFlow.currentFragment(home);
        assertEquals(page, shadowOf((WebView) detail.getView().findViewById(R.id.wvFcwWebVw)).getLastLoadedUrl());
        assertEquals("T1011", tapLocation(detail.getView().findViewById(R.id.location_listview), 0).getArguments().getString("topicId"));
    }

    @Test
    public void audioIsHandedToAPlayerThroughTheFileProvider() throws Exception {
        Fragment list = open(R.string.audio);
        ExpandableListView groups = list.getView().findViewById(R.id.mIalListView);
        assertEquals("[Cardiovascular System: Continuous murmur of patent ductus arteriosus, Digestive System: Normal equine"
                + " gut sounds, Equine Medicine: Normal equine gut sounds]", groups(groups).toString());
        Fragment detail = tapChild(groups, "Continuous murmur of patent ductus arteriosus");
        assertEquals("Machinery murmur heard best at the left heart base.", text(detail, R.id.tvAudioDescription));

        // Playing copies the file from the content folder into Temp under the external files
        // directory and offers it through the app's FileProvider with read permission, typed
        // audio/mp4.
        AppFlow.tap(detail.getView().findViewById(R.id.ivRidAudio));
        Intent play = shadowOf(AppFlow.app()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, play.getAction());
        assertEquals("audio/mp4", play.getType());
        assertEquals("com.mivonia.veterinary.provider", play.getData().getAuthority());
        assertTrue((play.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        File played = new File(AppFlow.app().getExternalFilesDir(null), "Temp/~/media/manual/veterinary/audio/pda-murmur.mp3");
        assertTrue(play.getData().getPath().endsWith("/Temp/~/media/manual/veterinary/audio/pda-murmur.mp3"));
        // The copy must be byte-identical to the content-folder original.
        assertTrue(FileUtils.contentEquals(new File(content, "~/media/manual/veterinary/audio/pda-murmur.mp3"), played));

        AppFlow.tap(detail.getView().findViewById(R.id.mIvBmbFavorite));
        // An audio favourite stores "Audio/" followed by its description as category.
        assertEquals("[Audio/Machinery murmur heard best at the left heart base.]",
                store.getListString("resourceCategoryName_fav").toString());
        assertEquals("T1021", tapLocation(detail.getView().findViewById(R.id.location_listview), 0).getArguments().getString("topicId"));
    }

    @Test
    public void threeDModelsOpenTheRemoteViewerAndKeepTheirFavouriteCategory() {
        ListView list = open(R.string.Res3DModel).getView().findViewById(R.id.mI3dListView);
        // List position 0 is the canine heart model, which loads a remote viewer URL.
        list.performItemClick(null, 0, 0);
        AppFlow.settle();
        Fragment detail = AppFlow.currentFragment(home);
        assertEquals("Canine heart", text(detail, R.id.mTvTitle));
        assertEquals("https://3d.vetmanuals.example/models/canine-heart",
                shadowOf((WebView) detail.getView().findViewById(R.id.lab_detail_page)).getLastLoadedUrl());

        // Favourite, pinned to home slot 1 (the other slots in use): removing it empties that slot
        // only, and adding it back keeps the category Home and Favourites recognise.
        View favourite = detail.getView().findViewById(R.id.mIvBmbFavorite);
        // First tap adds the favourite; slots 1 to 3 are then filled, with slot 1 holding this
        // model.
        AppFlow.tap(favourite);
        store.putObject("Favorite1", new Favorite1Items("Canine heart", "3D Models", "https://3d.vetmanuals.example/models/canine-heart", null));
        store.putObject("Favorite2", new Favorite1Items("Glossary", home.getString(R.string.glossary), "", null));
        store.putObject("Favorite3", new Favorite1Items("Abbreviations", home.getString(R.string.abbreviations), "", null));
        // Second tap removes it: the name list empties, slot 1 is cleared (null or no name) and
        // slot 2 keeps Glossary.
        AppFlow.tap(favourite);
        assertEquals("[]", store.getListString("resourceTopicName_fav").toString());
        Favorite1Items slot1 = store.getObject("Favorite1", Favorite1Items.class);
        assertTrue(slot1 == null || slot1.getName() == null);
        assertEquals("Glossary", store.getObject("Favorite2", Favorite1Items.class).getName());
        // Third tap re-adds it with category "3D Models".
        AppFlow.tap(favourite);
        assertEquals("[3D Models]", store.getListString("resourceCategoryName_fav").toString());

        assertEquals("T1021", tapLocation(detail.getView().findViewById(R.id.location_listview), 0).getArguments().getString("topicId"));
    }

    @Test
    public void quizzesFromTheServerOpenInTheWebViewAndResolveTopicLinks() {
        Fragment list = open(R.string.quizzes);
        ExpandableListView groups = list.getView().findViewById(R.id.mIRqlListView);
        assertEquals("[Cardiovascular System: Heartworm Disease Quiz, Digestive System: Gastric Disorders Quiz,"
                + " Emergency Medicine: Gastric Disorders Quiz]", groups(groups).toString());
        Fragment detail = tapChild(groups, "Heartworm Disease Quiz");
        WebView web = detail.getView().findViewById(R.id.mWvRqlWView);
        // The quiz opens from a remote URL in the web view.
        assertEquals("https://quizhost-a.example/quiz/heartworm-disease", shadowOf(web).getLastLoadedUrl());
        AppFlow.tap(detail.getView().findViewById(R.id.mIvBmbFavorite));
        assertEquals("[Quizzes]", store.getListString("resourceCategoryName_fav").toString());

        // A manual topic link from the quiz page is resolved to the in-app topic T1011 instead of
        // being loaded.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web,
                "https://www.vetmanuals.example/cardiovascular-system/heartworm-disease/heartworm-disease-in-dogs");
        AppFlow.settle();
        Fragment topic = AppFlow.currentFragment(home);
        assertTrue(topic instanceof TopicsFragment);
        assertEquals("T1011", topic.getArguments().getString("topicId"));
    }

    @Test
    public void quizScreensLeftBeforeTheServerRepliesShowNothing() {
        // The hub row is tapped and the transaction run, then the screen is left before settling,
        // so any reply arrives after leaving.
        tapHubRow(R.string.quizzes);
        home.getFragmentManager().executePendingTransactions();
        AppFlow.leave(home);
        AppFlow.settle();

        Fragment list = open(R.string.quizzes);
        WebView web = tapChild(list.getView().findViewById(R.id.mIRqlListView), "Heartworm Disease Quiz").getView().findViewById(R.id.mWvRqlWView);
        // A link to an unknown topic is sent, then the screen is left before the lookup settles.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "https://www.vetmanuals.example/no-such-topic");
        AppFlow.leave(home);
        AppFlow.settle();
        // The list is still the same current fragment, so no screen was opened on top of it.
        assertSame(list, AppFlow.currentFragment(home));
    }

    @Test
    public void caseStudiesFromTheServerOpenInTheWebViewAlsoFromHomeSlots() {
        ListView list = open(R.string.casestudies).getView().findViewById(R.id.mIrclListView);
        assertEquals(2, list.getAdapter().getCount());
        // Position 1 is the second case study, the Great Dane page.
        list.performItemClick(null, 1, 1);
        AppFlow.settle();
        Fragment detail = AppFlow.currentFragment(home);
        String page = "https://www.vetmanuals.example/veterinary/manual/case-studies/a-great-dane-with-abdominal-distension";
        assertEquals(page, shadowOf((WebView) detail.getView().findViewById(R.id.mWvRqlWView)).getLastLoadedUrl());
        AppFlow.tap(detail.getView().findViewById(R.id.mIvBmbFavorite));
        assertEquals("[" + home.getString(R.string.casestudies) + "]", store.getListString("resourceCategoryName_fav").toString());
        // Another case study on the same site opens in the web view; a case path on another site is not trusted there.
        WebView web = detail.getView().findViewById(R.id.mWvRqlWView);
        String next = "https://www.vetmanuals.example/veterinary/manual/case-studies/a-coughing-labrador";
        // A case-study path on the same site loads in the web view; the same path on another site
        // raises the proceed-outside dialog, dismissed here with the negative button.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, next);
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "https://www.elsewhere.example/manual/case-studies/a-coughing-labrador");
        AppFlow.settle();
        assertEquals(next, shadowOf(web).getLastLoadedUrl());
        assertEquals(home.getString(R.string.proceed_outside_app),
                ((TextView) AppFlow.dialog().findViewById(android.R.id.message)).getText().toString());
        AppFlow.dialogButton(android.content.DialogInterface.BUTTON_NEGATIVE);

        // Each home slot in turn holds the case study and must reopen it in
        // QuizzesQuestionFragment; the slot is cleared after each pass so only one slot holds it
        // at a time.
        for (int slot = 1; slot <= 3; slot++) {
            store.putObject("Favorite" + slot, new Favorite1Items("A Great Dane with Abdominal Distension",
                    home.getString(R.string.casestudies), page, null));
            backToHome();
            AppFlow.tap(home.findViewById(new int[]{R.id.mFavoriteItem1, R.id.mFavoriteItem2, R.id.mFavoriteItem3}[slot - 1]));
            detail = AppFlow.currentFragment(home);
            assertTrue("slot " + slot, detail instanceof QuizzesQuestionFragment);
            assertEquals(page, shadowOf((WebView) detail.getView().findViewById(R.id.mWvRqlWView)).getLastLoadedUrl());
            store.putObject("Favorite" + slot, null);
        }
    }

    @Test
    public void labTestsOpenTheirMonographFromTheAppsAssets() throws Exception {
        Fragment list = open(R.string.labtest);
        ExpandableListView groups = list.getView().findViewById(R.id.calculators_list);
        assertEquals("[Hematology: Complete Blood Count, Renal Function: Urinalysis, Urine Tests: Urinalysis]",
                groups(groups).toString());
        Fragment detail = tapChild(groups, "Complete Blood Count");
        // Lab test monographs load from the app's assets, not from the content folder.
        assertEquals("file:///android_asset/labtest/cbc.html",
                shadowOf((WebView) detail.getView().findViewById(R.id.calculator_page)).getLastLoadedUrl());
        assertTrue(IOUtils.toString(AppFlow.app().getAssets().open("labtest/cbc.html"), "UTF-8").contains("<h1>Complete Blood Count</h1>"));
        AppFlow.tap(detail.getView().findViewById(R.id.mIvLcFavorite));
        assertEquals("[LabTests]", store.getListString("resourceCategoryName_fav").toString());

        // Next does nothing until About was opened; then, back from About, Next opens it again.
        AppFlow.tap(detail.getView().findViewById(R.id.mIvBmbNext));
        assertSame(detail, AppFlow.currentFragment(home));
        AppFlow.tap(detail.getView().findViewById(R.id.mIvLcAbout));
        assertTrue(AppFlow.currentFragment(home) instanceof AboutHomeFragment);
        AppFlow.back(home);
        AppFlow.tap(detail.getView().findViewById(R.id.mIvBmbNext));
        assertTrue(AppFlow.currentFragment(home) instanceof AboutHomeFragment);
        AppFlow.back(home);

        assertEquals("T2011", tapLocation(detail.getView().findViewById(R.id.location_listview), 0).getArguments().getString("topicId"));
    }

    @Test
    public void normalLabValuesOpenTheirLocalPage() {
        ListView list = open(R.string.labvalues).getView().findViewById(R.id.mInvlListView);
        assertEquals(2, list.getAdapter().getCount());
        // Position 1 loads LV02.html from the content folder.
        list.performItemClick(null, 1, 1);
        AppFlow.settle();
        Fragment detail = AppFlow.currentFragment(home);
        assertTrue(shadowOf((WebView) detail.getView().findViewById(R.id.lab_detail_page)).getLastLoadedUrl()
                .endsWith(content + "/LV02.html"));
        AppFlow.tap(detail.getView().findViewById(R.id.mIvBmbFavorite));
        assertEquals("[" + home.getString(R.string.labvalues) + "]", store.getListString("resourceCategoryName_fav").toString());
    }

    @Test
    public void abbreviationsGlossaryReferenceGuidesAndConversionTablesOpenTheirLocalPages() {
        // labels and pages are parallel arrays: index i pairs a hub label with the page file it
        // must open.
        int[] labels = {R.string.abbreviations, R.string.glossary, R.string.refernce_guide, R.string.conversion};
        String[] pages = {"abbreviations.html", "glossary.html", "referenceguides.html", "ctable.html"};
        for (int i = 0; i < labels.length; i++) {
            Fragment page = open(labels[i]);
            assertTrue(page instanceof CommonWebView);
            // commonUrl is an absolute file path without a scheme, and parent is the hub label.
            assertEquals(new File(content, pages[i]).getAbsolutePath(), page.getArguments().getString("commonUrl"));
            assertEquals(home.getString(labels[i]), page.getArguments().getString("parent"));
            // Only the conversion tables page shows the share icon.
            assertEquals(labels[i] == R.string.conversion, page.getView().findViewById(R.id.mIvBmbShare).isShown());
            assertTrue(shadowOf((WebView) page.getView().findViewById(R.id.wvFcwWebVw)).getLastLoadedUrl().endsWith(pages[i]));
            backToHome();
        }
    }

    @Test
    public void calculatorsListedFromTheirJsonOpenTheLocalPageAndKeepTheirFavourite() {
        // Calculators are opened from their home tile, not from the Resources hub.
        AppFlow.tap(home.findViewById(R.id.mTvCmCalculator));
        Fragment list = AppFlow.currentFragment(home);
        ExpandableListView groups = list.getView().findViewById(R.id.calculators_list);
        assertEquals("[Dosing: Body Surface Area, Emergency Medicine: Maintenance Fluid Rate, Fluid Therapy: Maintenance Fluid Rate]",
                groups(groups).toString());
        Fragment detail = tapChild(groups, "Maintenance Fluid Rate");
        File page = new File(content, "Content/Calcdumps/FluidRate.xhtml");
        assertTrue(page.isFile());
        assertEquals("file://" + page, shadowOf((WebView) detail.getView().findViewById(R.id.calculator_page)).getLastLoadedUrl());
        AppFlow.tap(detail.getView().findViewById(R.id.mIvLcFavorite));
        // Calculator favourites go to their own lists, with the clinical calculators label as
        // category.
        assertEquals("[Maintenance Fluid Rate]", store.getListString("calculatorsTopicName_fav").toString());
        assertEquals("[" + home.getString(R.string.clinical_calculators) + "]", store.getListString("calculatorsCategoryName_fav").toString());
        assertEquals("T2011", tapLocation(detail.getView().findViewById(R.id.location_listview), 0).getArguments().getString("topicId"));
    }

    @Test
    public void aTopicTappedUnderAVideoStopsThePlayerAndHandsTheVideoOn() {
        boolean[] stopped = {false};
        VideoResponse video = new VideoResponse();
        video.setVideoId("1000001");
        RecyclerView locations = new RecyclerView(home);
        locations.setLayoutManager(new LinearLayoutManager(home));
        // The adapter is built directly: the callback records the flag it receives, names and
        // topic ids are parallel lists, and the video is handed to the topic screen.
        locations.setAdapter(new RecyclerLocationAdapter(home, clickevent -> stopped[0] = clickevent,
                new ArrayList<>(List.of("Heartworm Disease in Dogs")), new ArrayList<>(List.of("T1011")), true, video));
        Fragment topic = tapLocation(locations, 0);
        // The tap must call the callback with true before opening the topic.
        assertTrue(stopped[0]);
        assertEquals("T1011", topic.getArguments().getString("topicId"));
        assertEquals("1000001", ((VideoResponse) topic.getArguments().getSerializable("videoResponse")).getVideoId());
        // The top back-stack entry is named VideoPlayFrag.
        assertEquals("VideoPlayFrag", home.getFragmentManager()
                .getBackStackEntryAt(home.getFragmentManager().getBackStackEntryCount() - 1).getName());
    }

    /** Back, as the user presses it, until the home screen shows. */
    private void backToHome() {
        // At most ten presses, so a screen that never returns home fails the assertion below
        // instead of looping.
        for (int i = 0; i < 10 && !(AppFlow.currentFragment(home) instanceof HomeFragment); i++) {
            AppFlow.back(home);
        }
        assertTrue(AppFlow.currentFragment(home) instanceof HomeFragment);
    }

    /** The home tile Resources, then the hub's row with that label: returns the screen it opened. */
    private Fragment open(int label) {
        tapHubRow(label);
        // The hub tap opens its screen only after settling, so the current fragment is read
        // afterwards.
        AppFlow.settle();
        return AppFlow.currentFragment(home);
    }

    /** The home tile Resources, then a tap on the hub's row with that label. */
    private void tapHubRow(int label) {
        // The Resources tile is tapped only when the hub is not already shown.
        if (home.findViewById(R.id.mResListView) == null) {
            AppFlow.tap(home.findViewById(R.id.mTvCmResource));
        }
        ListView hub = home.findViewById(R.id.mResListView);
        // The row is found by its label text, which must match an entry exactly; getPosition
        // returns -1 otherwise.
        int position = ((ArrayAdapter<String>) hub.getAdapter()).getPosition(home.getString(label));
        hub.performItemClick(null, position, position);
    }

    /** Each group as "Group: child, child". */
    private static List<String> groups(ExpandableListView list) {
        // For example, group Hematology with one child gives "Hematology: Complete Blood Count"; a
        // second child is joined with ", ".
        ExpandableListAdapter adapter = list.getExpandableListAdapter();
        List<String> groups = new ArrayList<>();
        for (int g = 0; g < adapter.getGroupCount(); g++) {
            StringBuilder group = new StringBuilder(adapter.getGroup(g) + ":");
            for (int c = 0; c < adapter.getChildrenCount(g); c++) {
                group.append(c == 0 ? " " : ", ").append(title(adapter.getChild(g, c)));
            }
            groups.add(group.toString());
        }
        return groups;
    }

    /**
     * Children are MediaResponse, LabtestModel or CalculatorsModel; any other type fails the
     * CalculatorsModel cast.
     */
    private static String title(Object child) {
        if (child instanceof MediaResponse) {
            return ((MediaResponse) child).getTitle();
        }
        return child instanceof LabtestModel ? ((LabtestModel) child).getName() : ((CalculatorsModel) child).getTitle();
    }

    /** Taps the first child with that title, as a tap on its row does. */
    private Fragment tapChild(ExpandableListView list, String title) {
        ExpandableListAdapter adapter = list.getExpandableListAdapter();
        for (int g = 0; g < adapter.getGroupCount(); g++) {
            for (int c = 0; c < adapter.getChildrenCount(g); c++) {
                if (title.equals(title(adapter.getChild(g, c)))) {
                    // The group is expanded so the child has a row in the flat list; with no other
                    // group expanded, child 0 of group 1 sits at flat position 2 (header 0, header
                    // 1, child).
                    list.expandGroup(g);
                    int flat = list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(g, c));
                    list.performItemClick(null, flat, c);
                    AppFlow.settle();
                    return AppFlow.currentFragment(home);
                }
            }
        }
        // No child anywhere has that title.
        throw new AssertionError("no " + title);
    }

    /** Taps a topic location row: returns the topic screen it opened. */
    private Fragment tapLocation(RecyclerView locations, int position) {
        // A spec of 0 is UNSPECIFIED, and a 1000 by 1000 layout gives the rows room, so the view
        // holder at that position exists.
        locations.measure(0, 0);
        locations.layout(0, 0, 1000, 1000);
        AppFlow.tap(locations.findViewHolderForAdapterPosition(position).itemView);
        Fragment topic = AppFlow.currentFragment(home);
        assertTrue(topic instanceof TopicsFragment);
        return topic;
    }

    private static String text(Fragment fragment, int id) {
        return ((TextView) fragment.getView().findViewById(id)).getText().toString();
    }
}
