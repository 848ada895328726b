/*
 * Robolectric tests of the settings screen, which is opened from the drawer after reaching home:
 * switching images from the device to online and back, and dark mode outliving an application
 * restart. Each test taps views of the home activity. It then checks three things: the preferences
 * in the StorageUtil singleton, the image folder under the app's files directory, and the
 * Appdetail.js script the app writes. The image test depends on its order of steps, because the
 * dialog text shown at each step depends on the mode set by the step before.
 */
package com.mivonia.veterinary.ui.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDelegate;

import com.mivonia.veterinary.AppFlow;
import com.mivonia.veterinary.ProfessionalApplication;
import com.mivonia.veterinary.R;
import com.mivonia.veterinary.ui.DownloadActivity;
import com.mivonia.veterinary.ui.home.HomeActivity;
import com.mivonia.veterinary.utils.StorageUtil;

import org.apache.commons.io.FileUtils;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;

/** Images on the device or online, dark mode. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    /**
     * Set afresh for each test by setUp; the settings views are looked up through this activity.
     */
    private HomeActivity home;
    private StorageUtil store;

    @Rule
    public final TestRule server = AppFlow.server();

    @Before
    public void setUp() throws Exception {
        home = AppFlow.reachHome();
        store = StorageUtil.getInstance(AppFlow.app());
        // Must follow reachHome: the drawer is opened on that activity, and both tests find the
        // settings switches in it.
        AppFlow.drawer(home, R.id.nav_contentSettings);
    }

    /**
     * The app writes this script in UTF-8, and the tests read it the same way: "Min" or "Full"
     * tells the image mode, and a ThemeStatus line tells the theme.
     */
    private static String appDetail() throws Exception {
        return FileUtils.readFileToString(new File(AppFlow.app().getFilesDir(), "appdetail/Appdetail.js"), StandardCharsets.UTF_8);
    }

    /**
     * The dialog message names the direction of the switch, so the same tap reads as online info
     * when images are on the device and as on-device info when they are online.
     */
    private String imageSettingDialog() {
        AppFlow.tap(home.findViewById(R.id.set_image_download));
        return ((TextView) AppFlow.dialog().findViewById(android.R.id.message)).getText().toString();
    }

    @Test
    public void imagesGoOnlineThenBackOnTheDevice() throws Exception {
        File images = new File(AppFlow.app().getFilesDir(), DownloadActivity.CONTENT_FOLDER + "/~/media/manual/veterinary/images");
        // reachHome must have left the full content, images included, or the switch to online has
        // nothing to delete.
        assertTrue(images.isDirectory());

        assertEquals(AppFlow.app().getString(R.string.image_online_Info_txt), imageSettingDialog());
        AppFlow.dialogButton(DialogInterface.BUTTON_POSITIVE);
        // Lets the switch's work finish before the folder, the preference and the script are
        // checked.
        AppFlow.settle();
        assertFalse(images.exists());
        assertEquals("ImagesOnline", store.getString("ImageDefault"));
        assertEquals("var appDetail = \"Min\"", appDetail());
        assertEquals(AppFlow.app().getString(R.string.images_online_status_text), ShadowToast.getTextOfLatestToast());

        assertEquals(AppFlow.app().getString(R.string.image_on_device_info_txt), imageSettingDialog());
        // Going back on the device finishes home, and DownloadActivity fetches the images again;
        // only after it hands over to a new HomeActivity are the folder and the script checked.
        AppFlow.dialogButton(DialogInterface.BUTTON_POSITIVE);
        assertTrue(home.isFinishing());
        assertTrue(AppFlow.next() instanceof DownloadActivity);
        assertTrue(AppFlow.awaitNext() instanceof HomeActivity);
        assertTrue(images.isDirectory());
        assertEquals("ImagesOnDevice", store.getString("ImageDefault"));
        assertTrue(appDetail().startsWith("var appDetail = \"Full\""));
    }

    @Test
    public void darkModeIsAppliedAgainWhenTheAppStarts() throws Exception {
        // The light colour is read before the switch, so the relaunched dark screen has a value to
        // differ from.
        int light = background(home);
        // One tap both stores dark_mode_enable and changes the default night mode at once, without
        // waiting for a restart.
        AppFlow.tap(home.findViewById(R.id.switch_darkmode_setting));
        assertTrue(store.getBoolean("dark_mode_enable"));
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode());

        // A new process starts with the system's mode until the application applies the stored one.
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM);
        ((ProfessionalApplication) AppFlow.app()).onCreate();
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode());
        // A fresh HomeActivity after the restart; the script then ends with the dark ThemeStatus.
        HomeActivity dark = AppFlow.relaunch();
        assertTrue(appDetail().endsWith("var ThemeStatus = \"Dark\""));
        assertNotEquals(light, background(dark));
    }

    /**
     * Assumes home_rel's background is a plain ColorDrawable; any other drawable makes the cast
     * throw.
     */
    private static int background(HomeActivity home) {
        return ((ColorDrawable) home.findViewById(R.id.home_rel).getBackground()).getColor();
    }
}
