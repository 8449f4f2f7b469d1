/*
 * Drives a started PlayingActivity under Robolectric to check undoing the last trick. Setup taps
 * the first playable card three times, presses btnPush and waits for the player's turn, so each
 * test begins at its first trick. Cards are played through real touch events, and the main looper
 * is advanced in simulated time until the turn comes back. One test checks that an undo restores
 * scores, trick history, tricks won and hand sizes. The other checks that the second undo in a
 * hand needs an ad, which only goes ahead while a network is reported.
 */
package com.welneto.heartsoffline;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;

import utility.Achievement;
import utility.Card;
import utility.GamePreferences;

@RunWith(RobolectricTestRunner.class)
public class PlayingActivityUndoTest {
    private ActivityController<PlayingActivity> controller;
    private PlayingActivity table;

    @Before
    public void openTableAndPass() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PlayingActivity.class)
                .putExtra("totalPoints", 200).putExtra("totalRound", 4).putExtra("bootValue", 100L)
                .putExtra("prizevalue", 400L).putExtra("GameType", 1);
        controller = Robolectric.buildActivity(PlayingActivity.class, intent).setup();
        table = controller.get();
        // Each tap needs its 1500 ms so that the table's response is handled before the next card
        // is looked up.
        for (int i = 0; i < 3; i++) {
            tap(awaitTurn());
            idle(1500);
        }
        table.findViewById(R.id.btnPush).performClick();
        // Waiting here means each test starts when the player can play, not while the table is
        // still busy.
        awaitTurn();
    }

    @After
    public void tearDown() {
        // Destroys the activity so posted work and dialogs do not reach the next test.
        controller.destroy();
    }

    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private static void tap(View card) {
        long t = SystemClock.uptimeMillis();
        // A DOWN then an UP at the same time and point make a plain tap through the card's touch
        // handling rather than performClick.
        card.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
        card.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 1, 1, 0));
    }

    /** Waits for the player's turn; gives the first card the player may play. */
    private Card awaitTurn() {
        // The loop gives up after 200 polls of 100 ms, that is 20 seconds of simulated looper
        // time.
        for (int i = 0; i < 200; i++) {
            for (Card card : table.bottomCards) {
                if (card.isClickable()) return card;
            }
            idle(100);
        }
        throw new AssertionError("the turn never came back to the player");
    }

    /** Plays one card; the trick it belongs to completes before the next turn. */
    private String playTrick() {
        Card card = awaitTurn();
        tap(card);
        awaitTurn();
        // The code is read after the trick because the tapped Card object keeps its params once it
        // leaves the hand.
        return card.getCardParams();
    }

    private boolean inHand(String code) {
        for (Card card : table.bottomCards) {
            if (card.getCardParams().equals(code)) return true;
        }
        return false;
    }

    @Test
    public void undoTakesBackLastTrickThroughUndoLastTrick() {
        // The undo button stays hidden until at least one trick has been played.
        assertNotEquals(View.VISIBLE, table.btnUndo.getVisibility());
        int[] before;
        String played;
        do { // until a trick carries points, so that taking them back shows
            // The snapshot is taken before each trick, so when the loop ends it holds the scores
            // from just before the trick that changed them.
            before = table.handScores.clone();
            played = playTrick();
        } while (Arrays.stream(table.handScores).sum() == Arrays.stream(before).sum());
        int tricks = table.trickHistory.size();
        assertEquals(View.VISIBLE, table.btnUndo.getVisibility());
        table.btnUndo.performClick();
        idle(1000);
        // One undo removes exactly one trick: the history shrinks by one and the scores equal the
        // snapshot.
        assertEquals(tricks - 1, table.trickHistory.size());
        assertArrayEquals(before, table.handScores);
        assertTrue(inHand(played));
        assertHands(tricks - 1);
        // The table goes on from there: the trick is played again.
        playTrick();
        assertEquals(tricks, table.trickHistory.size());
        assertHands(tricks);
    }

    /** At the player's turn after that many tricks; seats that played before the player hold one card less. */
    private void assertHands(int tricks) {
        int[] won = new int[4]; // and each seat counts the tricks it won in the history
        // getWinner is used as a seat index, so it must fall in 0..3.
        for (int i = 0; i < tricks; i++) won[table.trickHistory.get(i).getWinner()]++;
        assertArrayEquals(won, table.tricksWon);
        assertEquals(13 - tricks, table.bottomCards.size());
        for (int size : new int[]{table.leftCards.size(), table.topCards.size(), table.rightCards.size()}) {
            // For example, after 2 tricks each other seat holds 11 cards, or 10 if it has already
            // played to the current trick.
            assertTrue(size == 13 - tricks || size == 12 - tricks);
        }
    }

    @Test
    public void nextUndoInHandAsksForAd() {
        // The first undo in the hand runs with no dialog.
        playTrick();
        table.btnUndo.performClick();
        idle(1000);
        playTrick();
        table.btnUndo.performClick();
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        // The second undo only opens a dialog; the trick is still in the history until the player
        // answers.
        assertTrue(ask.isShowing());
        assertEquals(1, table.trickHistory.size());

        ask.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle(1000);
        assertFalse(ask.isShowing());
        assertEquals(1, table.trickHistory.size());
        awaitTurn();

        ConnectivityManager cm = table.getSystemService(ConnectivityManager.class);
        NetworkInfo online = cm.getActiveNetworkInfo();
        // Without an active network, accepting the ad shows the connectivity toast and nothing is
        // undone.
        shadowOf(cm).setActiveNetworkInfo(null);
        table.btnUndo.performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle(1000);
        assertEquals(table.getString(R.string._TextCrosscheckConnectivity), ShadowToast.getTextOfLatestToast());
        assertEquals(1, table.trickHistory.size());

        shadowOf(cm).setActiveNetworkInfo(online);
        table.btnUndo.performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle(1000);
        // With the network back, accepting undoes the only trick, so all 13 cards return and the
        // watch-ads achievement reaches 1.
        assertEquals(0, table.trickHistory.size());
        assertEquals(13, table.bottomCards.size());
        assertEquals(1, GamePreferences.getLevelValue(Achievement.a_WatchAds.key));
    }
}
