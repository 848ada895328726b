/*
 * Checks where the News, Pet Health and related-apps entries lead depending on connectivity.
 * Online, a tap raises a confirmation dialog; proceedToBrowser accepts it and returns the URL of
 * the ACTION_VIEW intent that follows. After AppFlow.setOnline(false), Pet Health opens an in-app
 * error page whose two buttons open the Wi-Fi panel or return home. Offline, the news drawer entry
 * opens NewsOnlineFragment and a related-app row shows a not-connected toast. Each test starts
 * from the home screen reached in setUp.
 */
package com.mivonia.veterinary.ui.pethealth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Fragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mivonia.veterinary.AppFlow;
import com.mivonia.veterinary.R;
import com.mivonia.veterinary.ui.home.HomeActivity;
import com.mivonia.veterinary.ui.home.HomeFragment;
import com.mivonia.veterinary.ui.news.NewsOnlineFragment;
import com.mivonia.veterinary.ui.otherlanuguages.AppListFragement;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** News and pet-health pages, related apps: outside pages online, the app's own offline. */
@RunWith(RobolectricTestRunner.class)
public class OutsidePagesTest {
    /**
     * Reached anew before each test, so neither test depends on the other's navigation.
     */
    private HomeActivity home;

    @Rule
    public final TestRule server = AppFlow.server();

    @Before
    public void setUp() throws Exception {
        home = AppFlow.reachHome();
    }


    /** Proceed on the confirmation: the page the browser is asked to show. */
    private static String proceedToBrowser() {
        // The positive button must be pressed before the intent is read; getNextStartedActivity
        // consumes the intent it returns, so each call checks exactly one launch.
        AppFlow.dialogButton(DialogInterface.BUTTON_POSITIVE);
        Intent intent = shadowOf(AppFlow.app()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        return intent.getDataString();
    }

    /**
     * Reads a TextView of the fragment's view as a plain string.
     */
    private static String text(Fragment screen, int id) {
        return ((TextView) screen.getView().findViewById(id)).getText().toString();
    }

    @Test
    public void newsAndPetHealthOpenTheBrowserOnlineAndTheirPagesOffline() {
        AppFlow.tap(home.findViewById(R.id.mTvCmNews));
        assertEquals("https://www.animalhandbook.example/", proceedToBrowser());
        // The drawer's Pet Health entry goes through the same confirmation as the home tile.
        AppFlow.drawer(home, R.id.nav_pet_health);
        assertEquals("https://www.reference.example/resourcespages/pet-health-overview", proceedToBrowser());

        AppFlow.setOnline(false);
        AppFlow.tap(home.findViewById(R.id.mTvCmPetHealth));
        Fragment page = AppFlow.currentFragment(home);
        assertTrue(page instanceof PetHealthFragment);
        // Offline, the page shows the not-connected string, and the toolbar still names the
        // section.
        assertEquals(AppFlow.app().getString(R.string.not_connected), text(page, R.id.errtextview2));
        assertEquals("Pet Health", ((TextView) home.findViewById(R.id.toolbartext)).getText().toString());
        // button1 asks for the Wi-Fi settings panel; button2 returns to the home fragment.
        AppFlow.tap(page.getView().findViewById(R.id.button1));
        assertEquals(Settings.Panel.ACTION_WIFI, shadowOf(AppFlow.app()).getNextStartedActivity().getAction());
        AppFlow.tap(page.getView().findViewById(R.id.button2));
        assertTrue(AppFlow.currentFragment(home) instanceof HomeFragment);

        // Offline, the news drawer entry stays in the app, and Back returns to home.
        AppFlow.drawer(home, R.id.nav_news);
        assertTrue(AppFlow.currentFragment(home) instanceof NewsOnlineFragment);
        AppFlow.back(home);
        assertTrue(AppFlow.currentFragment(home) instanceof HomeFragment);
    }

    @Test
    public void relatedAppsOpenTheirStorePageOnlineAndAToastOffline() {
        AppFlow.drawer(home, R.id.nav_other_languages);
        assertTrue(AppFlow.currentFragment(home) instanceof AppListFragement);
        RecyclerView apps = home.findViewById(R.id.otherlanguages_recyclerview);
        // The related-apps list holds 14 rows.
        assertEquals(14, apps.getAdapter().getItemCount());

        AppFlow.tap(apps.findViewHolderForAdapterPosition(0).itemView);
        // Only the store prefix is checked, so this holds whichever app is first in the list.
        assertTrue(proceedToBrowser().startsWith("https://play.google.com/store/apps/details?id=com.mivonia."));

        // Offline, a tap on another row opens nothing and shows the not-connected toast instead.
        AppFlow.setOnline(false);
        AppFlow.tap(apps.findViewHolderForAdapterPosition(1).itemView);
        assertEquals(AppFlow.app().getString(R.string.not_connected), ShadowToast.getTextOfLatestToast());
    }
}
