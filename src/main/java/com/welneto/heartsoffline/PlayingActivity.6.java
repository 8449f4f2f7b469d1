package com.welneto.heartsoffline;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.os.CountDownTimer;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import timing.DelayedHandler;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Map;

import app.data.LayoutBounds;
import utility.Achievement;
import utility.AchievementDialog;
import utility.AiPlayer;
import utility.AudioManager;
import utility.Card;
import utility.CurrencyFormatter;
import utility.DailyQuestType;
import utility.GamePreferences;
import utility.SoundPlayer;

public class PlayingActivity extends BaseActivity implements View.OnClickListener {
    public static int cardHeight;

    public int difficulty;
    private int totalPoints;
    public static long bet;

    public static String[] playerNames = new String[]{"James", "Robert", "Michale", "William", "David", "Richard", "Joseph", "Donald", "Steven", "Matthew", "Joy", "Larry", "Jacky", "Scott", "Stephan", "George", "Philips", "Sandy", "Alan", "Victor", "Rocky", "Randy", "Jeremy", "Dennis", "Jerry"};
    public static int counter = 0;
    private Long leftChips;
    private int gameRounds;

    ArrayList<Card> hand;

    boolean gameOver;

    public static ArrayList<LayoutBounds> allCardInfos = new ArrayList<>();

    private SoundPlayer soundPlayer;
    ArrayList<ImageView> cardViews;
    DelayedHandler handler;
    private CountDownTimer turnTimer;

    private AudioManager bottomSeatView,audioHelper, player3, leftPlayer;

    public static DelayedHandler delayedRunner;
    private Map<Integer, Card> centerCards;
    private Map<Integer, Card> cardOwnerMap;
    private boolean[] winnerFlags;
    ArrayList<AiPlayer> aiPlayers;
    private int roundNumber;
    int[] playerScores;

    boolean hasHeartSuit;
    int bonusCounter;
    int delayBonusUsed;
    /**
     * Pairs a seat index with its score so the seat survives sorting in highlightWinners.
     */
    private class SeatScore {
        int seat;
        float score;

        SeatScore(int playerNumber, float scoreRecieved) {
            seat = playerNumber;
            score = scoreRecieved;
        }

