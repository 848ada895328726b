/*
 * Robolectric tests of the two start-up dialogs in HomeActivity: the sync reminder and the rate
 * prompt. Each test writes values straight into StorageUtil and then relaunches. relaunchPrompt
 * compares the count of shown dialogs before and after the relaunch to tell whether a new one
 * appeared, and returns its message. The sync test follows the cancel state from empty to
 * isFirstTime to isSecondTime, then takes the positive button to SyncNowFragment. The rate test
 * meets the open-count and date limits, postpones once, then accepts and follows through to the
 * store link.
 */
package com.mivonia.veterinary.ui.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.widget.TextView;

import com.mivonia.veterinary.AppFlow;
import com.mivonia.veterinary.ui.SyncNowFragment;
import com.mivonia.veterinary.utils.StorageUtil;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.Date;

/** Sync reminder and rate prompt, shown by HomeActivity as the app starts. */
@RunWith(RobolectricTestRunner.class)
public class PromptsTest {
    private StorageUtil store;
    /**
     * Set only by relaunchPrompt, so it always holds the newest HomeActivity.
     */
    private HomeActivity home;

    @Rule
    public final TestRule server = AppFlow.server();

    @Before
    public void setUp() throws Exception {
        AppFlow.reachHome();
        store = StorageUtil.getInstance(AppFlow.app());
    }


    private static String daysAgo(int days, String pattern) {
        // The day length is a long, so days times 86400000 cannot overflow int; for example, 181
        // days is 15,638,400,000 ms, beyond the int range. The pattern lets one helper write both
        // the yyyyMMdd sync date and the dd/MM/yyyy dates.
        return new SimpleDateFormat(pattern).format(new Date(System.currentTimeMillis() - days * 86400000L));
    }

    /** The message of the dialog the new start shows, or null when it shows none. */
    private String relaunchPrompt() {
        int shown = ShadowDialog.getShownDialogs().size();
        home = AppFlow.relaunch();
        // Dialogs from earlier starts are still in the shown list, so a new prompt is detected by
        // a change in the count rather than by the list being non-empty.
        if (ShadowDialog.getShownDialogs().size() == shown) {
            return null;
        }
        Dialog dialog = AppFlow.dialog();
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    @Test
    public void syncReminderComesAfter180DaysAndAgainAWeekAfterTheFirstCancel() {
        String reminder = "Your content has not been synced for a long time. Sync now to get the latest updates.";
        // Clears the cancel state so that only the 181-day-old sync date decides whether the
        // reminder shows.
        store.setString("app_cancel", "");
        store.setString("LastUpdatedDate", daysAgo(181, "yyyyMMdd"));
        assertEquals(reminder, relaunchPrompt());
        AppFlow.dialogButton(DialogInterface.BUTTON_NEGATIVE);
        assertEquals("isFirstTime", store.getString("app_cancel"));
        assertEquals(daysAgo(0, "dd/MM/yyyy"), store.getString("app_cancel_date"));
        // Right after the first cancel, on the same day, a new start shows no reminder.
        assertEquals(null, relaunchPrompt());

        // Moving the first cancel date 7 days back brings the reminder back. The second cancel
        // then clears the date, and a further start shows nothing.
        store.setString("app_cancel_date", daysAgo(7, "dd/MM/yyyy"));
        assertEquals(reminder, relaunchPrompt());
        AppFlow.dialogButton(DialogInterface.BUTTON_NEGATIVE);
        assertEquals("isSecondTime", store.getString("app_cancel"));
        assertEquals("", store.getString("app_cancel_date"));
        assertEquals(null, relaunchPrompt());

        // Clearing the cancel state alone brings the reminder back, because the sync date is still
        // 181 days old.
        store.setString("app_cancel", "");
        assertEquals(reminder, relaunchPrompt());
        AppFlow.dialogButton(DialogInterface.BUTTON_POSITIVE);
        assertTrue(AppFlow.currentFragment(home) instanceof SyncNowFragment);
        assertEquals(2, store.getInt("dilog_open_count"));
    }

    @Test
    public void rateThePromptAfterTenOpensAndTwoWeeksThenLaterThenStore() {
        String rate = "If you find the app useful, please take a moment to rate it.";
        // With the count at 9 the relaunch is the tenth open, and with the first-open date 14 days
        // back both limits are met.
        store.setInt("app_open_count", 9);
        store.setString("app_open_date", daysAgo(14, "dd/MM/yyyy"));
        assertEquals(rate, relaunchPrompt());
        AppFlow.dialogButton(DialogInterface.BUTTON_NEGATIVE);
        // Choosing later sets the flag to 1, and the next start with the same dates shows nothing.
        assertEquals(1, store.getInt("rate_the_app_flag"));
        assertEquals(2, store.getInt("dilog_open_count"));
        assertEquals(null, relaunchPrompt());

        // Moving the date to 29 days back, with the flag at 1, brings the prompt again.
        store.setString("app_open_date", daysAgo(29, "dd/MM/yyyy"));
        assertEquals(rate, relaunchPrompt());
        AppFlow.dialogButton(DialogInterface.BUTTON_POSITIVE);
        // Two positive presses, the second on a dialog the first one leads to, end in a market
        // link for the app's package.
        AppFlow.dialogButton(DialogInterface.BUTTON_POSITIVE);
        assertEquals("market://details?id=com.mivonia.veterinary", shadowOf(AppFlow.app()).getNextStartedActivity().getDataString());
        assertEquals(6, store.getInt("dilog_open_count"));

        // Once the prompt has been accepted, even a first-open date 400 days back shows nothing.
        store.setString("app_open_date", daysAgo(400, "dd/MM/yyyy"));
        assertEquals(null, relaunchPrompt());
    }
}
