/*
 * Tests the Dashboard home screen: its navigation buttons, the chip label, the notices left by
 * other screens through static flags, and the daily reward dialog and its streak. Tests shape
 * state through GamePreferences and the static fields on Dashboard and CurrencyFormatter before
 * opening the activity. They then drive its lifecycle through the ActivityController with
 * pause/resume, because the notices and the chip refresh are re-checked on resume. tearDown
 * destroys a live activity and clears those statics so the next test starts clean.
 */
package com.welneto.heartsoffline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Calendar;

import history.DailyRewardDialog;
import history.DialogBuilder;
import utility.CurrencyFormatter;
import utility.GamePreferences;

@RunWith(RobolectricTestRunner.class)
public class DashboardTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The controller is kept so tests can run pause/resume and tearDown can destroy the activity.
     */
    private ActivityController<Dashboard> home;

    @After
    public void tearDown() {
        // The activity is destroyed only if a test left it alive; the static notice fields are
        // then reset.
        if (home != null && !home.get().isDestroyed()) home.pause().stop().destroy();
        Dashboard.resultPending = Dashboard.resultReady = false;
        Dashboard.resultAmount = 0;
        CurrencyFormatter.notEnoughChips = false;
    }

    /** Stores the daily reward as last shown daysAgo days ago, with the streak so far. */
    private static void rewardShown(int daysAgo, int streak) {
        // Calendar.add rolls the month and year over, so daysAgo 1 on the first of a month stores
        // the previous month's last day.
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DATE, -daysAgo);
        GamePreferences.getInstance().setDate(day.get(Calendar.DATE));
        GamePreferences.getInstance().setMonth(day.get(Calendar.MONTH));
        GamePreferences.getInstance().setYear(day.get(Calendar.YEAR));
        // The streak goes through a static setter, unlike the date fields.
        GamePreferences.setTotalDays(streak);
    }

    private Dashboard open(Intent intent) {
        home = Robolectric.buildActivity(Dashboard.class, intent).setup();
        // Consuming the permission request's start leaves the queue empty, so later reads see only
        // the starts the test causes.
        shadowOf(app).getNextStartedActivity(); // the system's notification permission request
        return home.get();
    }

    private Dashboard open() {
        return open(new Intent(app, Dashboard.class));
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    private String text(int id) {
        return ((TextView) home.get().findViewById(id)).getText().toString();
    }

    private void idle() {
        // Runs the tasks already due without moving the clock forward.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void eachButtonOpensItsScreen() {
        // Marking the reward as shown today keeps the daily reward dialog from opening over the
        // screen.
        rewardShown(0, 0);
        Dashboard dashboard = open();
        assertEquals("[" + Manifest.permission.POST_NOTIFICATIONS + "]", // for the daily reminder
                Arrays.toString(shadowOf(dashboard).getLastRequestedPermission().requestedPermissions));
        // buttons and screens are parallel arrays: each click must start the class at the same
        // index.
        int[] buttons = {R.id.btnHomePlay, R.id.btnHomeCoins, R.id.btnHomeProfile};
        Class<?>[] screens = {CreateCustomTable.class, CoinMarket.class, UserProfile.class};
        for (int i = 0; i < buttons.length; i++) {
            dashboard.findViewById(buttons[i]).performClick();
            assertEquals(screens[i].getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void chipsShownFollowPreferencesThroughMessage7AndResume() {
        rewardShown(0, 0);
        GamePreferences prefs = GamePreferences.getInstance();
        prefs.setUsername("Ann");
        open();
        assertEquals("Ann", text(R.id.tvHomeName));
        // The default 50,000 balance shows with comma grouping, at level 1.
        assertEquals("CHIPS: 50,000", text(R.id.tvHomeChips));
        assertEquals("LEVEL 1", text(R.id.tvHomeLevel));

        prefs.setChips(60000); // a new highest, so setHighestChipsLevel sends message 7
        idle();
        assertEquals("CHIPS: 60,000", text(R.id.tvHomeChips));

        // A lower balance sends no message, so the label keeps 60,000 until pause/resume refreshes
        // it to 1,234.
        prefs.setChips(1234); // no message: shown on the next resume
        idle();
        assertEquals("CHIPS: 60,000", text(R.id.tvHomeChips));
        home.pause().resume();
        assertEquals("CHIPS: 1,234", text(R.id.tvHomeChips));

        home.pause().stop().destroy();
        // Destroying clears the static instance and handler, so a later new highest has no screen
        // to update but is still stored.
        assertNull(Dashboard.getInstance());
        assertNull(Dashboard.handler);
        prefs.setChips(70000); // no live Dashboard: nothing to send to
        assertEquals(70000, GamePreferences.getHighestChipsLevel());
    }

    @Test
    public void resultNoticeShownOnceThenCleared() {
        rewardShown(0, 0);
        Dashboard.resultAmount = -500; // as PlayingActivity leaves them when the player quits the table
        Dashboard.resultPending = Dashboard.resultReady = true;
        open();
        // The negative amount becomes a loss notice of 500. Both flags are cleared, so the resume
        // after it shows no second toast.
        assertEquals("YOU LOST 500 COINS", ShadowToast.getTextOfLatestToast());
        assertFalse(Dashboard.resultPending || Dashboard.resultReady);
        home.pause().resume();
        assertEquals(1, ShadowToast.shownToastCount());

        // Only resultPending is set this time, and the resume still shows a won notice of 1,500,
        // the second toast in all.
        Dashboard.resultAmount = 1500;
        Dashboard.resultPending = true;
        home.pause().resume();
        assertEquals("YOU WON 1,500 COINS", ShadowToast.getTextOfLatestToast());
        assertEquals(2, ShadowToast.shownToastCount());
    }

    @Test
    public void notEnoughCoinsNoticeOffersCoinMarket() {
        rewardShown(0, 0);
        CurrencyFormatter.notEnoughChips = true; // as PlayingActivity sets it before going home
        // The notice is checked on an intent carrying FLAG_ACTIVITY_CLEAR_TOP.
        open(new Intent(app, Dashboard.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
        Dialog notice = ShadowDialog.getLatestDialog();
        assertTrue(notice instanceof DialogBuilder && notice.isShowing());
        assertEquals(app.getString(R.string._TextLackOfCoins), text(notice, R.id.tvDialogBuilderTitle));
        // Showing the notice consumes the flag.
        assertFalse(CurrencyFormatter.notEnoughChips);
        notice.findViewById(R.id.btnDialogBuilderNegative).performClick();
        assertFalse(notice.isShowing());
        // The negative button dismisses the notice and starts nothing.
        assertNull(shadowOf(app).getNextStartedActivity());

        home.pause().resume();
        assertSame(notice, ShadowDialog.getLatestDialog()); // flag cleared: not shown again

        CurrencyFormatter.notEnoughChips = true;
        // Setting the flag again makes the next resume show a new notice, and its positive button
        // opens CoinMarket.
        home.pause().resume();
        notice = ShadowDialog.getLatestDialog();
        notice.findViewById(R.id.btnDialogBuilderPositive).performClick();
        assertFalse(notice.isShowing());
        assertEquals(CoinMarket.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void dailyRewardCollectedOncePerDay() {
        // No reward date is set, so the dialog opens with the first tile's 100 chips.
        open();
        Dialog reward = ShadowDialog.getLatestDialog();
        assertTrue(reward instanceof DailyRewardDialog && reward.isShowing());
        assertEquals("100", text(reward, R.id.tvYouGotValue));
        reward.findViewById(R.id.tvCollect).performClick();
        assertFalse(reward.isShowing());
        // Collecting adds 100 to 50,000 and the chip label updates at once.
        assertEquals(50100, GamePreferences.getInstance().getChips());
        assertEquals("CHIPS: 50,100", text(R.id.tvHomeChips));

        home.pause().resume();
        // A second Dashboard on the same day shows no new dialog and adds no chips.
        open().finish(); // a second Dashboard the same day
        assertSame(reward, ShadowDialog.getLatestDialog());
        assertEquals(50100, GamePreferences.getInstance().getChips());
    }

    @Test
    public void dailyRewardDoubledAfterTheAd() {
        open();
        Dialog reward = ShadowDialog.getLatestDialog();
        reward.findViewById(R.id.tvCollect2x).performClick();
        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        // Declining the ad prompt closes only the prompt; the reward stays open and nothing is
        // added.
        prompt.getButton(AlertDialog.BUTTON_NEGATIVE).performClick(); // no ad: nothing yet
        idle();
        assertFalse(prompt.isShowing());
        assertTrue(reward.isShowing());
        assertEquals(50000, GamePreferences.getInstance().getChips());

        reward.findViewById(R.id.tvCollect2x).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // After the ad the doubled reward, 2 × 100, is added: 50,000 + 200 = 50,200.
        idle(); // the ad is watched and closed
        assertFalse(reward.isShowing());
        assertEquals(50200, GamePreferences.getInstance().getChips());
        assertEquals("CHIPS: 50,200", text(R.id.tvHomeChips));
    }

    /** Yesterday continues the streak, a missed day or the same date a year ago starts again at 0, and the reward
     *  stays at the last tile past seven days. */
    @Test
    public void dayStreakRule() {
        // Opening with today's date shows no dialog; each case then rewrites the date and streak,
        // and a resume re-checks them.
        rewardShown(0, 0);
        open();
        // {days ago, streak so far, years ago, expected day index, expected reward}
        int[][] cases = {{1, 3, 0, 4, 900}, {2, 3, 0, 0, 100}, {1, 9, 0, 10, 1500}, {0, 5, 1, 0, 100}};
        Dialog last = ShadowDialog.getLatestDialog();
        for (int[] c : cases) {
            rewardShown(c[0], c[1]);
            // Subtracting c[2] years keeps the day and month but moves the stored year back.
            GamePreferences.getInstance().setYear(GamePreferences.getInstance().getYear() - c[2]);
            home.pause().resume();
            Dialog reward = ShadowDialog.getLatestDialog();
            // Every case must open a new DailyRewardDialog, not leave the previous one as the
            // latest.
            assertTrue(reward != last && reward instanceof DailyRewardDialog);
            assertEquals(c[3], GamePreferences.getTotalDays());
            // Commas are removed so that "1,500" compares as 1500.
            assertEquals(String.valueOf(c[4]), text(reward, R.id.tvYouGotValue).replace(",", ""));
            reward.findViewById(R.id.tvCollect).performClick();
            last = reward;
        }
    }
}
