package com.welneto.heartsoffline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.os.SystemClock;
import android.os.Vibrator;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVibrator;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import app.data.LayoutBounds;
import history.HistoryDialog;
import utility.AiPlayer;
import utility.Achievement;
import utility.Card;
import utility.GamePreferences;

/**
 * The game table: a whole hand as the app plays it, the table's buttons and dialogs, and the rules the hand rests on
 * (legal cards, trick winner, scores). Seats: 0 bottom (the human), 1 left, 2 top, 3 right. Card codes are
 * suit-rank with k spades, l hearts, c diamonds, f clubs.
 */
@RunWith(RobolectricTestRunner.class)
public class PlayingActivityTest {

    @After
    public void resetStatics() {
        Dashboard.resultPending = false;
        Dashboard.resultReady = false;
        Dashboard.resultAmount = 0;
        PlayingActivity.roundScores.clear();
    }

    /** Opens the table with the extras CreateCustomTable gives: boot 100, 4 rounds. */
    private static PlayingActivity start() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PlayingActivity.class)
                .putExtra("totalPoints", 200).putExtra("totalRound", 4).putExtra("bootValue", 100L)
                .putExtra("prizevalue", 400L).putExtra("GameType", 1);
        return Robolectric.buildActivity(PlayingActivity.class, intent).setup().get();
    }

    /** A table past the pass holding these hands (bottom, left, top, right) instead of a shuffled deal. */
    private static PlayingActivity table(String... hands) {
        PlayingActivity a = start();
        a.handler.removeCallbacksAndMessages(null);
        Arrays.fill(a.passDone, true);
        for (int seat = 0; seat < 4; seat++)
            for (String code : hands[seat].split(" ")) if (!code.isEmpty()) a.addCardToHand(seat, code);
        return a;
    }

    /** Lets the main looper run in 50 ms steps (an animation runs to its end within a step). */
    private static void idle(long ms) {
        for (long t = 0; t < ms; t += 50) shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    private static void tap(View card) {
        long t = SystemClock.uptimeMillis();
        card.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 0, 0, 0));
        card.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 0, 0, 0));
    }

    /** Clicks a table button; the table ignores a click within 700 ms of the last one. */
    private static void click(PlayingActivity a, int id) {
        idle(750);
        a.findViewById(id).performClick();
    }

    private static Card card(Iterable<Card> cards, String code) {
        for (Card c : cards) if (c.matchesKey(code)) return c;
        throw new AssertionError(code + " is not there");
    }

    private static List<String> codes(Iterable<Card> cards) {
        List<String> list = new ArrayList<>();
        for (Card c : cards) list.add(c.getCardParams());
        return list;
    }

    /** Runs the game until the human is to play and returns the cards they may play. */
    private static String playable(PlayingActivity a) {
        for (int t = 0; t < 300; t++) {
            StringBuilder b = new StringBuilder();
            for (Card c : a.bottomCards) if (c.isClickable()) b.append(b.length() > 0 ? " " : "").append(c.getCardParams());
            if (b.length() > 0) return b.toString();
            idle(50);
        }
        throw new AssertionError("the human never got the turn");
    }

    private static void untilTricks(PlayingActivity a, int n) {
        for (int t = 0; t < 300 && a.trickHistory.size() < n; t++) idle(50);
        assertEquals(n, a.trickHistory.size());
    }

    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    private static int resId(Drawable d) {
        return d == null ? 0 : shadowOf(d).getCreatedFromResId();
    }

    private static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    // ---- a hand ----

    @Test
    public void aHandIsDealtPassedPlayedAndScored() {
        PlayingActivity a = start();
        int[] chipViews = {R.id.tvBottomUserChips, R.id.tvLeftUserChips, R.id.tvTopUserChips, R.id.tvRightUserChips};
        long[] before = new long[4];
        for (int s = 0; s < 4; s++) before[s] = Long.parseLong(text(a.findViewById(chipViews[s])).replace(",", ""));
        playable(a); // the human's turn to pick three cards to pass
        for (int s = 0; s < 4; s++) // every seat paid the boot
            assertEquals(before[s] - 100, Long.parseLong(text(a.findViewById(chipViews[s])).replace(",", "")));
        assertEquals(49900, GamePreferences.getInstance().getChips());
        List<List<String>> dealt = Arrays.asList(codes(a.bottomCards), codes(a.leftCards), codes(a.topCards), codes(a.rightCards));
        HashSet<String> all = new HashSet<>();
        for (List<String> hand : dealt) { assertEquals(13, hand.size()); all.addAll(hand); }
        assertEquals(52, all.size());

        List<String> picked = new ArrayList<>();
        for (int i = 0; i < 3; i++) { picked.add(a.bottomCards.get(i).getCardParams()); tap(a.bottomCards.get(i)); idle(1500); }
        assertEquals(10, a.bottomCards.size());
        assertEquals(View.VISIBLE, a.findViewById(R.id.btnPush).getVisibility());
        a.findViewById(R.id.ivCentercard2).performClick(); // the second pick goes back to the hand
        idle(1500);
        assertEquals(11, a.bottomCards.size());
        assertTrue(codes(a.bottomCards).contains(picked.get(1)));
        assertTrue(a.findViewById(R.id.btnPush).getVisibility() != View.VISIBLE);
        tap(a.bottomCards.get(a.bottomCards.size() - 1));
        idle(1500);
        List<String> passed = new ArrayList<>(dealt.get(0));
        passed.removeAll(codes(a.bottomCards));
        assertEquals(3, passed.size());
        a.findViewById(R.id.btnPush).performClick();

        List<AiPlayer> tricks = new ArrayList<>();
        Intent next = null;
        for (int t = 0; t < 3000 && next == null; t++) {
            idle(50);
            while (tricks.size() < a.trickHistory.size()) tricks.add(a.trickHistory.get(tricks.size()));
            Card play = null; // the human plays the 2 of clubs when they may, else their first playable card
            for (Card c : a.bottomCards) if (c.isClickable() && (play == null || c.matchesKey("f-2"))) play = c;
            if (play != null && a.passDone[0]) tap(play);
            next = nextStarted();
        }
        assertEquals(Scoreboard.class.getName(), next.getComponent().getClassName());
        assertEquals(13, tricks.size());

        // the hands after the pass are the cards each seat played: ten kept, three from the seat before
        List<List<String>> played = new ArrayList<>();
        for (int s = 0; s < 4; s++) {
            List<String> hand = new ArrayList<>();
            for (AiPlayer trick : tricks) hand.add(trick.getPlayedCards().get(s).getCardParams());
            List<String> got = new ArrayList<>(hand);
            got.removeAll(dealt.get(s));
            assertEquals(3, got.size());
            assertTrue(dealt.get((s + 3) % 4).containsAll(got));
            played.add(hand);
        }
        assertTrue(played.get(1).containsAll(passed));

        int[] taken = new int[4], won = new int[4];
        for (int t = 0; t < 13; t++) {
            Map<Integer, Card> cards = tricks.get(t).getPlayedCards();
            int lead = cards.keySet().iterator().next(), best = lead, points = 0;
            if (t == 0) assertEquals("f-2", cards.get(lead).getCardParams()); // the holder of f-2 leads it
            else assertEquals(tricks.get(t - 1).getWinner(), lead); // the winner leads next
            String suit = cards.get(lead).getSuit();
            for (Map.Entry<Integer, Card> e : cards.entrySet()) {
                Card c = e.getValue();
                assertEquals(Card.CARD_IMAGES[Arrays.asList(Card.CARD_CODES).indexOf(c.getCardParams())], resId(c.getDrawable())); // its face
                if (c.getSuit().equals(suit) && c.getRank() > cards.get(best).getRank()) best = e.getKey();
                points += c.getSuit().equals("l") ? 1 : c.matchesKey("k-12") ? 13 : 0;
                // a seat that did not follow suit had none of it: it never plays that suit later
                for (int u = t + 1; u < 13 && !c.getSuit().equals(suit); u++)
                    assertFalse(tricks.get(u).getPlayedCards().get(e.getKey()).getSuit().equals(suit));
            }
            assertEquals(best, tricks.get(t).getWinner());
            assertEquals(points, tricks.get(t).getPoints());
            taken[best] += points;
            won[best]++;
        }
        int[] expected = taken.clone();
        for (int s = 0; s < 4; s++) if (taken[s] == 26) { Arrays.fill(expected, won[s] == 13 ? 39 : 26); expected[s] = 0; }
        assertEquals(1, PlayingActivity.roundScores.size());
        LayoutBounds row = PlayingActivity.roundScores.get(0);
        assertEquals(1, row.getIndex());
        assertEquals(Arrays.toString(expected), Arrays.toString(new int[]{row.getBottom(), row.getLeft(), row.getTop(), row.getRight()}));
    }

    // ---- at the table ----

    @Test
    public void theTrickHistoryPagesThroughTheTricksWithTheirWinners() {
        PlayingActivity a = table("k-12 c-4 l-10", "k-3 l-6 l-8", "k-8 c-7 l-3", "k-5 c-9 l-2");
        click(a, R.id.btnHistory);
        assertEquals("NO HISTORY", ShadowToast.getTextOfLatestToast());
        a.animateThrowCard(3, card(a.rightCards, "k-5"));
        tap(card(a.bottomCards, playable(a))); // the queen of spades takes the first trick
        tap(card(a.bottomCards, playable(a))); // c-4 leads the second
        a.findViewById(R.id.btnHistory).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d instanceof HistoryDialog);
        idle(100);
        assertEquals("1/1", text(d.findViewById(R.id.tvCurrentTrick)));
        assertEquals("You Won This Trick", text(d.findViewById(R.id.tvWhoWinHand)));
        assertEquals("0", tinted(d.findViewById(R.id.viewpagerHistory)));
        idle(3000);
        assertEquals(2, a.leftCards.size()); // the game waits while the history is open
        d.findViewById(R.id.btnCloseHistory).performClick();
        assertFalse(d.isShowing());
        untilTricks(a, 2); // the right seat wins the second trick

        click(a, R.id.btnHistory);
        d = ShadowDialog.getLatestDialog();
        idle(100);
        assertEquals("2/2", text(d.findViewById(R.id.tvCurrentTrick)));
        assertEquals(PlayingActivity.playerNames[PlayingActivity.rightPlayerIndex] + " Won This Trick", text(d.findViewById(R.id.tvWhoWinHand)));
        assertEquals("03", tinted(d.findViewById(R.id.viewpagerHistory)));
        ViewPager pager = d.findViewById(R.id.viewpagerHistory);
        d.findViewById(R.id.btnHistoryScrollLeft).performClick();
        for (int i = 0; i < 10; i++) { pager.computeScroll(); idle(100); } // the drawing that moves the page
        assertEquals("1/2", text(d.findViewById(R.id.tvCurrentTrick)));
        assertEquals("You Won This Trick", text(d.findViewById(R.id.tvWhoWinHand)));
    }

    /** The seats whose card is tinted, over all pages of the history, in order. */
    private static String tinted(ViewGroup pager) {
        int[] ids = {R.id.HistoryIvUserBottomThrownCenterCard, R.id.HistoryIvUserLeftThrownCenterCard,
                R.id.HistoryIvUserTopThrownCenterCard, R.id.HistoryIvUserRightThrownCenterCard};
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < pager.getChildCount(); i++)
            for (int s = 0; s < 4; s++)
                if (((ImageView) pager.getChildAt(i).findViewById(ids[s])).getColorFilter() != null) b.append(s);
        char[] seats = b.toString().toCharArray();
        Arrays.sort(seats);
        return new String(seats);
    }

    @Test
    public void theRemainingCardsDialogListsTheRanksStillInTheHands() {
        PlayingActivity a = start();
        click(a, R.id.btncardsHistory);
        assertEquals("NO HISTORY", ShadowToast.getTextOfLatestToast()); // not before the pass
        a = table("k-12 l-10 f-11", "k-3 l-14", "c-13", "k-5");
        click(a, R.id.btncardsHistory);
        Dialog d = ShadowDialog.getLatestDialog();
        assertEquals("3-5-Q", text(d.findViewById(R.id.tvSpadeValue)));
        assertEquals("10-A", text(d.findViewById(R.id.tvHeartValue)));
        assertEquals("K", text(d.findViewById(R.id.tvDiamondValue)));
        assertEquals("J", text(d.findViewById(R.id.tvClubValue)));
        d.findViewById(R.id.btnClose).performClick();
        assertFalse(d.isShowing());
    }

    @Test
    public void theTableColourIsSaved() {
        PlayingActivity a = start();
        click(a, R.id.btnBack);
        assertEquals(View.VISIBLE, a.findViewById(R.id.frmSetting).getVisibility());
        a.findViewById(R.id.Table1).performClick();
        assertEquals("yellow", GamePreferences.getInstance().getTable());
        assertEquals(R.drawable.table_yellow, resId(((ImageView) a.findViewById(R.id.frmPlayingTable)).getDrawable()));
        assertNull(a.findViewById(R.id.frameTable3).getBackground()); // green, the default, no longer highlighted
        a = start();
        assertEquals(R.drawable.table_yellow, resId(((ImageView) a.findViewById(R.id.frmPlayingTable)).getDrawable()));
        assertEquals(R.drawable.play_table_highlighted, resId(a.findViewById(R.id.frameTable1).getBackground()));
    }

    @Test
    public void theSoundAndVibrationSwitchesAreSaved() {
        PlayingActivity a = start();
        ShadowVibrator vibrator = shadowOf(a.getSystemService(Vibrator.class));
        click(a, R.id.btnBack);
        assertTrue(vibrator.isVibrating()); // a click's effect vibrates too
        assertTrue(((CheckBox) a.findViewById(R.id.SoundCheck)).isChecked());
        assertTrue(((CheckBox) a.findViewById(R.id.VibrationCheck)).isChecked());
        a.findViewById(R.id.SoundCheck).performClick();
        a.findViewById(R.id.VibrationCheck).performClick();
        assertFalse(GamePreferences.getInstance().isSound());
        assertFalse(GamePreferences.getInstance().isVibrate());
        click(a, R.id.btnBack);
        assertFalse(vibrator.isVibrating());
        a = start();
        assertFalse(((CheckBox) a.findViewById(R.id.SoundCheck)).isChecked());
        assertFalse(((CheckBox) a.findViewById(R.id.VibrationCheck)).isChecked());
    }

    @Test
    public void leavingTheTableKeepsPlayingOrExitsLosingTheBoot() {
        PlayingActivity a = start();
        playable(a); // the boot is paid
        GamePreferences.saveLevelProgress(Achievement.a_WinThreeGameRow.key, 2);
        click(a, R.id.LeaveTable);
        Dialog d = ShadowDialog.getLatestDialog();
        assertEquals("ARE YOU SURE ?", text(d.findViewById(R.id.tvDialogBuilderTitle)));
        assertEquals("KEEP PLAYING", text(d.findViewById(R.id.btnDialogBuilderPositive)));
        d.findViewById(R.id.btnDialogBuilderPositive).performClick();
        assertFalse(d.isShowing());
        assertFalse(a.isFinishing());
        assertFalse(Dashboard.resultPending);
        click(a, R.id.LeaveTable);
        d = ShadowDialog.getLatestDialog();
        assertEquals("EXIT", text(d.findViewById(R.id.btnDialogBuilderNegative)));
        d.findViewById(R.id.btnDialogBuilderNegative).performClick();
        assertTrue(a.isFinishing());
        assertTrue(Dashboard.resultPending);
        assertTrue(Dashboard.resultReady);
        assertEquals(-100, Dashboard.resultAmount);
        assertEquals(0, GamePreferences.getLevelValue(Achievement.a_WinThreeGameRow.key)); // the win streak is lost
    }

    @Test
    public void theMagicChestCountsDownAndThenPaysChips() {
        PlayingActivity a = start();
        ImageView chest = a.findViewById(R.id.ivMagicChest);
        TextView timer = a.findViewById(R.id.tvMagicChestTimer);
        idle(1000);
        assertTrue(timer.getText().toString().startsWith("02:5")); // three minutes
        assertFalse(chest.isClickable());
        for (int s = 0; s < 180; s++) shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("Collect", timer.getText().toString());
        assertTrue(chest.isClickable());
        long chips = GamePreferences.getInstance().getChips();
        chest.performClick();
        assertEquals(chips + 50, GamePreferences.getInstance().getChips());
        assertFalse(chest.isClickable());
        idle(2000); // the next chest takes five minutes
        assertTrue(timer.getText().toString().startsWith("04:5"));
    }

    @Test
    public void theScoreboardButtonOpensTheScoreboardOnceARowExists() {
        PlayingActivity a = table("", "", "", "");
        click(a, R.id.btnScoreboard);
        assertEquals("Scoreboard is not generated.", ShadowToast.getTextOfLatestToast());
        assertNull(nextStarted());
        a.finishRound(); // the first hand ends: a row, and the scoreboard opens by itself
        idle(200);
        assertEquals(Scoreboard.class.getName(), nextStarted().getComponent().getClassName());
        click(a, R.id.btnScoreboard);
        Intent intent = nextStarted();
        assertEquals(Scoreboard.class.getName(), intent.getComponent().getClassName());
        assertTrue(intent.getBooleanExtra("openFromButtonClick", false));
    }

    // ---- the rules ----

    @Test
    public void theHumanMayPlayOnlyTheCardsTheRulesAllow() {
        PlayingActivity a = table("k-2 c-3 f-12 l-9 l-5", "f-4 c-10 l-7 c-6 c-11", "f-5 k-7 k-3 c-2", "l-14 c-9 l-3 c-8");
        a.setTurnState(1); // the human leads while no heart is broken: no heart
        assertEquals("k-2 c-3 f-12", playable(a));
        assertNotNull(card(a.bottomCards, "l-9").getColorFilter());
        tap(card(a.bottomCards, "l-9")); // a greyed card stays in the hand
        idle(600);
        assertEquals(5, a.bottomCards.size());
        tap(card(a.bottomCards, "f-12")); // wins the trick; the right seat throws l-14
        assertEquals("k-2 l-5 l-9 c-3", playable(a)); // leading once hearts are broken: anything
        tap(card(a.bottomCards, "c-3")); // the right seat wins and leads l-3
        assertEquals("l-5 l-9", playable(a)); // holding the led suit: only that suit
        tap(card(a.bottomCards, "l-5")); // the left seat wins with l-7 and leads c-10
        assertEquals("k-2 l-9", playable(a)); // void in the led suit: anything
        a = table("l-2 l-9", "", "", "");
        a.setTurnState(1);
        assertEquals("l-2 l-9", playable(a)); // nothing but hearts: hearts may lead
    }

    @Test
    public void theHighestCardOfTheLedSuitWinsAndItsSeatLeadsNext() {
        PlayingActivity a = table("f-3 f-10", "k-13 k-6", "f-2 f-12", "f-9 c-5");
        Card winning = card(a.topCards, "f-12");
        a.animateThrowCard(3, card(a.rightCards, "f-9"));
        assertEquals("f-3 f-10", playable(a));
        tap(card(a.bottomCards, "f-3")); // left throws the higher k-13 off suit, top f-12
        untilTricks(a, 1);
        assertEquals("[3, 0, 1, 2]", a.trickHistory.get(0).getPlayedCards().keySet().toString());
        assertEquals(2, a.trickHistory.get(0).getWinner());
        assertNotNull(winning.getColorFilter()); // tinted until the trick is collected
        assertNull(card(a.trickHistory.get(0).getPlayedCards().values(), "k-13").getColorFilter());
        assertEquals("f-10", playable(a));
        tap(card(a.bottomCards, "f-10"));
        untilTricks(a, 2);
        assertEquals("[2, 3, 0, 1]", a.trickHistory.get(1).getPlayedCards().keySet().toString()); // top led f-2
        assertEquals(0, a.trickHistory.get(1).getWinner());
        assertNull(winning.getColorFilter());
    }

    @Test
    public void aComputerLeadsAHighCardOnceTheHigherOnesOfItsSuitAreOut() {
        PlayingActivity a = table("f-3 f-5 l-13 l-2 c-2", "f-4 f-7 k-2 k-4", "f-6 f-8 k-3 k-5", "f-14 f-13 l-14 l-12 c-13");
        a.animateThrowCard(3, card(a.rightCards, "f-14"));
        assertEquals("f-3 f-5", playable(a));
        tap(card(a.bottomCards, "f-3")); // the right seat wins and leads again
        assertEquals("f-5", playable(a)); // the king of clubs once its ace is out, not the ace of hearts
        tap(card(a.bottomCards, "f-5"));
        assertEquals("l-2 l-13", playable(a)); // no heart is out: the highest card, the ace of hearts
        tap(card(a.bottomCards, "l-13"));
        assertEquals("l-2", playable(a)); // hearts out with their ace and king: the queen of hearts, not c-13
    }

    @Test
    public void tricksScoreHeartsOneAndTheQueenThirteenAndTheMoonRuleSettlesTheHand() {
        PlayingActivity a = table("k-12 c-4 l-10", "k-3 l-6 l-8", "k-8 c-7 l-3", "k-5 c-9 l-2");
        View banner = a.findViewById(R.id.ivSpadeCenter);
        a.animateThrowCard(3, card(a.rightCards, "k-5"));
        tap(card(a.bottomCards, playable(a))); // the queen takes k-5, k-3, k-8
        untilTricks(a, 1);
        assertEquals(R.drawable.spades_broken_hs, resId(banner.getBackground()));
        tap(card(a.bottomCards, playable(a))); // c-4 leads; left throws l-8, right wins with c-9
        untilTricks(a, 2);
        assertEquals(R.drawable.hearts_broken_hs, resId(banner.getBackground()));
        tap(card(a.bottomCards, playable(a))); // l-10 takes l-2, l-6, l-3
        untilTricks(a, 3);
        assertNull(banner.getBackground()); // each banner shows once
        idle(3000);
        assertEquals("13 1 4", a.trickHistory.get(0).getPoints() + " " + a.trickHistory.get(1).getPoints() + " " + a.trickHistory.get(2).getPoints());
        assertEquals("[17, 0, 0, 1]", Arrays.toString(a.handScores));
        assertEquals("17", text(a.findViewById(R.id.tvUserHandBottom)));
        assertEquals("1", text(a.findViewById(R.id.tvUserHandRight)));

        // finishRound: a seat taking all 26 gives the others 26 each, or 39 when it also took all 13 tricks
        int[][] hands = {{0, 26, 0, 0}, {0, 26, 0, 0}, {3, 10, 13, 0}};
        int[] leftTricks = {5, 13, 7};
        String[] rows = {"26 0 26 26", "39 0 39 39", "3 10 13 0"};
        for (int i = 0; i < 3; i++) {
            a.handScores = hands[i].clone();
            a.tricksWon = new int[]{13 - leftTricks[i], leftTricks[i], 0, 0};
            a.finishRound();
            LayoutBounds row = PlayingActivity.roundScores.get(i);
            assertEquals(i + 1, row.getIndex());
            assertEquals(rows[i], row.getBottom() + " " + row.getLeft() + " " + row.getTop() + " " + row.getRight());
        }
        LayoutBounds total = PlayingActivity.roundScores.get(2);
        assertEquals("68 10 78 65", total.getBottomTotal() + " " + total.getLeftTotal() + " " + total.getTopTotal() + " " + total.getRightTotal());
    }
}
