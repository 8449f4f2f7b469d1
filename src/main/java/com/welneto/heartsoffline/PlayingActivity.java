package com.welneto.heartsoffline;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.PorterDuff;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.airbnb.lottie.LottieAnimationView;
import com.makeramen.roundedimageview.RoundedImageView;

import app.data.LayoutBounds;

import timing.DelayedHandler;

import history.DialogAction;
import history.DialogBuilder;
import history.HistoryDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

import utility.Achievement;
import utility.AchievementDialog;
import utility.AiPlayer;
import utility.AudioManager;
import utility.Card;
import utility.CurrencyFormatter;
import utility.DailyQuestType;
import utility.GamePreferences;
import utility.HistoryCallback;
import utility.PlayerInfo;
import utility.Scorer;
import utility.SoundPlayer;
import utility.SuitStat;

public class PlayingActivity extends BaseActivity implements
        View.OnClickListener {

    /**
     * Static, so it is shared by every instance and outlives a single activity. createHandler
     * replaces it with a PlayingActivityHandler bound to this activity. sendSelectedIndex and
     * setCurrentPlayer post their turn messages here, and setPaused pauses and resumes it together
     * with handler.
     */
    public static DelayedHandler delayedRunner;

    /**
     * Runs the delayed game steps: collecting tricks, scoring, the next turn, deal pacing and
     * banners. onDestroy removes its queued work and sets it to null, so most scheduling sites
     * check for null before posting, and any step skipped that way does not run at all.
     */
    DelayedHandler handler = new DelayedHandler(this, "gameHandler");

    /**
     * Target score for a points game, read from the "totalPoints" extra with a default of 4.
     * finishRound and advanceRound treat the session as over once highestScore reaches it
     * (totalPoints <= highestScore), so a target of 50 ends the session when any total reaches 50.
     */
    public int totalPoints;

    /**
     * Pool of opponent names. assignPlayers shuffles a copy, takes three, and maps each back to
     * its index here. The same index selects the picture in avatarResIds, so the two arrays must
     * stay in the same order and avatarResIds must be at least as long.
     */
    public static String[] playerNames = new String[]{"James", "Robert",
            "Michale", "William", "David", "Richard", "Joseph", "Donald",
            "Steven", "Matthew", "Joy", "Larry", "Jacky", "Scott", "Stephan",
            "George", "Philips", "Sandy", "Alan", "Victor", "Rocky", "Randy",
            "Jeremy", "Dennis", "Jerry"};


    /**
     * True only while the user may act on a hand card. setTurnState(1) sets it, and
     * setTurnState(3), animateThrowCard, playCard and recordPlayerScore clear it.
     * cardTouchListener ignores touches while it is false, and the undo button in onClick also
     * needs it to be true.
     */
    private boolean awaitingInput = false;
    public final int TYPE_NONE = 0;
    public final int TYPE_THREE = 3;
    public final int TYPE_TWO = 2;
    public final int TYPE_ONE = 1;
    boolean dealt = false;
    /**
     * Hands per seat: bottomCards is seat 0 (the user), leftCards seat 1, topCards seat 2 and
     * rightCards seat 3. dealCards fills each with 13 cards, and resetTable replaces all four with
     * new lists before the next hand.
     */
    ArrayList<Card> leftCards = new ArrayList<>();
    ArrayList<Card> topCards = new ArrayList<>();
    ArrayList<Card> rightCards = new ArrayList<>();
    ArrayList<Card> bottomCards = new ArrayList<>();
    /**
     * Every card that reached the centre this round, in play order, added by moveCardToCenter.
     * resolveTrick ends the round when this holds 52 cards and every hand is empty, and
     * undoLastTrick removes the cards it hands back so that count stays tied to real plays.
     */
    private ArrayList<Card> thrownCards = new ArrayList<>();
    /**
     * The user's chosen pass cards, in the order they were put into slots. returnCardToHand
     * removes a card taken back, and redistributeCards gives the rest to leftCards.
     */
    private ArrayList<Card> passedCards = new ArrayList<>();
    /**
     * LinkedHashMap keeps entries in insertion order.
     * Keyed by the seat (0 to 3) that threw the card. A trick is complete once it holds four
     * entries. It is cleared only by the delayed step at the end of resolveTrick.
     */
    private Map<Integer, Card> centerCards = new LinkedHashMap<>();
    /**
     * The user's pass selection keyed by slot 0 to 2, with a key present only while that slot
     * holds a card. Its size reaching 3 reveals the pass button in playCard, and onClick refuses
     * to pass with fewer.
     */
    private Map<Integer, Card> slotCards = new LinkedHashMap<>();


    public static int MODE_SMART = 0;
    public static int MODE_SIMPLE = 1;
    public static int MODE_RANDOM = 2;
    /**
     * Static and mutable. With its value of 2 (MODE_RANDOM) chooseCard takes neither the
     * MODE_SMART branch nor the MODE_SIMPLE branch in any trick position, and falls through to the
     * last strategy of each case.
     */
    public static int AI_MODE = 2;


    int round = 0;
    int trickCount = 0;
    /**
     * Each counter lets computeDelay return its long 2100 ms pause once per round for the first
     * heart and for the first rank-12 Card.SUIT_SPADES card. resetTable sets both back to 0, and
     * undoLastTrick resets one when its card is no longer in thrownCards.
     */
    int heartPauseUsed = 0;
    int queenPauseUsed = 0;
    /**
     * One flag per seat for a finished pass step. advanceTurn swaps the cards once all four are
     * true. passDone[0] also switches cardTouchListener from choosing pass cards to playing
     * tricks, enables the lead rule in updateCardClickability and unlocks the remaining-cards
     * button.
     */
    boolean[] passDone = new boolean[4];

    /**
     * The seat that plays just before currentPlayer, wrapping from 0 back to 3. Each site that
     * picks a new current seat (resolveTrick, recordPlayerScore, advanceRound, advanceTurn,
     * undoLastTrick) sets it from that seat.
     */
    private int previousSeat = 0;
    /**
     * Largest session total. finishRound refreshes it only in a points game, and both game-over
     * tests compare it with totalPoints.
     */
    private int highestScore;
    /**
     * The user's chips when the table was set up. Leaving through showKeepPlayingDialog reports
     * chips minus this value to Dashboard.
     */
    long chipsAtStart;
    /**
     * Chip counts for seats 2, 1 and 3, boxed as Long. assignPlayers must set them before
     * adjustChips, because += and -= on a null Long throw.
     */
    private Long topChips;
    private Long leftChips;
    private Long rightChips;

    private final int MIN_PLAYERS = 1;
    private final int MAX_PLAYERS = 3;


    HistoryDialog historyDialog;

    /**
     * The turn indicator now playing. showTurnAnimation stops the previous one before it builds a
     * new Scorer, and clearTurnAnimation and playWinEffect stop it without replacing it.
     */
    Scorer turnIndicator;

    /**
     * gameType is compared with these two values: 1 means a fixed number of hands (gameRounds), 2
     * means play until a total reaches totalPoints. onCreate reads gameType from the "GameType"
     * extra with a default of 1.
     */
    public int roundsGameType = 1;

    public int pointsGameType = 2;

    public int gameType;

    /**
     * Ante per seat, static and read from the "bootValue" extra with a default of 100. chargeAntes
     * takes it from every seat, and advanceRound only starts a new session while the user's chips
     * are at least this much.
     */
    public static long bet;

    /**
     * The payout split among the winners at game end, static and read from the "prizevalue" extra
     * with a default of 400. finishRound uses long division, so 400 among 3 winners pays 133 each.
     */
    public static long prizePool;

    /**
     * Opponent pictures, indexed by the same positions as playerNames.
     */
    public int[] avatarResIds = new int[]{R.drawable.u1, R.drawable.u2,
            R.drawable.u3, R.drawable.u4, R.drawable.u5, R.drawable.u6,
            R.drawable.u7, R.drawable.u8, R.drawable.u9, R.drawable.u10,
            R.drawable.u11, R.drawable.u12, R.drawable.u13, R.drawable.u14,
            R.drawable.u15, R.drawable.u16, R.drawable.u17, R.drawable.u18,
            R.drawable.u19, R.drawable.u20, R.drawable.u21, R.drawable.u22,
            R.drawable.u23, R.drawable.u24, R.drawable.u25};


    /**
     * Face-down placeholder views for the deal animation. startRound adds 16, flyCardToSeat takes
     * them from the end, and once the list is empty a new list replaces it and dealCards runs.
     */
    ArrayList<ImageView> cardViews = new ArrayList<>();
    /**
     * The seat whose turn it is, from 0 to 3.
     */
    int currentPlayer = 0;

    /**
     * A detached Card built from key "k-12" in onCreate. It is used only for isSame comparisons
     * when undoLastTrick rebuilds queenOfSpadesPlayed.
     */
    private Card queenOfSpades;

    final int ANIM_DURATION = 400;


    /**
     * Chip prize and wait in seconds for each chest step, both selected by chestIndex. chestIndex
     * stops at 3, so both arrays need at least four entries; with the values here the first chest
     * opens after 180 s and pays 50.
     */
    private int[] chestPrizes = new int[]{50, 100, 200, 400};
    private int[] chestSeconds = new int[]{180, 300, 480, 600};


    /**
     * Positions in playerNames of the three opponents, chosen by assignPlayers and kept static.
     */
    public static int leftPlayerIndex;
    public static int rightPlayerIndex;
    public static int topPlayerIndex;
    private ImageView topThrownCard;
    private ImageView leftThrownCard;
    /**
     * Win effects per seat, each pairing a Lottie view with a label image, built in bindViews.
     * resetSeats resets all four, and playWinEffect restarts one.
     */
    private AudioManager leftWinEffect;
    private AudioManager topWinEffect;
    private AudioManager bottomWinEffect;
    private AudioManager rightWinEffect;
    private ImageView rightThrownCard;
    /**
     * Which chest step comes next. It rises by one after each collected chest and stops at 3.
     */
    private int chestIndex = 0;


    /**
     * One row per finished hand, static so it survives this instance. finishRound numbers each row
     * as the list size plus one, so the third hand gets index 3. setupTable and a new session in
     * advanceRound clear it.
     */
    public static ArrayList<LayoutBounds> roundScores = new ArrayList<LayoutBounds>();
    private ImageView dealerIconBottom;
    private Button btnYellow;
    private Button btnBlue;
    private Button btnGreen;
    private Button btnPink;


    // For Table Selection
    private FrameLayout frmYellow;
    private FrameLayout frmBlue;
    private FrameLayout frmGreen;
    private FrameLayout frmPink;
    private SoundPlayer soundPlayer;
    private ImageView profileBadge;


    private ImageView btnCoinMarket;

    private ImageView ivPassArrow;

    /**
     * Cancelled and set to null in onDestroy.
     */
    private CountDownTimer turnTimer;

    private ImageView dealerIconTop;
    private ImageView dealerIconLeft;
    private ImageView dealerIconRight;

    private FrameLayout frmSettings;


    private Animation intoLeftAnim;
    private Animation chestOpenAnimation;
    private Animation cardFlipAnimation;

    private ImageView bottomThrownCard;
    private Animation outFromLeftAnim;

    /**
     * At most one chest countdown runs, because startChestTimer cancels the previous timer before
     * it creates a new one.
     */
    private CountDownTimer chestTimer;
    private ImageView chestImage;
    private TextView chestLabel;

    private int gameNumber;


    /**
     * Clears the highlight on all four table frames first, so only the chosen one stays
     * highlighted, then sets the matching table picture and stores the colour key through
     * GamePreferences. bindViews reads the same four keys back on the next setup.
     */
    View.OnClickListener tableClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            frmYellow.setBackgroundResource(0);
            frmBlue.setBackgroundResource(0);
            frmGreen.setBackgroundResource(0);
            frmPink.setBackgroundResource(0);
            soundPlayer.playClick();
            if (v == btnYellow) {
                frmYellow.setBackgroundResource(R.drawable.play_table_highlighted);
                ivTableColor.setImageResource(R.drawable.table_yellow);
                GamePreferences.getInstance().setTable("yellow");
            } else if (v == btnBlue) {
                frmBlue.setBackgroundResource(R.drawable.play_table_highlighted);
                ivTableColor.setImageResource(R.drawable.table_blue);
                GamePreferences.getInstance().setTable("blue");
            } else if (v == btnGreen) {
                frmGreen.setBackgroundResource(R.drawable.play_table_highlighted);
                ivTableColor.setImageResource(R.drawable.table_green);
                GamePreferences.getInstance().setTable("green");
            } else if (v == btnPink) {
                frmPink.setBackgroundResource(R.drawable.play_table_highlighted);
                ivTableColor.setImageResource(R.drawable.table_pink);
                GamePreferences.getInstance().setTable("pink");
            }
        }
    };

    ImageView ivTableColor;


    /**
     * The pass slot last tapped, from 0 to 2. The value 5 means none, and resetTable restores it.
     */
    private int tappedSlot = 5;

    private boolean allowClick = false;
    /**
     * Slots emptied by returnCardToHand, kept sorted ascending so playCard refills the lowest one
     * first. playCard removes the head only at the end of its animation.
     */
    private ArrayList<Integer> freedSlots = new ArrayList<>();
    /**
     * True while freedSlots holds a slot. playCard then fills freedSlots.get(0) instead of
     * searching for the first empty slot, and it sets this back to false once freedSlots is empty.
     */
    private boolean fillFreedSlot;

    /**
     * Wait in ms after the pass cards fly out before seat 1 is given the turn.
     */
    private int pauseDelay = 800;


    ArrayList<Card> trickCards = new ArrayList<>();
    boolean roundActive = false;


    private int chosenSlot = 5;

    private boolean[] seatFlags = new boolean[4];
    /**
     * resolveTrick sets every entry to true before it schedules recordPlayerScore, and
     * recordPlayerScore updates a seat's hand label only while that seat's entry is true, then
     * clears them all.
     */
    private boolean[] scorePending = new boolean[4];

    /**
     * One flag per seat, filled by highlightWinners at game end. finishRound counts them to split
     * prizePool, awardWinners pays each flagged seat, and goToScoreboard sends the array as
     * "WinnerSeatIndex".
     */
    private boolean[] winnerFlags = new boolean[]{false, false, false, false};


    /**
     * Set the first time the rank-12 Card.SUIT_SPADES card, or any heart, reaches the table in a
     * round. computeDelay shows each banner once and grants one long pause for each. resetTable
     * clears both flags, and undoLastTrick rebuilds them from thrownCards.
     */
    boolean queenOfSpadesPlayed = false;
    boolean heartPlayed;

    private int winningPlayer;

    // all history of played tricks
    ArrayList<AiPlayer> trickHistory = new ArrayList<>();

    private ArrayList<Card> allCards = new ArrayList<>();
    /**
     * One-based hand number in a rounds game, shown as roundNumber/gameRounds; the game ends when
     * it equals gameRounds.
     */
    private int roundNumber = 1;
    private int gameRounds;


    /**
     * Starts at 3, so the first deal begins at seat 0. advanceRound moves it one seat after each
     * hand, wrapping from 3 to 0.
     */
    private int dealerSeat = 3;
    private int bidTimes = 3;

    /**
     * The three pass-slot image views. The array index is the slot number used as the key in
     * slotCards and as the value in freedSlots.
     */
    private ImageView[] centerCardViews = new ImageView[3];
    private ImageView[] cardBackViews = new ImageView[3];


    /**
     * Handles a tap on a pass slot. It refreshes which slots are clickable, records which slot was
     * tapped, and, unless a card is still moving, hides the pass button and returns that slot's
     * card to the hand, since the selection is then below three.
     */
    View.OnClickListener cardClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            updatePlayButtons();
            // Finds which of the three centre cards was tapped; a non-clickable one ends the click
            // here. A view that matches none leaves tappedSlot at its previous value.
            for (int i = 0; i < 3; i++) {
                if (v == centerCardViews[i]) {
                    if (centerCardViews[i].isClickable()) {
                        tappedSlot = i;
                    } else {
                        return;
                    }
                    break;
                }
            }

            // isAnimating is set by playCard and cleared 800 ms after its move ends. A tap during
            // a move still updates tappedSlot but returns no card.
            if (!isAnimating) {
                btnPass.setVisibility(View.INVISIBLE);
                btnPass.setClickable(false);
                returnCardToHand(tappedSlot);
            }

        }
    };


    /**
     * Time of the last click onClick accepted. Any click within 700 ms of it is dropped.
     */
    private long lastClickTime = 0;


    private Handler uiHandler = new Handler();


    /**
     * Scale of a card lying in the table centre, applied by animateThrowCard, positionCenterCards,
     * showThrownCard and createUserCard for opponent cards on the table.
     */
    private float cardScale = 0.69f;
    // to keep card images ratio
    private float passCardScale = 0.83f;


    /**
     * Acts only on a hand card that is clickable while awaitingInput is true: ACTION_DOWN hides
     * undo and ACTION_UP plays the card. Before the user has passed (passDone[0] false) the card
     * goes to a pass slot through playCard; afterwards it is thrown into the trick as seat 0.
     * Returning true on DOWN keeps the gesture, so the UP arrives here.
     */
    View.OnTouchListener cardTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {
            // Only Card views get this listener in animateUserHand, layoutUserHand, addCardToHand,
            // returnCardToHand and insertIntoHand, which is what the cast relies on.
            Card swipedCard = (Card) view;
            // A card that is no longer in bottomCards gives -1. bottomCards.get(-1) then throws
            // inside the try, the stack trace is printed, and false is returned.
            int cardIndex = indexOfCard(swipedCard);

            try {
                if (awaitingInput) {
                    Card handCard = bottomCards.get(cardIndex);
                    if (handCard.isClickable() && cardIndex != -1) {
                        switch (motionEvent.getActionMasked()) {
                            case MotionEvent.ACTION_DOWN:
                                setUndoVisibility(View.GONE);
                                break;
                            case MotionEvent.ACTION_UP:
                                // Input is switched off before the card moves, so setTurnState(3)
                                // makes every hand card unclickable and a second touch cannot play
                                // another card.
                                trickCards.clear();
                                setTurnState(3);
                                if (!passDone[0]) {
                                    playCard(swipedCard);
                                } else {
                                    setUndoVisibility(View.GONE);
                                    animateThrowCard(0, swipedCard);
                                }
                                break;
                            default:
                                break;
                        }

                        return true;
                    } else {
                        return false;
                    }
                } else {
                    return false;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return false;
        }
    };

    /**
     * Undos used this round. The first one runs at once, and later ones go through showUndoDialog.
     * setUndoVisibility uses it to pick the button background, and resetTable sets it back to 0.
     */
    public int undoCount = 0;

    boolean isAnimating = false;
    /**
     * playCard returns at once while this is true. returnCardToHand sets it, and animateUserHand
     * clears it at its start.
     */
    boolean isBusy;
    boolean isDealtFirstTime = false;
    boolean cardsPassed = false;
    /**
     * Session total per seat. finishRound adds handScores into it, and a new session in
     * advanceRound zeroes it.
     */
    int[] playerScores = new int[4];

    /**
     * Points taken this hand per seat. recordPlayerScore adds to it, undoLastTrick subtracts from
     * it, and finishRound may rewrite it when one seat took all 26.
     */
    int[] handScores = new int[4];

    /**
     * Tricks taken this hand per seat. A count of 13 tells finishRound that the seat took every
     * trick.
     */
    int[] tricksWon = new int[4];
    boolean shotTheMoon = false;
    boolean spadesBroken = false;
    boolean shotTheSun;


    private Button btnPass;
    Button btnUndo;

    private ImageView ivBrokenBanner;

    /**
     * Dialogs that closeOpenScreens dismisses. Each dialog built here removes itself when its own
     * button closes it.
     */
    ArrayList<Dialog> openDialogs = new ArrayList<>();


    /**
     * Matches by suit code and rank with a linear scan. An empty list returns false.
     */
    private boolean containsCard(ArrayList<Card> cards, int rank, String suit){
        for (int i = 0; i<cards.size(); i++){
            if (cards.get(i).getSuit().equals(suit) && cards.get(i).getRank() == rank){
                return true;
            }
        }
        return false;
    }

    /**
     * True as soon as one card has the given suit code; an empty list returns false.
     */
    private boolean containsSuit(ArrayList<Card> cards, String suit) {
        for (Card card : cards) {
            if (card.getSuit().equals(suit)) return true;
        }
        return false;
    }


    /**
     * Creates a face-down card view at the pile position, at 0.75 scale, and attaches it to
     * frmParentLayout. The caller owns its removal; flyCardToSeat detaches it 400 ms after its
     * flight ends.
     */
    private ImageView createBlindCardView() {
        ImageView img = new ImageView(this);

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(Card.cardWidth, Card.cardHeight);
        img.setLayoutParams(params);
        img.setX(findViewById(R.id.ivPile).getX());
        img.setY(findViewById(R.id.ivPile).getY());
        img.setScaleX(0.75f);
        img.setScaleY(0.75f);


        img.setImageResource(R.drawable.blindcard);
        ((FrameLayout) findViewById(R.id.frmParentLayout)).addView(img, params);

        return img;
    }


    // Position the card would take once added to the sorted hand
    private int getSortedIndex(ArrayList<Card> cards, Card card) {
        // The copy is sorted, the card appended and the copy sorted again, so indexOf gives the
        // card's position in Card's natural order. For a hand whose sorted ranks are 3, 7, 9,
        // inserting a 5 of the same suit returns 1.
        ArrayList<Card> sortedCards = new ArrayList<>();
        sortedCards.addAll(cards);
        Collections.sort(sortedCards);
        sortedCards.add(card);
        Collections.sort(sortedCards);
        return sortedCards.indexOf(card);
    }

    /**
     * Returns null when no card matches. chooseCard calls it only after containsCard has found the
     * same rank and suit.
     */
    private Card findCard(ArrayList<Card> cards, int rank, String suit) {
        for (int i = 0; i < cards.size(); i++) {
            if (cards.get(i).getSuit().equals(suit) && cards.get(i).getRank() == rank) {
                return cards.get(i);
            }
        }
        return null;
    }


    /**
     * Packs the seat as JSON under "si" in a what-1 message for delayedRunner. This is how a step
     * asks the next seat to act, so delayedRunner must exist, which createHandler in setupTable
     * ensures.
     */
    private void sendSelectedIndex(int index) {
        JSONObject json = new JSONObject();
        try {
            json.put("si", index);
            Message message = new Message();
            message.obj = json;
            message.what = 1;
            delayedRunner.sendMessage(message);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * Shows the one-shot banner animation in ivBrokenBanner; heartsBroke chooses the frames and
     * size. The sound plays 200 ms later, and the background is cleared after 1500 ms so the last
     * frame does not stay on screen.
     */
    private void showBrokenBanner(boolean heartsBroke) {
        Handler mainHandler = new Handler(Looper.getMainLooper());
        mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                soundPlayer.playBrokenSound();
            }
        }, 200);
        ivBrokenBanner.bringToFront();
        ivBrokenBanner.setVisibility(View.VISIBLE);


        if (heartsBroke) {
            // Width keeps this banner's 500:282 aspect. For example, a scaled height of 141 gives
            // a width of 250 and a bottom margin of 5.
            int h = BaseActivity.scaleHeight(282);
            int w = (h * 500) / 282;

            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) ivBrokenBanner.getLayoutParams();
            params.width = w;
            params.height = h;
            params.bottomMargin = (h * 10) / 282;

            ivBrokenBanner.setBackgroundResource(R.drawable.hearts_broken_hs);
        } else {

            // The same scaling with a 350:186 aspect: a scaled height of 93 gives a width of 175
            // and a bottom margin of 15.
            int h = BaseActivity.scaleHeight(186);
            int w = (h * 350) / 186;
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) ivBrokenBanner.getLayoutParams();
            params.width = w;
            params.height = h;
            params.bottomMargin = (h * 30) / 186;
            ivBrokenBanner.setBackgroundResource(R.drawable.spades_broken_hs);
        }

        // The cast needs the chosen background to be an AnimationDrawable. setVisible(false, true)
        // restarts it at its first frame, so a second banner plays from the beginning.
        AnimationDrawable animationDrawable = (AnimationDrawable) ivBrokenBanner.getBackground();
        animationDrawable.setVisible(false, true);
        animationDrawable.setOneShot(true);
        animationDrawable.start();


        if (handler != null) {
            handler.runDelayed(new Runnable() {
                @Override
                public void run() {
                    ivBrokenBanner.setBackgroundResource(0);
                }
            }, 1500);
        }


    }


    /**
     * Absolute X of each card in an n-card fan: the reference view's window X plus offsets from
     * computeCardOffsets, spread over 90% of CurrencyFormatter.screenWidth, which is read after
     * CurrencyFormatter.refresh. For 3 cards with a 45 gap and the view at 500, the result is 455,
     * 500, 545.
     */
    public static float[] getCardXPositions(int numberOfCards, ImageView imageView) {
        float[] xPositions = new float[numberOfCards];
        int[] coordinates = new int[2];

        imageView.getLocationInWindow(coordinates);

        CurrencyFormatter.refresh();
        ArrayList<Float> offsets = computeCardOffsets(numberOfCards, CurrencyFormatter.screenWidth * 0.9f);

        for (int i = 0; i < numberOfCards; i++) {
            xPositions[i] = coordinates[0] + offsets.get(i);
        }

        return xPositions;
    }

    /**
     * Absolute Y of each card: the view's window Y plus a third of cardHeight, minus an arc lift
     * from computeSineSpread with a height of scaleHeight(38). The middle card gets the largest
     * lift, so it sits highest.
     */
    public static float[] getCardYPositions(int numberOfCards, ImageView imageView, int cardHeight) {
        float[] yPositions = new float[numberOfCards];
        int[] coordinates = new int[2];

        float arcHeight = BaseActivity.scaleHeight(38);

        imageView.getLocationInWindow(coordinates);

        ArrayList<Float> offsets = computeSineSpread(numberOfCards, arcHeight);

        for (int i = 0; i < numberOfCards; i++) {
            // Each card sits 33% of cardHeight below the view's top; the sine offset is
            // subtracted, which raises cards on screen to form an arc.
            yPositions[i] = coordinates[1] + cardHeight * 0.33f - offsets.get(i);
        }

        return yPositions;
    }

    /**
     * Fan rotation per card from buildSeatOffsets, passed through Math.toRadians. For 3 cards the
     * offsets -90, 0, 90 become about -1.571, 0 and 1.571.
     */
    public static float[] getCardAngles(int numberOfCards) {
        float[] angles = new float[numberOfCards];
        ArrayList<Integer> degreeOffsets = buildSeatOffsets(numberOfCards);

        for (int i = 0; i < numberOfCards; i++) {
            angles[i] = (float) Math.toRadians(degreeOffsets.get(i));
        }

        return angles;
    }

    /**
     * Sets the turn, then posts a what-3 message with no JSON payload, so currentPlayer is updated
     * before the message is queued. Nothing is posted while delayedRunner is null.
     */
    private void setCurrentPlayer(int playerSeat) {
        currentPlayer = playerSeat;
        if (delayedRunner != null) {
            Message message = new Message();
            message.what = 3;
            delayedRunner.sendMessage(message);
        }
    }


    private void clearTrickHistory() {
        trickHistory.clear();
    }


    /**
     * Builds a non-cancelable dialog that asks for a rewarded ad before undoing. A completed
     * reward counts the ad and runs undoLastTrick; dismissing the ad or pressing cancel gives
     * input back through setTurnState(1). Offline, the positive button only shows a toast before
     * the dialog closes.
     */
    private void showUndoDialog() {
        final AlertDialog alertDialog = new AlertDialog.Builder(new ContextThemeWrapper(this, R.style.Theme_AppCompat_Light_Dialog)).create();
        alertDialog.setTitle(getString(R.string.hsTitleUndo));
        alertDialog.setCancelable(false);
        alertDialog.setIcon(R.mipmap.ic_launcher);
        alertDialog.setMessage(getString(R.string.hsWatchAdUndo));
        alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, getString(R.string.hsWatchAd), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // The network is checked at the moment the button is pressed, not when the dialog
                // opens.
                boolean isOnline = GamePreferences.isNetworkConnected(getApplicationContext());
                if (isOnline) {

                    GamePreferences.getInstance().adController.showRewardedAd(new ads.AdCallback() {
                        @Override
                        public void onAdDismissed() {
                            super.onAdDismissed();
                            setTurnState(1);
                        }

                        @Override
                        public void onAdRewarded() {
                            super.onAdRewarded();
                            showWatchAdsNotice();
                            // runOnUiThread keeps undoLastTrick on the main thread, whatever thread
                            // delivers the reward.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    undoLastTrick();
                                }
                            });
                        }
                    });

                } else {

                    Toast.makeText(PlayingActivity.this, getString(R.string._TextCrosscheckConnectivity), Toast.LENGTH_SHORT).show();

                }

                dialog.dismiss();
            }
        });
        alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, getString(R.string.hsWatchAdCancle), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                setTurnState(1);
                dialog.dismiss();
            }
        });
        alertDialog.show();
    }



    /**
     * Moves every centre card to the winner's seat container while it shrinks to 0.3, fades out
     * and turns, over 400 ms. The end angle depends on the winning seat and on the card's own seat
     * key. A seat outside 0 to 3 leaves loc at 0,0, so the cards fly to the window's corner.
     */
    private void animateTrickToWinner(int seat)
    {
        int[] loc = new int[2];
        if (seat == 2)
        {
            findViewById(R.id.frmTopUserContainer).getLocationInWindow(loc);
        }
        else if (seat == 1)
        {
            findViewById(R.id.frmLeftUserContainer).getLocationInWindow(loc);
        }
        else if (seat == 3)
        {
            findViewById(R.id.frmRightUserContainer).getLocationInWindow(loc);
        }
        else if (seat == 0)
        {
            findViewById(R.id.frmBottomUserContainer).getLocationInWindow(loc);
        }
        ArrayList<ObjectAnimator> objectAnimators = new ArrayList<>();

        for (Integer i : centerCards.keySet())
        {
            {
                PropertyValuesHolder thrownCardX =
                        PropertyValuesHolder.ofFloat(View.X, centerCards.get(i).getX(), loc[0]);
                PropertyValuesHolder thrownCardY =
                        PropertyValuesHolder.ofFloat(View.Y, centerCards.get(i).getY(), loc[1] );
                PropertyValuesHolder scaleX =
                        PropertyValuesHolder.ofFloat(View.SCALE_X, 0.3f);
                PropertyValuesHolder scaleY =
                        PropertyValuesHolder.ofFloat(View.SCALE_Y, 0.3f);

                PropertyValuesHolder alpha =
                        PropertyValuesHolder.ofFloat(View.ALPHA, 1f, 0f);
                PropertyValuesHolder rotation =
                        PropertyValuesHolder.ofFloat(View.ROTATION,
                                centerCards.get(i).getRotation(),0);



                // Bottom or top winner: the cards of seats 0 and 1 turn to -180 and the others to
                // 180.
                if (seat == 0 || seat == 2)
                {
                    if (i==0 || i==1)
                    {
                        rotation =
                                PropertyValuesHolder.ofFloat(View.ROTATION,
                                        centerCards.get(i).getRotation(),-180);
                    }
                    else
                    {
                        rotation =
                                PropertyValuesHolder.ofFloat(View.ROTATION,
                                        centerCards.get(i).getRotation(),180);
                    }

                }

                // Right winner: seat 0's card turns to -270; seat 2's starts 360 below its current
                // angle and turns to 90, so it looks the same but travels the other way; the rest
                // go to 90.
                if (seat == 3)
                {
                    if (i == 0)
                    {
                        rotation =
                                PropertyValuesHolder.ofFloat(View.ROTATION,
                                        centerCards.get(i).getRotation(),-270);
                    }
                    else if (i == 2)
                    {
                        rotation =
                                PropertyValuesHolder.ofFloat(View.ROTATION,
                                        centerCards.get(i).getRotation()-360,90);
                    }
                    else
                    {
                        rotation =
                                PropertyValuesHolder.ofFloat(View.ROTATION,
                                        centerCards.get(i).getRotation(),90);
                    }
                }

                else if (seat == 1)
                {
                    if (i == 2)
                    {
                        rotation =
                                PropertyValuesHolder.ofFloat(View.ROTATION,
                                        centerCards.get(i).getRotation(),270);
                    }
                    else
                    {
                        rotation =
                                PropertyValuesHolder.ofFloat(View.ROTATION,
                                        centerCards.get(i).getRotation(),-90);
                    }

                }

                ObjectAnimator thrownCardAnim = ObjectAnimator.ofPropertyValuesHolder(
                        centerCards.get(i), thrownCardX, thrownCardY, rotation, alpha, scaleX, scaleY);
                thrownCardAnim.setDuration(400);
                objectAnimators.add(thrownCardAnim);
            }
        }

        // Only the last animator gets the listener, because all of them start together with the
        // same duration.
        if (objectAnimators.size() > 0)
        {
            soundPlayer.playCollectSound();
            objectAnimators.get(objectAnimators.size() - 1).addListener(new AnimatorListenerAdapter()
            {
                @Override
                public void onAnimationStart(Animator animation)
                {
                    super.onAnimationStart(animation);
                    // All trick cards are shown and raised at start, so none stays hidden behind
                    // the table while it flies.
                    for (Integer i : centerCards.keySet())
                    {
                        {
                            centerCards.get(i).setVisibility(View.VISIBLE);
                            centerCards.get(i).bringToFront();
                        }
                    }
                }

                @Override
                public void onAnimationEnd(Animator animation)
                {
                    super.onAnimationEnd(animation);

                    // resolveTrick tinted only the winner's own card, keyed by the winning seat,
                    // so only that tint is cleared here.
                    if (centerCards != null && centerCards.get(seat) != null)
                        centerCards.get(seat).clearColorFilter();

                }
            });
        }
        for (ObjectAnimator animator : objectAnimators)
        {
            animator.start();
        }
    }


    /**
     * Fans seat 0's hand over turnDuration ms. Positions and angles are computed for the whole
     * list, but only the first 13 cards are animated. Views without a parent are attached to
     * frmUserCards first, each card gets the touch listener, and isBusy is cleared at the start.
     */
    private void animateUserHand(int turnDuration)
    {
        isBusy = false;
        int size = bottomCards.size();
        float[] destX =
                getCardXPositions(bottomCards.size(), (ImageView) findViewById(R.id.ivMyCard7));
        float[] destY = getCardYPositions(
                bottomCards.size(), (ImageView) findViewById(R.id.ivMyCard7), Card.cardHeight);
        float[] rotations = getCardAngles(bottomCards.size());

        // Fan slots exist for every card, but at most 13 are moved; any card beyond that keeps its
        // last position.
        if (size > 13) size = 13;
        for (int i = 0; i < size; i++)
        {
            FrameLayout.LayoutParams params =
                    new FrameLayout.LayoutParams(Card.cardWidth, Card.cardHeight);
            Card card = bottomCards.get(i);
            card.setLayoutParams(params);
            if (card.getParent() == null)
            {
                FrameLayout frameLayout = findViewById(R.id.frmUserCards);
                frameLayout.addView(card, params);
            }

            card.clearColorFilter();
            card.setVisibility(View.VISIBLE);
            card.setOnTouchListener(cardTouchListener);
            card.resetState();
            card.bringToFront();
            card.setTag(card.getCardParams());
            PropertyValuesHolder moveX = PropertyValuesHolder.ofFloat(View.X, destX[i]);
            PropertyValuesHolder moveY = PropertyValuesHolder.ofFloat(View.Y, destY[i]);

            PropertyValuesHolder rotation =
                    PropertyValuesHolder.ofFloat(View.ROTATION, rotations[i]);
            PropertyValuesHolder scaleX = PropertyValuesHolder.ofFloat(View.SCALE_X, 1f);
            PropertyValuesHolder scaleY = PropertyValuesHolder.ofFloat(View.SCALE_Y, 1f);

            ObjectAnimator cardAnim = ObjectAnimator.ofPropertyValuesHolder(
                    card, moveX, moveY, rotation, scaleX, scaleY);
            cardAnim.setDuration(turnDuration);
            cardAnim.start();
        }
    }

    /**
     * Animates the card thrown by seat to that seat's slot in the center, scaling it
     * from 1 to cardScale over 400 ms. When it lands, either the trick is resolved (fourth card)
     * or the turn passes to the next seat in play order.
     */
    final void animateThrowCard(int seat, Card card)
    {
        // Input is shut at once, so no second card can be played while this one is in flight.
        awaitingInput = false;
        card.clearColorFilter();
        if (btnUndo.getVisibility() == View.VISIBLE)
            setUndoVisibility(View.GONE);

        setTurnState(3);

        // Seat 0 throws from its place in the hand. Each opponent seat first places the card,
        // invisible, on its own seat container and then flies it to that seat's centre slot.
        if (seat == 0)
        {

            float rotation = 180.0f;
            PropertyValuesHolder rotateAnimProp =
                    PropertyValuesHolder.ofFloat(View.ROTATION, rotation);

            PropertyValuesHolder scaleXProp = PropertyValuesHolder.ofFloat(View.SCALE_X, 1f, cardScale);
            PropertyValuesHolder scaleYProp = PropertyValuesHolder.ofFloat(View.SCALE_Y, 1f, cardScale);


            PropertyValuesHolder moveXPropHolder =
                    PropertyValuesHolder.ofFloat(
                            View.X, findViewById(R.id.ivUserBottomThrownCenterCard).getX());
            PropertyValuesHolder moveYPropHolder =
                    PropertyValuesHolder.ofFloat(
                            View.Y, findViewById(R.id.ivUserBottomThrownCenterCard).getY());

            ObjectAnimator bottomPlayerRotation = ObjectAnimator
                    .ofPropertyValuesHolder(card,
                            rotateAnimProp, scaleXProp, scaleYProp, moveXPropHolder, moveYPropHolder);
            bottomPlayerRotation.setDuration(400);

            bottomPlayerRotation.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                    card.setRotation(0);

                    findViewById(R.id.frmUserCards).bringToFront();
                    setUndoVisibility(View.GONE);
                    soundPlayer.playThrowSound();

                    card.setVisibility(View.VISIBLE);
                    card.bringToFront();

                    // moveCardToCenter runs when the animation starts, so centerCards already
                    // includes this card when the end handler checks whether the trick has four
                    // cards.
                    moveCardToCenter(card, 0, bottomCards);

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    // The remaining hand closes up over 300 ms to fill the gap left by the thrown
                    // card.
                    animateUserHand(300);

                    // The fourth card completes the trick. Otherwise play moves from seat 0 to
                    // seat 1, and sendSelectedIndex asks that seat to act.
                    if (centerCards.size() >= 4)
                    {
                        resolveTrick();
                    }
                    else
                    {
                        currentPlayer = 1;
                        sendSelectedIndex(currentPlayer);
                    }
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
            bottomPlayerRotation.start();

            return;
        }
         else if (seat == 3)
        {

            Log.d("BaseActivity___", "cardAnimationOfThrowCard: right");
            // The card is hidden before it moves to the container, so the jump from its previous
            // place is not seen.
            card.setVisibility(View.INVISIBLE);
            card.setRotation(-90);
            card.setX(findViewById(R.id.frmRightUserContainer).getX());
            card.setY(findViewById(R.id.frmRightUserContainer).getY());

            if (card.getParent() == null)
            {
                FrameLayout frameLayout = findViewById(R.id.frmUserCards);
                frameLayout.addView(card);
            }
            // Bringing the card forward inside its parent, and then the parent forward, keeps the
            // flying card above the other table views.
            card.getParent().bringChildToFront(card);
            ((ViewGroup) card.getParent()).bringToFront();

            float rotation = 90;
            PropertyValuesHolder rotateAnimProp =
                    PropertyValuesHolder.ofFloat(View.ROTATION, rotation);

            PropertyValuesHolder rightScaleXProp = PropertyValuesHolder.ofFloat(View.SCALE_X, 1f, cardScale);
            PropertyValuesHolder rightScaleYProp = PropertyValuesHolder.ofFloat(View.SCALE_Y, 1f, cardScale);

            PropertyValuesHolder moveXPropHolder =
                    PropertyValuesHolder.ofFloat(
                            View.X, findViewById(R.id.ivUserRightThrownCenterCard).getX());
            PropertyValuesHolder moveYPropHolder =
                    PropertyValuesHolder.ofFloat(
                            View.Y, findViewById(R.id.ivUserRightThrownCenterCard).getY());

            ObjectAnimator rightPlayerRotation = ObjectAnimator
                    .ofPropertyValuesHolder(card,
                            moveXPropHolder,
                            moveYPropHolder, rightScaleXProp, rightScaleYProp, rotateAnimProp);
            rightPlayerRotation.setDuration(400);
            rightPlayerRotation.addListener(new Animator.AnimatorListener()
            {
                @Override
                public void onAnimationStart(Animator animation)
                {
                    soundPlayer.playThrowSound();

                    // The card is shown 80 ms into the flight, by which time it has started to
                    // leave the seat. With handler null it would stay invisible.
                    if (handler != null)
                    {
                        handler.runDelayed(new Runnable()
                        {
                            @Override
                            public void run()
                            {
                                card.bringToFront();
                                card.setVisibility(View.VISIBLE);
                            }
                        }, 80);
                    }


                    moveCardToCenter(card, 3, rightCards);
                }

                @Override
                public void onAnimationEnd(Animator animation)
                {

                    // After seat 3 the turn wraps to seat 0, unless this was the fourth card.
                    if (centerCards.size() >= 4)
                    {
                        resolveTrick();
                    }
                    else
                    {
                        currentPlayer = 0;
                        sendSelectedIndex(currentPlayer);
                    }
                }

                @Override
                public void onAnimationCancel(Animator animation)
                {

                }

                @Override
                public void onAnimationRepeat(Animator animation)
                {

                }
            });
            rightPlayerRotation.start();

            return;
        }
         else if (seat == 2)
        {
            Log.d("BaseActivity___", "cardAnimationOfThrowCard: top");
            card.setVisibility(View.INVISIBLE);
            card.setRotation(0);
            card.setX(findViewById(R.id.frmTopUserContainer).getX());
            card.setY(findViewById(R.id.frmTopUserContainer).getY());

            if (card.getParent() == null)
            {
                FrameLayout frameLayout = findViewById(R.id.frmUserCards);
                frameLayout.addView(card);
            }
            card.getParent().bringChildToFront(card);
            ((ViewGroup) card.getParent()).bringToFront();


            float rotation = 180.0f;
            PropertyValuesHolder rotateAnimProp =
                    PropertyValuesHolder.ofFloat(View.ROTATION, rotation);

            PropertyValuesHolder scaleXProp = PropertyValuesHolder.ofFloat(View.SCALE_X, 1f, cardScale);
            PropertyValuesHolder scaleYProp = PropertyValuesHolder.ofFloat(View.SCALE_Y, 1f, cardScale);


            PropertyValuesHolder moveXPropHolder =
                    PropertyValuesHolder.ofFloat(
                            View.X, findViewById(R.id.ivUserTopThrownCenterCard).getX());
            PropertyValuesHolder moveYPropHolder =
                    PropertyValuesHolder.ofFloat(
                            View.Y, findViewById(R.id.ivUserTopThrownCenterCard).getY());

            ObjectAnimator topPlayerRotation = ObjectAnimator
                    .ofPropertyValuesHolder(card,
                            rotateAnimProp, scaleXProp, scaleYProp, moveXPropHolder, moveYPropHolder);
            topPlayerRotation.setDuration(400);
            topPlayerRotation.addListener(new Animator.AnimatorListener()
            {
                @Override
                public void onAnimationStart(Animator animation)
                {
                    soundPlayer.playThrowSound();

                    // The top card appears later, at 200 ms, than the side seats' 80 ms.
                    if (handler != null)
                    {
                        handler.runDelayed(new Runnable()
                        {
                            @Override
                            public void run()
                            {
                                card.bringToFront();
                                card.setVisibility(View.VISIBLE);
                            }
                        }, 200);
                    }

                    moveCardToCenter(card, 2, topCards);
                }

                @Override
                public void onAnimationEnd(Animator animation)
                {
                    // The top seat's turn indicator is stopped once its card lands.
                    clearTurnAnimation();
                    if (centerCards.size() >= 4)
                    {
                        resolveTrick();
                    }
                    else
                    {
                        // After seat 2, seat 3 plays.
                        currentPlayer = 3;
                        sendSelectedIndex(currentPlayer);
                    }
                }

                @Override
                public void onAnimationCancel(Animator animation)
                {

                }

                @Override
                public void onAnimationRepeat(Animator animation)
                {

                }
            });
            topPlayerRotation.start();
        }
         else if (seat == 1)
        {
            Log.d("BaseActivity___", "cardAnimationOfThrowCard: left");
            card.setVisibility(View.INVISIBLE);
            card.setRotation(-270);
            card.setX(findViewById(R.id.frmLeftUserContainer).getX());
            card.setY(findViewById(R.id.frmLeftUserContainer).getY());

            if (card.getParent() == null)
            {
                FrameLayout frameLayout = findViewById(R.id.frmUserCards);
                frameLayout.addView(card);
            }
            card.getParent().bringChildToFront(card);
            ((ViewGroup) card.getParent()).bringToFront();

            float rotation = -90;
            PropertyValuesHolder rotateAnimProp =
                    PropertyValuesHolder.ofFloat(View.ROTATION, rotation);

            PropertyValuesHolder scaleXProp = PropertyValuesHolder.ofFloat(View.SCALE_X, 1f, cardScale);
            PropertyValuesHolder scaleYProp = PropertyValuesHolder.ofFloat(View.SCALE_Y, 1f, cardScale);


            PropertyValuesHolder moveXPropHolder =
                    PropertyValuesHolder.ofFloat(
                            View.X, findViewById(R.id.ivUserLeftThrownCenterCard).getX());
            PropertyValuesHolder moveYPropHolder =
                    PropertyValuesHolder.ofFloat(
                            View.Y, findViewById(R.id.ivUserLeftThrownCenterCard).getY());

            ObjectAnimator leftPlayerRotation = ObjectAnimator
                    .ofPropertyValuesHolder(card,
                            rotateAnimProp, scaleXProp, scaleYProp, moveXPropHolder, moveYPropHolder);
            leftPlayerRotation.setDuration(400);
            leftPlayerRotation.addListener(new Animator.AnimatorListener()
            {
                @Override
                public void onAnimationStart(Animator animation)
                {
                    soundPlayer.playThrowSound();

                    if (handler != null)
                    {
                        handler.runDelayed(new Runnable()
                        {
                            @Override
                            public void run()
                            {
                                card.bringToFront();
                                card.setVisibility(View.VISIBLE);
                            }
                        }, 80);
                    }

                    moveCardToCenter(card, 1, leftCards);
                }

                @Override
                public void onAnimationEnd(Animator animation)
                {
                    clearTurnAnimation();
                    if (centerCards.size() >= 4)
                    {
                        resolveTrick();
                    }
                    else
                    {
                        // After seat 1, seat 2 plays.
                        currentPlayer = 2;
                        sendSelectedIndex(currentPlayer);
                    }
                }

                @Override
                public void onAnimationCancel(Animator animation)
                {

                }

                @Override
                public void onAnimationRepeat(Animator animation)
                {

                }
            });
            leftPlayerRotation.start();
        }
    }

    /**
     * Same fan as animateUserHand, but it does not attach views, set layout params or clear
     * isBusy. onResume calls it with 0 so the hand jumps into place after a resume. Any exception
     * is printed and ignored.
     */
    private void layoutUserHand(int turnDuration)
    {
        try
        {
            int size = bottomCards.size();

            float[] destX =
                    getCardXPositions(bottomCards.size(), (ImageView) findViewById(R.id.ivMyCard7));
            float[] destY = getCardYPositions(
                    bottomCards.size(), (ImageView) findViewById(R.id.ivMyCard7), Card.cardHeight);
            float[] rotations = getCardAngles(bottomCards.size());

            if (size > 13) size = 13;
            for (int i = 0; i < size; i++)
            {
                Card card = bottomCards.get(i);
                card.setVisibility(View.VISIBLE);
                card.setOnTouchListener(cardTouchListener);
                card.resetState();
                card.bringToFront();
                card.setTag(card.getCardParams());

                PropertyValuesHolder moveX = PropertyValuesHolder.ofFloat(View.X, destX[i]);
                PropertyValuesHolder moveY = PropertyValuesHolder.ofFloat(View.Y, destY[i]);

                PropertyValuesHolder rotation =
                        PropertyValuesHolder.ofFloat(View.ROTATION, rotations[i]);
                PropertyValuesHolder scaleX = PropertyValuesHolder.ofFloat(View.SCALE_X, 1f);
                PropertyValuesHolder scaleY = PropertyValuesHolder.ofFloat(View.SCALE_Y, 1f);

                ObjectAnimator cardAnim = ObjectAnimator.ofPropertyValuesHolder(
                        card, moveX, moveY, rotation, scaleX, scaleY);

                cardAnim.setDuration(turnDuration);
                cardAnim.start();
            }
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }

    /**
     * Shows the marker on seat dealerSeat: dealerIconBottom for seat 0, or that seat's dealer icon
     * for 1 to 3. It then creates 16 face-down card views and starts the deal at the next seat. A
     * dealerSeat outside 0 to 3 changes no marker.
     */
    private void startRound()
    {
        findViewById(R.id.frmUserCards).bringToFront();

        clearTrickHistory();
        int i;
        if (dealerSeat == 0)
        {
            dealerIconBottom.setVisibility(View.VISIBLE);
            dealerIconTop.setVisibility(View.INVISIBLE);
            dealerIconRight.setVisibility(View.INVISIBLE);
            dealerIconLeft.setVisibility(View.INVISIBLE);
        }
        else if (dealerSeat == 3)
        {
            dealerIconBottom.setVisibility(View.INVISIBLE);
            dealerIconTop.setVisibility(View.INVISIBLE);
            dealerIconRight.setVisibility(View.VISIBLE);
            dealerIconLeft.setVisibility(View.INVISIBLE);
        }
        else if (dealerSeat == 1)
        {
            dealerIconBottom.setVisibility(View.INVISIBLE);
            dealerIconTop.setVisibility(View.INVISIBLE);
            dealerIconRight.setVisibility(View.INVISIBLE);
            dealerIconLeft.setVisibility(View.VISIBLE);

        }
        else if (dealerSeat == 2)
        {
            dealerIconBottom.setVisibility(View.INVISIBLE);
            dealerIconTop.setVisibility(View.VISIBLE);
            dealerIconRight.setVisibility(View.INVISIBLE);
            dealerIconLeft.setVisibility(View.INVISIBLE);
        }

        // Input stays off for the whole deal; sortAndStartPlay later gives the turn to seat 0.
        setTurnState(3);

        // Sixteen placeholders cycle through the four seats in flyCardToSeat, four flights per
        // seat.
        for (i = 0; i < 16; i++)
        {
            cardViews.add(createBlindCardView());
        }

        // start with the seat after dealerSeat, wrapping from 3 back to 0
        if (dealerSeat == 3)
            i = 0;
        else
            i = dealerSeat + 1;

        flyCardToSeat(i);
    }

    /**
     * Decides the trick, schedules the collect, score and next-turn steps, and records the trick
     * in the history. With the normal computeDelay result of 750 the score lands at 700 ms, the
     * collect at 1000 ms and the next step at 2000 ms; with the long 2100 it is 1000, 2000 and
     * 3000 ms. The score is therefore recorded before the cards are collected.
     */
    private void resolveTrick()
    {
        int winIndex = 0;
        Card bestCard = null;
        // computeDelay also sets the played flags and may show a banner, so it is called once
        // here, before any scoring.
        int delay = computeDelay() == 750 ? 1000 : 2000;

        for (int i = 0; i < scorePending.length; i++)
        {
            scorePending[i] = true;
        }

        // the trick goes to the highest card of the same suit as the best card so far
        for (Integer i : centerCards.keySet())
        {
            // centerCards keeps insertion order, so the first entry is the led card, and the best
            // card can only be overtaken by a higher card of its own suit. For example, if a 7 is
            // led, then a 10 of the same suit and then a 14 of another suit are played, the 10
            // wins.
            if (bestCard != null && centerCards.get(i).getRank() > bestCard.getRank() &&
                    centerCards.get(i).getSuit().contentEquals(bestCard.getSuit()))
            {
                bestCard = centerCards.get(i);
                winIndex = i;
            }
            else if (bestCard == null)
            {
                bestCard = centerCards.get(i);
                winIndex = i;
            }
            else continue;

        }

        // The trick's points, worked out from all four cards before anything is cleared.
        int score = scoreTrick();

        // The winning card is tinted now; animateTrickToWinner clears the tint when it ends.
        centerCards.get(winIndex)
                .setColorFilter(
                        getResources().getColor(R.color.choosewin), PorterDuff.Mode.MULTIPLY);

        final int winner = winIndex;

        if (handler != null)
            handler.runDelayed(new Runnable()
            {
                @Override
                public void run()
                {
                    animateTrickToWinner(winner);
                }
            }, delay);

        // scorePending was just set for all seats, so this condition holds here and the trick is
        // always pushed to the history.
        if (scorePending[0] || scorePending[3] ||
                scorePending[1] || scorePending[2])
            pushHistory(winIndex, centerCards, score);

        long nextDelay = delay == 1000 ? 700 : 1000;
        if(handler != null)
            handler.runDelayed(new Runnable() {
                @Override
                public void run() {
                    recordPlayerScore(winner, score);
            }
        }, nextDelay);

        // The winner is made current now, but is asked to lead only in the last delayed step
        // below.
        currentPlayer = winIndex;

        // previousSeat is stored as the seat that plays just before the winner, wrapping round. A
        // winner of 0 gives 3, and a winner of 2 gives 1.
        if (winIndex == 0)
            previousSeat = 3;
        else
            previousSeat = winIndex - 1;

        if (handler != null)
            handler.runDelayed(new Runnable()
            {
                @Override
                public void run()
                {
                    // centerCards is cleared only here, after the collect animation and the score
                    // step have read it.
                    centerCards.clear();
                    // All 52 cards thrown and every hand empty ends the round through finishRound;
                    // otherwise the winner is asked to lead.
                    if (thrownCards.size() == 52 &&
                            leftCards.size() == 0 && bottomCards.size() == 0 &&
                            rightCards.size() == 0 && topCards.size() == 0)
                    {
                        finishRound();

                    }
                    else
                    {
                        sendSelectedIndex(currentPlayer);
                    }
                }
            }, delay == 1000 ? 2000 : 3000);

    }





	/**
	 * Returns the cards in the centre to their players' hands and removes their views
	 */
	private void collectCenterCards() {
		// Seat 0's card is recreated through addCardToHand so it lands in sorted position with a
		// touch listener. Opponent cards go back as the same Card objects, appended at the end of
		// their hands.
		for (Integer i : centerCards.keySet()) {
			centerCards.get(i).setVisibility(View.GONE);
			if (i == 0)
				addCardToHand(i, centerCards.get(i).getCardParams());
			else {
				if (i == 3)
					rightCards.add(centerCards.get(3));
				else if (i == 1)
					leftCards.add(centerCards.get(1));
				else if (i == 2)
					topCards.add(centerCards.get(2));
			}
		}

		// The second pass detaches every view still stored in centerCards, including the opponent
		// cards just returned to hands, which are also left hidden.
		Iterator<Integer> keys = centerCards.keySet().iterator();
		do {
			if (!keys.hasNext())
				break;
			int i = keys.next();
			Card card = centerCards.get(i);
			card.setVisibility(View.GONE);
			if (card.getParent() != null)
				((ViewGroup) card.getParent()).removeView(card);
		} while (true);
		centerCards.clear();
	}

	/**
	 * Binds the table views and their listeners
	 */
	private void bindViews() {
		// The settings panel slides in with intoLeftAnim and out with outFromLeftAnim.
		intoLeftAnim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.intoleft);
		outFromLeftAnim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.outfromleft);

		ivTableColor = (ImageView)findViewById(R.id.frmPlayingTable);
		findViewById(R.id.btnBack).setOnClickListener(this);
		profileBadge = (ImageView) findViewById(R.id.UserCellBottom);
		profileBadge.setOnClickListener(this);
		frmSettings = (FrameLayout)findViewById(R.id.frmSetting);
		frmSettings.setOnClickListener(this);
		findViewById(R.id.btnScoreboard).setOnClickListener(this);

		applyTextStyle((TextView)findViewById(R.id.tvUserHandBottom), 15);
		applyTextStyle((TextView)findViewById(R.id.tvUserHandLeft), 15);
		applyTextStyle((TextView)findViewById(R.id.tvUserHandTop), 15);
		applyTextStyle((TextView)findViewById(R.id.tvUserHandRight), 15);

		bottomThrownCard = (ImageView) findViewById(R.id.ivUserBottomThrownCenterCard);
		rightThrownCard = (ImageView) findViewById(R.id.ivUserRightThrownCenterCard);
		topThrownCard = (ImageView) findViewById(R.id.ivUserTopThrownCenterCard);
		leftThrownCard = (ImageView) findViewById(R.id.ivUserLeftThrownCenterCard);

		applyTextStyle((TextView)findViewById(R.id.tvUSerNameTop), 9);
		applyTextStyle((TextView)findViewById(R.id.tvUSerNameLeft), 9);
		applyTextStyle((TextView)findViewById(R.id.tvUSerNameRight), 9);
		applyTextStyle((TextView)findViewById(R.id.tvUSerNameBottom), 14);

		applyTextStyle((TextView)findViewById(R.id.tvLeftUserChips), 9);
		applyTextStyle((TextView)findViewById(R.id.tvBottomUserChips), 14);
		applyTextStyle((TextView)findViewById(R.id.tvRightUserChips), 9);
		applyTextStyle((TextView)findViewById(R.id.tvTopUserChips), 9);

		applyTextStyle((TextView)findViewById(R.id.tvBetText), 14);
		applyTextStyle((TextView)findViewById(R.id.tvBet), 14);

		applyTextStyle((TextView)findViewById(R.id.tvTotalBetValText), 14);
		applyTextStyle((TextView)findViewById(R.id.tvTotalBetVal), 14);

		applyTextStyle((TextView)findViewById(R.id.tvRoundText), 14);
		applyTextStyle((TextView)findViewById(R.id.tvPointsText), 14);
		applyTextStyle((TextView)findViewById(R.id.tvCurrentRound), 14);

		applyTextStyle((TextView)findViewById(R.id.tvTotalPoint), 16);

		//magic treasure timer
		chestLabel = (TextView) findViewById(R.id.tvMagicChestTimer);
		applyTextStyle((TextView)findViewById(R.id.tvMagicChestTimer), 16);
		chestImage = (ImageView) findViewById(R.id.ivMagicChest);
		chestImage.setOnClickListener(this);
		// The chest stays unclickable until startChestTimer finishes its countdown.
		chestImage.setClickable(false);

		// Dealer icons
		dealerIconTop = (ImageView) findViewById(R.id.ivDealerIconTop);
		// All four dealer markers start hidden; startRound shows the current dealer's.
		dealerIconTop.setVisibility(View.INVISIBLE);
		dealerIconBottom = (ImageView) findViewById(R.id.ivDealerIconBottom);
		dealerIconBottom.setVisibility(View.INVISIBLE);
		dealerIconRight = (ImageView) findViewById(R.id.ivDealerIconRight);
		dealerIconRight.setVisibility(View.INVISIBLE);
		dealerIconLeft = (ImageView) findViewById(R.id.ivDealerIconLeft);
		dealerIconLeft.setVisibility(View.INVISIBLE);

		//Coin Market
		btnCoinMarket = (ImageView) findViewById(R.id.ivBuyCoins);
		btnCoinMarket.setOnClickListener(this);

		// Spade image in the centre
		ivBrokenBanner = (ImageView) findViewById(R.id.ivSpadeCenter);

		// Table Selection
		btnYellow = (Button) findViewById(R.id.Table1);
		btnYellow.setOnClickListener(tableClickListener);
		btnBlue = (Button) findViewById(R.id.Table2);
		btnBlue.setOnClickListener(tableClickListener);
		btnGreen = (Button) findViewById(R.id.Table3);
		btnGreen.setOnClickListener(tableClickListener);
		btnPink = (Button) findViewById(R.id.Table4);
		btnPink.setOnClickListener(tableClickListener);
		frmYellow = (FrameLayout) findViewById(R.id.frameTable1);
		frmYellow.setBackgroundResource(0);
		frmBlue = (FrameLayout) findViewById(R.id.frameTable2);
		frmBlue.setBackgroundResource(0);
		frmGreen = (FrameLayout) findViewById(R.id.frameTable3);
		frmGreen.setBackgroundResource(0);
		frmPink = (FrameLayout) findViewById(R.id.frameTable4);
		frmPink.setBackgroundResource(0);

		// Restores the saved table colour. A value other than the four keys leaves the picture
		// from the layout and highlights no frame.
		if (GamePreferences.getInstance().getTable().contentEquals("green")) {
			ivTableColor.setImageResource(R.drawable.table_green);
			frmGreen.setBackgroundResource(R.drawable.play_table_highlighted);
		} else if (GamePreferences.getInstance().getTable().contentEquals("pink")) {
			ivTableColor.setImageResource(R.drawable.table_pink);
			frmPink.setBackgroundResource(R.drawable.play_table_highlighted);
		} else if (GamePreferences.getInstance().getTable().contentEquals("yellow")) {
			ivTableColor.setImageResource(R.drawable.table_yellow);
			frmYellow.setBackgroundResource(R.drawable.play_table_highlighted);
		} else if (GamePreferences.getInstance().getTable().contentEquals("blue")) {
			ivTableColor.setImageResource(R.drawable.table_blue);
			frmBlue.setBackgroundResource(R.drawable.play_table_highlighted);
		}

		// The boxes are checked from the saved settings before their listeners are attached, so
		// the initial setChecked does not play a click or write a setting.
		CheckBox soundBox = (CheckBox) findViewById(R.id.SoundCheck);
		soundBox.setChecked(GamePreferences.getInstance().isSound());

		CheckBox vibrateBox = (CheckBox) findViewById(R.id.VibrationCheck);
		vibrateBox.setChecked(GamePreferences.getInstance().isVibrate());

		vibrateBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				soundPlayer.playClick();
				GamePreferences.getInstance().setVibrate(isChecked);
			}
		});

		soundBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				soundPlayer.playClick();
				GamePreferences.getInstance().setSound(isChecked);
			}
		});

		Button btnLeaveTable =(Button)findViewById(R.id.LeaveTable);
		btnLeaveTable.setOnClickListener(this);
		applyTextStyle(btnLeaveTable, 20);
		applyTextStyle((TextView)findViewById(R.id.textVibration), 20);
		applyTextStyle((TextView)findViewById(R.id.textSounds), 20);
		applyTextStyle((TextView)findViewById(R.id.TextColor), 20);

		applyTextStyle((TextView)findViewById(R.id.tvTitleTCContainer), 17);

		btnPass = (Button) findViewById(R.id.btnPush);
		applyTextStyle(btnPass, 22);
		btnPass.setText("PASS");
		btnPass.setOnClickListener(this);
		// The pass button stays hidden and unclickable until playCard fills three slots.
		btnPass.setClickable(false);
		btnPass.setVisibility(View.GONE);

		centerCardViews[0] = (ImageView) findViewById(R.id.ivCentercard1);
		centerCardViews[1] = (ImageView) findViewById(R.id.ivCentercard2);
		centerCardViews[2] = (ImageView) findViewById(R.id.ivCentercard3);


		cardBackViews[0] = (ImageView) findViewById(R.id.ivCentercard1background);
		cardBackViews[1] = (ImageView) findViewById(R.id.ivCentercard2background);
		cardBackViews[2] = (ImageView) findViewById(R.id.ivCentercard3background);

		// The pass area is hidden until showCenterCards opens it on seat 0's pass turn.
		findViewById(R.id.frmCenterCardCotainer_main).setVisibility(View.GONE);

		// All three slots start clickable and empty; updatePlayButtons later limits clicks to
		// filled slots.
		for(int i = 0; i < 3; i++){

			centerCardViews[i].setOnClickListener(cardClickListener);
			centerCardViews[i].setClickable(true);
			centerCardViews[i].setImageResource(0);
			centerCardViews[i].setBackgroundResource(0);
			centerCardViews[i].setPadding(scaleHeight(4), scaleHeight(4), scaleHeight(4), scaleHeight(4));
			cardBackViews[i].setBackgroundResource(R.drawable.backthreecards);

		}

		findViewById(R.id.btnHistory).setOnClickListener(this);
		findViewById(R.id.btncardsHistory).setOnClickListener(this);

		// Undo starts hidden; setUndoVisibility also picks its background from undoCount.
		btnUndo = (Button) findViewById(R.id.btnPriviousHistory);
		btnUndo.setOnClickListener(this);
		setUndoVisibility(View.GONE);

		// Each seat's win effect pairs that seat's Lottie view with its win label image.
		rightWinEffect = new AudioManager(this,(LottieAnimationView) findViewById(R.id.lotttiWinRight),(ImageView) findViewById(R.id.txtWinRight));
		leftWinEffect =new AudioManager(this,(LottieAnimationView) findViewById(R.id.lotttiWinLeft),(ImageView) findViewById(R.id.txtWinLeft));
		topWinEffect= new AudioManager(this,(LottieAnimationView) findViewById(R.id.lotttiWinTop),(ImageView) findViewById(R.id.txtWinTop));
		bottomWinEffect=new AudioManager(this,(LottieAnimationView) findViewById(R.id.lotttiWinBottom),(ImageView) findViewById(R.id.txtWinBottom));
	}

	/**
	 * Closes open screens and dialogs
	 */
	private void closeOpenScreens() {
		// The frame is hidden first, and then intoLeftAnim
		// plays on it.
		if (frmSettings.getVisibility() == View.VISIBLE) {
			frmSettings.setVisibility(View.GONE);
			frmSettings.startAnimation(intoLeftAnim);
		}
		// Each of these screens is found through its static getInstance. A non-null instance is
		// finished with the same exit transition.
		CoinMarket cShop = CoinMarket.getInstance();
		if (cShop != null) {
			CoinMarket.getInstance().finish();
			overridePendingTransition(0, R.anim.intoright);
		}
		UserProfile uProfile = UserProfile.getInstance();
		if (uProfile != null) {
			UserProfile.getInstance().finish();
			overridePendingTransition(0, R.anim.intoright);
		}
		Scoreboard sBoard = Scoreboard.getInstance();
		if (sBoard != null) {
			Scoreboard.getInstance().finish();
			overridePendingTransition(0, R.anim.intoright);
		}
		// The history dialog is tracked separately from openDialogs.
		if (historyDialog != null && historyDialog.isShowing())
			historyDialog.dismiss();
		// After the loop the list is cleared, so dialogs that were already hidden are dropped as
		// well.
		for (int i = 0; i < openDialogs.size(); i++) {
			if (openDialogs.get(i) != null && openDialogs.get(i).isShowing())
				openDialogs.get(i).dismiss();
		}

		openDialogs.clear();
	}

	/**
	 * Removes a Card from a group of Cards and outputs the results to logs if requested
	 * @param remove the card to remove
	 * @param cards the group of cards to remove the card from
	 * @param log - if true, logs results
     */
	private void removeCard(Card remove, ArrayList<Card> cards, boolean log) {

		// Removes only the first card equal to remove; the list is unchanged if none matches. With
		// log true, the list after removal is logged.
		Card card;
		for (Iterator<Card> iterator = cards.iterator(); iterator.hasNext();) {
			card = iterator.next();
			if (!card.equals(remove))
				continue;
			iterator.remove();
			if(log) {
				Log.d("LOG_", "AFTER Card  c ::" + remove.toString()
						+ "\t cards  " + "\tcards size ::" + cards.size() + "\ncards :: " + cards.toString());
			}
			break;
		}
	}
	/**
	 * Shows the card history of all players
	 */
	private void showHistory() {
		// onClick pauses both handlers before calling this and calls it only with a non-empty
		// history; closing the dialog resumes them.
		if (trickHistory.size() > 0) {
			historyDialog = new HistoryDialog(this, trickHistory).setOnCloseListener(new HistoryCallback() {
				@Override
				public void onClose() {
					super.onClose();
					setPaused(false);
				}

			});
		} else {
			Toast.makeText(this, "No History Found", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * The one place a card moves from a hand to the table. The hand, centerCards and thrownCards
	 * change together, which keeps resolveTrick's end-of-round test consistent. put replaces any
	 * card already stored for that seat.
	 */
	private void moveCardToCenter(Card card, int seat, ArrayList<Card> hand) {
		removeCard(card, hand, true);
		centerCards.put(seat, card);
		thrownCards.add(card);
	}

	/**
	 * Positions the played cards in the centre of the table at the places of their seats
	 */
	private void positionCenterCards() {

		// Puts the trick cards on their seat slots at cardScale and makes them visible, leaving
		// their rotation unchanged. onResume calls it 700 ms after resuming.
		Card c;
		for (Integer i : centerCards.keySet()) {
			Log.d("BaseActivity___","drawCenterFourCard:" +i);
			c=centerCards.get(i);
			c.setScaleX(cardScale);
			c.setScaleY(cardScale);
			if(i==0){
				c.setX(findViewById(R.id.ivUserBottomThrownCenterCard).getX());
				c.setY(findViewById(R.id.ivUserBottomThrownCenterCard).getY());
			}else if(i==1){
				c.setX(findViewById(R.id.ivUserLeftThrownCenterCard).getX());
				c.setY(findViewById(R.id.ivUserLeftThrownCenterCard).getY());
			}else if(i==2){
				c.setX(findViewById(R.id.ivUserTopThrownCenterCard).getX());
				c.setY(findViewById(R.id.ivUserTopThrownCenterCard).getY());
			}else if(i==3){
				c.setX(findViewById(R.id.ivUserRightThrownCenterCard).getX());
				c.setY(findViewById(R.id.ivUserRightThrownCenterCard).getY());
			}
			c.setVisibility(View.VISIBLE);
		}


	}
	/**
	 * Detaches each card's view from its parent and leaves the list itself unchanged.
	 */
	private void removeCardViews(ArrayList<Card> cards) {
		ViewGroup layout;
		Card c;
		for (Iterator<Card> iterator = cards.iterator(); iterator.hasNext(); ) {
			c = iterator.next();
			layout = (ViewGroup) c.getParent();
			if (layout != null)
				layout.removeView(c);
		}
	}
	/**
	 * Adds the players score for this hand to their total, updates UI and sets current player to this player
	 */
	private void recordPlayerScore(int seat, int points) {

		awaitingInput = false;
		// points is the trick's value from scoreTrick, added to the winning seat's hand total.
		handScores[seat] = handScores[seat] + points;
		// This counts one per call, whatever the value of points.
		tricksWon[seat] = tricksWon[seat] + 1;

		// A label changes only while the seat's scorePending flag is set; resolveTrick sets the
		// flags before it schedules this call.
		if (seat == 0 && scorePending[seat])
			((TextView) findViewById(R.id.tvUserHandBottom)).setText(String.valueOf(handScores[seat]));
		else if (seat == 2 && scorePending[seat])
			((TextView) findViewById(R.id.tvUserHandTop)).setText(String.valueOf(handScores[seat]));
		else if (seat == 3 && scorePending[seat])
			((TextView) findViewById(R.id.tvUserHandRight)).setText(String.valueOf(handScores[seat]));
		else if (seat == 1 && scorePending[seat])
			((TextView) findViewById(R.id.tvUserHandLeft)).setText(String.valueOf(handScores[seat]));

		currentPlayer = seat;
		// previousSeat becomes the seat before the scorer, wrapping seat 0 round to 3.
		if (seat == 0)
			previousSeat = 3;
		else
			previousSeat = seat - 1;
		for (int k = 0; k < scorePending.length; k++)
			scorePending[k] = false;

	}

	/**
	 * Removes the views of a Map of Cards
	 */
	private void removeCardViewsFromMap(Map<Integer, Card> map) {
		// Detaches the view of every value in the map and leaves the map itself unchanged.
		ViewGroup layout;
		Card c;
		for (Integer i : map.keySet()) {
			c = map.get(i);
			layout = (ViewGroup) c.getParent();
			if (layout != null)
				layout.removeView(c);
		}

		new LinkedHashMap<Integer, Card>();
	}

	/**
	 * Horizontal offsets of the cards of a hand, centred on zero
	 */
	public static ArrayList<Float> computeCardOffsets(int numCards, float width) {
		// Builds offsets that are symmetric around zero, ordered from left to right. Up to 13
		// cards use a fixed gap of scaleHeight(45); more cards share width over numCards + 1 gaps.
		// With a gap of 45, 4 cards give -67.5, -22.5, 22.5, 67.5 and 3 cards give -45, 0, 45.
		float space;
		ArrayList<Float> offsets = new ArrayList<Float>();
		if(numCards % 2 == 0) {
			if(numCards <= 13) {
				space = scaleHeight(45);
			}else {
				space = width / (numCards + 1);
			}

			// Even counts have no middle card, so the first pair sits half a gap on each side of
			// zero.
			for(int i = 0; i < numCards / 2; i++) {
				float offset = (i * space) + (space / 2f);
				offsets.add(offset);
				offsets.add(0, -offset);
			}
		} else {

			if(numCards <= 13) {
				space = scaleHeight(45);
			}else {
				space = width / (numCards + 1);
			}

			// Odd counts put the middle card at zero, and each pair steps a full gap further out.
			offsets.add(0f);

			for(int i = 0; i < numCards / 2; i++) {
				float offset = (i + 1) * space;
				offsets.add(offset);
				offsets.add(0, -offset);
			}
		}
		return offsets;
	}

	/**
	 * Settles a finished hand. If exactly three of the four hand scores are 0 and the fourth is
	 * 26, that player's score is reversed. If the player's tricksWon is 13, the others get 39;
	 * otherwise they get 26. For example, {26,0,0,0} becomes {0,26,26,26}. The result is appended
	 * as a scorecard row, and then the method opens the scoreboard or ends the game.
	 */
	final void finishRound() {
		int seat, count;
		boolean[] lunarCrash = { false, false, false, false }, lunarEclipse = {
				false, false, false, false };
		/*
		 * before scorecard adjustment of lunar statuses, analyze players for
		 * lunar status
		 */
		ArrayList<Integer> scores = new ArrayList<Integer>();
		// The scores are copied into a list only to count how many seats took no points.
		for (int x : handScores) {
			scores.add(x);
		}

		count = 0;
		for (int x = 0; x < scores.size(); x++) {
			if (scores.get(x) == 0) {
				count += 1;
			}
		}

		/* 3 zeroes means someone is lunar */
		if (count == 3) {
			// break stops at the first 26, so at most one player is flagged per hand. The flags
			// are stored in the row through setShotMoon and setShotSun.
			for (int x = 0; x < 4; x++) {
				if (handScores[x] == 26) {
					// some sort of lunar
					if (tricksWon[x] == 13) {
						lunarEclipse[x] = true;
						shotTheSun = true;
						showShootNotices(true);
						for (seat = 0; seat < handScores.length; seat++) {
							handScores[seat] = 39;
						}
						handScores[x] = 0;
						break;
					} else {
						lunarCrash[x] = true;
						shotTheMoon = true;
						showShootNotices(false);
						for (seat = 0; seat < handScores.length; seat++) {
							handScores[seat] = 26;
						}
						handScores[x] = 0;
						break;
					}
				}
			}
		}

		// Row fields follow the seats: bottom is 0, left 1, top 2 and right 3. Totals are written
		// after this hand's scores are added.
		LayoutBounds row = new LayoutBounds();
		row.setIndex(roundScores.size() + 1);
		row.setBottom(handScores[0]);
		row.setRight(handScores[3]);
		row.setTop(handScores[2]);
		row.setLeft(handScores[1]);
		for (int i = 0; i < playerScores.length; i++) {
			playerScores[i] += handScores[i];
		}
		row.setBottomTotal(playerScores[0]);
		row.setRightTotal(playerScores[3]);
		row.setTopTotal(playerScores[2]);
		row.setLeftTotal(playerScores[1]);
		row.setShotMoon(lunarCrash);
		row.setShotSun(lunarEclipse);
		roundScores.add(row);

		// highestScore is refreshed only in a points game. The game-over test below compares against
		// whatever value highestScore last received.
		if (gameType == pointsGameType) {
			ArrayList<Integer> sortedScores = new ArrayList<Integer>();
			for (int i = 0; i < playerScores.length; i++) {
				sortedScores.add(i, playerScores[i]);
			}
			// Sorted ascending, so the last element is the largest; totals of 10, 30, 5 and 20
			// give 30.
			Collections.sort(sortedScores);
			highestScore = sortedScores.get(sortedScores.size() - 1);
		}

		ArrayList<Boolean> winners = new ArrayList<Boolean>();
		long points = 0;
		winners.clear();
		clearTrickHistory();
		// The session ends at the last hand of a rounds game, or in a points game once some total
		// reaches totalPoints.
		if ((roundNumber == gameRounds && gameType == roundsGameType)
				|| (totalPoints <= highestScore && gameType == pointsGameType)) {
			// game over
			GamePreferences.getInstance();
			float preLevel = GamePreferences.getLevelFloat();
			highlightWinners();
			// Only true flags are added, so the list's size is the number of winners.
			for (boolean x : winnerFlags) {
				if (x) {
					winners.add(true);
				}
			}
			// prizePool is split evenly with long division; for example, 400 among 3 winners pays
			// 133 each.
			if (winners.size() == 4) {
				points = prizePool / 4;
			}
			else if (winners.size() == 3) {
				points = prizePool / 3;
			}
			else if (winners.size() == 2) {
				points = prizePool / 2;
			}
			else if (winners.size() == 1) {
				points = prizePool;
			}

			awardWinners(points);

			if (winnerFlags[0] == true) {// you won
				long coins = GamePreferences.getInstance().getChips();
				GamePreferences.getInstance();
				// The record chip count and the best single payout are raised, never lowered.
				if (coins > GamePreferences.getHighestChipsLevel()) {
					GamePreferences.getInstance().setHighestChipsLevel(
							GamePreferences.getInstance().getChips());
				}
				if (GamePreferences.getInstance().getHighestHandWon() < points) {
					GamePreferences.getInstance().setHighestHandWon(points);
				}
				/* increase your games won total */
				GamePreferences.getInstance().setGameWon(GamePreferences
						.getInstance().getGameWon() + 1);
				showWinNotices();
			}
			else {
				// you lost
				float dXP = 0.1F;
				ArrayList<String> achievements = new ArrayList<String>();
				GamePreferences.getInstance();
				// A loss adds 0.1 to the level. The level achievements are advanced only when
				// saveLevel returns true. Each increment that reports true adds its description to
				// the dialog.
				if (GamePreferences.saveLevel(GamePreferences
						.getLevelFloat() + dXP)) {
					if (GamePreferences.addToLevel(
							Achievement.a_Reach50Level.key,
							1)) {
						achievements
								.add(Achievement.a_Reach50Level
										.getDisplayName(this));
					}
					if (GamePreferences.addToLevel(
							Achievement.a_Reach25Level.key,
							1)) {
						achievements
								.add(Achievement.a_Reach25Level
										.getDisplayName(this));
					}
					if (GamePreferences.addToLevel(
							Achievement.a_Reach7Level.key,
							1)) {
						achievements.add(Achievement.a_Reach7Level
								.getDisplayName(this));
					}
				}
				// A loss resets the three winning-streak counters to 0.
				GamePreferences.saveLevelProgress(
						Achievement.a_WinThreeGameRow.key, 0);
				GamePreferences.saveLevelProgress(
						Achievement.a_WinFiveGameRow.key, 0);
				GamePreferences.saveLevelProgress(
						Achievement.a_WinTenGameRow.key, 0);
				new AchievementDialog(this, achievements,
						null);
			}
			GamePreferences.getInstance();
			// Comparing the whole-number part of the level before and after marks a new level. For
			// example, 6.9 rising to 7.0 sets setShowLevel(true).
			if ((int) (GamePreferences.getLevelFloat()) > (int) (preLevel)) {
				GamePreferences.setShowLevel(true);
			}
			// The scoreboard opens after 4000 ms, after the 1500 ms chip labels from awardWinners
			// have finished.
			if (handler != null) {
				handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						goToScoreboard(true);
					}
				}, 4000L);
			}
		}
		else {
			// Between hands the scoreboard opens at once, without a winner list.
			goToScoreboard(false);
		}
	}

	/**
	 * Vertical lift per card as radius times sin(angle), with angles stepping 11 degrees outward
	 * from 90 for odd counts or from the 95/85 pair for even counts, so the middle is highest. For
	 * 3 cards the angles 101, 90, 79 give about 0.98r, r and 0.98r; for 4 cards 106, 95, 85, 74
	 * give about 0.96r, 0.996r, 0.996r, 0.96r.
	 */
	private static ArrayList<Float> computeSineSpread(int cardCount,
			float radius) {
		ArrayList<Integer> degrees = new ArrayList<Integer>();
		ArrayList<Float> yPoints = new ArrayList<Float>();
		if (cardCount % 2 == 0) {
			for (int i = 0; i < (cardCount / 2); i++) {
				if (i == 0) {
					degrees.add(85);
					yPoints.add((float) (Math.sin(Math.toRadians(degrees
							.get(degrees.size() - 1))) * radius));
					degrees.add(0, 95);
					yPoints.add(
							0,
							(float) (Math.sin(Math.toRadians(degrees.get(0))) * radius));

				}
				else {
					degrees.add(degrees.get(degrees.size() - 1) - 11);
					yPoints.add((float) (Math.sin(Math.toRadians(degrees
							.get(degrees.size() - 1))) * radius));
					degrees.add(0, degrees.get(0) + 11);
					yPoints.add(
							0,
							(float) (Math.sin(Math.toRadians(degrees.get(0))) * radius));

				}
			}
		}
		else {
			degrees.add(90);
			yPoints.add((float) (Math.sin(Math.toRadians(degrees.get(degrees
					.size() - 1))) * radius));
			for (int i = 0; i < (cardCount / 2); i++) {
				degrees.add(degrees.get(degrees.size() - 1) - 11);
				yPoints.add((float) (Math.sin(Math.toRadians(degrees
						.get(degrees.size() - 1))) * radius));
				degrees.add(0, degrees.get(0) + 11);
				yPoints.add(
						0,
						(float) (Math.sin(Math.toRadians(degrees.get(0))) * radius));

			}
		}
		return yPoints;
	}

	/* computer move engine */
	final Card chooseCard(ArrayList<Card> hand, int computerID, int tricksPlayed) {
		// Cards from tricks already finished this round: thrownCards minus the cards still in the
		// current trick.
		ArrayList<Card> knownCards = new ArrayList<Card>();
		knownCards.addAll(thrownCards);
		for (Integer key : centerCards.keySet()) {
			knownCards.remove(centerCards.get(key));
		}
		sortByRank(hand);
		ArrayList<Card> suitHearts = new ArrayList<Card>(), suitSpades = new ArrayList<Card>(), suitDiamonds = new ArrayList<Card>(), suitClubs = new ArrayList<Card>();
		boolean opponentHasPoints = true;
		for (Card c : hand) {
			if (c.getSuit().contentEquals("k"))
				suitSpades.add(c);
			else if (c.getSuit().contentEquals("l"))
				suitHearts.add(c);
			else if (c.getSuit().contentEquals("c"))
				suitDiamonds.add(c);
			else if (c.getSuit().contentEquals("f"))
				suitClubs.add(c);
		}

		/* true when any opponent has taken points in this hand */
		ArrayList<Integer> opponents = new ArrayList<Integer>();
		for (int x = 0; x < 4; x++) {
			opponents.add(x);

		}
		// With an int argument, remove takes an index. Because the list holds 0 to 3 in order,
		// index computerID is that seat, which leaves the other three.
		opponents.remove(computerID);
		// The loop stops at the first opponent with a positive score, so the flag ends true if any
		// opponent has points and false if none do.
		for (int y = 0; y < opponents.size(); y++) {
			if (handScores[opponents.get(y)] <= 0) {
				opponentHasPoints = false;
			}
			else {
				opponentHasPoints = true;
				break;
			}
		}

		/* no card on the table yet: this player leads */
		if (centerCards.size() == 0) {
			// MODE_SMART lead: the holder of "f-2" leads it. After the first trick, while no
			// opponent has points, it leads its highest card if any "l" card has been played;
			// otherwise its highest card whose suit is not Card.NO_SUIT. Failing that, it leads
			// the lowest such card.
			if (AI_MODE == MODE_SMART) {
				for (int x = 0; x < hand.size(); x++) {
					/* the holder of f-2 must lead it */
					if (hand.get(x).matchesKey("f-2")) {
						return hand.get(x);
					}
				}
				sortByRank(hand);
				/*
				 * after the first trick, while no opponent has taken points,
				 * lead high cards
				 */
				if (tricksPlayed > 0) {
					if (!opponentHasPoints) {
						if (containsSuit(knownCards, "l")) {
							return hand.get(hand.size() - 1);
						}
						// The downward scan stops before index 0, so the lowest card is never
						// chosen here; it is left to the upward scan below.
						for (int x = hand.size() - 1; x > 0; x--) {
							if (hand.get(x).getSuitInt() != Card.NO_SUIT) {
								return hand.get(x);
							}

						}
					}
				}
				for (int x = 0; x < hand.size(); x++) {
					if (hand.get(x).getSuitInt() != Card.NO_SUIT) {
						return hand.get(x);

					}

				}
				return hand.get(0);
			}
			else if (AI_MODE == MODE_SIMPLE) {
				for (int x = 0; x < hand.size(); x++) {
					/* the holder of f-2 must lead it */
					if (hand.get(x).matchesKey("f-2")) {
						return hand.get(x);
					}
				}
				sortByRank(hand);
				return hand.get(0);
			}
			// Every other AI_MODE, including the default value of 2, uses this lead. The holder of
			// "f-2" leads it, and after the first trick, while no opponent has points, the seat
			// tries to lead the highest unplayed card of a suit before it falls back to rank
			// order.
			for (int x = 0; x < hand.size(); x++) {
				/* the holder of f-2 must lead it */
				if (hand.get(x).matchesKey("f-2")) {
					return hand.get(x);
				}
			}
			sortByRank(hand);
			/*
			 * after the first trick, while no opponent has taken points, lead
			 * high cards
			 */
			if (tricksPlayed > 0) {
				if (!opponentHasPoints) {
					// Rank-14 cards are tried in a fixed order: "f" first, then "l" only once an
					// "l" card is in knownCards. The "c" and "k" rank-14 checks run only when the
					// hand does not hold the "l" rank-14 card.
					if (containsCard(hand, 14, "f")) {
						return findCard(hand, 14, "f");
					}
					if (containsCard(hand, 14, "l")) {
						if (containsSuit(knownCards, "l")) {
							return findCard(hand, 14, "l");

						}
					} else {
						if (containsCard(hand, 14, "c")) {
							return findCard(hand, 14, "c");
						}
						else if (containsCard(hand, 14, "k")) {
							return findCard(hand, 14, "k");
						}
					}

					// A rank-13 card is led only once the same suit's rank 14 is in knownCards, so
					// it is the highest card of that suit not yet played. Rank 12 needs 14 and 13
					// played, and rank 11 needs 14, 13 and 12.
					if (containsCard(hand, 13, "f")) {
						if (containsCard(knownCards, 14, "f")) {
							return findCard(hand, 13, "f");
						} 

					}
					if (containsCard(hand, 13, "l") && containsCard(knownCards, 14, "l")) {
						if (containsSuit(knownCards, "l")) {
							return findCard(hand, 13, "l");
						}
					}
					else {
						if (containsCard(hand, 13, "c") && containsCard(knownCards, 14, "c")) {
							return findCard(hand, 13, "c");
						}
						if (containsCard(hand, 13, "k") && containsCard(knownCards, 14, "k")) {
							return findCard(hand, 13, "k");
						}
					}

					if (containsCard(hand, 12, "f")) {
						if (containsCard(knownCards, 14, "f")) {
							if (containsCard(knownCards, 13, "f")) {
								return findCard(hand, 12, "f");
							}
						}
					}
					if (containsCard(hand, 12, "l") && containsCard(knownCards, 14, "l")
							&& containsCard(knownCards, 13, "l")) {
						if (containsSuit(knownCards, "l")) {
							return findCard(hand, 12, "l");
						}
					}
					else {
						if (containsCard(hand, 12, "c") && containsCard(knownCards, 14, "c")
								&& containsCard(knownCards, 13, "c")) {
							return findCard(hand, 12, "c");
						}
						if (containsCard(hand, 12, "k") && containsCard(knownCards, 14, "k")
								&& containsCard(knownCards, 13, "k")) {
							return findCard(hand, 12, "k");
						}
					}

					if (containsCard(hand, 11, "f")) {
						if (containsCard(knownCards, 14, "f")) {
							if (containsCard(knownCards, 13, "f")) {
								if (containsCard(knownCards, 12, "f")) {
									return findCard(hand, 11, "f");
								}
							}
						}
					}
					if (containsCard(hand, 11, "l") && containsCard(knownCards, 14, "l")
							&& containsCard(knownCards, 13, "l")
							&& containsCard(knownCards, 12, "l")) {
						if (containsSuit(knownCards, "l")) {
							return findCard(hand, 11, "l");
						}
					}
					else {
						if (containsCard(hand, 11, "c") && containsCard(knownCards, 14, "c")
								&& containsCard(knownCards, 13, "c")
								&& containsCard(knownCards, 12, "c")) {
							return findCard(hand, 11, "c");
						}
						if (containsCard(hand, 11, "k") && containsCard(knownCards, 14, "k")
								&& containsCard(knownCards, 13, "k")
								&& containsCard(knownCards, 12, "k")) {
							return findCard(hand, 11, "k");
						}
					}

					// If nothing above applies: the highest card if any "l" card has been played,
					// else the highest card whose suit is not Card.NO_SUIT, scanning down to index
					// 1.
					if (containsSuit(knownCards, "l")) {
						return hand.get(hand.size() - 1);

					}
					for (int x = hand.size() - 1; x > 0; x--) {
						if (hand.get(x).getSuitInt() != Card.NO_SUIT) {
							return hand.get(x);
						}

					}
				}
			}
			// Reached on the first trick, or when an opponent already has points: the lowest card
			// whose suit is not Card.NO_SUIT, else the lowest card.
			for (int x = 0; x < hand.size(); x++) {
				if (hand.get(x).getSuitInt() != Card.NO_SUIT) {
					return hand.get(x);

				}

			}
			return hand.get(0);
		}

		/* cpu follows suit */
		else if (centerCards.size() == 1 || centerCards.size() == 2) {
			/* look at the cards on the table and find the highest of the first card's suit */
			Card leadCard = null, highest = null;
			// leadCard is the first entry the map yields, so the map's iteration order must match
			// the order of play. highest starts at that entry and only moves to a higher card of
			// the same suit as the current highest.
			for (Integer key : centerCards.keySet()) {
				boolean beatsHighest = highest != null
						&& (centerCards.get(key).getRank() > highest.getRank()
						&& centerCards.get(key).getSuit().contentEquals(highest.getSuit()));
				if (beatsHighest || highest == null) {
					highest = centerCards.get(key);
				}
				if (leadCard == null) {
					leadCard = centerCards.get(key);
				}
			}
			ArrayList<Card> sameSuit;
			// sameSuit becomes the hand's bucket for the led suit, or null when the lead card's
			// code is none of the four.
			if (leadCard != null) {
				if (leadCard.getSuit().contentEquals("l")) {
					sameSuit = suitHearts;
				}
				else if (leadCard.getSuit().contentEquals("f")) {
					sameSuit = suitClubs;
				}
				else if (leadCard.getSuit().contentEquals("k")) {
					sameSuit = suitSpades;
				}
				else if (leadCard.getSuit().contentEquals("c")) {
					sameSuit = suitDiamonds;
				}
				else {
					sameSuit = null;
				}
			}
			else {
				sameSuit = null;
			}
			// MODE_SMART follows with a random card of the led suit, or with any random card when
			// it has none of that suit.
			if (AI_MODE == MODE_SMART) {
				if (sameSuit != null) {
					if (sameSuit.size() > 0) {
						return sameSuit.get(new Random().nextInt(sameSuit.size()));
					}
					return hand.get(new Random().nextInt(hand.size()));
				}
				return hand.get(new Random().nextInt(hand.size()));
			}
			// highest is always of the led suit, because it starts at the lead and only moves
			// within its suit. After the first trick with no opponent points, the seat plays the
			// lowest card that beats it; otherwise the highest card below it, scanning down to
			// index 1; failing both, its lowest card of the suit.
			if (sameSuit != null) {
				if (sameSuit.size() > 0) {
					sortByRank(sameSuit);
					if (tricksPlayed > 0 && !opponentHasPoints) {
						for (int x = 0; x < sameSuit.size(); x++) {
							if (highest != null && sameSuit.get(x).getRank() > highest.getRank()) {
								return sameSuit.get(x);
							}
						}
					}
					else {
						for (int x = sameSuit.size() - 1; x > 0; x--) {
							if (highest != null && sameSuit.get(x).getRank() < highest.getRank()) {
								return sameSuit.get(x);
							}
						}
					}
					return sameSuit.get(0);
				}
				// Void in the led suit: after the first trick with no opponent points, the lowest
				// card whose suit is not Card.NO_SUIT. Otherwise, with fewer than 13 cards, its
				// highest "l" card or else its highest card; with a full hand of 13, the highest
				// card whose suit is not Card.NO_SUIT, scanning down to index 1.
				sortByRank(hand);
				if (tricksPlayed > 0 && !opponentHasPoints) {
					for (int x = 0; x < hand.size(); x++) {
						if (hand.get(x).getSuitInt() != Card.NO_SUIT) {
							return hand.get(x);
						}
					}
					return hand.get(0);
				}
				if (hand.size() != 13) {
					if (suitHearts.size() > 0) {
						sortByRank(suitHearts);
						return suitHearts.get(suitHearts.size() - 1);
					}
					return hand.get(hand.size() - 1);
				}
				for (int x = hand.size() - 1; x > 0; x--) {
					if (hand.get(x).getSuitInt() != Card.NO_SUIT) {
						return hand.get(x);
					}
				}
			}
		}

		/* cpu plays the last card of the trick */
		else if (centerCards.size() == 3) {
			// Same scan as in the follow case. With three cards on the table, leadCard and highest
			// are both set, which is why highest is not checked for null below.
			Card leadCard = null, highest = null;
			for (Integer key : centerCards.keySet()) {
				boolean beatsHighest = highest != null
						&& (centerCards.get(key).getRank() > highest.getRank()
						&& centerCards.get(key).getSuit().contentEquals(highest.getSuit()));
				if (beatsHighest || highest == null) {
					highest = centerCards.get(key);
				}
				if (leadCard == null) {
					leadCard = centerCards.get(key);
				}
			}
			ArrayList<Card> sameSuit;
			if (leadCard != null) {
				if (leadCard.getSuit().contentEquals("l")) {
					sameSuit = suitHearts;
				}
				else if (leadCard.getSuit().contentEquals("f")) {
					sameSuit = suitClubs;
				}
				else if (leadCard.getSuit().contentEquals("k")) {
					sameSuit = suitSpades;
				}
				else if (leadCard.getSuit().contentEquals("c")) {
					sameSuit = suitDiamonds;
				}
				else {
					sameSuit = null;
				}
			}
			else {
				sameSuit = null;
			}
			// MODE_SMART plays the last card at random, from the led suit when it holds one.
			if (AI_MODE == MODE_SMART) {
				if (sameSuit != null) {
					if (sameSuit.size() > 0) {
						return sameSuit.get(new Random().nextInt(sameSuit.size()));
					}
					return hand.get(new Random().nextInt(hand.size()));
				}
				return hand.get(new Random().nextInt(hand.size()));
			}
			// Unlike the follow case, when no card of the led suit beats or stays under highest,
			// the last seat falls back to its lowest card in the first branch and to its highest
			// card of the suit in the second.
			if (sameSuit != null) {
				if (sameSuit.size() > 0) {
					sortByRank(sameSuit);
					if (tricksPlayed > 0 && !opponentHasPoints) {
						for (int x = 0; x < sameSuit.size(); x++) {
							if (sameSuit.get(x).getRank() > highest.getRank()) {
								return sameSuit.get(x);
							}
						}
						return sameSuit.get(0);
					}
					for (int x = sameSuit.size() - 1; x > 0; x--) {
						if (sameSuit.get(x).getRank() < highest.getRank()) {
							return sameSuit.get(x);
						}
					}
					return sameSuit.get(sameSuit.size() - 1);
				}
				if (tricksPlayed > 0 && !opponentHasPoints) {
					for (int x = 0; x < hand.size(); x++) {
						if (hand.get(x).getSuitInt() != Card.NO_SUIT) {
							return hand.get(x);
						}
					}
					return hand.get(0);
				}
				if (hand.size() != 13) {
					if (suitHearts.size() > 0) {
						sortByRank(suitHearts);
						return suitHearts.get(suitHearts.size() - 1);
					}
					return hand.get(hand.size() - 1);
				}
				for (int x = hand.size() - 1; x > 0; x--) {
					if (hand.get(x).getSuitInt() != Card.NO_SUIT) {
						return hand.get(x);
					}
				}
			}
		}
		// Reached when a branch finds nothing, or when the trick already holds four or more cards.
		return hand.get(0);
	}

	/* pauses or resumes both delayed handlers */
	private void setPaused(boolean paused) {
		// Pauses or resumes both delayed queues together, so steps scheduled on either one keep
		// their relative order.
		if (paused) {
			if (handler != null) {
				handler.pause();
			}
			if (delayedRunner != null) {
				delayedRunner.pause();
			}
		}
		else {
			if (handler != null) {
				handler.resume();
			}
			if (delayedRunner != null) {
				delayedRunner.resume();
			}
		}
	}

	/**
	 * Builds a Card from a key such as "f-2" without attaching it to any layout. The shown callers
	 * use it only to compare against other cards or to remove an equal card.
	 */
	private Card cardFromKey(String key) {
		Card card = new Card(this);
		card.setCardCode(key);
		return card;
	}

    /**
     * Suit code, a dash, then the rank, as in "k-12". The result is stored as the card's tag when
     * a card goes back into the hand.
     */
    private String cardKey(Card c) {
        return (c.getSuit() + "-" + c.getRank());
    }


	/**
	 * Holds a player seat index (0 = bottom, 1 = left, 2 = top, 3 = right)
	 * together with a calculated score value.
	 */
	private class SeatScore {
		int seat;
		/**
		 * A float score, so highlightWinners compares totals as floats.
		 */
		float score;

		SeatScore(int seat, float score) {
			this.seat = seat;
			this.score = score;
		}

		@Override
		public String toString() {
			return "Seat => " + seat + " Score " + score;
		}
	}

	/**
	 * Award or deduct chips from the player at `position`.
	 */
	private void adjustChips(int position, long amount, boolean isWin) {
		// The three opponents' chips exist only in these boxed fields. Seat 0 reads and writes the
		// balance through GamePreferences and then shows the stored value. Any other position
		// changes nothing.
		if (position == 1) {
			if (isWin) {
				leftChips += amount;
			} else {
				leftChips -= amount;
			}
			((TextView) findViewById(R.id.tvLeftUserChips)).setText(CurrencyFormatter.getInstance().format(leftChips));
		} else if (position == 3) {
			if (isWin) {
				rightChips += amount;
			} else {
				rightChips -= amount;
			}
			((TextView) findViewById(R.id.tvRightUserChips)).setText(CurrencyFormatter.getInstance().format(rightChips));
		} else if (position == 2) {
			if (isWin) {
				topChips += amount;
			} else {
				topChips -= amount;
			}
			((TextView) findViewById(R.id.tvTopUserChips)).setText(CurrencyFormatter.getInstance().format(topChips));
		} else if (position == 0) {
			long value = GamePreferences.getInstance().getChips();
			if (isWin) {
                value += amount;
            } else {
                value -= amount;
            }
			GamePreferences.getInstance().setChips(value);
			String chipsText = String.valueOf(CurrencyFormatter.getInstance().format(GamePreferences.getInstance().getChips()));
			((TextView) findViewById(R.id.tvBottomUserChips)).setText(chipsText);
		}
	}

	/**
	 * Builds a hidden Card for a code and attaches it to frmUserCards. isOpponent chooses the
	 * table scale (cardScale) instead of 1; undoLastTrick passes true for cards put back on the
	 * table and false for cards returned to opponent hands.
	 */
	private Card createUserCard(String cardName, boolean isOpponent) {
		Card card = new Card(this);
		card.setCardCode(cardName);
		if (card.getParent() == null)
			((FrameLayout) findViewById(R.id.frmUserCards)).addView(card);
		card.getParent().bringChildToFront(card);
		((ViewGroup) card.getParent()).bringToFront();
		card.refreshImage();
		card.setVisibility(View.GONE);
		card.setLayoutParams(new FrameLayout.LayoutParams(Card.cardWidth, Card.cardHeight));
		card.setScaleX(isOpponent ? cardScale : 1f);
		card.setScaleY(isOpponent ? cardScale : 1f);
		return card;
	}

	/**
	 * Order matters: bindViews must run before layoutTableViews, which reads the thrown-card views
	 * and the banner it binds, and createHandler must run before anything calls sendSelectedIndex.
	 * soundPlayer is set first because the listeners attached in bindViews use it.
	 */
	private void setupTable() {
		chipsAtStart = GamePreferences.getInstance().getChips();
		soundPlayer = SoundPlayer.getInstance(getApplicationContext());

		chestOpenAnimation = AnimationUtils.loadAnimation(PlayingActivity.this, R.anim.magicchestvibrate);
		cardFlipAnimation = AnimationUtils.loadAnimation(PlayingActivity.this, R.anim.cardhalfflip);
		bindViews();
		layoutTableViews();
        createHandler();
		// A new table starts from hand 1, with empty score rows and every total, hand score and
		// trick count at 0.
		roundNumber = 1;
        if(roundScores.size()>0)
            roundScores.clear();
		// Assumes handScores and tricksWon are at least as long as playerScores.
		for (int i = 0; i < playerScores.length; i++) {
			playerScores[i] = 0;
			handScores[i] = 0;
			tricksWon[i]=0;
		}

		((TextView) findViewById(R.id.tvBet)).setText("" + CurrencyFormatter.getInstance().format(bet));
		((TextView) (findViewById(R.id.tvTotalBetVal))).setText("" + CurrencyFormatter.getInstance().format(prizePool));
		((TextView) findViewById(R.id.tvBottomUserChips)).setText("" + CurrencyFormatter.getInstance().format(GamePreferences.getInstance().getChips()));
        // A single-round game hides the scoreboard button; a points game always shows it.
        if(gameType==roundsGameType) {
            findViewById(R.id.btnScoreboard).setVisibility(gameRounds==1?View.GONE:View.VISIBLE);
            findViewById(R.id.llRoundGameLayout).setVisibility(View.VISIBLE);
            findViewById(R.id.llPointsGameLayout).setVisibility(View.GONE);
            ((TextView)findViewById(R.id.tvCurrentRound)).setText(this.roundNumber+"/"+this.gameRounds);
        } else{
            findViewById(R.id.btnScoreboard).setVisibility(View.VISIBLE);
            findViewById(R.id.llPointsGameLayout).setVisibility(View.VISIBLE);
            findViewById(R.id.llRoundGameLayout).setVisibility(View.GONE);
            ((TextView)findViewById(R.id.tvTotalPoint)).setText(String.valueOf(totalPoints));
        }
		// chestSeconds values are multiplied by 1000 before being passed on.
		startChestTimer(chestSeconds[0] * 1000);

		// Counts one game played each time the table is set up.
		GamePreferences.getInstance().setGamePlayed((GamePreferences.getInstance().getGamePlayed() + 1));
	}

	/**
	 * Matches with equals and returns -1 when the card is not in the hand.
	 */
	private int indexOfCard(Card card) {
		for (int i = 0; i < bottomCards.size(); i++) {
			if (bottomCards.get(i).equals(card)) {
				return i;
			}
		}
		return -1;
	}

    /**
     * Symmetric angle steps: 80 per step for even counts and 90 for odd counts, each step after
     * the third adding 1 more. For 13 cards this gives 0, ±90, ±180, ±270, ±361, ±452 and ±543;
     * for 4 cards, ±80 and ±160.
     */
    private static ArrayList<Integer> buildSeatOffsets(int n) {
		ArrayList<Integer> offsets = new ArrayList<Integer>();
		if (n % 2 == 0) {
			// Even count: offsets mirrored around the center
			int offset = 0;
			for (int i = 0; i < n / 2; i++) {
				if (i >= 3) {
                    offset += 80;
                    offset += 1;
				} else {
					offset += 80;
				}
				offsets.add(offset);  // Positive offset (one side)
				offsets.add(0, -offset); // Negative offset (opposite side)
			}
		} else {
			// Odd count: a center entry plus mirrored offsets
			offsets.add(0); // Center
            int offset = 0;
			for (int i = 0; i < n / 2; i++) {
				if (i >= 3) {
					offset += 90;
					offset += 1;
				} else {
					offset += 90;
				}
				offsets.add(offset);    // Positive
				offsets.add(0, -offset); // Negative
			}
		}
		return offsets;
	}

	@SuppressLint("HandlerLeak")
	private void createHandler() {
        // Replaces the static delayedRunner with a handler bound to this activity; setupTable
        // calls this before play starts.
        delayedRunner = new PlayingActivityHandler(this,PlayingActivity.this,"PlayingHandler");
	}

	/**
	 * The positive button only closes the dialog. The other button reports the chip change since
	 * chipsAtStart to Dashboard, resets the three winning-streak counters and finishes this
	 * activity.
	 */
	private void showKeepPlayingDialog(String title, String description, String action) {

		DialogBuilder builder = new DialogBuilder(PlayingActivity.this);
		builder.setTitle(title);
		builder.setMessage(description);

		builder.setPositiveButton("KEEP PLAYING", R.drawable.sendbutton, new DialogAction() {
			@Override
			public void onClick(Dialog dialog) {
				soundPlayer.playClick();
				openDialogs.remove(dialog);
				dialog.dismiss();
			}
		});

		builder.setNegativeButton(action, R.drawable.cancel_button, new DialogAction() {
			@Override
			public void onClick(Dialog dialog) {
				soundPlayer.playClick();

				// A change relative to the start: starting at 5000 and holding 4700 now gives
				// -300.
				Dashboard.resultAmount = GamePreferences.getInstance().getChips() - chipsAtStart;
				Dashboard.resultPending = true;

				openDialogs.remove(dialog);
				dialog.dismiss();
				GamePreferences.saveLevelProgress(Achievement.a_WinThreeGameRow.key, 0);
				GamePreferences.saveLevelProgress(Achievement.a_WinFiveGameRow.key, 0);
				GamePreferences.saveLevelProgress(Achievement.a_WinTenGameRow.key, 0);
				Dashboard.resultReady = true;
				finish();
				overridePendingTransition(0, R.anim.intoright);
			}
		});

		builder.show();
		openDialogs.add(builder);
	}

	/**
	 * Bootstrap the user list
	 */
	private void assignPlayers() {
		long base = bet;
		Random random = new Random();
		// Each opponent starts with 25 to 49 times the bet, since nextInt(25) returns 0 to 24;
		// with a bet of 100 that is 2500 to 4900.
		int multiplier = random.nextInt(25) + 25;
		rightChips = multiplier * base;
		random = new Random();
		multiplier = random.nextInt(25) + 25;
		topChips = multiplier * base;
		random = new Random();
		multiplier = random.nextInt(25) + 25;
		leftChips = multiplier * base;

		ArrayList<PlayerInfo> users = new ArrayList<PlayerInfo>();
		for (String name : playerNames) {
			PlayerInfo user = new PlayerInfo();
			user.setName(name);
			users.add(user);
		}
		Collections.shuffle(users);
		// indexOf maps each pick back to its position in playerNames. avatarResIds must follow the
		// same order and be at least as long. rightPlayerIndex holds the right seat's index,
		// leftPlayerIndex the left seat's and topPlayerIndex the top seat's.
		rightPlayerIndex = Arrays.asList(playerNames).indexOf(users.get(2).getName());
		leftPlayerIndex = Arrays.asList(playerNames).indexOf(users.get(3).getName());
		topPlayerIndex = Arrays.asList(playerNames).indexOf(users.get(8).getName());
		((RoundedImageView) findViewById(R.id.ivUserPicTop)).setImageResource(avatarResIds[topPlayerIndex]);
		((RoundedImageView) findViewById(R.id.ivUserPicLeft)).setImageResource(avatarResIds[leftPlayerIndex]);
		((RoundedImageView) findViewById(R.id.ivUserPicRight)).setImageResource(avatarResIds[rightPlayerIndex]);
		((TextView) findViewById(R.id.tvUSerNameTop)).setText("" + playerNames[topPlayerIndex]);
		((TextView) findViewById(R.id.tvUSerNameLeft)).setText("" + playerNames[leftPlayerIndex]);
		((TextView) findViewById(R.id.tvUSerNameRight)).setText("" + playerNames[rightPlayerIndex]);

		((TextView) findViewById(R.id.tvTopUserChips)).setText(String.valueOf(CurrencyFormatter.getInstance().format(topChips)));
		((TextView) findViewById(R.id.tvLeftUserChips)).setText(String.valueOf(CurrencyFormatter.getInstance().format(leftChips)));
		((TextView) findViewById(R.id.tvRightUserChips)).setText(String.valueOf(CurrencyFormatter.getInstance().format(rightChips)));
	}

	/**
	 * Clears thrownCards, closes other screens, resets the seat effects and stops the turn
	 * indicator, then opens Scoreboard 100 ms later. winnerFlags is attached only when showResult
	 * is true.
	 */
	private void goToScoreboard(final boolean showResult) {
        thrownCards.clear();
        closeOpenScreens();
        resetSeats();
        clearTurnAnimation();
		if (handler != null)
			handler.runDelayed(new Runnable() {
				@Override
				public void run() {
					Intent intent = new Intent(PlayingActivity.this, Scoreboard.class);
					if(showResult){
						intent.putExtra("WinnerSeatIndex",winnerFlags);
					}
					startActivity(intent);
					overridePendingTransition(R.anim.outfromleft, 0);
				}
			}, 100);
	}

	/**
	 * Removes only the first card equal to card and leaves the list unchanged when none matches.
	 */
	private void removeCard(Card card, ArrayList<Card> cards) {
		Iterator<Card> it = cards.iterator();
		while (it.hasNext()) {
			if (it.next().equals(card)) {
				it.remove();
				break;
			}
		}
	}

	/**
	 * Every flagged seat is paid the same amount. showChipDelta with amtWon true credits it when
	 * that seat's label animation ends.
	 */
	private void awardWinners(final long win) {
		handler.runDelayed(new Runnable() {
			@Override
			public void run() {
				soundPlayer.playCoinSound();
			}
		}, 100);

		if (winnerFlags[0])
            showChipDelta(0, true, win,false);
		if (winnerFlags[1])
			showChipDelta(1, true, win,false);
		if (winnerFlags[2])
            showChipDelta(2, true, win,false);
        if (winnerFlags[3])
            showChipDelta(3, true, win,false);
	}

	/**
	 * Counts one ad toward both the achievement and the daily quest. The dialog lists whichever of
	 * them addToLevel reported as true.
	 */
	private void showWatchAdsNotice() {
		ArrayList<String> completed = new ArrayList<String>();
		Achievement achievement = Achievement.a_WatchAds;
		if (GamePreferences.addToLevel(achievement.key, 1)) {
			completed.add(achievement.getDisplayName(this));
		}
		DailyQuestType quest = DailyQuestType.q_WatchAds;
		if (GamePreferences.addToLevel(quest.key, 1)) {
			completed.add(quest.getDisplayName(this));
		}
		new AchievementDialog(this, null, completed, null);
	}

	/**
	 * Counts a win toward six progress keys, then adds 0.2 to the level. The three level keys
	 * advance only when saveLevel returns true.
	 */
	private void showWinNotices() {
		ArrayList<String> list = new ArrayList<String>();

		Achievement achievement = Achievement.a_GameWon;
		if (GamePreferences.addToLevel(achievement.key, 1)) {
			list.add(achievement.getDisplayName(this));
		}
		DailyQuestType quest = DailyQuestType.q_WinGame;
		if (GamePreferences.addToLevel(quest.key, 1)) {
			list.add(quest.getDisplayName(this));
		}
		achievement = Achievement.a_WelcomeToGame;
		if (GamePreferences.addToLevel(achievement.key, 1)) {
			list.add(achievement.getDisplayName(this));
		}

		achievement = Achievement.a_WinThreeGameRow;
		if (GamePreferences.addToLevel(achievement.key, 1)) {
			list.add(achievement.getDisplayName(this));
		}
		achievement = Achievement.a_WinFiveGameRow;
		if (GamePreferences.addToLevel(achievement.key, 1)) {
			list.add(achievement.getDisplayName(this));
		}
		achievement = Achievement.a_WinTenGameRow;
		if (GamePreferences.addToLevel(achievement.key, 1)) {
			list.add(achievement.getDisplayName(this));
		}

		float level = 0.2f + GamePreferences.getInstance().getLevelFloat();

		if (GamePreferences.saveLevel(level)) {
			achievement = Achievement.a_Reach50Level;
			if (GamePreferences.addToLevel(achievement.key, 1)) {
				list.add(achievement.getDisplayName(this));
			}
			achievement = Achievement.a_Reach25Level;
			if (GamePreferences.addToLevel(achievement.key, 1)) {
				list.add(achievement.getDisplayName(this));
			}
			achievement = Achievement.a_Reach7Level;
			if (GamePreferences.addToLevel(achievement.key, 1)) {
				list.add(achievement.getDisplayName(this));
			}
		}

		new AchievementDialog(this, list, null);
	}

	/**
	 * Update the turn state.
	 */
	final void setTurnState(int state) {
		// State 1 gives the user input and recomputes which cards are legal; state 3 takes input
		// away and makes every hand card unclickable. Any other value changes nothing.
		if (state == 1) {
			awaitingInput = true;
			updateCardClickability();
		} else if (state == 3) {
			awaitingInput = false;
			for (int index = 0; index < bottomCards.size(); index++) {
				bottomCards.get(index).setClickable(false);
			}
		}
	}

	/**
	 * Places the centre card of position on its seat's slot at table scale with a fixed angle
	 * (left -270, top 180, right 90, bottom 180) and shows it. A position with no card does
	 * nothing.
	 */
	private void showThrownCard(boolean resetOnly, int position) {
		if (centerCards.get(position) != null) {
			ImageView placeholder = null;
			if (position == 1) {
                placeholder = findViewById(R.id.ivUserLeftThrownCenterCard);
            } else if (position == 2) {
                placeholder = findViewById(R.id.ivUserTopThrownCenterCard);
            } else if (position == 3) {
                placeholder = findViewById(R.id.ivUserRightThrownCenterCard);
            } else if (position == 0) {
                placeholder = findViewById(R.id.ivUserBottomThrownCenterCard);
            }

			Card thrown = centerCards.get(position);
			if (thrown.getParent() == null)
				((FrameLayout) findViewById(R.id.frmUserCards)).addView(thrown);

			thrown.getParent().bringChildToFront(thrown);
			((ViewGroup) thrown.getParent()).bringToFront();

			int rotation = 0;
            if (position == 1) {
                rotation = -270;
            } else if (position == 2) {
                rotation = 180;
            } else if (position == 3) {
                rotation = 90;
            } else if (position == 0) {
                rotation = 180;
            }

			thrown.setLayoutParams(new FrameLayout.LayoutParams(Card.cardWidth, Card.cardHeight));
			thrown.refreshImage();
			thrown.setScaleX(cardScale);
			thrown.setScaleY(cardScale);
			thrown.setX(placeholder.getX());
			thrown.setY(placeholder.getY());
			thrown.setRotation(rotation);
			thrown.setVisibility(View.VISIBLE);
		}
	}

	private void animateWinChips() {

        // The prize is credited at once, before the label animation starts.
        long newVal=GamePreferences.getInstance().getChips()+ chestPrizes[chestIndex];
        GamePreferences.getInstance().setChips(newVal);

		int[] location = new int[2];
        findViewById(R.id.tvBottomUserChips).getLocationInWindow(location);
		int x = location[0];
		int y = location[1];

		final TextView coin = new TextView(this);
		BaseActivity.applyTextStyle(coin, 15);
		coin.setTextColor(getResources().getColor(R.color.coincolorgreen));
		coin.setText("+" + chestPrizes[chestIndex]);

		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
		params.leftMargin = x;
		params.topMargin = y;

        ((FrameLayout) findViewById(R.id.frmBoot)).addView(coin, params);

		// An alpha from 1 to 1 keeps the label fully opaque; only the move can be seen.
		AlphaAnimation fade = new AlphaAnimation(1, 1);
		fade.setDuration(1000);
		fade.setFillAfter(false);

		// The label drops from 30 scaled units above the chip counter into place over 1000 ms.
		TranslateAnimation translate = new TranslateAnimation(0.0F, 0.0F, BaseActivity.scaleHeight(-30), 0.0F);
		translate.setDuration(1000);
		translate.setFillAfter(false);
		final AnimationSet animationSet = new AnimationSet(false);
		animationSet.addAnimation(fade);
		animationSet.addAnimation(translate);
		animationSet.setDuration(1000);
		animationSet.setFillAfter(false);

		// The listener is attached to the translate, index 1 in the set. Its end refreshes the
		// counter and starts the next chest countdown.
		Animation mAnimation = animationSet.getAnimations().get(1);

		mAnimation.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
				soundPlayer.playCoinSound();}

			@Override
			public void onAnimationEnd(Animation animation) {
				coin.setVisibility(View.GONE);
				((TextView) findViewById(R.id.tvBottomUserChips)).setText("" + CurrencyFormatter.getInstance().format(GamePreferences.getInstance().getChips()));
				// chestIndex stops at 3, so after the fourth prize the last delay repeats.
				// chestPrizes and chestSeconds need at least four entries.
				if (chestIndex != 3) {
					chestIndex++;
				}
				startChestTimer(chestSeconds[chestIndex] * 1000);
			}

			@Override
			public void onAnimationRepeat(Animation animation) {}
		});
		coin.startAnimation(animationSet);
	}

    /**
     * Sorts the seats by session total, ascending, and flags the lowest as the winner; a tie for
     * lowest among the first two, three or four seats flags them all. For example, totals of 40,
     * 20, 20 and 70 flag seats 1 and 2. Collections.sort is stable, so tied seats keep their seat
     * order.
     */
    private void highlightWinners() {
        Arrays.fill(winnerFlags, false);
        ArrayList<SeatScore> ranking = new ArrayList<>();
        for (int seat = 0; seat < 4; seat++) {
            ranking.add(seat, new SeatScore(seat, playerScores[seat]));
        }

        try {
            Collections.sort(ranking, new Comparator<SeatScore>() {
                @Override
                public int compare(SeatScore first, SeatScore second) {
                    if (first.score > second.score) return 1;
                    else if (first.score < second.score) return -1;
                    return 0;
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }


        // All four totals equal: every seat wins and each gets a quarter of prizePool.
        if (ranking.get(0).score == ranking.get(1).score && ranking.get(0).score == ranking.get(2).score && ranking.get(0).score == ranking.get(3).score) {
            for (int i = 0; i < winnerFlags.length; i++) {
                winnerFlags[i] = true;
            }

        } else if (ranking.get(0).score == ranking.get(1).score && ranking.get(0).score == ranking.get(2).score) {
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

        // The win sound plays once, however many seats won.
        soundPlayer.playWinSound();
        // Show tags for the winner(s)
        if (winnerFlags[0]) {
            findViewById(R.id.ivWinnerTagBottom).setVisibility(View.VISIBLE);
            playWinEffect(bottomWinEffect);
        }
        if (winnerFlags[3]) {
            findViewById(R.id.ivWinnerTagRight).setVisibility(View.VISIBLE);
            playWinEffect(rightWinEffect);
        }
        if (winnerFlags[2]) {
            findViewById(R.id.ivWinnerTagTop).setVisibility(View.VISIBLE);
            playWinEffect(topWinEffect);
        }
        if (winnerFlags[1]) {
            findViewById(R.id.ivWinnerTagLeft).setVisibility(View.VISIBLE);
            playWinEffect(leftWinEffect);
        }
    }
    /**
     * Drives the deal animation one card at a time: it takes the last placeholder, flies it to
     * seat's position over 400 ms and, 80 ms later, calls itself for the next seat, wrapping from
     * 3 to 0. When no placeholders remain, it replaces the list and runs dealCards after 500 ms.
     */
    private void flyCardToSeat(final int seat) {
        if (cardViews.size() > 0) {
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
                // Seat 0 aims at ivMyCard7, the reference card for the hand fan. A seat outside 0
                // to 3 leaves location at 0,0.
                findViewById(R.id.ivMyCard7).getLocationInWindow(location);
            }

            int animDuration = 400;
            ObjectAnimator fadeAnim = ObjectAnimator.ofFloat(cardView, View.ALPHA, 0.4f).setDuration(animDuration);
            ObjectAnimator rotateAnim = ObjectAnimator.ofFloat(cardView, View.ROTATION, 180f).setDuration(animDuration);
            ObjectAnimator moveXAnim = ObjectAnimator.ofFloat(cardView, View.X, location[0]).setDuration(animDuration);
            ObjectAnimator moveYAnim = ObjectAnimator.ofFloat(cardView, View.Y, location[1]).setDuration(animDuration);
            AnimatorSet set = new AnimatorSet();
            set.playTogether(fadeAnim, moveXAnim, moveYAnim, rotateAnim);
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
                    // The placeholder is hidden at the end of its flight and detached 400 ms
                    // later.
                    cardView.setVisibility(View.GONE);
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
                        flyCardToSeat(seat == 3 ? 0 : seat + 1);
                    }
                }, 80);
            }

        } else {
            if (handler != null) {
                handler.runDelayed(new Runnable() {
                    @Override
                    public void run() {
                        cardViews = new ArrayList<>();
                        dealCards();
                    }
                }, 500);
            }

        }
    }

    /**
     * Counts a shoot-the-sun or shoot-the-moon result toward its achievement and daily quest. A
     * title is added only when addToLevel returns true. The dialog is built even when the list is
     * empty.
     */
    private void showShootNotices(boolean shootTheSun) {
        ArrayList<String> records = new ArrayList<>();
        if (shootTheSun) {
            if (GamePreferences.
                    addToLevel(Achievement.
                            a_ShootTheSun.key, 1)) {
                records.add(Achievement.a_ShootTheSun.getDisplayName(this));
            }
            if (GamePreferences.
                    addToLevel(DailyQuestType.
                            q_ShootTheSun.key, 1)) {
                records.add(DailyQuestType.q_ShootTheSun.getDisplayName(this));
            }
        } else {
            if (GamePreferences.
                    addToLevel(Achievement.
                            a_ShootTheMoon.key, 1)) {
                records.add(Achievement.a_ShootTheMoon.getDisplayName(this));
            }
            if (GamePreferences.
                    addToLevel(DailyQuestType.
                            q_ShootTheMoon.key, 1)) {
                records.add(DailyQuestType.q_ShootTheMoon.getDisplayName(this));
            }
        }
        new AchievementDialog(this, records, null);
    }

    /**
     * Shows or hides the undo button. A nonzero undoCount switches it to the ad-backed
     * background.
     */
    final void setUndoVisibility(int visibility) {
        findViewById(R.id.btnPriviousHistory).setVisibility(visibility);
        if (undoCount != 0)
            findViewById(R.id.btnPriviousHistory).setBackgroundResource(R.drawable.click_btn_undo_ad);
        else findViewById(R.id.btnPriviousHistory).setBackgroundResource(R.drawable.click_btn_undo);
    }

    /**
     * Prepares the next hand: it resets the table, then either ends the session (back to
     * Dashboard, or a fresh session) or schedules startRound. In both cases it rotates the dealer
     * and sets the four hand labels to 0.
     */
    final void advanceRound() {
        resetTable();
        clearTurnAnimation();
        // && binds tighter than ||, so this reads (roundNumber == gameRounds && gameType ==
        // roundsGameType) || (totalPoints <= highestScore && gameType == pointsGameType).
        if (roundNumber == gameRounds && gameType == roundsGameType || totalPoints <= highestScore && gameType == pointsGameType) {
            // Check round limit OR point threshold
            if (GamePreferences.getInstance().getChips() < bet) {
                CurrencyFormatter.getInstance().notEnoughChips = true;
                Intent intent = new Intent(PlayingActivity.this, Dashboard.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
                overridePendingTransition(0, R.anim.intoright);
            } else {
                GamePreferences.getInstance().setGamePlayed(GamePreferences.getInstance().getGamePlayed() + 1);
                roundNumber = 1;//new session
                ((TextView) findViewById(R.id.tvCurrentRound)).setText(
                        (roundNumber) + "/" + gameRounds);
                if (roundScores.size() > 0)
                    roundScores.clear();
                // A fresh session's startRound is reached through chargeAntes, whose seat-0 ante
                // label schedules it when its animation ends.
                for (int i = 0; i < playerScores.length; i++) playerScores[i] = 0;
                // chargeAntes runs only after scores and the saved score rows are cleared, so the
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
            // The round counter advances only when gameType equals roundsGameType, even though
            // startRound is scheduled either way.
            if (gameType == roundsGameType) {
                roundNumber = roundNumber + 1;
                ((TextView) findViewById(R.id.tvCurrentRound)).setText(
                        roundNumber + "/" + gameRounds);
            }
        }
        // dealerSeat cycles 0 to 3. currentPlayer is the next seat and previousSeat is the one before
        // currentPlayer, so previousSeat always ends equal to dealerSeat. For example, dealerSeat 2
        // becomes 3, currentPlayer becomes 0, and previousSeat becomes 3.
        if (dealerSeat == 3)
            dealerSeat = 0;
        else dealerSeat = dealerSeat + 1;
        if (dealerSeat == 3)
            currentPlayer = 0;
        else currentPlayer = dealerSeat + 1;
        if (currentPlayer == 0)
            previousSeat = 3;
        else previousSeat = currentPlayer - 1;
        ((TextView) findViewById(R.id.tvUserHandBottom)).setText("0");
        ((TextView) findViewById(R.id.tvUserHandRight)).setText("0");
        ((TextView) findViewById(R.id.tvUserHandLeft)).setText("0");
        ((TextView) findViewById(R.id.tvUserHandTop)).setText("0");

    }
    // Longer pause the first time the queen of spades or a heart reaches the table
    final int computeDelay() {
        // Checks the current trick: the rank-12 Card.SUIT_SPADES card sets queenOfSpadesPlayed and
        // any Card.SUIT_HEARTS card sets heartPlayed, each showing its banner the first time in
        // the round.
        if (!queenOfSpadesPlayed) {
            for (Integer key : centerCards.keySet()) {
                if ((centerCards.get(key).getSuitInt() == Card.SUIT_SPADES &&
                        centerCards.get(key).getRank() == 12)) {
                    queenOfSpadesPlayed = true;
                    showBrokenBanner(false);
                    break;
                }
            }
        }
        if (!heartPlayed) {
            for (Integer key : centerCards.keySet()) {
                if ((centerCards.get(key).getSuitInt() == Card.SUIT_HEARTS)) {
                    heartPlayed = true;
                    showBrokenBanner(true);
                    break;
                }
            }
        }
        // Each flag earns one 2100 ms result per round through its pause counter; every other call
        // returns 750. If both first appear in the same trick, that single call returns 2100 and
        // uses up both counters.
        int delay = 750;
        if (queenOfSpadesPlayed && queenPauseUsed == 0) {
            queenPauseUsed++;
            delay = 2100;
        }
        if (heartPlayed && heartPauseUsed == 0) {
            heartPauseUsed += 1;
            delay = 2100;
        }
        return delay;
    }

    @SuppressLint("WrongViewCast")
    private void layoutTableViews() {
        // Card size is taken before the players are assigned
        int cardWidth = Card.cardWidth;
        int cardHeight = Card.cardHeight;
        // The earlier local copies of the card size are what the card views below use. Later reads
        // of Card.cardWidth or Card.cardHeight are not. bottomThrownCard, leftThrownCard, topThrownCard, rightThrownCard
        // and ivBrokenBanner are dereferenced at the end of this method, so they must be non-null
        // by the time it gets there.
        assignPlayers();
        //Start Layout Table
        int TableHeight = scaleHeight(288);


        // The table keeps a 690:288 aspect; a scaled height of 288 gives a width of 690 and a top
        // margin of 11.
        FrameLayout.LayoutParams frmTableParams = (FrameLayout.LayoutParams) findViewById(R.id.frmPlayingTable).getLayoutParams();
        frmTableParams.height = TableHeight;
        frmTableParams.width = TableHeight * 690 / 288;
        frmTableParams.topMargin = TableHeight * 11 / 288;
        //End Layout Table
        //Start Layout Magic Chest

        FrameLayout.LayoutParams chestContainerParams = (FrameLayout.LayoutParams) findViewById(R.id.frmMagicChestContainer).getLayoutParams();
        chestContainerParams.topMargin = scaleHeight(25);
        chestContainerParams.rightMargin = scaleHeight(180);

        int chestSize = scaleHeight(39);


        // The chest image keeps 52:39, so a scaled height of 39 gives a width of 52.
        FrameLayout.LayoutParams chestParams = (FrameLayout.LayoutParams) findViewById(R.id.ivMagicChest).getLayoutParams();
        chestParams.height = chestSize;
        chestParams.width = chestSize * 52 / 39;

        FrameLayout.LayoutParams chestTimerParams = (FrameLayout.LayoutParams) findViewById(R.id.tvMagicChestTimer).getLayoutParams();
        chestTimerParams.topMargin = scaleHeight(25);


        //End Layout Magic Chest

        //Start Layout PriviousHistory
        int btnSize = scaleHeight(45);

        // The undo button is square, with margins in proportion to its size: at 45 the top margin
        // is 20 and the left margin 194.
        FrameLayout.LayoutParams btnUndoParams = (FrameLayout.LayoutParams) findViewById(R.id.btnPriviousHistory).getLayoutParams();
        btnUndoParams.height = btnSize;
        btnUndoParams.width = btnSize;
        btnUndoParams.topMargin = btnSize * 20 / 45;
        btnUndoParams.leftMargin = btnSize * 194 / 45;
        //End Layout PriviousHistory
        //Start User Bottom
        int BottomheightSize = scaleHeight(28);


        // The bottom name bar keeps 220:28; at a height of 28 it is 220 wide.
        FrameLayout.LayoutParams UserBottomContainerParams = (FrameLayout.LayoutParams) findViewById(R.id.frmUserBottomContainer).getLayoutParams();
        UserBottomContainerParams.height = BottomheightSize;
        UserBottomContainerParams.width = BottomheightSize * 220 / 28;

        findViewById(R.id.frmUserBottomContainer).setPadding(scaleHeight(8), scaleHeight(5), scaleHeight(8), 0);

        int WinnerTagBottomheightSize = scaleHeight(34);

        FrameLayout.LayoutParams WinnerTagBottomParams = (FrameLayout.LayoutParams) findViewById(R.id.ivWinnerTagBottom).getLayoutParams();
        WinnerTagBottomParams.width = WinnerTagBottomheightSize * 50 / 34;
        WinnerTagBottomParams.height = WinnerTagBottomheightSize;
        WinnerTagBottomParams.topMargin = WinnerTagBottomheightSize * -18 / 34;
        WinnerTagBottomParams.leftMargin = WinnerTagBottomheightSize * -3 / 34;

        int handBottomSize = scaleHeight(27);

        FrameLayout.LayoutParams handBottomParams = (FrameLayout.LayoutParams) findViewById(R.id.tvUserHandBottom).getLayoutParams();
        handBottomParams.height = handBottomSize;
        handBottomParams.width = handBottomSize;
        handBottomParams.rightMargin = handBottomSize * -4 / 27;

        int dealerBottomSize = scaleHeight(20);


        FrameLayout.LayoutParams dealerBottomParams = (FrameLayout.LayoutParams) findViewById(R.id.ivDealerIconBottom).getLayoutParams();
        dealerBottomParams.width = dealerBottomSize;
        dealerBottomParams.height = dealerBottomSize;
        dealerBottomParams.rightMargin = dealerBottomSize * 130 / 20;
        dealerBottomParams.bottomMargin = dealerBottomSize * 3 / 20;


        int imgheightSize = scaleHeight(43);

        FrameLayout.LayoutParams ivImageBottomParams = (FrameLayout.LayoutParams) findViewById(R.id.ivUserPicBottom).getLayoutParams();
        ivImageBottomParams.height = imgheightSize;
        ivImageBottomParams.width = imgheightSize;
        ivImageBottomParams.bottomMargin = imgheightSize * 6 / 43;

        int TurnLottiBottomheightSize = scaleHeight(67);

        FrameLayout.LayoutParams TurnLottiBottomParams = (FrameLayout.LayoutParams) findViewById(R.id.TurnlottieBottom).getLayoutParams();
        TurnLottiBottomParams.height = TurnLottiBottomheightSize;
        TurnLottiBottomParams.width = TurnLottiBottomheightSize;
        TurnLottiBottomParams.bottomMargin = TurnLottiBottomheightSize * -6 / 67;

        int WinLottiBottomheightSize = scaleHeight(72);

        FrameLayout.LayoutParams WinLottiBottomParams = (FrameLayout.LayoutParams) findViewById(R.id.lotttiWinBottom).getLayoutParams();
        WinLottiBottomParams.width = WinLottiBottomheightSize * 117 / 72;
        WinLottiBottomParams.bottomMargin = WinLottiBottomheightSize * -16 / 72;
        WinLottiBottomParams.height = WinLottiBottomheightSize;

        int txtWinLottiBottomSize = scaleHeight(15);

        FrameLayout.LayoutParams txtWinLottiBottomParams = (FrameLayout.LayoutParams) findViewById(R.id.txtWinBottom).getLayoutParams();
        txtWinLottiBottomParams.width = txtWinLottiBottomSize * 65 / 15;
        txtWinLottiBottomParams.height = txtWinLottiBottomSize;


        int profileBadgeSize = scaleHeight(55);

        FrameLayout.LayoutParams profileBadgeParams = (FrameLayout.LayoutParams) findViewById(R.id.UserCellBottom).getLayoutParams();
        profileBadgeParams.height = profileBadgeSize;
        profileBadgeParams.width = profileBadgeSize;

        //End User Bottom
        //Start Layout Top
        int TopheightSize = scaleHeight(71);


        // The top seat container is 67:71 and raised by 130/71 of its height, so at 71 its bottom
        // margin is 130.
        FrameLayout.LayoutParams UserTopParams = (FrameLayout.LayoutParams) findViewById(R.id.frmTopUserContainer).getLayoutParams();
        UserTopParams.height = TopheightSize;
        UserTopParams.width = TopheightSize * 67 / 71;
        UserTopParams.bottomMargin = TopheightSize * 130 / 71;

        int ivUserPicTopheightSize = scaleHeight(49);

        FrameLayout.LayoutParams ivUserPicTopParams = (FrameLayout.LayoutParams) findViewById(R.id.ivUserPicTop).getLayoutParams();
        ivUserPicTopParams.height = ivUserPicTopheightSize;
        ivUserPicTopParams.width = ivUserPicTopheightSize;
        ivUserPicTopParams.bottomMargin = ivUserPicTopheightSize * 8 / 71;

        int TurnLottiTopheightSize = scaleHeight(72);

        FrameLayout.LayoutParams TurnLottiTopParams = (FrameLayout.LayoutParams) findViewById(R.id.TurnlottieTop).getLayoutParams();
        TurnLottiTopParams.height = TurnLottiTopheightSize;
        TurnLottiTopParams.width = TurnLottiTopheightSize;
        TurnLottiTopParams.bottomMargin = TurnLottiTopheightSize * 7 / 72;
        TurnLottiTopParams.rightMargin = (int) (TurnLottiTopheightSize * .5f / 72);

        int WinLottiTopheightSize = scaleHeight(77);

        FrameLayout.LayoutParams WinLottiTopParams = (FrameLayout.LayoutParams) findViewById(R.id.lotttiWinTop).getLayoutParams();
        WinLottiTopParams.width = WinLottiTopheightSize * 125 / 77;
        WinLottiTopParams.topMargin = WinLottiTopheightSize / 77;
        WinLottiTopParams.height = WinLottiTopheightSize;

        int txtWinLottiTopSize = scaleHeight(14);

        FrameLayout.LayoutParams txtWinLottiTopParams = (FrameLayout.LayoutParams) findViewById(R.id.txtWinTop).getLayoutParams();
        txtWinLottiTopParams.width = txtWinLottiTopSize * 61 / 14;
        txtWinLottiTopParams.topMargin = txtWinLottiTopSize * 3 / 14;
        txtWinLottiTopParams.height = txtWinLottiTopSize;


        int nameTopSize = scaleHeight(22);

        FrameLayout.LayoutParams nameTopParams = (FrameLayout.LayoutParams) findViewById(R.id.linNameT).getLayoutParams();
        nameTopParams.height = nameTopSize;
        nameTopParams.width = nameTopSize * 59 / 22;
        nameTopParams.topMargin = nameTopSize * 19 / 22;

        int handTopSize = scaleHeight(27);

        FrameLayout.LayoutParams handTopParams = (FrameLayout.LayoutParams) findViewById(R.id.tvUserHandTop).getLayoutParams();
        handTopParams.height = handTopSize;
        handTopParams.width = handTopSize;
        handTopParams.rightMargin = handTopSize * -7 / 27;
        handTopParams.topMargin = handTopSize * 7 / 27;


        int DealerIconTopheightSize = scaleHeight(20);

        FrameLayout.LayoutParams DealerIconTopParams = (FrameLayout.LayoutParams) findViewById(R.id.ivDealerIconTop).getLayoutParams();
        DealerIconTopParams.height = DealerIconTopheightSize;
        DealerIconTopParams.width = DealerIconTopheightSize;
        DealerIconTopParams.leftMargin = DealerIconTopheightSize * -25 / 20;
        DealerIconTopParams.bottomMargin = DealerIconTopheightSize * 5 / 20;

        int TopWinnerheightSize = scaleHeight(34);

        FrameLayout.LayoutParams TopWinnerParams = (FrameLayout.LayoutParams) findViewById(R.id.ivWinnerTagTop).getLayoutParams();
        TopWinnerParams.width = TopWinnerheightSize * 50 / 34;
        TopWinnerParams.height = TopWinnerheightSize;
        TopWinnerParams.leftMargin = TopWinnerheightSize * -3 / 34;
        TopWinnerParams.topMargin = TopWinnerheightSize * -18 / 34;
        //End Layout User Top
        //Start Layout Right
        int RightheightSize = scaleHeight(71);




        FrameLayout.LayoutParams UserRightParams = (FrameLayout.LayoutParams) findViewById(R.id.frmRightUserContainer).getLayoutParams();
        UserRightParams.height = RightheightSize;
        UserRightParams.width = RightheightSize * 67 / 71;
        UserRightParams.bottomMargin = RightheightSize * 40 / 71;
        // The right container sits 285/71 of its height to the right, mirrored by the left
        // container's rightMargin of the same size.
        UserRightParams.leftMargin = RightheightSize * 285 / 71;
        int ivUserPicRightheightSize = scaleHeight(49);

        FrameLayout.LayoutParams ivUserPicRightParams = (FrameLayout.LayoutParams) findViewById(R.id.ivUserPicRight).getLayoutParams();
        ivUserPicRightParams.height = ivUserPicRightheightSize;
        ivUserPicRightParams.width = ivUserPicRightheightSize;
        ivUserPicRightParams.bottomMargin = ivUserPicRightheightSize * 8 / 71;

        int TurnLottiRightheightSize = scaleHeight(72);

        FrameLayout.LayoutParams TurnLottiRightParams = (FrameLayout.LayoutParams) findViewById(R.id.TurnlottieRight).getLayoutParams();
        TurnLottiRightParams.height = TurnLottiRightheightSize;
        TurnLottiRightParams.width = TurnLottiRightheightSize;
        TurnLottiRightParams.bottomMargin = TurnLottiRightheightSize * 7 / 72;
        TurnLottiRightParams.rightMargin = (int) (TurnLottiRightheightSize * .5f / 72);

        int WinLottiRightheightSize = scaleHeight(77);

        FrameLayout.LayoutParams WinLottiRightParams = (FrameLayout.LayoutParams) findViewById(R.id.lotttiWinRight).getLayoutParams();
        WinLottiRightParams.width = WinLottiRightheightSize * 125 / 77;
        WinLottiRightParams.topMargin = WinLottiRightheightSize / 77;
        WinLottiRightParams.height = WinLottiRightheightSize;

        int txtWinLottiRightSize = scaleHeight(14);

        FrameLayout.LayoutParams txtWinLottiRightParams = (FrameLayout.LayoutParams) findViewById(R.id.txtWinRight).getLayoutParams();
        txtWinLottiRightParams.width = txtWinLottiRightSize * 61 / 14;
        txtWinLottiRightParams.topMargin = txtWinLottiRightSize * 3 / 14;
        txtWinLottiRightParams.height = txtWinLottiRightSize;

        int NameRightheightSize = scaleHeight(22);

        FrameLayout.LayoutParams nameRightParams = (FrameLayout.LayoutParams) findViewById(R.id.linNameR).getLayoutParams();
        nameRightParams.height = NameRightheightSize;
        nameRightParams.width = NameRightheightSize * 59 / 22;
        nameRightParams.topMargin = NameRightheightSize * 19 / 22;

        int IconHandRightheightSize = scaleHeight(27);

        FrameLayout.LayoutParams IconHandRightParams = (FrameLayout.LayoutParams) findViewById(R.id.tvUserHandRight).getLayoutParams();
        IconHandRightParams.height = IconHandRightheightSize;
        IconHandRightParams.width = IconHandRightheightSize;
        IconHandRightParams.rightMargin = IconHandRightheightSize * -7 / 27;
        IconHandRightParams.topMargin = IconHandRightheightSize * 7 / 27;

        int dealerRightSize = scaleHeight(20);

        FrameLayout.LayoutParams dealerRightParams = (FrameLayout.LayoutParams) findViewById(R.id.ivDealerIconRight).getLayoutParams();
        dealerRightParams.height = dealerRightSize;
        dealerRightParams.width = dealerRightSize;
        dealerRightParams.leftMargin = dealerRightSize * -25 / 20;
        dealerRightParams.bottomMargin = dealerRightSize * 5 / 20;

        int RightWinnerheightSize = scaleHeight(34);

        FrameLayout.LayoutParams RightWinnerParams = (FrameLayout.LayoutParams) findViewById(R.id.ivWinnerTagRight).getLayoutParams();
        RightWinnerParams.width = RightWinnerheightSize * 50 / 34;
        RightWinnerParams.height = RightWinnerheightSize;
        RightWinnerParams.leftMargin = RightWinnerheightSize * -3 / 34;
        RightWinnerParams.topMargin = RightWinnerheightSize * -18 / 34;
        //End Layout User Right
        //Start Layout Left
        int LeftheightSize = scaleHeight(71);



        FrameLayout.LayoutParams UserLeftParams = (FrameLayout.LayoutParams) findViewById(R.id.frmLeftUserContainer).getLayoutParams();
        UserLeftParams.height = LeftheightSize;
        UserLeftParams.width = LeftheightSize * 67 / 71;
        UserLeftParams.bottomMargin = LeftheightSize * 40 / 71;
        UserLeftParams.rightMargin = LeftheightSize * 285 / 71;
        int ivUserPicLeftheightSize = scaleHeight(49);

        FrameLayout.LayoutParams ivUserPicLeftParams = (FrameLayout.LayoutParams) findViewById(R.id.ivUserPicLeft).getLayoutParams();
        ivUserPicLeftParams.height = ivUserPicLeftheightSize;
        ivUserPicLeftParams.width = ivUserPicLeftheightSize;
        ivUserPicLeftParams.bottomMargin = ivUserPicLeftheightSize * 8 / 71;

        int TurnLottiLeftheightSize = scaleHeight(72);

        FrameLayout.LayoutParams TurnLottiLeftParams = (FrameLayout.LayoutParams) findViewById(R.id.TurnlottieLeft).getLayoutParams();
        TurnLottiLeftParams.height = TurnLottiLeftheightSize;
        TurnLottiLeftParams.width = TurnLottiLeftheightSize;
        TurnLottiLeftParams.bottomMargin = TurnLottiLeftheightSize * 7 / 72;
        TurnLottiLeftParams.rightMargin = (int) (TurnLottiLeftheightSize * .5f / 72);


        int WinLottiLeftheightSize = scaleHeight(77);

        FrameLayout.LayoutParams WinLottiLeftParams = (FrameLayout.LayoutParams) findViewById(R.id.lotttiWinLeft).getLayoutParams();
        WinLottiLeftParams.width = WinLottiLeftheightSize * 125 / 77;
        WinLottiLeftParams.topMargin = WinLottiLeftheightSize / 77;
        WinLottiLeftParams.height = WinLottiLeftheightSize;

        int txtWinLottiLeftSize = scaleHeight(14);

        FrameLayout.LayoutParams txtWinLottiLeftParams = (FrameLayout.LayoutParams) findViewById(R.id.txtWinLeft).getLayoutParams();
        txtWinLottiLeftParams.width = txtWinLottiLeftSize * 61 / 14;
        txtWinLottiLeftParams.topMargin = txtWinLottiLeftSize * 3 / 14;
        txtWinLottiLeftParams.height = txtWinLottiLeftSize;

        int NameLeftheightSize = scaleHeight(22);

        FrameLayout.LayoutParams nameLeftParams = (FrameLayout.LayoutParams) findViewById(R.id.linNameL).getLayoutParams();
        nameLeftParams.height = NameLeftheightSize;
        nameLeftParams.width = NameLeftheightSize * 59 / 22;
        nameLeftParams.topMargin = NameLeftheightSize * 19 / 22;

        int handLeftSize = scaleHeight(27);

        FrameLayout.LayoutParams handLeftParams = (FrameLayout.LayoutParams) findViewById(R.id.tvUserHandLeft).getLayoutParams();
        handLeftParams.height = handLeftSize;
        handLeftParams.width = handLeftSize;
        handLeftParams.rightMargin = handLeftSize * -7 / 27;
        handLeftParams.topMargin = handLeftSize * 7 / 27;

        int dealerLeftSize = scaleHeight(20);

        FrameLayout.LayoutParams dealerLeftParams = (FrameLayout.LayoutParams) findViewById(R.id.ivDealerIconLeft).getLayoutParams();
        dealerLeftParams.height = dealerLeftSize;
        dealerLeftParams.width = dealerLeftSize;
        dealerLeftParams.rightMargin = dealerLeftSize * -25 / 20;
        dealerLeftParams.bottomMargin = dealerLeftSize * 5 / 20;



        int LeftWinnerheightSize = scaleHeight(34);

        FrameLayout.LayoutParams LeftWinnerParams = (FrameLayout.LayoutParams) findViewById(R.id.ivWinnerTagLeft).getLayoutParams();
        LeftWinnerParams.width = LeftWinnerheightSize * 50 / 34;
        LeftWinnerParams.height = LeftWinnerheightSize;
        LeftWinnerParams.leftMargin = LeftWinnerheightSize * -3 / 34;
        LeftWinnerParams.topMargin = LeftWinnerheightSize * -18 / 34;
        //End Layout User Leeft
        //Start Layout Buy Coins
        int WidthBuySize = scaleHeight(33);

        FrameLayout.LayoutParams BuyParams = (FrameLayout.LayoutParams) findViewById(R.id.ivBuyCoins).getLayoutParams();
        BuyParams.width = WidthBuySize * 95 / 33;
        BuyParams.rightMargin = WidthBuySize * 125 / 33;
        BuyParams.topMargin = WidthBuySize * 10 / 33;
        BuyParams.height = WidthBuySize;
        //END Layout Buy Coins

        //Start Layout Round Details
        int frmRoundDetailsheightSize = scaleHeight(62);

        FrameLayout.LayoutParams frmRoundDetailsParams = (FrameLayout.LayoutParams) findViewById(R.id.frmRoundDetails).getLayoutParams();
        frmRoundDetailsParams.width = frmRoundDetailsheightSize * 120 / 62;
        // One value goes to the top, right and left margins together: 5/62 of the height, which is
        // 5 at a height of 62.
        frmRoundDetailsParams.topMargin = frmRoundDetailsParams.rightMargin = frmRoundDetailsParams.leftMargin = frmRoundDetailsheightSize * 5 / 62;
        frmRoundDetailsParams.height = frmRoundDetailsheightSize;

        findViewById(R.id.frmRoundDetails).setPadding(0, scaleHeight(3), scaleHeight(2), scaleHeight(5));

        //End Layout Round Details
        //Start Layout llActionButtons
        FrameLayout.LayoutParams actionButtonsParams = (FrameLayout.LayoutParams) findViewById(R.id.llActionButtons).getLayoutParams();
        // One scaled value sets both the top and left margins of the action bar.
        actionButtonsParams.topMargin = actionButtonsParams.leftMargin = scaleHeight(4);


        int actionButtonSize = scaleHeight(45);



        LinearLayout.LayoutParams btnBackParams = (LinearLayout.LayoutParams) findViewById(R.id.btnBack).getLayoutParams();
        btnBackParams.height = actionButtonSize;
        btnBackParams.width = actionButtonSize;
        btnBackParams.leftMargin = actionButtonSize * 8 / 45;
        //Scoreboard
        LinearLayout.LayoutParams btnScoreboardParams = (LinearLayout.LayoutParams) findViewById(R.id.btnScoreboard).getLayoutParams();
        btnScoreboardParams.height = actionButtonSize;
        btnScoreboardParams.width = actionButtonSize;
        btnScoreboardParams.leftMargin = actionButtonSize * 8 / 45;
        //History
        LinearLayout.LayoutParams btnHistoryParams = (LinearLayout.LayoutParams) findViewById(R.id.btnHistory).getLayoutParams();
        btnHistoryParams.height = actionButtonSize;
        btnHistoryParams.width = actionButtonSize;
        btnHistoryParams.leftMargin = actionButtonSize * 8 / 45;


        LinearLayout.LayoutParams btncardsParams = (LinearLayout.LayoutParams) findViewById(R.id.btncardsHistory).getLayoutParams();
        btncardsParams.height = actionButtonSize;
        btncardsParams.width = actionButtonSize;
        btncardsParams.leftMargin = actionButtonSize * 8 / 45;
        //En ActionButtons

        //Start Layout SettingPopup
        int SettingPopupsizeSize = scaleHeight(312);

        FrameLayout.LayoutParams SettingPopupsizeParams = (FrameLayout.LayoutParams) findViewById(R.id.SettingPopup).getLayoutParams();
        SettingPopupsizeParams.width = SettingPopupsizeSize * 245 / 312;
        SettingPopupsizeParams.leftMargin = SettingPopupsizeSize * 5 / 312;
        SettingPopupsizeParams.topMargin = SettingPopupsizeSize * 15 / 312;
        SettingPopupsizeParams.height = SettingPopupsizeSize;

        //start leav Table
        int LeavTableSize = scaleHeight(47);

        LinearLayout.LayoutParams LeavTableParams = (LinearLayout.LayoutParams) findViewById(R.id.LeaveTable).getLayoutParams();
        LeavTableParams.width = LeavTableSize * 210 / 47;
        LeavTableParams.topMargin = LeavTableSize * 30 / 47;
        LeavTableParams.height = LeavTableSize;
        //start sep leav Table
        int separatorSize = scaleHeight(15);

        // Both separators share separatorSize and the 220:15 width ratio. Only the second gets a
        // negative bottom margin.
        LinearLayout.LayoutParams firstSeparatorParams = (LinearLayout.LayoutParams) findViewById(R.id.sep1).getLayoutParams();
        firstSeparatorParams.width = separatorSize * 220 / 15;
        firstSeparatorParams.height = separatorSize;

        LinearLayout.LayoutParams secondSeparatorParams = (LinearLayout.LayoutParams) findViewById(R.id.sep2).getLayoutParams();
        secondSeparatorParams.width = separatorSize * 220 / 15;
        secondSeparatorParams.bottomMargin = separatorSize * -10 / 15;
        secondSeparatorParams.height = separatorSize;

        int VibThrSize = scaleHeight(36);
        //VibrationCheck
        LinearLayout.LayoutParams VibParams = (LinearLayout.LayoutParams) findViewById(R.id.VibrationCheck).getLayoutParams();
        VibParams.width = VibThrSize * 80 / 36;

        VibParams.height = VibThrSize;

        int SoundThrSize = scaleHeight(36);
        //SoundCheck
        LinearLayout.LayoutParams SoundParams = (LinearLayout.LayoutParams) findViewById(R.id.SoundCheck).getLayoutParams();
        SoundParams.width = SoundThrSize * 80 / 36;
        SoundParams.height = SoundThrSize;


        int tableFrameSize = scaleHeight(65);

        LinearLayout.LayoutParams frameTable1Params = (LinearLayout.LayoutParams) findViewById(R.id.frameTable1).getLayoutParams();
        frameTable1Params.width = tableFrameSize * 95 / 65;
        frameTable1Params.bottomMargin = tableFrameSize * -9 / 65;
        frameTable1Params.height = tableFrameSize;

        LinearLayout.LayoutParams frameTable2Params = (LinearLayout.LayoutParams) findViewById(R.id.frameTable2).getLayoutParams();
        frameTable2Params.width = tableFrameSize * 95 / 65;
        frameTable2Params.bottomMargin = tableFrameSize * -9 / 65;
        frameTable2Params.height = tableFrameSize;

        LinearLayout.LayoutParams frameTable3Params = (LinearLayout.LayoutParams) findViewById(R.id.frameTable3).getLayoutParams();
        frameTable3Params.width = tableFrameSize * 95 / 65;
        frameTable3Params.bottomMargin = tableFrameSize * -7 / 65;
        frameTable3Params.height = tableFrameSize;
        LinearLayout.LayoutParams frameTable4Params = (LinearLayout.LayoutParams) findViewById(R.id.frameTable4).getLayoutParams();
        frameTable4Params.width = tableFrameSize * 95 / 65;
        frameTable4Params.bottomMargin = tableFrameSize * -7 / 65;
        frameTable4Params.height = tableFrameSize;


        //End Layout SettingPopup


        FrameLayout.LayoutParams myCardContainerParams = (FrameLayout.LayoutParams) findViewById(R.id.ivMyCard7).getLayoutParams();
        // The hand's reference view takes the same card size as the cards, so hand positions line
        // up with it.
        myCardContainerParams.width = cardWidth;
        myCardContainerParams.height = cardHeight;


        int CenterCardsTotalContainerMainHeightSize = scaleHeight(185);

        FrameLayout.LayoutParams centerCardsTotalContainerMainParams = (FrameLayout.LayoutParams) findViewById(R.id.frmCenterCardCotainer_main).getLayoutParams();
        centerCardsTotalContainerMainParams.height = CenterCardsTotalContainerMainHeightSize;

        centerCardsTotalContainerMainParams.bottomMargin = CenterCardsTotalContainerMainHeightSize * 34 / 185;

        int CenterCardsTotalContainerHeightSize = scaleHeight(168);
        FrameLayout.LayoutParams centerCardsTotalContainerParams = (FrameLayout.LayoutParams) findViewById(R.id.frmCenterCardCotainer).getLayoutParams();
        centerCardsTotalContainerParams.width = CenterCardsTotalContainerHeightSize * 280 / 168;
        centerCardsTotalContainerParams.height = CenterCardsTotalContainerHeightSize;

        FrameLayout.LayoutParams tvTitleTCContainerParams = (FrameLayout.LayoutParams) findViewById(R.id.tvTitleTCContainer).getLayoutParams();
        tvTitleTCContainerParams.topMargin = scaleHeight(5);

        int btnPassSize = scaleHeight(45);
        FrameLayout.LayoutParams btnPassParams = (FrameLayout.LayoutParams) findViewById(R.id.btnPush).getLayoutParams();
        btnPassParams.width = btnPassSize * 100 / 45;
        btnPassParams.height = btnPassSize;

        int centerCardSlotSize = scaleHeight(90);

        // Slot views are 70:90. Slots 1 and 3 are pushed 80/90 of the slot height out to opposite
        // sides while slot 2 stays centred; at a height of 90 that is 70 wide and 80 out.
        int slotWidth = centerCardSlotSize * 70 / 90;
        int bottomCenterMargin = centerCardSlotSize * 39 / 90;
        int sideCenterMargin = centerCardSlotSize * 80 / 90;



        FrameLayout.LayoutParams centerCard1BackgroundParams = (FrameLayout.LayoutParams) findViewById(R.id.ivCentercard1background).getLayoutParams();
        centerCard1BackgroundParams.width = slotWidth;
        centerCard1BackgroundParams.bottomMargin = bottomCenterMargin;
        centerCard1BackgroundParams.rightMargin = sideCenterMargin;
        centerCard1BackgroundParams.height = centerCardSlotSize;


        FrameLayout.LayoutParams centerCard2BackgroundParams = (FrameLayout.LayoutParams) findViewById(R.id.ivCentercard2background).getLayoutParams();
        centerCard2BackgroundParams.width = slotWidth;
        centerCard2BackgroundParams.bottomMargin = bottomCenterMargin;
        centerCard2BackgroundParams.height = centerCardSlotSize;



        FrameLayout.LayoutParams centerCard3BackgroundParams = (FrameLayout.LayoutParams) findViewById(R.id.ivCentercard3background).getLayoutParams();
        centerCard3BackgroundParams.width = slotWidth;
        centerCard3BackgroundParams.bottomMargin = bottomCenterMargin;
        centerCard3BackgroundParams.leftMargin = sideCenterMargin;
        centerCard3BackgroundParams.height = centerCardSlotSize;


        FrameLayout.LayoutParams centerCard1Params = (FrameLayout.LayoutParams) findViewById(R.id.ivCentercard1).getLayoutParams();
        centerCard1Params.width = slotWidth;
        centerCard1Params.bottomMargin = bottomCenterMargin;
        centerCard1Params.rightMargin = sideCenterMargin;
        centerCard1Params.height = centerCardSlotSize;
        findViewById(R.id.ivCentercard1).setPadding(scaleHeight(4), scaleHeight(4), scaleHeight(4), scaleHeight(4));


        FrameLayout.LayoutParams centerCard2Params = (FrameLayout.LayoutParams) findViewById(R.id.ivCentercard2).getLayoutParams();
        centerCard2Params.width = slotWidth;
        centerCard2Params.bottomMargin = bottomCenterMargin;
        centerCard2Params.height = centerCardSlotSize;
        findViewById(R.id.ivCentercard2).setPadding(scaleHeight(4), scaleHeight(4), scaleHeight(4), scaleHeight(4));



        FrameLayout.LayoutParams centerCard3Params = (FrameLayout.LayoutParams) findViewById(R.id.ivCentercard3).getLayoutParams();
        centerCard3Params.width = slotWidth;
        centerCard3Params.bottomMargin = bottomCenterMargin;
        centerCard3Params.leftMargin = sideCenterMargin;
        centerCard3Params.height = centerCardSlotSize;
        findViewById(R.id.ivCentercard3).setPadding(scaleHeight(4), scaleHeight(4), scaleHeight(4), scaleHeight(4));

        FrameLayout.LayoutParams pileCardParams = (FrameLayout.LayoutParams) findViewById(R.id.ivPile).getLayoutParams();
        pileCardParams.width = cardWidth;
        pileCardParams.height = cardHeight;
        // Card-relative margins divide by Card.sizeUnit, so they grow with the card height.
        pileCardParams.bottomMargin = cardHeight * 37 / Card.sizeUnit;

        FrameLayout.LayoutParams bottomThrownCardsParams = (FrameLayout.LayoutParams) bottomThrownCard.getLayoutParams();
        bottomThrownCardsParams.width = cardWidth;
        bottomThrownCardsParams.height = cardHeight;
        bottomThrownCardsParams.topMargin = cardHeight * 7 / Card.sizeUnit;


        FrameLayout.LayoutParams leftThrownCardParams = (FrameLayout.LayoutParams) leftThrownCard.getLayoutParams();
        leftThrownCardParams.width = cardWidth;
        leftThrownCardParams.height = cardHeight;
        leftThrownCardParams.bottomMargin = cardHeight * 25 / Card.sizeUnit;
        // The negative leftMargin here and the positive one on rightThrownCard put these two views on
        // opposite sides, 37 and 35 card units out. Java truncates toward zero, so 100*-37/100 is
        // -37 while 90*-37/100 is -33.
        leftThrownCardParams.leftMargin = cardHeight * -37 / Card.sizeUnit;

        FrameLayout.LayoutParams topThrownCardParams = (FrameLayout.LayoutParams) topThrownCard.getLayoutParams();
        topThrownCardParams.width = cardWidth;
        topThrownCardParams.height = cardHeight;
        // topThrownCard has no side offset. It is lifted the furthest, at 57 card units.
        topThrownCardParams.bottomMargin = cardHeight * 57 / Card.sizeUnit;

        FrameLayout.LayoutParams rightThrownCardParams = (FrameLayout.LayoutParams) rightThrownCard.getLayoutParams();
        rightThrownCardParams.width = cardWidth;
        rightThrownCardParams.height = cardHeight;
        rightThrownCardParams.bottomMargin = cardHeight * 27 / Card.sizeUnit;
        rightThrownCardParams.leftMargin = cardHeight * 35 / Card.sizeUnit;

        int ivBrokenBannerSize = scaleHeight(282);
        FrameLayout.LayoutParams ivBrokenBannerParams = (FrameLayout.LayoutParams) ivBrokenBanner.getLayoutParams();
        ivBrokenBannerParams.width = ivBrokenBannerSize * 500 / 282;
        ivBrokenBannerParams.height = ivBrokenBannerSize;
        ivBrokenBannerParams.bottomMargin = ivBrokenBannerSize * 20 / 282;




    }

        /**
         * Clears per-hand state: trick and undo counts, pass flags, pause and played flags, winner
         * tags and flags, the pass button, every card view, and hand scores and trick counts. Each
         * card collection is replaced with a new instance rather than cleared. Session totals in
         * playerScores are left unchanged.
         */
        final void resetTable() {
        System.gc();
        trickCount = 0;
        undoCount = 0;

        // The slots are made visible and empty for the next pass.
        for (int i=0; i<centerCardViews.length; i++) {
            centerCardViews[i].setVisibility(View.VISIBLE);
            centerCardViews[i].setImageResource(0);
            centerCardViews[i].setBackgroundResource(0);
        }

        for (int i=0;i<passDone.length;i++)
            passDone[i]=false;
        heartPauseUsed=0;queenPauseUsed=0;heartPlayed=false;

        queenOfSpadesPlayed=false;
        findViewById(R.id.ivWinnerTagBottom).setVisibility(View.INVISIBLE);
        findViewById(R.id.ivWinnerTagRight).setVisibility(View.INVISIBLE);
        findViewById(R.id.ivWinnerTagTop).setVisibility(View.INVISIBLE);
        findViewById(R.id.ivWinnerTagLeft).setVisibility(View.INVISIBLE);

        for (int i=0;i<winnerFlags.length;i++)
            winnerFlags[i]=false;

        btnPass.setVisibility(View.GONE);

        // Views are detached before the lists are replaced, since the new lists no longer reach
        // the old cards.
        removeCardViews(thrownCards);
            removeCardViews(bottomCards);
            removeCardViews(leftCards);
            removeCardViews(topCards);
            removeCardViews(rightCards);
            removeCardViews(passedCards);
            removeCardViewsFromMap(centerCards);
            removeCardViewsFromMap(slotCards);

        thrownCards = new ArrayList<>();
        bottomCards = new ArrayList<>();
        rightCards = new ArrayList<>();
        leftCards = new ArrayList<>();
        topCards = new ArrayList<>();
        passedCards = new ArrayList<>();
        centerCards = new LinkedHashMap<>();
        slotCards = new LinkedHashMap<>();

        tappedSlot=5;
        isAnimating=false;
        isBusy=false;

        // tricksWon is indexed up to handScores.length, so it must be at least as long.
        for (int i=0;i<handScores.length;i++) {
            handScores[i]=0;
            tricksWon[i]=0;
        }
    }

    /** Builds all 52 cards, deals 13 to each seat and lays them out. */
    private void dealCards() {
        // One Card is built per code in Card.CARD_CODES; the loop assigns 52 of them, so the code
        // list must hold at least 52.
        allCards = new ArrayList<Card>();

        List<String> list = new ArrayList<>(Arrays.asList(Card.CARD_CODES));
        for (String code : list) {
            Card card = new Card(this);
            card.setCardCode(code);
            card.setVisibility(View.GONE);
            allCards.add(card);
        }
        ArrayList<Card> shuffled = new ArrayList<Card>();
        shuffled.addAll(allCards);
        Collections.shuffle(shuffled);

        // Consecutive blocks of 13 from the shuffled deck: 0 to 12 go to the bottom, 13 to 25 to
        // the top, 26 to 38 to the right and 39 to 51 to the left.
        for (int i = 0; i < 52 ; i++) {
            if (i < 13)
                bottomCards.add(shuffled.get(i));
            else if (i < 26 && i >= 13)
                topCards.add(shuffled.get(i));
            else if (i < 39 && i >= 26)
                rightCards.add(shuffled.get(i));
            else if ((i < 52 && i >= 39))
                leftCards.add(shuffled.get(i));
        }
        shuffled.clear();

        // Every card starts hidden at its seat's position at scale 1; seat 0's cards start at
        // ivMyCard7.
        for (int i = 0; i < 4; i++) {
            switch(i) {
                case 0 :
                    for (final Card card : bottomCards) {
                        card.setX(findViewById(R.id.ivMyCard7).getX());
                        card.setY(findViewById(R.id.ivMyCard7).getY());
                        card.setVisibility(View.GONE);
                        card.setScaleX(1f);
                        card.setScaleY(1f);

                        if (card.getParent() == null) {
                            ((FrameLayout) findViewById(R.id.frmUserCards)).addView(card, new FrameLayout.LayoutParams(Card.cardWidth, Card.cardHeight));
                        }
                    }
                    break;
                case 1:
                    for (final Card card : leftCards) {
                        card.setScaleX(1f);
                        card.setScaleY(1f);
                        card.setX(findViewById(R.id.frmLeftUserContainer).getX());
                        card.setY(findViewById(R.id.frmLeftUserContainer).getY());
                        card.setVisibility(View.GONE);

                        if (card.getParent() == null) {
                            ((FrameLayout) findViewById(R.id.frmUserCards)).addView(card, new FrameLayout.LayoutParams(Card.cardWidth, Card.cardHeight));
                        }
                    }
                    break;
                case 2:
                    for (final Card card : topCards) {
                        card.setScaleX(1f);
                        card.setScaleY(1f);
                        card.setX(findViewById(R.id.frmTopUserContainer).getX());
                        card.setY(findViewById(R.id.frmTopUserContainer).getY());
                        card.setVisibility(View.GONE);

                        if (card.getParent() == null) {
                            ((FrameLayout) findViewById(R.id.frmUserCards)).addView(card, new FrameLayout.LayoutParams(Card.cardWidth, Card.cardHeight));
                        }
                    }
                    break;
                case 3:
                    for (final Card card : rightCards) {
                        card.setScaleX(1f);
                        card.setScaleY(1f);
                        card.setX(findViewById(R.id.frmRightUserContainer).getX());
                        card.setY(findViewById(R.id.frmRightUserContainer).getY());
                        card.setVisibility(View.GONE);

                        if (card.getParent() == null) {
                            ((FrameLayout) findViewById(R.id.frmUserCards)).addView(card, new FrameLayout.LayoutParams(Card.cardWidth, Card.cardHeight));
                        }
                    }
                    break;
            }
        }
        // Sorting, showing and the first turn happen in sortAndStartPlay.
        sortAndStartPlay();
    }

    /**
     * Counts down, updating the label as mm:ss once per second; 185000 ms left shows 03:05. At
     * zero the chest becomes clickable, switches to the open picture, shakes and shows "Collect".
     */
    private void startChestTimer(long totalMs) {
        if (chestTimer != null) {
            chestTimer.cancel();
        }
        chestTimer = new CountDownTimer(totalMs, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                int minutes = (int) ((millisUntilFinished / (1000*60)) % 60);
                int seconds   = (int) ((millisUntilFinished / 1000) % 60);
                chestLabel.setText(String.format("%02d:%02d", minutes, seconds));
            }
            @Override
            public void onFinish() {
                chestImage.setClickable(true);
                chestImage.setImageResource(R.drawable.magicchest_open);
                chestImage.startAnimation(chestOpenAnimation);
                chestLabel.setText("Collect");
                soundPlayer.playChestSound();
            }
        }.start();
    }

    /**
     * Resets all four win effects and hides all four winner tags.
     */
    private void resetSeats() {
        bottomWinEffect.reset();
        rightWinEffect.reset();
        topWinEffect.reset();
        leftWinEffect.reset();

        findViewById(R.id.ivWinnerTagBottom).setVisibility(View.INVISIBLE);
        findViewById(R.id.ivWinnerTagRight).setVisibility(View.INVISIBLE);
        findViewById(R.id.ivWinnerTagTop).setVisibility(View.INVISIBLE);
        findViewById(R.id.ivWinnerTagLeft).setVisibility(View.INVISIBLE);
    }
    /**
     * turnIndicator is cancelled, then the given seat's AudioManager is reset and started again.
     */
    private void playWinEffect(AudioManager effect) {
        if (turnIndicator != null) {
            turnIndicator.stop();
        }
        effect.reset();
        effect.start();
    }

    /**
     * Takes bet from every seat. Only seat 0's label passes startRound true, so exactly one
     * startRound follows, when that label's animation ends.
     */
    private void chargeAntes() {
        handler.runDelayed(new Runnable() {
            @Override
            public void run() {
                soundPlayer.playCoinSound();
            }
        }, 100);
        showChipDelta(0, false, bet, true);
        showChipDelta(1, false, bet, false);
        showChipDelta(2, false, bet, false);
        showChipDelta(3, false, bet, false);
    }

    private void requestUndo() {
        // A non-zero undoCount shows the undo dialog instead of undoing at once. resetTable sets
        // it back to 0.
        if (undoCount != 0)
            showUndoDialog();
        else undoLastTrick();
    }

    /**
     * Floats a signed amount over the seat's chip label for 1500 ms. A loss starts at the label,
     * rises 60 scaled units and is deducted when the animation starts; a win drops from 60 units
     * above and is credited when it ends. With startRound true, startRound runs 200 ms after the
     * end.
     */
    private void showChipDelta(final int seat, boolean amtWon, final long amount, final boolean startRound) {
        int[] coords = new int[2];
        final int x;
        final int y;
        if( seat == 1 ){
            findViewById(R.id.tvLeftUserChips).getLocationInWindow(coords);
            x = coords[0];
            y = coords[1];
        }else if( seat == 3 ){
            findViewById(R.id.tvRightUserChips).getLocationInWindow(coords);
            x = coords[0];
            y = coords[1];
        }else if( seat == 2){
            findViewById(R.id.tvTopUserChips).getLocationInWindow(coords);
            x = coords[0];
            y = coords[1];
        }else if( seat == 0){
            findViewById(R.id.tvBottomUserChips).getLocationInWindow(coords);
            x = coords[0];
            y = coords[1];
        }else{
            x=0;y=0;
        }
        final int startX=x;
        final int startY=y;
        final TextView label = new TextView(this);
        BaseActivity.applyTextStyle(label, 18);
        if ( amtWon ) {
            label.setTextColor(getResources().getColor(R.color.coincolorgreen));
            label.setText("+" + CurrencyFormatter.getInstance().format(amount));
        } else {
            label.setTextColor(getResources().getColor(R.color.coincolorred));
            label.setText("-" + CurrencyFormatter.getInstance().format(amount));
        }
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        params.leftMargin = startX;
        params.topMargin = startY;
        FrameLayout hostFrame = (FrameLayout) findViewById(R.id.frmBoot);
        hostFrame.addView(label, params);
        label.bringToFront();

        Animation fade = new AlphaAnimation(1.0F, 1.0F);
        fade.setDuration(1500);
        fade.setFillAfter(false);

        Animation move;
        if ( amtWon ) {
            // A win label moves down into place; a loss label moves up and away.
            move = new TranslateAnimation(0, 0, BaseActivity.scaleHeight(-60), 0);
        } else {
            move = new TranslateAnimation(0, 0, 0, BaseActivity.scaleHeight(-60));
        }
        move.setDuration(1500);
        move.setFillAfter(false);

        AnimationSet combo = new AnimationSet(false);
        combo.addAnimation(fade);
        combo.addAnimation(move);
        combo.setDuration(1500);
        combo.setFillAfter(false);

        Animation moveAnim = combo.getAnimations().get(1);
        moveAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                if( !amtWon ) {
                    adjustChips(seat, amount, false);
                }
            }
            @Override
            public void onAnimationEnd(Animation animation) {
                label.setVisibility(View.GONE);
                if( amtWon ){
                    adjustChips(seat, amount, true);
                }
                if (startRound && handler != null) {
                    handler.runDelayed(new Runnable() {
                        @Override
                        public void run() {
                            startRound();
                        }
                    },200);
                }
            }
            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        // Each known seat starts the same animation set. Any other seat leaves the label static,
        // so its listener never runs and no chips change.
        if ( seat == 1 ){
            label.startAnimation(combo);
        }else if ( seat == 3 ){
            label.startAnimation(combo);
        }else if ( seat == 2 ){
            label.startAnimation(combo);
        }else if ( seat == 0 ){
            label.startAnimation(combo);
        }

    }

    /**
     * One point per Card.SUIT_HEARTS card, plus rank + 1, which is 13, for the rank-12
     * Card.SUIT_SPADES card. Two hearts and that card give 15, and all 13 hearts plus it give 26,
     * the total finishRound checks for.
     */
    public int scoreTrick() {

        int result = 0;
        for (Integer i : centerCards.keySet()) {
            if (centerCards.get(i).getSuitInt() == Card.SUIT_HEARTS)
                result+=1;
            if (centerCards.get(i).getSuitInt() == Card.SUIT_SPADES && centerCards.get(i).getRank() == 12)
                result+=(centerCards.get(i).getRank()+1);
        }
        return result;
    }

    public void sortAndStartPlay() {
        // Opponent hands sort by rank only; seat 0 uses Card's natural order, which
        // insertSortedIndex also relies on later.
        sortByRank(rightCards);
        sortByRank(leftCards);
        sortByRank(topCards);
        Collections.sort(bottomCards);

        if (bottomCards.size() > 0) {
            for (final Card card : bottomCards) {
                card.setX(findViewById(R.id.ivMyCard7).getX());
                card.setY(findViewById(R.id.ivMyCard7).getY());
                card.setScaleX(1f);
                card.setScaleY(1f);

                if (card.getParent() == null) {
                    ((FrameLayout) findViewById(R.id.frmUserCards)).addView(card, new FrameLayout.LayoutParams(Card.cardWidth, Card.cardHeight));
                }
            }
        }
        for (int i=0; i<bottomCards.size(); i++) {
            bottomCards.get(i).setVisibility(View.VISIBLE);
            bottomCards.get(i).refreshImage();
            bottomCards.get(i).setTag(bottomCards.get(i).getCardParams());
        }

        // Cards start stacked at ivMyCard7 until animateUserHand spreads them.
        animateUserHand(300);
        // Seat 3 is recorded as previousSeat, yet seat 0 is given the turn after 1000 ms.
        previousSeat=3;
        handler.runDelayed(new Runnable() {
            @Override
            public void run() {
                setCurrentPlayer(0);
            }
        }, 1000);
    }

    /**
     * The same computation as getSortedIndex: the position the card takes in the sorted copy.
     */
    public int insertSortedIndex(ArrayList<Card> list, Card toInsert) {
        ArrayList<Card> sortedCards = new ArrayList<>();
        sortedCards.addAll(list);
        Collections.sort(sortedCards);
        sortedCards.add(toInsert);
        Collections.sort(sortedCards);
        return sortedCards.indexOf(toInsert);
    }

    /**
     * A filled slot becomes clickable only when its card's suit is one of the four codes; an empty
     * slot becomes unclickable. A filled slot with any other code keeps its previous state.
     */
    public void updatePlayButtons() {
        for (int i =0; i<3; i++) {
            if (slotCards.get(i) != null) {
                if (slotCards.get(i).getSuit().contentEquals("k") || slotCards.get(i).getSuit().contentEquals("l") || slotCards.get(i).getSuit().contentEquals("c") || slotCards.get(i).getSuit().contentEquals("f")) {
                    centerCardViews[i].setClickable(true);
                }
            } else {
                centerCardViews[i].setClickable(false);
            }
        }
    }

    /**
     * code is used both as the full card code and as the tag. A seat outside 0..3 leaves the card
     * attached to frmUserCards but in no hand.
     */
    void addCardToHand(int seat, String code) {
        Card card = new Card(this);
        card.setCardCode(code);

        if (card.getParent() == null)
            ((FrameLayout) findViewById(R.id.frmUserCards)).addView(card);

            card.refreshImage();
            card.setVisibility(View.GONE);
            card.setTag(code);

        switch (seat) {
            case 0 :
                card.setX(findViewById(R.id.ivMyCard7).getX());
                card.setY(findViewById(R.id.ivMyCard7).getY());
                card.setOnTouchListener(cardTouchListener);
                // Only seat 0's card gets the hand position and the touch listener; the others are
                // just inserted in order.
                bottomCards.add(insertSortedIndex(bottomCards, card), card);
                break;
            case 1 :
                leftCards.add(insertSortedIndex(leftCards, card), card);
                break;
            case 2 :
                topCards.add(insertSortedIndex(topCards, card), card);
                break;
            case 3 :
                rightCards.add(insertSortedIndex(rightCards, card), card);
                break;
        }
    }

    // Enables the cards the player may play now and greys out the rest.
    public void updateCardClickability() {
        // Every card starts disabled; the loop below enables the legal ones.
        for (int index = 0; index < bottomCards.size(); index++) {
            bottomCards.get(index).setClickable(false);
        }

        // mayPlayAny stays true when this seat leads or holds no card of the led suit. In either
        // case every card is allowed unless the lead rule below applies.
        boolean mayPlayAny = true;
        String ledSuit = "";
        // The led suit is the suit of centerCards' first entry, since the map keeps insertion
        // order.
        if (centerCards.size() > 0) {
            int firstSeat = centerCards.keySet().iterator().next();
            ledSuit = centerCards.get(firstSeat).getSuit();
            for (Card c : bottomCards) {
                if (c.getSuit().contentEquals(ledSuit)) {
                    mayPlayAny = false;
                    break;
                }
            }
        }

        // Also true for an empty hand.
        boolean onlyHearts = true;

        for (int i=0; i<bottomCards.size(); i++) {
            if (!bottomCards.get(i).getSuit().contentEquals("l")) {
                onlyHearts = false;
                break;
            }
        }

        // Worked out from thrownCards on each call rather than from heartPlayed.
        boolean heartsBroken = false;
        for (int i=0; i<thrownCards.size(); i++) {
            if (thrownCards.get(i).getSuit().contentEquals("l")) {
                heartsBroken = true;
                break;
            }
        }

        int i = 0;
        while (i < bottomCards.size()) {
            bottomCards.get(i).clearColorFilter();
            bottomCards.get(i).refreshImage();
            if (mayPlayAny) {
                // The "l" restriction applies only when the center is empty, passDone[0] is set
                // and no "l" card is in thrownCards. A hand holding nothing but "l" cards may
                // still lead any of them.
                if (heartsBroken == false && passDone[0] && centerCards.size() == 0)
                    if (onlyHearts == true) {
                        bottomCards.get(i).setClickable(true);
                    } else {
                        if (bottomCards.get(i).getSuit().contentEquals("l")) {
                            bottomCards.get(i).setClickable(false);
                            bottomCards.get(i).setColorFilter(getResources().getColor(R.color.colorfilter_card));
                        } else
                            bottomCards.get(i).setClickable(true);
                    }
                else
                    bottomCards.get(i).setClickable(true);

            } else {
                // While holding the led suit, only those cards are playable and the others are
                // greyed.
                if (bottomCards.get(i).getSuit().contentEquals(ledSuit))
                    bottomCards.get(i).setClickable(true);
                else {
                    bottomCards.get(i).setClickable(false);
                    bottomCards.get(i).setColorFilter(getResources().getColor(R.color.colorfilter_card));
                }
            }
            i++;
        }
    }

	/*
	*
	 * showing player remaining cards
	 *
	 */
	public void showRemainingCards() {

        // Builds a dialog that lists, for each suit code, the ranks still held across all four
        // hands. onClick pauses both handlers before calling this, and Close resumes them.
        final Dialog dialog = new Dialog(PlayingActivity.this, R.style.Theme_Transparent);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.remaining_cards);
        dialog.setCancelable(false);
        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;


	    // RESIZE AND ADD MARGINS TO DIALOG
        int size = scaleHeight(290);
        FrameLayout.LayoutParams frm = (FrameLayout.LayoutParams) dialog.findViewById(R.id.MainDialog)
                .getLayoutParams();

        // The dialog keeps 480:290, so a scaled height of 290 gives a width of 480.
        frm.width = size * 480 / 290;
        frm.height = size;
        frm.setMargins(scaleHeight(10), scaleHeight(10), scaleHeight(10),
                scaleHeight(10));
        // END HERE


	    // Resize and add close icon margin here
        size = scaleHeight(40);
        frm = (FrameLayout.LayoutParams) dialog.findViewById(R.id.btnClose)
                .getLayoutParams();

        frm.width =  size;
        frm.height =  size;
        frm.topMargin = (int) (22 * size / 40.0f);
        // END HERE


	    // Apply text size and margin to remaining cards
        frm = (FrameLayout.LayoutParams) dialog.findViewById(R.id.DialogTitle)
				.getLayoutParams();
		frm.topMargin = scaleHeight(9);
		TextView txt = dialog.findViewById(R.id.DialogTitle);
		applyTextStyle(txt, 27);
        // END HERE



	    // Apply margin and text size to remaining card content
        size = scaleHeight(210);
        frm = (FrameLayout.LayoutParams) dialog.findViewById(R.id.DialogContent)
                .getLayoutParams();

        frm.width = (int) ((float) size * 430f / 210f);
        frm.height = size;
        frm.topMargin = (int) ((float) size * 20f / 210f);


		int pad = scaleHeight(10);
		dialog.findViewById(R.id.DialogContent).setPadding(pad, 0, 0, 0);

		txt = dialog.findViewById(R.id.tvSpadeText);
        applyTextStyle(txt, 30);

		txt = dialog.findViewById(R.id.tvSpadeValue);
        applyTextStyle(txt, 25);
        txt.setPadding(scaleHeight(10), 0, 0, 0);
        txt.setTextColor(getResources().getColor(R.color.chipsgreen));

		txt = dialog.findViewById(R.id.tvDiamondText);
        applyTextStyle(txt, 30);

		txt = dialog.findViewById(R.id.tvDiamondValue);
        applyTextStyle(txt, 25);
        txt.setPadding(scaleHeight(10), 0, 0, 0);
        txt.setTextColor(getResources().getColor(R.color.chipsgreen));

		txt = dialog.findViewById(R.id.tvHeartText);
        applyTextStyle(txt, 30);

		txt = dialog.findViewById(R.id.tvHeartValue);
        applyTextStyle(txt, 25);
        txt.setPadding(scaleHeight(10), 0, 0, 0);
        txt.setTextColor(getResources().getColor(R.color.chipsgreen));

		txt = dialog.findViewById(R.id.tvClubText);
        applyTextStyle(txt, 30);

		txt = dialog.findViewById(R.id.tvClubValue);
        applyTextStyle(txt, 25);
        txt.setPadding(scaleHeight(10), 0, 0, 0);
        txt.setTextColor(getResources().getColor(R.color.chipsgreen));



		// Each label lists one suit code's ranks, taken from collectAllCards.
		showCardText(new SuitStat("k"),
		        (TextView) dialog.findViewById(R.id.tvSpadeValue));
		showCardText(new SuitStat("c"),
		        (TextView) dialog.findViewById(R.id.tvDiamondValue));
		showCardText(new SuitStat("l"),
        		(TextView) dialog.findViewById(R.id.tvHeartValue));
		showCardText(new SuitStat("f"),
		        (TextView) dialog.findViewById(R.id.tvClubValue));
        // END HERE

        final Button btnClose = dialog.findViewById(R.id.btnClose);
        btnClose.setVisibility(View.VISIBLE);
        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                soundPlayer.playClick();
                setPaused(false);
                openDialogs.remove(dialog);
				dialog.cancel();
				overridePendingTransition(0, R.anim.intoright);
            }
        });
		// FLAG_NOT_FOCUSABLE is set before show and cleared after the dialog's decor view takes
		// the activity's system UI flags.
		if (!isFinishing() && !dialog.isShowing()) {
			dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
					WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);

			dialog.show();
			openDialogs.add(dialog);
			dialog.getWindow().getDecorView().setSystemUiVisibility(getWindow().getDecorView().getSystemUiVisibility());
			dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
			overridePendingTransition(R.anim.outfromleft, 0);
		}

	}



	//region cardOps

	/*
	*
	 * selecting cards to pass
	 */
	public ArrayList<Card> selectPassCards(ArrayList<Card> hand) {
		// Chooses three cards for an opponent and removes them from hand. Scanning from the
		// highest rank down to index 1, it takes the card equal to "k-12", any Card.SUIT_HEARTS
		// card of rank 11 or more, and any card above rank 12, up to three. It then tops up from
		// the highest remaining cards and returns them sorted by rank.
		ArrayList<Card> passCards;
		passCards = new ArrayList<>();

		sortByRank(hand);
		// first pick the k-12 card and high cards

		for (int i = hand.size() - 1; i > 0; i--) {

			if (passCards.size() < 3) {

				// Removing at index i shifts only the higher indices, so the downward scan
				// continues correctly at i - 1.
				if (hand.get(i).equals(cardFromKey("k-12"))) {
					passCards.add(hand.get(i));
					removeCard(hand.get(i), hand);
				} else if (hand.get(i).getSuitInt() == Card.SUIT_HEARTS && hand.get(i).getRank() >= 11) {
					passCards.add(hand.get(i));
					removeCard(hand.get(i), hand);
				} else if (hand.get(i).getRank() > 12) {
					passCards.add(hand.get(i));
					removeCard(hand.get(i), hand);
				}

			}

		}

		// if the collection is not filled yet, fill it with the highest remaining cards

		if (passCards.size() < 3) {

		// Takes the current highest card. This needs hand to still hold enough cards, or get(-1)
		// throws.
		while (passCards.size() < 3) {
			passCards.add(hand.get(hand.size()-1));
			removeCard(hand.get(hand.size()-1), hand);
		}

	}

	sortByRank(passCards);
		return passCards;
	}

	//endregion

	//region gameOps

	// records a played trick in the history
	public void pushHistory(int winnerSeat, Map<Integer, Card> playedCards, int points){
		AiPlayer trick = new AiPlayer();
		Map<Integer,Card> inputCards = new LinkedHashMap<>();
		inputCards.putAll(playedCards);


		trick.setLeadSeat(playedCards.keySet().iterator().next());
		trick.setCards(inputCards);
		// resolveTrick passes the winning seat first and the trick's points last.
		trick.setWinner(winnerSeat);
		trick.setPoints(points);
		trick.setStartPlayer(winnerSeat);
		trickHistory.add(trick);

	}

	/**
	 * moves the clicked card from the user's hand into a pass slot
	 */
	public void playCard(Card card) {
		// ignore clicks while busy
		if (isBusy){
			return;
		}

		// The card and then every hand card are made unclickable while this card moves.
		card.setClickable(false);
		isAnimating = true;

		awaitingInput = false;


		// index of the clicked card in the card image table
		int imageIndex = Arrays.asList(Card.CARD_CODES).indexOf(card.getCardParams());
		String tag = card.getCardParams() ;


		// FIND THE CLICKED CARD IN THE USER'S HAND
		int index = -1;
		// isSame finds the card in the hand. A card that is not found starts no move.
		for (int i = 0; i < bottomCards.size(); i++) {

			if (bottomCards.get(i).isSame(card)) {
				index = i;
				break;

			}
		}

		if (index != -1) {
			for (int j = 0; j < bottomCards.size(); j++) {
				bottomCards.get(j).setClickable(false);
			}

			/* IF fillFreedSlot IS FALSE THE CARD GOES TO THE FIRST FREE CENTER SLOT,
                        OTHERWISE TO THE FIRST SLOT FREED BY A RETURNED CARD */


			if (!fillFreedSlot) {
				// Fills the lowest empty slot of the three. chosenSlot records which slot was
				// used, for the animation and the end handler.
				for (int q = 0; q < 3; q++) {

					// IF CENTER SLOT IS EMPTY THEN PUT THE CARD THERE
					if (slotCards.get(q) == null) {
						slotCards.put(q, card);
						passedCards.add(card);
						chosenSlot = q;
						break;
					}
				}

			} else {

				// The head of freedSlots is the lowest freed slot because returnCardToHand sorts
				// the list. It is removed only when the animation ends, so the animator and the
				// end handler both read the same slot.
				slotCards.put(freedSlots.get(0), card);
				passedCards.add(card);

			}

			/*
			* ANIMATION TO SHOWS THAT USER SELECTED CARD IS MOVING TO CENTER CARDS LIST
			 * */

			AnimatorSet playSet = new AnimatorSet();

			// playing animation on card x,y and scale to move it onto the center slot
			playSet.setDuration(400);
			// The card flies to the chosen slot's position and scales to passCardScale over 400
			// ms.
			playSet.playTogether(

					ObjectAnimator.ofFloat(card, View.X,fillFreedSlot?centerCardViews[freedSlots.get(0)].getX():centerCardViews[chosenSlot].getX()),

					ObjectAnimator.ofFloat(card, View.Y, fillFreedSlot? centerCardViews[freedSlots.get(0)].getY():centerCardViews[chosenSlot].getY()
					),
					ObjectAnimator.ofFloat(card, View.SCALE_X,passCardScale
					),
					ObjectAnimator.ofFloat(card, View.SCALE_Y,passCardScale));

			final int finalIndex = index;
			playSet.addListener(new Animator.AnimatorListener() {

				@Override
				public void onAnimationStart(Animator animation) {
					soundPlayer.playCardMove();
					card.bringToFront();
				}

				@Override
				public void onAnimationRepeat(Animator animation) {

				}

				@Override
				public void onAnimationEnd(Animator animation) {

					// removing and replacing the card
					if (bottomCards.get(finalIndex).getAnimation() != null) {
						bottomCards.get(finalIndex).clearAnimation();
					}
					bottomCards.get(finalIndex).setVisibility(View.GONE);

					bottomCards.remove(bottomCards.get(finalIndex));

					// The slot picture replaces the moving card view, which is hidden and removed
					// from the hand.
					if (fillFreedSlot ){
						centerCardViews[freedSlots.get(0)].setImageResource(Card.CARD_IMAGES[imageIndex]);
						centerCardViews[freedSlots.get(0)].setTag(tag);
						centerCardViews[freedSlots.get(0)].setClickable(true);
						centerCardViews[freedSlots.get(0)].setVisibility(View.VISIBLE);
						freedSlots.remove(0);

					} else {
						centerCardViews[chosenSlot].setImageResource(Card.CARD_IMAGES[imageIndex]);
						centerCardViews[chosenSlot].setTag(tag);
						centerCardViews[chosenSlot].setClickable(true);
						centerCardViews[chosenSlot].setVisibility(View.VISIBLE);
					}

					if (freedSlots.size() == 0) {
						fillFreedSlot = false;
					}

					removeCard(cardFromKey(tag), bottomCards);
					animateUserHand(300);


					updatePlayButtons();

					// Three filled slots reveal the pass button; fewer send seat 0 the turn again
					// to pick another card.
					if (slotCards.size() == 3) {
						btnPass.setVisibility(View.VISIBLE);
						btnPass.setClickable(true);
						profileBadge.setClickable(false);
					} else {
						profileBadge.setClickable(true);
						sendSelectedIndex(0);
					}
					// isAnimating clears 800 ms later, so slot taps stay blocked a little past the
					// move.
					new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {
							isAnimating = false;
						}
					}, 800);

				}

				@Override
				public void onAnimationCancel(Animator animation) {

				}
			});
			playSet.start();
		}
	}

	//endregion

	//region dialogActions

	/*
	* returns a card from a pass slot to the user's hand
	*
	* */
	public void returnCardToHand(int slot) {

		// Input goes off, and sendSelectedIndex(0) at the end gives seat 0 the turn back.
		setTurnState(3);

		isBusy = true;
		// insertSortedIndex relies on bottomCards being sorted, so the sort has to come first.
		Collections.sort(bottomCards);
		Card card = slotCards.get(slot);
		int index = insertSortedIndex(bottomCards, card);
		bottomCards.add(index, card);
		// The tag is reset to cardKey form when the card rejoins the hand.
		bottomCards.get(index).setTag(cardKey(card));

		bottomCards.get(index).setVisibility(View.VISIBLE);
		bottomCards.get(index).setOnTouchListener(cardTouchListener);
		animateUserHand(500);


		// hide the card from center card image

		centerCardViews[slot].setTag(0);
		// The slot's picture and tag are cleared and the view hidden.
		centerCardViews[slot].setImageResource(0);
		centerCardViews[slot].setVisibility(View.INVISIBLE);

		removeCard(card, passedCards);



		// this array list contain the free centre slot indexes

		freedSlots.add(slot);
		// Removing the key drops slotCards below three, so the pass button hidden by
		// cardClickListener stays unavailable.
		slotCards.remove(slot);

		Collections.sort(freedSlots);


		// a slot is free again, so the next card goes there
		fillFreedSlot = true;

		updatePlayButtons();

		sendSelectedIndex(0);
	}


	// takes back the last trick from the history and returns its cards to the players
	public void undoLastTrick() {

		// Rewinds the last completed trick. Cards of the current trick return to their hands, the
		// last history entry's points and trick are taken off its start player, and the cards of
		// that trick are put back: those played before seat 0 return to the table, and seat 0's
		// card and any after it return to hands. Seat 0 then gets the turn. trickHistory must not
		// be empty, which onClick checks.
		dealt = true;

		collectCenterCards();





		Map<Integer,Card> lastTrick = new LinkedHashMap<>();

		// The entry's cards are copied, because lastTrick is changed below.
		lastTrick.putAll(trickHistory.get(trickHistory.size()-1).getPlayedCards());
		int winnerSeat = trickHistory.get(trickHistory.size()-1).getWinner();
		// pushHistory stores the winner as startPlayer too, so the points come off the seat that
		// won the trick.
		int startPlayer = trickHistory.get(trickHistory.size()-1).getStartPlayer();

		Card card;
		// The points and the trick count of the undone trick come off startPlayer's totals. This reads the last history
		// entry, so it must run before the entry is removed below.
		handScores[startPlayer] = handScores[startPlayer] - trickHistory.get(trickHistory.size() - 1).getPoints();
		tricksWon[startPlayer] = tricksWon[startPlayer] - 1;

		((TextView)findViewById(R.id.tvUserHandRight)).setText(String.valueOf(handScores[3]));
		((TextView)findViewById(R.id.tvUserHandLeft)).setText(String.valueOf(handScores[1]));
		((TextView)findViewById(R.id.tvUserHandBottom)).setText(String.valueOf(handScores[0]));
		((TextView)findViewById(R.id.tvUserHandTop)).setText(String.valueOf(handScores[2]));
		// The entry is removed only after its points and trick have been subtracted.
		trickHistory.remove(trickHistory.size() - 1);

		// An open history dialog is refreshed to drop the removed trick.
		if (historyDialog !=null){
			historyDialog.refresh();
		}

	ArrayList<Integer> seatsBackOnTable = new ArrayList<>();

		// Cards played before the user's card (seat 0) go back onto the table and so stay in
		// thrownCards. The loop stops at the user's card.
		for (Integer i: lastTrick.keySet()) {

			if (i == 0) {
				break;
			}
			centerCards.put(i, createUserCard(lastTrick.get(i).getCardParams(), true));


			seatsBackOnTable.add(i);
			showThrownCard(true,i);



		}// cards played before the user's card are back on the table
		// Seats put back on the table are dropped from lastTrick, so the next loop returns only
		// seat 0's card and the cards after it to hands.
		for (int i = 0; i < seatsBackOnTable.size(); i++) {

			lastTrick.remove(seatsBackOnTable.get(i));
		}

		// Each returned card leaves thrownCards. Seat 0's card is rebuilt in sorted position, and
		// opponents get fresh cards at normal scale.
		for (Integer i : lastTrick.keySet()) {
			thrownCards.remove(lastTrick.get(i));
			if (i == 0) {

				card = lastTrick.get(0);

				addCardToHand(0, card.getCardParams());

				animateUserHand(300);


			} else if (i == 3) {
				rightCards.add(createUserCard(lastTrick.get(i).getCardParams(), false));

			} else if (i == 1) {
				leftCards.add(createUserCard(lastTrick.get(i).getCardParams(), false));

			} else if (i == 2) {
				topCards.add(createUserCard(lastTrick.get(i).getCardParams(), false));
			}
		}
		// Anything now held in a hand is dropped from thrownCards, so resolveTrick's count of 52
		// stays tied to real plays.
		thrownCards.removeAll(bottomCards);
		thrownCards.removeAll(leftCards);
		thrownCards.removeAll(topCards);
		thrownCards.removeAll(rightCards);

		// Seats wrap downward, so previousSeat is the seat before the winner. For example, winner 2
		// gives 1, and winner 0 wraps to 3.
		if (winnerSeat == 0) {
			previousSeat = 3;
		} else {
			previousSeat = winnerSeat - 1;
		}

        /*---------------  looking for heartPlayed and queenOfSpadesPlayed conditions ---------*/
		for (int i = thrownCards.size() - 1; i >= 0; i--) {
			if (thrownCards.get(i).getSuitInt() == Card.SUIT_HEARTS ) {
				heartPlayed = true;
				break;
			}
			heartPlayed = false;
			heartPauseUsed = 0;
		}

		// The same rebuild for queenOfSpadesPlayed, matched with isSame against queenOfSpades.
		for (int i = thrownCards.size() - 1; i >= 0; i--) {
			if (thrownCards.get(i).isSame(queenOfSpades)) {
				queenOfSpadesPlayed = true;
				break;
			}
			queenOfSpadesPlayed = false;
			queenPauseUsed = 0;
		}

	if(trickHistory.size() == 0){
		setUndoVisibility( View.GONE);
	}

		// Any further undo this round goes through the ad dialog.
		undoCount++;

		currentPlayer = 0;

		sendSelectedIndex(0);

	}


	void insertIntoHand(Card card) {
		// Like returnCardToHand, this expects bottomCards to already be sorted for insertSortedIndex.
		int index = insertSortedIndex(bottomCards, card);
		bottomCards.add(index, card);
		bottomCards.get(index).setTag(cardKey(card));
		bottomCards.get(index).setVisibility(View.VISIBLE);
		bottomCards.get(index).setOnTouchListener(cardTouchListener);
	}
	//endregion


    public void animateCardsToSeats() {
        // Runs after the user confirms the pass. The three slot cards flip, show card backs, then
        // fly toward the left seat's picture while they shrink and fade. The first set's end hides
        // the slots and gives seat 1 its turn after pauseDelay.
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
        int card3startX = centerLoc3[0];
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

        // One scale and one alpha animation are shared by all three sets; only the translates
        // differ.
        ScaleAnimation zoomAnim = new ScaleAnimation(1f, 0.5f, 1f, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        zoomAnim.setFillAfter(false);
        zoomAnim.setDuration(400);

        AlphaAnimation fadeAnimation = new AlphaAnimation(1f, 0.2f);
        fadeAnimation.setDuration(800);
        fadeAnimation.setFillAfter(false);

        TranslateAnimation translateAnimation1 = new TranslateAnimation(0f, targetLeft1X - card1startX, 0f,
                targetLeft1Y - card1startY);
        translateAnimation1.setFillAfter(false);
        translateAnimation1.setDuration(800);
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

        TranslateAnimation translateAnimation3 = new TranslateAnimation(0f, targetLeft3X - card3startX, 0f,
                targetLeft3Y - card3startY);
        translateAnimation3.setFillAfter(false);
        translateAnimation3.setDuration(800);
        animationSet3.addAnimation(zoomAnim);
        animationSet3.addAnimation(fadeAnimation);
        animationSet3.addAnimation(translateAnimation3);
        animationSet3.setFillAfter(false);
        animationSet3.setDuration(800);

        // Only the first set's translate, index 2 in the set, moves the game on; the listeners on
        // the other two do nothing.
        translateAnimation1 = (TranslateAnimation) animationSet1.getAnimations().get(2);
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
        cardFlipAnimation.setAnimationListener(new Animation.AnimationListener() {
            public void onAnimationStart(Animation animation) {
                if (handler != null) {
                    handler.runDelayed(new Runnable() {
                        @Override
                        public void run() {
                            for (int i = 0; i < 3; i++) {
                                // 200 ms into the flip the slot faces switch to card backs.
                                centerCardViews[i].setImageResource(R.drawable.blindcard);
                                centerCardViews[i].setBackgroundResource(0);
                            }
                        }
                    }, 200);
                }
            }

            public void onAnimationRepeat(Animation animation) {
            }

            public void onAnimationEnd(Animation animation) {
                for (int i = 0; i < 3; i++) {
                    if (centerCardViews[i].getAnimation() != null) {
                        centerCardViews[i].clearAnimation();
                    }
                }
                // The fly sets start only once the flip has ended.
                centerCardViews[0].startAnimation(animationSet1);
                centerCardViews[1].startAnimation(animationSet2);
                centerCardViews[2].startAnimation(animationSet3);
            }
        });
        centerCardViews[0].startAnimation(cardFlipAnimation);
        centerCardViews[1].startAnimation(cardFlipAnimation);
        centerCardViews[2].startAnimation(cardFlipAnimation);
    }

    /**
     * Every card still in a hand, in Card's natural order; showCardText uses it through SuitStat.
     */
    ArrayList<Card> collectAllCards() {
        ArrayList<Card> allCards = new ArrayList<Card>();
        allCards.addAll(bottomCards);
        allCards.addAll(leftCards);
        allCards.addAll(rightCards);
        allCards.addAll(topCards);
        Collections.sort(allCards);
        return allCards;
    }

    /**
     * Opens the pass area with all three slots unclickable; updatePlayButtons later enables the
     * filled ones.
     */
    public void showCenterCards() {
        findViewById(R.id.frmCenterCardCotainer_main).setVisibility(View.VISIBLE);

        for (int i = 0; i < 3; i++) {
            centerCardViews[i].setVisibility(View.VISIBLE);
            cardBackViews[i].setVisibility(View.VISIBLE);
            centerCardViews[i].setClickable(false);
        }
    }

    /**
     * Drives the pass phase. When all four seats have passed, it swaps the cards, clears the pass
     * selection, finds the seat holding "f-2" and asks it to lead after 1000 ms. Before that, seat
     * 0 opens the pass area and waits, while seats 1 to 3 each mark their pass done and hand the
     * turn on, 1 to 2 to 3 to 0.
     */
    public void advanceTurn() {
        Card twoOfClubs = cardFromKey("f-2");
        clearTurnAnimation();

        if (passDone[0] && passDone[1] && passDone[2] && passDone[3]) {
            redistributeCards();
            slotCards.clear();
            passedCards.clear();
            // Find the seat that holds the searched card.
            int i = 0;
            // All four hands are scanned by index together, so each must hold at least as many
            // cards as the loop reaches, 13 at most, here.
            outer:
            for (i = 0; i < 13; i++) {
                if (bottomCards.get(i).isSame(twoOfClubs)) {
                    currentPlayer = 0;
                    break outer;
                } else if (leftCards.get(i).isSame(twoOfClubs)) {
                    currentPlayer = 1;
                    break outer;
                } else if (topCards.get(i).isSame(twoOfClubs)) {
                    currentPlayer = 2;
                    break outer;
                } else if (rightCards.get(i).isSame(twoOfClubs)) {
                    currentPlayer = 3;
                    break outer;
                }
            }

            // previousSeat is the seat before the one holding the searched card, wrapping 0 to 3.
            // For example, if seat 2 holds it, previousSeat is 1.
            if (currentPlayer == 0) {
                previousSeat = 3;
            } else {
                previousSeat = (currentPlayer - 1);
            }

            if (handler != null) {
                handler.runDelayed(new Runnable() {
                    public void run() {
                        sendSelectedIndex(currentPlayer);
                    }
                }, 1000);
            }

        } else {
            // This turn order runs the user's pass first and then the three opponents.
            switch (currentPlayer) {
                case 0:
                    showCenterCards();
                    sendSelectedIndex(currentPlayer);
                    break;
                case 1:
                    passDone[1] = true;
                    setCurrentPlayer(2);
                    break;
                case 2:
                    passDone[2] = true;
                    setCurrentPlayer(3);
                    break;
                case 3:
                    passDone[3] = true;
                    setCurrentPlayer(0);
            }
        }
    }

    @Override
    public void onBackPressed() {
        showKeepPlayingDialog("ARE YOU SURE ?", " if you leave the table,you will lose your Boot Amount", "Exit");
    }

    public void onClick(View view) {
        if (SystemClock.elapsedRealtime() - lastClickTime < 700) {
            return;
        }
        lastClickTime = SystemClock.elapsedRealtime();

        soundPlayer.playClick();
        // Leaving from the settings panel first slides the panel away, then asks for confirmation.
        if (view == findViewById(R.id.LeaveTable)) {
            frmSettings.startAnimation(outFromLeftAnim);
            frmSettings.setVisibility(View.GONE);
            showKeepPlayingDialog("ARE YOU SURE ?", " if you leave the table,you will lose your Boot Amount", "EXIT");

        } else if (view == findViewById(R.id.btnScoreboard)) {
            // The scoreboard button opens Scoreboard only after at least one hand has been scored.
            if (roundScores.size() > 0) {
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

            // Collecting the chest stops its shake, shows the closed picture and makes it
            // unclickable until the next countdown ends.
            if (chestImage.getAnimation() != null) {
                chestImage.clearAnimation();
            }

            chestImage.setClickable(false);
            chestImage.setImageResource(R.drawable.magicchest);
            animateWinChips();

        } else if (view == findViewById(R.id.btnBack)) {
            // The back button toggles the settings panel.
            if (frmSettings.getVisibility() != View.VISIBLE) {
                frmSettings.setVisibility(View.VISIBLE);
                frmSettings.bringToFront();
                frmSettings.startAnimation(intoLeftAnim);
            } else {
                frmSettings.setVisibility(View.GONE);
                frmSettings.startAnimation(outFromLeftAnim);
            }
        } else if (view == profileBadge) {
            Intent intent = new Intent(PlayingActivity.this, UserProfile.class);
            intent.putExtra("isOpenFromPlaying", true);
            startActivity(intent);
            overridePendingTransition(R.anim.outfromleft, 0);

        } else if (view == frmSettings) {
            frmSettings.setVisibility(View.GONE);
            frmSettings.startAnimation(outFromLeftAnim);
        } else if (view == findViewById(R.id.btnHistory)) {
            // History pauses both handlers before showing; showHistory's close listener resumes
            // them.
            if (trickHistory.size() > 0) {
                setPaused(true);
                showHistory();
            } else {
                Toast.makeText(PlayingActivity.this, "NO HISTORY", Toast.LENGTH_SHORT).show();
            }
        } else if (view == findViewById(R.id.btncardsHistory)) {
            // Remaining cards can be viewed only after the user has passed.
            if (passDone[0]) {
                setPaused(true);
                showRemainingCards();
            } else {

                Toast.makeText(PlayingActivity.this, "NO HISTORY", Toast.LENGTH_SHORT).show();
            }
        } else if (view == btnUndo) {
            // Undo works only while the user is on turn and the button is showing.
            if (awaitingInput && btnUndo.getVisibility() == View.VISIBLE) {
                if (trickHistory.size() > 0) {
                    requestUndo();
                } else {
                    Toast.makeText(PlayingActivity.this, "YOU ARE AT LAST", Toast.LENGTH_SHORT).show();
                }
            } else {
                return;
            }
        } else if (view == btnPass) {
            Log.d("BaseActivity___", "onClick: CenterThreeCardArray" + slotCards.size());
            Log.d("BaseActivity___", "onClick: CenterThreeCardArray" + slotCards.toString());
            // Passing needs all three slots filled.
            if (slotCards.size() < 3) {
                return;
            }
            clearTurnAnimation();
            btnPass.setVisibility(View.GONE);

            for (int i = 0; i < 3; i++) {
                centerCardViews[i].setClickable(false);
            }
            Log.d("BaseActivity___", "onClick: CenterThreeCardArray" + slotCards.size());
            if (handler != null) {
                // 400 ms later the pass area hides and passDone[0] is set, which moves
                // cardTouchListener from pass picks to trick play; another 400 ms later the cards
                // fly out.
                handler.runDelayed(new Runnable() {
                    @Override
                    public void run() {
                        findViewById(R.id.frmCenterCardCotainer_main).setVisibility(View.GONE);

                        for (int i = 0; i < 3; i++) {
                            cardBackViews[i].setVisibility(View.GONE);
                        }
                        passDone[0] = true;
                        if (handler != null) {
                            handler.runDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    animateCardsToSeats();
                                    profileBadge.setClickable(true);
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
        // Defaults when extras are missing: bet 100, prize 400, 4 hands, target 4 points and a
        // rounds game.
        bet = getIntent().getLongExtra("bootValue", 100);
        prizePool = getIntent().getLongExtra("prizevalue", 400);
        gameRounds = getIntent().getIntExtra("totalRound", 4);
        totalPoints = getIntent().getIntExtra("totalPoints", 4);
        gameType = getIntent().getIntExtra("GameType", 1);
        setupTable();
        // queenOfSpades must exist before undoLastTrick compares thrown cards with it.
        queenOfSpades = cardFromKey("k-12");

        // The first ante, and with it the first startRound, comes 2500 ms after creation.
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
        if (chestTimer != null) {
            chestTimer.cancel();
        }
        // With handler set to null, every later site that checks it skips its step.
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
        // Both delayed queues hold their steps while the activity is paused.
        setPaused(true);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // When restartIfPidChanged returns true, the rest of the resume is skipped.
        if (restartIfPidChanged()) {
            return;
        }
        setupImmersiveMode();
        setPaused(false);
        ((TextView) (findViewById(R.id.tvUSerNameBottom)))
                .setText(CurrencyFormatter.getInstance().formatName(GamePreferences.getInstance().getUsername()));
        ((TextView) (findViewById(R.id.tvBottomUserChips)))
                .setText(String.valueOf(CurrencyFormatter.getInstance().format(GamePreferences.getInstance().getChips())));
        try {
            // isAvatar chooses between a drawable named by getAvatar and an image file at that
            // path. Any failure is printed and leaves the picture as it was.
            if (GamePreferences.getInstance().isAvatar()) {
                Resources res = getResources();
                Drawable drawable = res.getDrawable(res.getIdentifier(GamePreferences.getInstance().getAvatar(), "drawable", getPackageName()));
                ((RoundedImageView) (findViewById(R.id.ivUserPicBottom))).setImageDrawable(drawable);
            } else {
                Drawable myUserPic = Drawable.createFromPath(GamePreferences.getInstance().getAvatar());
                ((RoundedImageView) (findViewById(R.id.ivUserPicBottom))).setImageDrawable(myUserPic);
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // 700 ms after a resume the hand and the trick cards are placed back at once.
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
        // Re-applies the fullscreen immersive flags each time the window regains focus.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT && hasFocus) {
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        }
    }

    /**
     * Swaps three cards per seat: the left seat's picks go to the top, the top's to the right, the
     * user's to the left, and the right seat's to the user, inserted in sorted order. Opponent
     * hands get the new cards appended, unsorted, and the user's hand is re-fanned over 1000 ms.
     */
    public void redistributeCards() {
        ArrayList<Card> left = new ArrayList<Card>();
        ArrayList<Card> right = new ArrayList<Card>();
        ArrayList<Card> across = new ArrayList<Card>();
        ArrayList<Card> our = new ArrayList<Card>();

        left.addAll(selectPassCards(leftCards));
        right.addAll(selectPassCards(rightCards));
        across.addAll(selectPassCards(topCards));
        // passedCards were already removed from bottomCards by playCard, so only the incoming
        // cards change the user's hand here.
        our.addAll(passedCards);

        topCards.addAll(left);
        rightCards.addAll(across);
        leftCards.addAll(our);
        for (int i = 0; i < 3; i++) {
            insertIntoHand(right.get(i));
        }
        animateUserHand(1000);
    }

    /**
     * Orders by rank only. Collections.sort is stable, so cards of equal rank keep their previous
     * order.
     */
    public void sortByRank(ArrayList<Card> cards) {
        try {
            Collections.sort(cards, new Comparator<Card>() {
                public int compare(Card first, Card second) {

                    if (first.getRank() > second.getRank()) {
                        return 1;
                    } else if (first.getRank() < second.getRank()) {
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

    /**
     * Builds a dash-joined list of ranks, showing 11 as J, 12 as Q, 13 as K and 14 as A, then
     * drops the trailing dash; ranks 2, 11 and 14 show "2-J-A". An empty list shows "--".
     */
    void showCardText(SuitStat suitStat, TextView textView) {

        textView.setText("");

        for (int i = 0; i < suitStat.getRanks(collectAllCards()).size(); i++) {
            String rank = suitStat.getRanks(collectAllCards()).get(i);
            if (rank.contentEquals("11")) {
                textView.setText(textView.getText() + "J" + "-");
            } else if (rank.contentEquals("12")) {
                textView.setText(textView.getText() + "Q" + "-");
            } else if (rank.contentEquals("13")) {
                textView.setText(textView.getText() + "K" + "-");
            } else if (rank.contentEquals("14")) {
                textView.setText(textView.getText() + "A" + "-");
            } else {
                textView.setText(textView.getText() + rank + "-");
            }
        }
        String text = textView.getText().toString();
        if (text.length() > 0) {
            textView.setText(text.substring(0, text.length() - 1));
        } else {
            textView.setText("--");
        }
    }


    /**
     * Stops the current indicator but keeps the reference; showTurnAnimation replaces it.
     */
    public void clearTurnAnimation() {
        if (turnIndicator != null) {
            turnIndicator.stop();
        }
    }

    /**
     * Stops any running indicator and starts a new one on the seat's turn view. A seat outside 0
     * to 3 leaves the old indicator stopped and still referenced.
     */
    public void showTurnAnimation(int player) {
        if (turnIndicator != null) {
            turnIndicator.stop();
        }

        switch (player) {
            case 0:
                turnIndicator = new Scorer(this,
                        (LottieAnimationView) findViewById(R.id.TurnlottieBottom));
                turnIndicator.play();
                break;
            case 1:
                turnIndicator = new Scorer(this,
                        (LottieAnimationView) findViewById(R.id.TurnlottieLeft));
                turnIndicator.play();
                break;
            case 2:
                turnIndicator = new Scorer(this,
                        (LottieAnimationView) findViewById(R.id.TurnlottieTop));
                turnIndicator.play();
                break;
            case 3:
                turnIndicator = new Scorer(this,
                        (LottieAnimationView) findViewById(R.id.TurnlottieRight));
                turnIndicator.play();
                break;
        }
    }
}
