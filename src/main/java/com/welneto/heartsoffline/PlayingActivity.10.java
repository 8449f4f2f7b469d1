package com.welneto.heartsoffline;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.SystemClock;
import android.util.Log;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.airbnb.lottie.LottieAnimationView;
import com.makeramen.roundedimageview.RoundedImageView;

import app.data.LayoutBounds;

import timing.DelayedHandler;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Map;

import utility.AiPlayer;
import utility.AudioManager;
import utility.Card;
import utility.CurrencyFormatter;
import utility.GamePreferences;
import utility.Scorer;
import utility.SoundPlayer;
import utility.SuitStat;

public class PlayingActivity extends BaseActivity implements View.OnClickListener {

    public final int TYPE_NONE;
    ArrayList<Card> leftCards;
    ArrayList<Card> topCards;
    ArrayList<Card> rightCards;
    ArrayList<Card> bottomCards;
    public static long bet;
    public static long elapsedTime;
    public static int MODE_SMART = 0;
    public static int MODE_DEFAULT = 2;
    public int currentSeat;

    private AudioManager audioHelper;
    private ImageView deckView, btnCoinMarket;
    private FrameLayout frmTable, boardFrame, frmBlue;
    private final int MIN_PLAYERS;
    Button btnDeal;
    private Button btnPass, actionButton;
    private Long leftChips;
    private SoundPlayer soundPlayer;
    private Card selectedCard;
    private Animation cardAnimation, cardFlipAnimation, outFromLeftAnim;
    private int totalPoints, gameRounds;
    private ArrayList<Card> thrownCards,
            passedCards;

    private Map<Integer, Card> cardOwnerMap;
    boolean dealt;
    public static int cardWidth, cardHeight;

    DelayedHandler handler;
    private CountDownTimer turnTimer;
    private boolean awaitingInput;
    private int[] delayMillis;
    private int dealIndex;
    boolean[] leadAllowed;
    private CountDownTimer chestTimer;
    private int pauseDelay;
    boolean hasHeartSuit;
    ArrayList<AiPlayer> aiPlayers;
    private int roundNumber;
    int currentPlayer;
    private int leaderSeat;
    Scorer roundController;

    private ImageView[] centerCardViews, cardBackViews;
    private ImageView chestImage;
    public static int leftPlayerIndex;
    private long lastClickTime;

    public static ArrayList<LayoutBounds> allCardInfos = new ArrayList<>();

