/*
 * Each test opens a PlayingActivity from intent extras and idles until the antes are paid and 13
 * cards are dealt. It then ends the hand at once by writing handScores (and sometimes playerScores
 * or tricksWon) and calling finishRound. The Scoreboard intent that the table starts is captured,
 * built into its own activity and read through its views. Round scores and a few flags are static
 * and outlive each activity, so they are reset after every test.
 */
package com.welneto.heartsoffline;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import utility.Achievement;
import utility.CurrencyFormatter;
import utility.GamePreferences;

/**
 * Scoreboard as PlayingActivity opens it at the end of a hand (finishRound, then goToScoreboard), and the game
 * result rules finishRound and highlightWinners apply on the last hand.
 */
@RunWith(RobolectricTestRunner.class)
public class ScoreboardTest {
    private static final int[] WINNER_TAGS = {R.id.ivWinnerTagBottom, R.id.ivWinnerTagLeft, R.id.ivWinnerTagTop, R.id.ivWinnerTagRight};

    @After
    public void resetStatics() {
        // roundScores is static; if it were not cleared, this test's rows would show up in the
        // next test's scoreboard.
        PlayingActivity.roundScores.clear();
        PlayingActivity.delayedRunner = null;
        CurrencyFormatter.notEnoughChips = false;
        Scoreboard.instance = null;
    }

