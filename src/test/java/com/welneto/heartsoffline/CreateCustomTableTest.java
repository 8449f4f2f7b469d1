/*
 * Drives CreateCustomTable through its boot slider, its rounds/points choosers and its CreateTable
 * button. It checks the intent extras sent to PlayingActivity, and the not-enough-coins dialog
 * that can send the player to CoinMarket. Every test first idles past the screen's double-tap
 * guard, then clicks views and reads the next started activity from Robolectric.
 */
package com.welneto.heartsoffline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import utility.GamePreferences;

@RunWith(RobolectricTestRunner.class)
public class CreateCustomTableTest {

    @After
    public void resetStatics() {
        // Dashboard.resultReady is static, so it is reset to keep one test's value out of the
        // next.
        Dashboard.resultReady = false;
    }

    private CreateCustomTable open() {
        CreateCustomTable screen = Robolectric.buildActivity(CreateCustomTable.class).setup().get();
        idle(700); // the double-tap guard counts from clock 0
        return screen;
    }

    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private static void click(CreateCustomTable screen, int id) {
        screen.findViewById(id).performClick();
    }

    private static Intent nextStarted(CreateCustomTable screen) {
        return shadowOf(screen).getNextStartedActivity();
    }

    @Test
    public void pointsGameStartsWithTheChosenBootAndLimit() {
        CreateCustomTable screen = open();
        SeekBar bar = screen.findViewById(R.id.seekBar1);
        TextView amount = screen.findViewById(R.id.BootAmount);
        // The slider's maximum shows 500,000, and progress 7 shows 1,000, in comma-grouped form.
        bar.setProgress(bar.getMax());
        assertEquals("500,000", amount.getText().toString());
        bar.setProgress(7);
        assertEquals("1,000", amount.getText().toString());

        click(screen, R.id.rbPoints);
        // Choosing points hides the round chooser and shows the point chooser.
        assertEquals(View.GONE, screen.findViewById(R.id.llRoundChooser).getVisibility());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.llPointChooser).getVisibility());
        click(screen, R.id.rbPoint100);

        GamePreferences.getInstance().setChips(1000); // exactly the boot is enough
        click(screen, R.id.CreateTable);
        idle(100); // the interstitial, when shown, reports on the main looper
        Intent game = nextStarted(screen);
        assertEquals(PlayingActivity.class.getName(), game.getComponent().getClassName());
        assertEquals(1000L, game.getLongExtra("bootValue", 0));
        // The prize is four times the 1,000 boot, the same ratio as 400 for a boot of 100.
        assertEquals(4000L, game.getLongExtra("prizevalue", 0));
        // GameType is 2 for a points game and 1 for a rounds game.
        assertEquals(2, game.getIntExtra("GameType", 0));
        assertEquals(100, game.getIntExtra("totalPoints", 0));
        assertEquals(4, game.getIntExtra("totalRound", 0));
        // The screen stays open when the game starts and finishes only after the later 1.5 s idle.
        assertFalse(screen.isFinishing());
        idle(1500);
        assertTrue(screen.isFinishing());
    }

    @Test
    public void roundsGameSendsTheChosenRoundCount() {
        CreateCustomTable screen = open();
        click(screen, R.id.rbPoints);
        // Going back from points to rounds swaps the choosers back.
        click(screen, R.id.rbRounds);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.llRoundChooser).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.llPointChooser).getVisibility());
        click(screen, R.id.rbTwoRound);

        click(screen, R.id.CreateTable);
        idle(100);
        Intent game = nextStarted(screen);
        // The slider was not moved, so the boot stays at 100.
        assertEquals(100L, game.getLongExtra("bootValue", 0));
        assertEquals(1, game.getIntExtra("GameType", 0));
        assertEquals(2, game.getIntExtra("totalRound", 0));
    }

    @Test
    public void tooFewChipsAsksToBuyCoins() {
        // 99 chips is below the default boot of 100.
        GamePreferences.getInstance().setChips(99);
        CreateCustomTable screen = open();
        click(screen, R.id.CreateTable);
        Dialog lack = ShadowDialog.getLatestDialog();
        assertTrue(lack.isShowing());
        assertEquals("NOT ENOUGH COINS", ((TextView) lack.findViewById(R.id.tvDialogBuilderTitle)).getText().toString());
        click(screen, R.id.CreateTable); // within 600 ms: ignored
        // The second click inside the guard opens no new dialog, so the same one is still the
        // latest.
        assertEquals(lack, ShadowDialog.getLatestDialog());

        lack.findViewById(R.id.btnDialogBuilderNegative).performClick();
        assertFalse(lack.isShowing());
        // The negative button closes the dialog and starts nothing.
        assertNull(nextStarted(screen));

        // After 700 ms the guard allows the click again.
        idle(700);
        click(screen, R.id.CreateTable);
        Dialog again = ShadowDialog.getLatestDialog();
        again.findViewById(R.id.btnDialogBuilderPositive).performClick();
        assertFalse(again.isShowing());
        // The positive button opens CoinMarket while this screen stays open.
        assertEquals(CoinMarket.class.getName(), nextStarted(screen).getComponent().getClassName());
        assertFalse(screen.isFinishing());
    }
}