        @Override
        public String toString() {
            return "Seat => " + seat + " Score " + score;
        }
    }
    /**
     * Flags and tags the winning seats: the lowest score wins, and every seat tied with it also
     * wins. The win sound plays every time, even when all four seats tie.
     */
    private void highlightWinners() {
        Arrays.fill(winnerFlags, false);
        ArrayList<SeatScore> ranking = new ArrayList<>();
        for (int seat = 0; seat < 4; seat++) {
            ranking.add(seat, new SeatScore(seat, playerScores[seat]));
        }

        try {
            // Sorts ascending, so index 0 always holds the lowest score. Collections.sort is
            // stable, so seats with equal scores keep their seat order.
            Collections.sort(ranking, new Comparator<SeatScore>() {
                @Override
                public int compare(SeatScore p1, SeatScore p2) {
                    if (p1.score > p2.score) return 1;
                    else if (p1.score < p2.score) return -1;
                    return 0;
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }


        // All four tied. For example, scores 5,5,5,5 flag every seat.
        if (ranking.get(0).score == ranking.get(1).score && ranking.get(0).score == ranking.get(2).score && ranking.get(0).score == ranking.get(3).score) {
            for (int i = 0; i < winnerFlags.length; i++) {
                winnerFlags[i] = true;
            }

        } else if (ranking.get(0).score == ranking.get(1).score && ranking.get(0).score == ranking.get(2).score) {
            // The three lowest are tied and the fourth is higher. For example, 3,3,3,9 flags three
            // seats. Only ranking entries 0 to 2 are flagged.
            if (ranking.get(0).seat == 0) {
                winnerFlags[0] = true;
            } else if (ranking.get(0).seat == 3) {
                winnerFlags[3] = true;
            }
            else if (ranking.get(0).seat == 2) {
                winnerFlags[2] = true;
            }
            else if (ranking.get(0).seat == 1) {
                winnerFlags[1] = true;
            }
            if (ranking.get(1).seat == 0) {
                winnerFlags[0] = true;
            } else if (ranking.get(1).seat == 3) {
                winnerFlags[3] = true;
            }
            else if (ranking.get(1).seat == 2) {
                winnerFlags[2] = true;
            }
            else if (ranking.get(1).seat == 1) {
                winnerFlags[1] = true;
            }
            if (ranking.get(2).seat == 0) {
                winnerFlags[0] = true;
            } else if (ranking.get(2).seat == 3) {
                winnerFlags[3] = true;
            }
            else if (ranking.get(2).seat == 2) {
                winnerFlags[2] = true;
            }
            else if (ranking.get(2).seat == 1) {
                winnerFlags[1] = true;
            }

        } else if (ranking.get(0).score == ranking.get(1).score) {
            // Only the two lowest are tied. For example, 2,2,7,9 flags two seats.
            if (ranking.get(0).seat == 0) {
                winnerFlags[0] = true;
            } else if (ranking.get(0).seat == 3) {
                winnerFlags[3] = true;
            }
            else if (ranking.get(0).seat == 2) {
                winnerFlags[2] = true;
            }
            else if (ranking.get(0).seat == 1) {
                winnerFlags[1] = true;
            }
            if (ranking.get(1).seat == 0) {
                winnerFlags[0] = true;
            } else if (ranking.get(1).seat == 3) {
                winnerFlags[3] = true;
            }
            else if (ranking.get(1).seat == 2) {
                winnerFlags[2] = true;
            }
            else if (ranking.get(1).seat == 1) {
                winnerFlags[1] = true;
            }

        } else {
            // A single lowest score wins alone.
            if (ranking.get(0).seat == 0) {
                winnerFlags[0] = true;
            } else if (ranking.get(0).seat == 3) {
                winnerFlags[3] = true;
            }
            else if (ranking.get(0).seat == 2) {
                winnerFlags[2] = true;
            }
            else if (ranking.get(0).seat == 1) {
                winnerFlags[1] = true;
            }
        }

        // Seat to view mapping: 0 is bottom, 1 is left, 2 is top, 3 is right. The deal animation
        // uses the same mapping.
        soundPlayer.playWinSound();
        // Show tags for the winner(s)
        if (winnerFlags[0]) {
            findViewById(R.id.ivWinnerTagBottom).setVisibility(View.VISIBLE);
            stopSeatAnimation(bottomSeatView);
        }
        if (winnerFlags[3]) {
            findViewById(R.id.ivWinnerTagRight).setVisibility(View.VISIBLE);
            stopSeatAnimation(audioHelper);
        }
        if (winnerFlags[2]) {
            findViewById(R.id.ivWinnerTagTop).setVisibility(View.VISIBLE);
            stopSeatAnimation(player3);
        }
        if (winnerFlags[1]) {
            findViewById(R.id.ivWinnerTagLeft).setVisibility(View.VISIBLE);
            stopSeatAnimation(leftPlayer);
        }
    }
    /**
     * Deals the remaining card views one at a time, 80 ms apart, rotating 0, 1, 2, 3, 0. When the
     * list is empty it starts a fresh deal. A null handler stops the chain.
     */
    private void flyCardToSeat(final int seat) {
        if (cardViews.size() > 0) {
            // Takes the top card from the end of the list, so the list shrinks by one on each call
            // until it is empty.
            final ImageView cardView = cardViews.get(cardViews.size() - 1);
            cardViews.remove(cardViews.size() - 1);
            int location[] = new int[2];
            if (seat != 0) {
                switch (seat) {
                    case 1:
                        findViewById(R.id.frmLeftUserContainer).getLocationInWindow(location);
                        break;
                    case 3:
                        findViewById(R.id.frmRightUserContainer).getLocationInWindow(location);
                        break;
                    case 2:
                        findViewById(R.id.frmTopUserContainer).getLocationInWindow(location);
                        break;
                }
            } else {
                // The bottom seat has no container target here. Its cards fly to the ivMyCard7
                // position instead.
                findViewById(R.id.ivMyCard7).getLocationInWindow(location);
            }

            int animDuration = 400;
            ObjectAnimator myAnim = ObjectAnimator.ofFloat(cardView, View.ALPHA, 0.4f).setDuration(animDuration);
            ObjectAnimator obxAnim = ObjectAnimator.ofFloat(cardView, View.ROTATION, 180f).setDuration(animDuration);
            ObjectAnimator objAnimX = ObjectAnimator.ofFloat(cardView, View.X, location[0]).setDuration(animDuration);
            ObjectAnimator objAnimY = ObjectAnimator.ofFloat(cardView, View.Y, location[1]).setDuration(animDuration);
            AnimatorSet set = new AnimatorSet();
            set.playTogether(myAnim, objAnimX, objAnimY, obxAnim);
            set.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                    soundPlayer.playDealSound();
                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    cardView.setVisibility(View.GONE);
                    // The parent is read before the delay, so the view can still be removed after
                    // it is hidden. The 400 ms wait matches the flight duration.
                    final ViewGroup parent = (ViewGroup) cardView.getParent();
                    if (handler == null) return;
                    handler.runDelayed(new Runnable() {
                        public void run() {
                            try {
                                parent.removeView(cardView);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }, 400);
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }
            });
            set.start();
            if (handler != null) {
                handler.runDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // This fires while the previous 400 ms flight is still running, so several
                        // cards are in the air at once.
                        flyCardToSeat(seat == 3 ? 0 : seat + 1);
                    }
                }, 80);
            }

        } else {
            if (handler != null) {
                handler.runDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Clears the emptied list before dealCards, 500 ms after the last card
                        // left.
                        cardViews = new ArrayList<>();
                        dealCards();
                    }
                }, 500);
            }

        }
    }

    /**
     * Counts a shoot-the-sun or shoot-the-moon result toward its achievement and daily quest. A
     * title is added only when addProgress returns true. The dialog is built even when the list is
     * empty.
     */
    private void showShareDialog(boolean shootTheSun) {
        ArrayList<String> records = new ArrayList<>();
        if (shootTheSun) {
            if (GamePreferences.
                    addProgress(Achievement.
                            a_ShootTheSun.id, 1)) {
                records.add(Achievement.a_ShootTheSun.getTitle(this));
            }
            if (GamePreferences.
                    addProgress(DailyQuestType.
                            q_ShootTheSun.id, 1)) {
                records.add(DailyQuestType.q_ShootTheSun.getTitle(this));
            }
        } else {
            if (GamePreferences.
                    addProgress(Achievement.
                            a_ShootTheMoon.id, 1)) {
                records.add(Achievement.a_ShootTheMoon.getTitle(this));
            }
            if (GamePreferences.
                    addProgress(DailyQuestType.
                            q_ShootTheMoon.id, 1)) {
                records.add(DailyQuestType.q_ShootTheMoon.getTitle(this));
            }
        }
        new AchievementDialog(this, records, null);
    }

    public int currentSeat;

    private int lastBid;
    int currentPlayer;
    private int leader;
    public int bidCount;
    private int leaderSeat;

    private final int MAX_PLAYERS;
    public int adUnlocked;
    /**
     * Shows or hides the undo button. A nonzero adUnlocked switches it to the ad-backed
     * background.
     */
    final void setUndoVisibility(int visibility) {
        findViewById(R.id.btnPriviousHistory).setVisibility(visibility);
        if (adUnlocked != 0)
            findViewById(R.id.btnPriviousHistory).setBackgroundResource(R.drawable.click_btn_undo_ad);
        else findViewById(R.id.btnPriviousHistory).setBackgroundResource(R.drawable.click_btn_undo);
    }

    /**
     * Moves the table to the next hand. It either ends the session or schedules startRound, then
     * rotates the seats that bid and lead.
     */
    final void advanceRound() {
        resetTable();
        clearTurnAnimation();
        // && binds tighter than ||, so this reads (roundNumber == gameRounds && currentSeat ==
        // bidCount) || (totalPoints <= leader && currentSeat == difficulty).
        if (roundNumber == gameRounds && currentSeat == bidCount || totalPoints <= leader && currentSeat == difficulty) {
            // Check round limit OR point threshold
            if (GamePreferences.getInstance().getChips() < bet) {
                // When chips cannot cover the bet, it flags the shortfall and returns to
                // Dashboard. No new session starts.
                CurrencyFormatter.getInstance().notEnoughChips = true;
                Intent i2 = new Intent(PlayingActivity.this, Dashboard.class);
                i2.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(i2);
                finish();
                overridePendingTransition(0, R.anim.intoright);
            } else {
                GamePreferences.getInstance().setGamePlayed(GamePreferences.getInstance().getGamePlayed() + 1);
                roundNumber = 1;//new session
                ((TextView) findViewById(R.id.tvCurrentRound)).setText(
                        (roundNumber) + "/" + gameRounds);
                if (allCardInfos.size() > 0)
                    allCardInfos.clear();
                for (int i = 0; i < playerScores.length; i++) playerScores[i] = 0;
                // chargeAntes runs only after scores and the saved card bounds are cleared, so the
                // new session starts from zero.
                chargeAntes();
            }
        } else {
            if (handler != null) {
                handler.runDelayed(new Runnable() {
                    @Override
                    public void run() {
                        startRound();
                    }
                }, 200);
            }
            // The round counter advances only when currentSeat equals bidCount, even though
            // startRound is scheduled either way.
            if (currentSeat == bidCount) {
                roundNumber = roundNumber + 1;
                ((TextView) findViewById(R.id.tvCurrentRound)).setText(
                        roundNumber + "/" + gameRounds);
            }
        }
        // lastBid cycles 0 to 3. currentPlayer is the next seat and leaderSeat is the one before
        // currentPlayer, so leaderSeat always ends equal to lastBid. For example, lastBid 2
        // becomes 3, currentPlayer becomes 0, and leaderSeat becomes 3.
        if (lastBid == 3)
            lastBid = 0;
        else lastBid = lastBid + 1;
        if (lastBid == 3)
            currentPlayer = 0;
        else currentPlayer = lastBid + 1;
        if (currentPlayer == 0)
            leaderSeat = 3;
        else leaderSeat = currentPlayer - 1;
        ((TextView) findViewById(R.id.tvUserHandBottom)).setText("0");
        ((TextView) findViewById(R.id.tvUserHandRight)).setText("0");
        ((TextView) findViewById(R.id.tvUserHandLeft)).setText("0");
        ((TextView) findViewById(R.id.tvUserHandTop)).setText("0");

    }
    // Longer pause the first time the queen of spades or a heart reaches the table
    final int computeDelay() {
        // Each check runs until its flag is set. After that the table is not scanned again, so
        // each banner appears once.
        if (!gameOver) {
            for (Integer key : centerCards.keySet()) {
                if ((centerCards.get(key).getSuitInt() == Card.SPADES &&
                        centerCards.get(key).getRank() == 12)) {
                    gameOver = true;
                    showBrokenBanner(false);
                    break;
                }
            }
        }
        if (!hasHeartSuit) {
            for (Integer key : centerCards.keySet()) {
                if ((centerCards.get(key).getSuitInt() == Card.HEARTS)) {
                    hasHeartSuit = true;
                    showBrokenBanner(true);
                    break;
                }
            }
        }
        // The normal pause is 750 ms. It is 2100 ms only on the first call after either flag
        // becomes true. The counters keep each bonus to one use. If both flags first turn true in
        // the same trick, the pause is still one 2100 ms delay.
        int delay = 750;
        if (gameOver && bonusCounter == 0) {
            bonusCounter++;
            delay = 2100;
        }
        if (hasHeartSuit && delayBonusUsed == 0) {
            delayBonusUsed += 1;
            delay = 2100;
        }
        return delay;
    }
}