    public void animateCardsToSeats() {
        int[] centerLoc1 = new int[2];
        int[] centerLoc2 = new int[2];
        int[] centerLoc3 = new int[2];
        centerCardViews[0].getLocationInWindow(centerLoc1);
        int card1startX = centerLoc1[0];
        int card1startY = centerLoc1[1];
        centerCardViews[1].getLocationInWindow(centerLoc2);
        int card2startX = centerLoc2[0];
        int card2startY = centerLoc2[1];
        centerCardViews[2].getLocationInWindow(centerLoc3);
        int card3startXx = centerLoc3[0];
        int card3startY = centerLoc3[1];

        int[] leftProfileLoc = new int[2];
        findViewById(R.id.ivUserPicLeft).getLocationInWindow(leftProfileLoc);
        int targetLeft1X = leftProfileLoc[0];
        int targetLeft1Y = leftProfileLoc[1];
        int targetLeft2X = leftProfileLoc[0];
        int targetLeft2Y = leftProfileLoc[1];
        int targetLeft3X = leftProfileLoc[0];
        int targetLeft3Y = leftProfileLoc[1];

        AnimationSet animationSet1 = new AnimationSet(false);
        AnimationSet animationSet2 = new AnimationSet(false);
        AnimationSet animationSet3 = new AnimationSet(false);

        ScaleAnimation zoomAnim = new ScaleAnimation(1f, 0.5f, 1f, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        zoomAnim.setFillAfter(false);
        zoomAnim.setDuration(400);

        AlphaAnimation fadeAnimation = new AlphaAnimation(1f, 0.2f);
        fadeAnimation.setDuration(800);
        fadeAnimation.setFillAfter(false);

        // The offset is profile position minus card position in window pixels. For example, a card
        // at x 500 moving to a profile at x 40 shifts by -460.
        TranslateAnimation translateAnimation1 = new TranslateAnimation(0f, targetLeft1X - card1startX, 0f,
                targetLeft1Y - card1startY);
        translateAnimation1.setFillAfter(false);
        translateAnimation1.setDuration(800);
        // The same scale and fade instances are added to all three sets.
        animationSet1.addAnimation(zoomAnim);
        animationSet1.addAnimation(fadeAnimation);
        animationSet1.addAnimation(translateAnimation1);
        animationSet1.setFillAfter(false);
        animationSet1.setDuration(800);

        TranslateAnimation translateAnimation2 = new TranslateAnimation(0f, targetLeft2X - card2startX, 0f,
                targetLeft2Y - card2startY);
        translateAnimation2.setFillAfter(false);
        translateAnimation2.setDuration(800);
        animationSet2.addAnimation(zoomAnim);
        animationSet2.addAnimation(fadeAnimation);
        animationSet2.addAnimation(translateAnimation2);
        animationSet2.setFillAfter(false);
        animationSet2.setDuration(800);

        TranslateAnimation translateAnimation3 = new TranslateAnimation(0f, targetLeft3X - card3startXx, 0f,
                targetLeft3Y - card3startY);
        translateAnimation3.setFillAfter(false);
        translateAnimation3.setDuration(800);
        animationSet3.addAnimation(zoomAnim);
        animationSet3.addAnimation(fadeAnimation);
        animationSet3.addAnimation(translateAnimation3);
        animationSet3.setFillAfter(false);
        animationSet3.setDuration(800);

        // Index 2 is the translate animation, because it was added after the scale and the fade.
        translateAnimation1 = (TranslateAnimation) animationSet1.getAnimations().get(2);
        // Only the first card's translate does the follow-up work. It hides all three center
        // cards, then after pauseDelay gives the turn to seat 1.
        translateAnimation1.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationEnd(Animation animation) {
                for (int i = 0; i < 3; i++) {
                    if (centerCardViews[i].getAnimation() != null) {
                        centerCardViews[i].clearAnimation();
                    }
                    centerCardViews[i].setVisibility(View.GONE);
                }
                handler.runDelayed(new Runnable() {
                    @Override
                    public void run() {
                        setCurrentPlayer(1);
                    }
                }, pauseDelay);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationStart(Animation animation) {
            }
        });
        translateAnimation2 = (TranslateAnimation) animationSet2.getAnimations().get(2);
        translateAnimation2.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }


            @Override
            public void onAnimationEnd(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        translateAnimation3 = (TranslateAnimation) animationSet3.getAnimations().get(2);
        translateAnimation3.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }


            @Override
            public void onAnimationEnd(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        // The listener is attached before the shared flip animation starts on the three cards. The
        // face swap to the card back is scheduled 200 ms into the flip.
        cardFlipAnimation.setAnimationListener(new Animation.AnimationListener() {
            public void onAnimationStart(Animation animation) {
                if (handler != null) {
                    handler.runDelayed(new Runnable() {
                        @Override
                        public void run() {
                            for (int i = 0; i < 3; i++) {
                                centerCardViews[i].setImageResource(R.drawable.blindcard);
                                centerCardViews[i].setBackgroundResource(0);
                            }
                        }
                    }, 200);
                }
            }

            public void onAnimationRepeat(Animation animation) {
            }

            // When the flip ends, the three cards fly toward the left profile.
            public void onAnimationEnd(Animation animation) {
                for (int i = 0; i < 3; i++) {
                    if (centerCardViews[i].getAnimation() != null) {
                        centerCardViews[i].clearAnimation();
                    }
                }
                centerCardViews[0].startAnimation(animationSet1);
                centerCardViews[1].startAnimation(animationSet2);
                centerCardViews[2].startAnimation(animationSet3);
            }
        });
        centerCardViews[0].startAnimation(cardFlipAnimation);
        centerCardViews[1].startAnimation(cardFlipAnimation);
        centerCardViews[2].startAnimation(cardFlipAnimation);
    }