    /** Lets the main looper run for ms in 50 ms steps, so work posted on the way (animations, delays) runs in its time too. */
    private static void idle(long ms) {
        // For example, ms = 120 runs steps of 50, 50 and 20 ms.
        for (long t = 0; t < ms; t += 50) shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Math.min(50, ms - t)));
    }

    /** A table started with CreateCustomTable's extras (boot 100, prize 400), left until the antes are paid and dealt. */
    private static PlayingActivity table(int rounds, int gameType, int points) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PlayingActivity.class)
                .putExtra("totalPoints", points).putExtra("totalRound", rounds).putExtra("bootValue", 100L)
                .putExtra("prizevalue", 400L).putExtra("GameType", gameType);
        PlayingActivity table = Robolectric.buildActivity(PlayingActivity.class, intent).setup().get();
        // 4000 ms covers the antes and the deal; the assertion fails early if the hand was not
        // dealt.
        idle(4000);
        assertEquals(13, table.bottomCards.size());
        return table;
    }

    /** Ends the hand with these hand scores (bottom, left, top, right) the way the 13th trick does. */
    private static void endHand(PlayingActivity table, int... scores) {
        // scores needs at least four values, in seat order 0..3.
        System.arraycopy(scores, 0, table.handScores, 0, 4);
        table.finishRound();
    }

    private static Scoreboard scoreboard(PlayingActivity table, long wait) {
        idle(wait);
        // The Scoreboard is built from the table's own intent, so the extras it reads are the ones
        // the table sent.
        Intent intent = shadowOf(table).getNextStartedActivity();
        assertEquals(Scoreboard.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(Scoreboard.class, intent).setup().get();
    }

    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    /** "Round n: bottom left top right", each followed by its tag. */
    private static String row(Scoreboard board, int i) {
        ListView list = board.findViewById(R.id.lvScores);
        // A null convertView makes the adapter build a fresh row.
        View r = list.getAdapter().getView(i, null, list); // the list's height follows app statics set by earlier tests
        StringBuilder line = new StringBuilder(text(r.findViewById(R.id.tvRoundNo)) + ":");
        int[][] cells = {{R.id.tvUSer1Pts, R.id.tvTagBottom}, {R.id.tvUSer2Pts, R.id.tvTagLeft},
                {R.id.tvUSer3Pts, R.id.tvTagTop}, {R.id.tvUSer4Pts, R.id.tvTagRight}};
        // Each tag's text is appended right after its points, so an empty tag adds nothing to the
        // line.
        for (int[] cell : cells) line.append(' ').append(text(r.findViewById(cell[0]))).append(text(r.findViewById(cell[1])));
        return line.toString();
    }

    private static String totals(Scoreboard board) {
        // Searching from the board could find a row's cell first, so the lookup starts from the
        // totals line itself.
        View line = (View) board.findViewById(R.id.tvTotalPointText).getParent(); // the rows reuse these ids
        return text(line.findViewById(R.id.tvUSer1Pts)) + " " + text(line.findViewById(R.id.tvUSer2Pts)) + " "
                + text(line.findViewById(R.id.tvUSer3Pts)) + " " + text(line.findViewById(R.id.tvUSer4Pts));
    }

    private static boolean[] tagged(PlayingActivity table) {
        boolean[] tags = new boolean[4];
        // Index s follows the seat order bottom, left, top, right, the same order as handScores.
        for (int s = 0; s < 4; s++) tags[s] = table.findViewById(WINNER_TAGS[s]).getVisibility() == View.VISIBLE;
        return tags;
    }

    private static long chips(PlayingActivity table, int id) {
        // Thousands separators are removed before parsing, so "49,900" becomes 49900.
        return Long.parseLong(text(table.findViewById(id)).replace(",", ""));
    }

    @Test
    public void continueDealsTheNextHandAndRowsAddUp() {
        PlayingActivity table = table(4, 1, 200);
        endHand(table, 3, 13, 5, 5);
        Scoreboard board = scoreboard(table, 200);
        assertEquals("Round 1: 3 13 5 5", row(board, 0));
        assertEquals("3 13 5 5", totals(board));
        assertEquals(View.VISIBLE, board.findViewById(R.id.btnContinueGame).getVisibility());
        assertEquals(View.GONE, board.findViewById(R.id.btnExitGame).getVisibility());

        board.findViewById(R.id.btnContinueGame).performClick();
        assertTrue(board.isFinishing());
        idle(300);
        // After Continue, the table shows round 2 of 4 and the dealer icon has moved from the
        // right seat to the bottom seat.
        assertEquals("2/4", text(table.findViewById(R.id.tvCurrentRound)));
        assertEquals(View.VISIBLE, table.findViewById(R.id.ivDealerIconBottom).getVisibility());
        assertEquals(View.INVISIBLE, table.findViewById(R.id.ivDealerIconRight).getVisibility());
        idle(4000);
        assertEquals(13, table.bottomCards.size());

        endHand(table, 0, 26, 0, 0); // the left seat shot the moon
        scoreboard(table, 200).findViewById(R.id.btnContinueGame).performClick();
        idle(4300);
        table.tricksWon[2] = 13; // the top seat took every trick: shot the sun
        endHand(table, 0, 0, 26, 0);
        board = scoreboard(table, 200);
        assertEquals("Round 1: 3 13 5 5", row(board, 0));
        // The left seat took all 26 points, so the row shows 0 with [STM] for left and 26 for each
        // other seat.
        assertEquals("Round 2: 26 0 [STM] 26 26", row(board, 1));
        // With tricksWon[2] set to 13, top's 26 becomes 0 with [STS] and each other seat gets 39.
        // Totals: 3+26+39=68, 13+0+39=52, 5+26+0=31, 5+26+39=70.
        assertEquals("Round 3: 39 39 0 [STS] 39", row(board, 2));
        assertEquals("68 52 31 70", totals(board));
    }

    @Test
    public void lastRoundPaysTheLowestTotalAndStartsANewGame() {
        GamePreferences.saveLevel(1.9f);
        PlayingActivity table = table(1, 1, 200);
        // Chips before the hand ends, with the 100 boot already taken.
        assertEquals(49900, GamePreferences.getInstance().getChips());
        endHand(table, 3, 13, 5, 5);
        // With one round, the lowest hand (bottom, 3) wins the game at once and gets the winner
        // tag.
        assertArrayEquals(new boolean[]{true, false, false, false}, tagged(table));
        Dialog unlocked = ShadowDialog.getLatestDialog();
        assertEquals("Win A Game\nDaily Quest: Win A Game\nWelcome To The Game", text(unlocked.findViewById(R.id.tvAchievementDialogTitles)));
        idle(1600);
        // The 400 prize is paid out: 49900 + 400 = 50300. The same win moves the level float from
        // 1.9 to 2.1.
        assertEquals(50300, GamePreferences.getInstance().getChips());
        assertEquals(1, GamePreferences.getInstance().getGameWon());
        assertEquals(400, GamePreferences.getInstance().getHighestHandWon());
        assertEquals(50300, GamePreferences.getHighestChipsLevel());
        assertEquals(2.1f, GamePreferences.getLevelFloat(), 0.001f);

        Scoreboard board = scoreboard(table, 2600);
        assertArrayEquals(new boolean[]{true, false, false, false}, board.getIntent().getBooleanArrayExtra("WinnerSeatIndex"));
        assertEquals("New Game", text(board.findViewById(R.id.btnContinueGame)));
        assertEquals(View.VISIBLE, board.findViewById(R.id.btnExitGame).getVisibility());
        idle(500); // the level-up reward: 100 coins per level
        Dialog levelUp = ShadowDialog.getLatestDialog();
        assertEquals("LEVEL UP", text(levelUp.findViewById(R.id.tvDialogBuilderTitle)));
        // Two levels were gained, at 100 coins each, giving 200.
        assertTrue(text(levelUp.findViewById(R.id.tvDialogBuilderMessage)).contains(" 200 COINS"));
        levelUp.findViewById(R.id.btnDialogBuilderPositive).performClick();
        // Accepting the dialog adds the 200 coins: 50300 + 200 = 50500.
        assertEquals(50500, GamePreferences.getInstance().getChips());

        int played = GamePreferences.getInstance().getGamePlayed();
        board.findViewById(R.id.btnContinueGame).performClick();
        idle(100);
        assertTrue(PlayingActivity.roundScores.isEmpty());
        assertEquals(played + 1, GamePreferences.getInstance().getGamePlayed());
        assertEquals("1/1", text(table.findViewById(R.id.tvCurrentRound)));
        idle(1600); // the new game's antes
        // The new game takes its 100 boot: 50500 - 100 = 50400.
        assertEquals(50400, GamePreferences.getInstance().getChips());
    }

    @Test
    public void pointsLimitSplitsThePrizeAmongTiedLowestAndExitLeaves() {
        // Progress of 2 on the three-in-a-row achievement is set so the test can show a loss
        // resets it.
        GamePreferences.saveLevelProgress(Achievement.a_WinThreeGameRow.key, 2);
        PlayingActivity table = table(4, 2, 50);
        long left = chips(table, R.id.tvLeftUserChips), top = chips(table, R.id.tvTopUserChips);
        table.playerScores[0] = 24;
        table.playerScores[1] = 11;
        table.playerScores[2] = 11;
        table.playerScores[3] = 26;
        // Totals become 26, 11, 11 and 50. Right reaches the 50-point limit, which ends the game
        // even though only one of 4 rounds was played.
        endHand(table, 2, 0, 0, 24); // right reaches the 50-point limit exactly
        assertArrayEquals(new boolean[]{false, true, true, false}, tagged(table));
        assertNull(ShadowDialog.getLatestDialog()); // nothing unlocked on a loss
        idle(1600);
        assertEquals(left + 200, chips(table, R.id.tvLeftUserChips));
        // Left and top tie at 11, so they split the 400 prize at 200 each, while the player's
        // chips stay at the 49900 left after the boot.
        assertEquals(top + 200, chips(table, R.id.tvTopUserChips));
        assertEquals(49900, GamePreferences.getInstance().getChips());
        assertEquals(0, GamePreferences.getInstance().getGameWon());
        assertEquals(1.1f, GamePreferences.getLevelFloat(), 0.001f);
        // The loss puts the streak progress back to 0.
        assertEquals(0, GamePreferences.getLevelValue(Achievement.a_WinThreeGameRow.key));

        Scoreboard board = scoreboard(table, 2600);
        assertEquals("Round 1: 2 0 0 24", row(board, 0));
        assertEquals("26 11 11 50", totals(board));
        board.findViewById(R.id.btnExitGame).performClick();
        assertTrue(board.isFinishing());
        idle(100);
        // Exit closes both the scoreboard and the table.
        assertTrue(table.isFinishing());
    }

    @Test
    public void tooFewChipsAfterTheGameSendsThePlayerHome() {
        PlayingActivity table = table(1, 1, 200);
        // 99 is below the 100 boot, so another game cannot be paid for.
        GamePreferences.getInstance().setChips(99);
        endHand(table, 13, 3, 5, 5);
        // The wait covers the payout and the delay before the scoreboard opens.
        Scoreboard board = scoreboard(table, 4200);
        board.findViewById(R.id.btnContinueGame).performClick();
        assertTrue(CurrencyFormatter.notEnoughChips);
        assertTrue(board.isFinishing());
        idle(100);
        Intent home = shadowOf(table).getNextStartedActivity();
        assertEquals(Dashboard.class.getName(), home.getComponent().getClassName());
        // FLAG_ACTIVITY_CLEAR_TOP sends the player back to the Dashboard and the table finishes.
        assertTrue((home.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        assertTrue(table.isFinishing());
    }

    @Test
    public void tiesAtTheLowestTotalShareThePrize() {
        PlayingActivity table = table(1, 1, 200);
        int[][] totals = {{5, 5, 5, 5}, {3, 3, 9, 3}, {2, 7, 7, 7}};
        boolean[][] winners = {{true, true, true, true}, {true, true, false, true}, {true, false, false, false}};
        // The 400 prize is split evenly among the tied winners, with the remainder dropped: 400/4
        // = 100, 400/3 = 133, and 400 for one winner.
        long[] share = {100, 133, 400};
        for (int i = 0; i < totals.length; i++) {
            long before = GamePreferences.getInstance().getChips();
            // Zero hand scores make these preset totals the final totals.
            System.arraycopy(totals[i], 0, table.playerScores, 0, 4);
            endHand(table, 0, 0, 0, 0);
            assertArrayEquals("totals " + i, winners[i], tagged(table));
            idle(1600);
            assertEquals("totals " + i, before + share[i], GamePreferences.getInstance().getChips());
            assertArrayEquals(winners[i], scoreboardExtra(table));
        }
    }

    private static boolean[] scoreboardExtra(PlayingActivity table) {
        // 2600 ms lets the scoreboard start, as scoreboard() does, before its extra is read.
        idle(2600);
        return shadowOf(table).getNextStartedActivity().getBooleanArrayExtra("WinnerSeatIndex");
    }
}
