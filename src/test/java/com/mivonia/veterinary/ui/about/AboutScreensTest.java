/*
 * Walks the About area from the home screen and checks where each link leads. Some links load a
 * downloaded content page. Others load a site page with a fixed query, start an outside intent
 * after a confirm dialog, or show the not-connected page when offline. The helpers open a link and
 * return the new fragment, and go back with a looper idle so the fragment change is applied before
 * the next check. Links are followed through the app's own link handler or WebViewClient, not by
 * touch. The About screen also remembers the section opened last and reopens it from Next.
 */
package com.mivonia.veterinary.ui.about;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Fragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.view.View;
import android.webkit.WebView;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.mivonia.veterinary.AppFlow;
import com.mivonia.veterinary.ProfessionalApplication;
import com.mivonia.veterinary.R;
import com.mivonia.veterinary.ui.DownloadActivity;
import com.mivonia.veterinary.ui.helpGuide.FeatureGuideActivity;
import com.mivonia.veterinary.ui.home.HomeActivity;
import com.mivonia.veterinary.ui.medicaltopics.TopicsFragment;
import com.mivonia.veterinary.utils.StorageUtil;
import com.mivonia.veterinary.utils.TextViewLinkHandler;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class AboutScreensTest {
    @Rule
    public final TestRule server = AppFlow.server();

    /**
     * Base address of the site; the in-app web sections load paths under it with QUERY appended,
     * while the browser intent gets the bare address.
     */
    private static final String SITE = "https://www.animalhandbook.example/";
    private static final String QUERY = "?media=hybrid&client=vin";
    /**
     * Mail address reached from one FAQ answer.
     */
    private static final String MAILBOX = "permissions@vetmanual.example";

    private static String page(String name) {
        return "file://" + new File(new File(ProfessionalApplication.getFilesDirectory(), DownloadActivity.CONTENT_FOLDER), name).getAbsolutePath();
    }

    private static String loaded(Fragment fragment, int webViewId) {
        // Reads the last URL the Robolectric WebView shadow was asked to load, which is how a
        // screen's page is checked without rendering it.
        return shadowOf((WebView) fragment.getView().findViewById(webViewId)).getLastLoadedUrl();
    }

    private static String title(HomeActivity home) {
        return ((TextView) home.findViewById(R.id.toolbartext)).getText().toString();
    }

    private static HomeActivity openAbout() {
        HomeActivity home = AppFlow.reachHome();
        // The About tile on the home screen opens AboutHomeFragment.
        AppFlow.tap(home.findViewById(R.id.mTvCmAbout));
        return home;
    }

    /** Taps a link of the About screen and returns the screen it opened. */
    private static Fragment open(HomeActivity home, int linkId) {
        Fragment about = AppFlow.currentFragment(home);
        AppFlow.tap(about.getView().findViewById(linkId));
        Fragment opened = AppFlow.currentFragment(home);
        // Fails when the tap left the same fragment shown, so a link that does nothing is caught
        // here rather than in a later check.
        assertTrue(opened != about);
        return opened;
    }

    private static void back(HomeActivity home) {
        home.onBackPressed();
        // The back press queues the fragment change on the main looper; idling runs it so the
        // caller sees the previous screen.
        ShadowLooper.idleMainLooper();
    }

    /**
     * Opens one online section, checks the toolbar title and the loaded address with QUERY, then
     * returns to About so the next call starts from there.
     */
    private static void assertWebSection(HomeActivity home, int linkId, int titleId, String address) {
        Fragment section = open(home, linkId);
        assertEquals(home.getString(titleId), title(home));
        assertEquals(address + QUERY, loaded(section, R.id.wvFcwWebVw));
        back(home);
    }

    /** Taps the link with this address in a text view: its link handler gets the address. */
    private static void tapLink(TextView view, String url) {
        // Requires the text to hold a URLSpan whose URL matches exactly, then hands that URL
        // straight to the view's TextViewLinkHandler as a click would; any other movement method
        // fails the cast.
        Spanned text = (Spanned) view.getText();
        boolean found = false;
        for (URLSpan span : text.getSpans(0, text.length(), URLSpan.class)) {
            // The OR-assignment keeps found true once any span matches, whatever the spans after
            // it hold.
            found |= span.getURL().equals(url);
        }
        assertTrue("no link to " + url, found);
        ((TextViewLinkHandler) view.getMovementMethod()).onLinkClick(url);
        ShadowLooper.idleMainLooper();
    }

    /**
     * Confirms the app's leave-the-app dialog and returns the intent that was started, or null if
     * none was.
     */
    private static Intent proceed() {
        AppFlow.dialogButton(DialogInterface.BUTTON_POSITIVE);
        return shadowOf(AppFlow.app()).getNextStartedActivity();
    }

    private static void tapPageLink(Fragment page, int webViewId, String name) {
        WebView webView = page.getView().findViewById(webViewId);
        // Calls the page's WebViewClient as the WebView does when a link inside the page is
        // followed, with the file URL of the named page.
        shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, page(name));
        ShadowLooper.idleMainLooper();
    }

    /**
     * Expands the group and has the adapter build its first child afresh, with no view to reuse,
     * so the answer text is read without a layout pass.
     */
    private static TextView answer(ExpandableListView list, int group) {
        list.expandGroup(group);
        return (TextView) list.getExpandableListAdapter().getChildView(group, 0, true, null, list);
    }

    @Test
    public void aboutShowsItsPageOpensEachSectionAndNextReopensTheLast() {
        HomeActivity home = openAbout();
        AboutHomeFragment about = (AboutHomeFragment) AppFlow.currentFragment(home);
        assertEquals(page("about.html"), loaded(about, R.id.webAboutContent));
        // The version line is read from the About screen itself, next to its page.
        assertEquals("Version: 1.0", ((TextView) about.getView().findViewById(R.id.tvAboutVersion)).getText().toString());

        Fragment disclaimer = open(home, R.id.tvFaDisclaimer);
        assertEquals(page("disclaimer.html"), loaded(disclaimer, R.id.wvFcwWebVw));
        back(home);
        // Continue reading shows about.html again, this time in the shared web-view screen.
        assertEquals(page("about.html"), loaded(open(home, R.id.tvFaContinueRead), R.id.wvFcwWebVw));
        back(home);
        assertTrue(open(home, R.id.tvFaTermsofuse) instanceof TermsFragment);
        back(home);
        assertTrue(open(home, R.id.tvFaReport) instanceof ReportProblemFragment);
        back(home);
        assertTrue(open(home, R.id.tvFaFAQ) instanceof FAQFragment);
        back(home);
        assertWebSection(home, R.id.tvFaContributors, R.string.contributors, SITE + "authors");
        assertWebSection(home, R.id.tvforeword, R.string.foreword, SITE + "resourcespages/about");
        assertWebSection(home, R.id.tvuserguide, R.string.userguide, SITE + "resourcespages/user-guide");
        assertWebSection(home, R.id.tvhistory, R.string.history, SITE + "resourcespages/history");
        assertWebSection(home, R.id.tvcontentprovuders, R.string.contentproviders, SITE + "resourcespages/content-providers");
        assertWebSection(home, R.id.tvpartners, R.string.partners, SITE + "resourcespages/partners");
        assertWebSection(home, R.id.tvsocialmedia, R.string.socialmedia, SITE + "resourcespages/social-media");
        assertWebSection(home, R.id.tvFaPrivacyPolicy, R.string.privacy_policy, "https://www.privacyportal.example/");
        assertWebSection(home, R.id.tvFaEditorialBoard, R.string.editorial_board, SITE + "resourcespages/editorial-board-and-reviewers");

        // Offline, a web section shows the not-connected page instead.
        AppFlow.setOnline(false);
        // Editor publishing is opened offline, so it shows the error page instead of loading.
        Fragment offline = open(home, R.id.tvFaEditorPublishing);
        assertEquals(View.VISIBLE, offline.getView().findViewById(R.id.mErrorPage).getVisibility());
        assertEquals(home.getString(R.string.not_connected), ((TextView) offline.getView().findViewById(R.id.errtextview2)).getText().toString());
        back(home);

        // Next re-opens the section opened last, in the app.
        AppFlow.setOnline(true);
        // Although it failed offline, editor publishing was the last section opened, so Next opens
        // it and, online now, loads its site page.
        Fragment reopened = open(home, R.id.mIvBmbNext);
        assertEquals(home.getString(R.string.editor_publishing), title(home));
        assertEquals(SITE + "resourcespages/the-manuals-staff" + QUERY, loaded(reopened, R.id.wvFcwWebVw));
        back(home);

        // The visit link asks first; confirming starts a browser view of the bare site address.
        AppFlow.tap(about.getView().findViewById(R.id.mLLFaVisit));
        Intent browser = proceed();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals(SITE, browser.getDataString());

        // A topic link of the about page opens the topic.
        tapPageLink(about, R.id.webAboutContent, "professional_folder2/T1011.html");
        assertTrue(AppFlow.currentFragment(home) instanceof TopicsFragment);
        // The topic id passed on is the page name without its folder or extension:
        // "professional_folder2/T1011.html" gives "T1011".
        assertEquals("T1011", AppFlow.currentFragment(home).getArguments().getString("topicId"));
    }

    @Test
    public void termsLinksLeaveTheAppOnlineAndShowTheOfflinePageOffline() {
        HomeActivity home = openAbout();
        View terms = open(home, R.id.tvFaTermsofuse).getView();
        assertEquals(home.getString(R.string.terms_of_use), title(home));
        assertEquals("Terms of Use", ((TextView) terms.findViewById(R.id.tvFaAboutHeader)).getText().toString());

        String website = SITE + "resourcespages/terms-of-use";
        // Online, a terms link leaves the app through the confirm dialog and a browser intent.
        tapLink(terms.findViewById(R.id.tvFaAboutContent3), website);
        Intent browser = proceed();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals(website, browser.getDataString());

        AppFlow.setOnline(false);
        // Offline, a terms link shows the error page on the terms screen itself.
        tapLink(terms.findViewById(R.id.tvFaAboutContent2), SITE + "resourcespages/permissions");
        assertEquals(View.VISIBLE, terms.findViewById(R.id.mErrorPage).getVisibility());
    }

    @Test
    public void reportWritesToSupportAndOpensTheAdverseEventPage() {
        HomeActivity home = openAbout();
        View report = open(home, R.id.tvFaReport).getView();

        // The mail link of the report screen becomes an ACTION_SEND intent with the address in
        // EXTRA_EMAIL.
        tapLink(report.findViewById(R.id.tvFaReportLink), "support@vetapp.example");
        Intent mail = proceed();
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertArrayEquals(new String[]{"support@vetapp.example"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));

        tapLink(report.findViewById(R.id.tvFaAdverse), "http://www.fda.gov/Safety/MedWatch/default.htm");
        Intent browser = proceed();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("http://www.fda.gov/Safety/MedWatch/default.htm", browser.getDataString());
    }

    @Test
    public void partnersHistoryAndSocialMediaAreLocalPagesAndLeadBackToAbout() {
        HomeActivity home = openAbout();
        // The whole chain runs offline, since these pages are local files and need no connection.
        AppFlow.setOnline(false);
        Fragment disclaimer = open(home, R.id.tvFaDisclaimer);

        tapPageLink(disclaimer, R.id.wvFcwWebVw, "partners.html");
        assertEquals(page("partners.html"), loaded(AppFlow.currentFragment(home), R.id.wvFcwWebVw));
        assertEquals(home.getString(R.string.partners), title(home));

        // Back from the partners page goes on to the history page.
        back(home);
        Fragment history = AppFlow.currentFragment(home);
        assertEquals(page("history.html"), loaded(history, R.id.wvFcwWebVw));
        assertEquals(home.getString(R.string.history), title(home));

        tapPageLink(history, R.id.wvFcwWebVw, "socialmedia.html");
        assertEquals(page("socialmedia.html"), loaded(AppFlow.currentFragment(home), R.id.wvFcwWebVw));
        assertEquals(home.getString(R.string.socialmedia), title(home));
        back(home);
        assertEquals(page("history.html"), loaded(AppFlow.currentFragment(home), R.id.wvFcwWebVw));

        // From history, About comes back with History as its Next.
        back(home);
        AboutHomeFragment about = (AboutHomeFragment) AppFlow.currentFragment(home);
        // Back on About, the History link is drawn in #02744a after the history page was the last
        // one shown.
        assertEquals(Color.parseColor("#02744a"), ((TextView) about.getView().findViewById(R.id.tvhistory)).getCurrentTextColor());
        AppFlow.setOnline(true);
        // Next then opens the online History section, the one marked on About.
        assertEquals(SITE + "resourcespages/history" + QUERY, loaded(open(home, R.id.mIvBmbNext), R.id.wvFcwWebVw));
    }

    @Test
    public void forewordPageLeadsBackToAboutWithForewordAsNext() {
        HomeActivity home = openAbout();
        // The foreword page follows social media when it was the About page seen last.
        StorageUtil.getInstance(AppFlow.app()).setString("AboutSocial", "ForewardFragment");
        tapPageLink(open(home, R.id.tvFaDisclaimer), R.id.wvFcwWebVw, "socialmedia.html");
        back(home);
        assertEquals(page("foreword.html"), loaded(AppFlow.currentFragment(home), R.id.wvFcwWebVw));
        assertEquals(home.getString(R.string.foreword), title(home));

        back(home);
        AboutHomeFragment about = (AboutHomeFragment) AppFlow.currentFragment(home);
        assertEquals(Color.parseColor("#02744a"), ((TextView) about.getView().findViewById(R.id.tvforeword)).getCurrentTextColor());
        // Next reopens the online Foreword section inside the app.
        assertEquals(SITE + "resourcespages/about" + QUERY, loaded(open(home, R.id.mIvBmbNext), R.id.wvFcwWebVw));
        // No outside activity was started along the way.
        assertNull(shadowOf(AppFlow.app()).getNextStartedActivity());
    }

    @Test
    public void faqExpandsQuestionsAndOpensTheTourAndTheMailLink() {
        HomeActivity home = AppFlow.reachHome();
        // FAQ is opened from the drawer instead of the About screen.
        AppFlow.drawer(home, R.id.nav_aboutFAQ);
        View faq = AppFlow.currentFragment(home).getView();
        ExpandableListView list = faq.findViewById(R.id.ELVHowToUse);
        ExpandableListAdapter adapter = list.getExpandableListAdapter();

        // Two section titles (how to use at 0, about at 8) with seven and six questions.
        assertEquals(15, adapter.getGroupCount());
        assertEquals(home.getString(R.string.about_the_manual), adapter.getGroup(8));
        assertEquals(0, adapter.getChildrenCount(8));
        // A question group holds one child, its answer, while a section title holds none.
        assertEquals(1, adapter.getChildrenCount(9));
        String firstAnswer = answer(list, 1).getText().toString();
        assertTrue(firstAnswer.contains("Open Medical Topics from the home screen."));
        // The answer is shown as rendered text, so no markup reaches the view.
        assertFalse(firstAnswer.contains("<"));

        // Group 11 is the question whose answer holds the mail link.
        TextView reuse = answer(list, 11);
        tapLink(reuse, MAILBOX);
        Intent mail = proceed();
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertArrayEquals(new String[]{MAILBOX}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));

        AppFlow.setOnline(false);
        // Offline, the same mail link shows the error page on the FAQ screen instead of the
        // dialog.
        tapLink(reuse, MAILBOX);
        assertEquals(View.VISIBLE, faq.findViewById(R.id.mErrorPage).getVisibility());

        // The app tour opens from FAQ and, skipped, returns to it.
        tapLink(faq.findViewById(R.id.mTvAppTour), "App_Tour");
        Activity tour = AppFlow.next();
        assertTrue(tour instanceof FeatureGuideActivity);
        AppFlow.tap(tour.findViewById(R.id.btn_skip));
        assertTrue(tour.isFinishing());
        // Skipping the tour only finishes it, so the FAQ beneath is shown again and nothing else
        // starts.
        assertNull(shadowOf(AppFlow.app()).getNextStartedActivity());
    }
}