    ArrayList<Card> collectAllCards() {
        ArrayList<Card> allCards = new ArrayList<Card>();
        allCards.addAll(bottomCards);
        allCards.addAll(leftCards);
        allCards.addAll(rightCards);
        allCards.addAll(topCards);
        // Sorted by Card's own ordering, so the order in which the hands are added affects only
        // cards that compare equal.
        Collections.sort(allCards);
        return allCards;
    }

    /**
     * Shows the three center cards face up but not clickable.
     */
    public void showCenterCards() {
        findViewById(R.id.frmCenterCardCotainer_main).setVisibility(View.VISIBLE);

        for (int i = 0; i < 3; i++) {
            centerCardViews[i].setVisibility(View.VISIBLE);
            cardBackViews[i].setVisibility(View.VISIBLE);
            centerCardViews[i].setClickable(false);
        }
    }

    public void advanceTurn() {
        Card temp = newCard("f-2");
        clearTurnAnimation();

        // All four seats have finished choosing pass cards, so the exchange runs once and the
        // first player is found. Otherwise each AI seat marks itself done and hands the turn to
        // the next seat.
        if (leadAllowed[0] && leadAllowed[1] && leadAllowed[2] && leadAllowed[3]) {
            redistributeCards();
            cardOwnerMap.clear();
            // Clearing happens only after redistributeCards, which reads passedCards as the
            // human's three picks; clearing first would give the left seat nothing.
            passedCards.clear();
            // Find the seat that holds the searched card.
            int i = 0;
            // Scans index 0 to 12 of every hand, so each hand must hold at least 13 cards after
            // the exchange or get(i) throws. If no hand holds the card, currentPlayer keeps its
            // old value.
            outer:
            for (i = 0; i < 13; i++) {
                if (bottomCards.get(i).isSame(temp)) {
                    currentPlayer = 0;
                    break outer;
                } else if (leftCards.get(i).isSame(temp)) {
                    currentPlayer = 1;
                    break outer;
                } else if (topCards.get(i).isSame(temp)) {
                    currentPlayer = 2;
                    break outer;
                } else if (rightCards.get(i).isSame(temp)) {
                    currentPlayer = 3;
                    break outer;
                }
            }

            // The leader is the seat before the one holding the searched card, wrapping 0 to 3.
            // For example, if seat 2 holds it, leaderSeat is 1.
            if (currentPlayer == 0) {
                leaderSeat = 3;
            } else {
                leaderSeat = (currentPlayer - 1);
            }

            if (handler != null) {
                handler.runDelayed(new Runnable() {
                    public void run() {
                        sendSelectedIndex(currentPlayer);
                    }
                }, 1000);
            }

        } else {
            switch (currentPlayer) {
                // Seat 0 does not set its own flag here; that happens only after the Pass button's
                // delayed step.
                case 0:
                    showCenterCards();
                    sendSelectedIndex(currentPlayer);
                    break;
                case 1:
                    leadAllowed[1] = true;
                    setCurrentPlayer(2);
                    break;
                case 2:
                    leadAllowed[2] = true;
                    setCurrentPlayer(3);
                    break;
                case 3:
                    leadAllowed[3] = true;
                    setCurrentPlayer(0);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back asks the same confirmation as leaving the table.
        showKeepPlayingDialog("ARE YOU SURE ?", " if you leave the table,you will lose your Boot Amount", "Exit");
    }

    public void onClick(View view) {
        // Clicks within 700 ms of the last accepted click are ignored. For example, taps at 1000
        // and 1500 ms keep only the first. lastClickTime moves only on accepted clicks.
        if (SystemClock.elapsedRealtime() - lastClickTime < 700) {
            return;
        }
        lastClickTime = SystemClock.elapsedRealtime();

        soundPlayer.playButtonClick();
        if (view == findViewById(R.id.LeaveTable)) {
            frmTable.startAnimation(cardAnimation);
            frmTable.setVisibility(View.GONE);
            showKeepPlayingDialog("ARE YOU SURE ?", " if you leave the table,you will lose your Boot Amount", "EXIT");

        } else if (view == findViewById(R.id.btnScoreboard)) {
            // The scoreboard opens only once some round data exists.
            if (allCardInfos.size() > 0) {
                Intent intent = new Intent(PlayingActivity.this, Scoreboard.class);
                intent.putExtra("openFromButtonClick", true);
                startActivity(intent);
                overridePendingTransition(R.anim.outfromleft, 0);
            } else {
                Toast.makeText(getApplicationContext(), "Scoreboard is not generated.", Toast.LENGTH_SHORT).show();
            }

        } else if (view == btnCoinMarket) {
            startActivity(new Intent(PlayingActivity.this, CoinMarket.class));
            overridePendingTransition(R.anim.outfromleft, 0);

        } else if (view == chestImage) {

            if (chestImage.getAnimation() != null) {
                chestImage.clearAnimation();
            }

            // Disables further taps so the chip reward runs once per chest tap.
            chestImage.setClickable(false);
            chestImage.setImageResource(R.drawable.magicchest);
            animateWinChips();

        } else if (view == findViewById(R.id.btnBack)) {
            // Toggles the table panel, sliding it in when hidden and out when shown.
            if (frmTable.getVisibility() != View.VISIBLE) {
                frmTable.setVisibility(View.VISIBLE);
                frmTable.bringToFront();
                frmTable.startAnimation(outFromLeftAnim);
            } else {
                frmTable.setVisibility(View.GONE);
                frmTable.startAnimation(cardAnimation);
            }
        } else if (view == deckView) {
            Intent intent = new Intent(PlayingActivity.this, UserProfile.class);
            intent.putExtra("isOpenFromPlaying", true);
            startActivity(intent);
            overridePendingTransition(R.anim.outfromleft, 0);

        } else if (view == frmTable) {
            frmTable.setVisibility(View.GONE);
            frmTable.startAnimation(cardAnimation);
        } else if (view == findViewById(R.id.btnHistory)) {
            // Pauses the game before the history view opens.
            if (aiPlayers.size() > 0) {
                setPaused(true);
                showHistory();
            } else {
                Toast.makeText(PlayingActivity.this, "NO HISTORY", Toast.LENGTH_SHORT).show();
            }
        } else if (view == findViewById(R.id.btncardsHistory)) {
            // Card history opens only after the human has passed.
            if (leadAllowed[0]) {
                setPaused(true);
                showRemainingCards();
            } else {

                Toast.makeText(PlayingActivity.this, "NO HISTORY", Toast.LENGTH_SHORT).show();
            }
        } else if (view == btnDeal) {
            // The step button acts only while input is awaited and the button is shown.
            if (awaitingInput && btnDeal.getVisibility() == View.VISIBLE) {
                if (aiPlayers.size() > 0) {
                    stepHistory();
                } else {
                    Toast.makeText(PlayingActivity.this, "YOU ARE AT LAST", Toast.LENGTH_SHORT).show();
                }
            } else {
                return;
            }
        } else if (view == btnPass) {
            Log.d("BaseActivity___", "onClick: CenterThreeCardArray" + cardOwnerMap.size());
            Log.d("BaseActivity___", "onClick: CenterThreeCardArray" + cardOwnerMap.toString());
            // Pass needs exactly three chosen center cards. With fewer, the click does nothing.
            if (cardOwnerMap.size() < 3) {
                return;
            }
            clearTurnAnimation();
            btnPass.setVisibility(View.GONE);

            for (int i = 0; i < 3; i++) {
                centerCardViews[i].setClickable(false);
            }
            Log.d("BaseActivity___", "onClick: CenterThreeCardArray" + cardOwnerMap.size());
            if (handler != null) {
                // Two 400 ms steps run in order. The first hides the center container and marks
                // seat 0 done, and the second starts the fly-out, so cards move about 800 ms after
                // the click.
                handler.runDelayed(new Runnable() {
                    @Override
                    public void run() {
                        findViewById(R.id.frmCenterCardCotainer_main).setVisibility(View.GONE);

                        for (int i = 0; i < 3; i++) {
                            cardBackViews[i].setVisibility(View.GONE);
                        }
                        leadAllowed[0] = true;
                        if (handler != null) {
                            handler.runDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    animateCardsToSeats();
                                    deckView.setClickable(true);
                                }

                            }, 400);
                        }
                    }
                }, 400);
            }

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.content_playing);
        // Missing extras fall back to bet 100, prize 400, 4 rounds, 4 points and type 1.
        bet = getIntent().getLongExtra("bootValue", 100);
        elapsedTime = getIntent().getLongExtra("prizevalue", 400);
        gameRounds = getIntent().getIntExtra("totalRound", 4);
        totalPoints = getIntent().getIntExtra("totalPoints", 4);
        currentSeat = getIntent().getIntExtra("GameType", 1);
        setupTable();
        selectedCard = newCard("k-12");

        // If handler is null at this point, antes are never charged.
        if (handler != null) {
            handler.runDelayed(new Runnable() {

                @Override
                public void run() {
                    chargeAntes();
                }
            }, 2500);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pending delayed work is dropped and handler nulled. Every delayed step checks handler
        // for null before scheduling, so nothing new starts after destruction.
        if (chestTimer != null) {
            chestTimer.cancel();
        }
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        if (turnTimer != null) {
            turnTimer.cancel();
            turnTimer = null;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        setPaused(true);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // If the process was restarted, the rest of resume, including unpausing, is skipped.
        if (restartIfPidChanged()) {
            return;
        }
        setupImmersiveMode();
        setPaused(false);
        ((TextView) (findViewById(R.id.tvUSerNameBottom)))
                .setText(CurrencyFormatter.getInstance().formatName(GamePreferences.getInstance().getUserName()));
        ((TextView) (findViewById(R.id.tvBottomUserChips)))
                .setText(String.valueOf(CurrencyFormatter.getInstance().formatChips(GamePreferences.getInstance().getChips())));
        // Any failure to load the picture is printed and ignored. An unknown drawable name gives
        // id 0, which makes getDrawable throw. An unreadable file path makes createFromPath return
        // null, which clears the image.
        try {
            if (GamePreferences.getInstance().isAvatarResource()) {
                Resources res = getResources();
                Drawable drawable = res.getDrawable(res.getIdentifier(GamePreferences.getInstance().getUserPic(), "drawable", getPackageName()));
                ((RoundedImageView) (findViewById(R.id.ivUserPicBottom))).setImageDrawable(drawable);
            } else {
                Drawable myUserPic = Drawable.createFromPath(GamePreferences.getInstance().getUserPic());
                ((RoundedImageView) (findViewById(R.id.ivUserPicBottom))).setImageDrawable(myUserPic);
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // Re-lays out the user's hand and the center cards 700 ms after every resume.
        if (handler != null) {
            handler.runDelayed(new Runnable() {
                @Override
                public void run() {
                    layoutUserHand(0);
                    positionCenterCards();
                }
            }, 700);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Immersive sticky mode exists from API 19. The flags are set again on each focus gain
        // because the system can clear them when another window takes focus.
        if (android.os.Build.VERSION.SDK_INT >= 19 && hasFocus) {
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        }
    }

    /**
     * Builds the four pass groups before adding any of them, so no seat can receive cards and then
     * pass them on in the same exchange.
     */
    public void redistributeCards() {
        ArrayList<Card> left = new ArrayList<Card>();
        ArrayList<Card> right = new ArrayList<Card>();
        ArrayList<Card> across = new ArrayList<Card>();
        ArrayList<Card> our = new ArrayList<Card>();

        left.addAll(selectPassCards(leftCards));
        right.addAll(selectPassCards(rightCards));
        across.addAll(selectPassCards(topCards));
        our.addAll(passedCards);

        // Passing goes around the table: left's picks go to top, top's go to right, the human's go
        // to left, and right's go to the bottom hand.
        topCards.addAll(left);
        rightCards.addAll(across);
        leftCards.addAll(our);
        // Expects selectPassCards to return at least three cards for the right seat, or get(i)
        // throws.
        for (int i = 0; i < 3; i++) {
            insertIntoHand(right.get(i));
        }
        rearrangeHands(1000);
    }

    /**
     * Sorts ascending by rank. Collections.sort is stable, so equal ranks keep their order. On an
     * exception the list may be left partly sorted.
     */
    public void sortByRank(ArrayList<Card> player) {
        try {
            Collections.sort(player, new Comparator<Card>() {
                public int compare(Card o1, Card o2) {

                    if (o1.getRank() > o2.getRank()) {
                        return 1;
                    } else if (o1.getRank() < o2.getRank()) {
                        return -1;
                    } else {
                        return 0;
                    }
                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    void showCardText(SuitStat suitStat, TextView textView) {

        textView.setText("");

        // getRanks is called with a freshly merged and sorted card list on each pass of the loop.
        // Ranks 11 to 14 print as J, Q, K and A, so ranks 2, 11 and 14 give "2-J-A".
        for (int i = 0; i < suitStat.getRanks(collectAllCards()).size(); i++) {
            String player1 = (String) suitStat.getRanks(collectAllCards()).get(i);
            if (player1.contentEquals("11")) {
                textView.setText(textView.getText() + "J" + "-");
            } else if (player1.contentEquals("12")) {
                textView.setText(textView.getText() + "Q" + "-");
            } else if (player1.contentEquals("13")) {
                textView.setText(textView.getText() + "K" + "-");
            } else if (player1.contentEquals("14")) {
                textView.setText(textView.getText() + "A" + "-");
            } else {
                textView.setText(textView.getText() + player1 + "-");
            }
        }
        // Drops the trailing dash. With no ranks, the text becomes "--".
        String s = textView.getText().toString();
        if (s.length() > 0) {
            textView.setText(s.substring(0, s.length() - 1));
        } else {
            textView.setText("--");
        }
    }

    /**
     * Pairs a seat number with a score. toString is used for logging.
     */
    private class SeatScore {
        int seat;
        float score;

        SeatScore(int seat, float score) {
            this.seat = seat;
            this.score = score;
        }

        public String toString() {
            return "Seat => " + seat + " Score " + score;
        }
    }

    public void clearTurnAnimation() {
        if (roundController != null) {
            roundController.stop();
        }
    }

    /**
     * Stops any running turn indicator before starting the one for seats 0 to 3. Any other value
     * leaves the stopped old controller in place.
     */
    public void showTurnAnimation(int player) {
        if (roundController != null) {
            roundController.stop();
        }

        switch (player) {
            case 0:
                roundController = new Scorer(this,
                        (LottieAnimationView) findViewById(R.id.TurnlottieBottom));
                roundController.play();
                break;
            case 1:
                roundController = new Scorer(this,
                        (LottieAnimationView) findViewById(R.id.TurnlottieLeft));
                roundController.play();
                break;
            case 2:
                roundController = new Scorer(this,
                        (LottieAnimationView) findViewById(R.id.TurnlottieTop));
                roundController.play();
                break;
            case 3:
                roundController = new Scorer(this,
                        (LottieAnimationView) findViewById(R.id.TurnlottieRight));
                roundController.play();
                break;
        }
    }
}
