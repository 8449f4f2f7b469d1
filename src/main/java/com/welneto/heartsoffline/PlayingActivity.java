package com.welneto.heartsoffline;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.drawable.AnimationDrawable;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.ContextThemeWrapper;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import app.data.LayoutBounds;

import handlers.DelayedHandler;

import history.HistoryDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import utility.Card;
import utility.CurrencyFormatter;
import utility.GamePreferences;
import utility.SoundEffects;
import utility.AiPlayer;
import utility.Scorer;
import utility.AudioManager;

public class PlayingActivity extends BaseActivity implements
        View.OnClickListener {

    public static DelayedHandler delayedRunner;

    DelayedHandler handler = new DelayedHandler(this, "gameHandler");

    public int totalPoints;

    public static String[] playerNames = new String[]{"James", "Robert",
            "Michale", "William", "David", "Richard", "Joseph", "Donald",
            "Steven", "Matthew", "Joy", "Larry", "Jacky", "Scott", "Stephan",
            "George", "Philips", "Sandy", "Alan", "Victor", "Rocky", "Randy",
            "Jeremy", "Dennis", "Jerry"};


    private boolean awaitingInput = false;
    public final int TYPE_NONE = 0;
    public final int TYPE_THREE = 3;
    public final int TYPE_TWO = 2;
    public final int TYPE_ONE = 1;
    boolean dealt = false;
    ArrayList<Card> leftCards = new ArrayList<>();
    ArrayList<Card> topCards = new ArrayList<>();
    ArrayList<Card> rightCards = new ArrayList<>();
    ArrayList<Card> bottomCards = new ArrayList<>();
    private ArrayList<Card> thrownCards = new ArrayList<>();
    private ArrayList<Card> passedCards = new ArrayList<>();
    /**
     * LinkedHashMap keeps entries in insertion order.
     */
    private Map<Integer, Card> centerCards = new LinkedHashMap<>();
    private Map<Integer, Card> cardOwnerMap = new LinkedHashMap<>();


    public static int MODE_SMART = 0;
    public static int MODE_SIMPLE = 1;
    public static int MODE_RANDOM = 2;
    public static int PASS_ACROSS = 2;


    int round = 0;
    int trickCount = 0;
    int delayBonusUsed = 0;
    int bonusCounter = 0;
    boolean[] leadAllowed = new boolean[4];

    private int leaderSeat = 0;
    long lastMoveTime;
    private Long score1;
    private Long leftChips;
    private Long rightChips;

    private final int MIN_PLAYERS = 1;
    private final int MAX_PLAYERS = 3;


    HistoryDialog historyDialog;

    Scorer roundController;

    public int bidCount = 1;

    public int difficulty = 2;

    public static long bet;

    public static long elapsedTime;

    /**
     * 25 entries, the same count as playerNames.
     */
    public int[] avatarResIds = new int[]{R.drawable.u1, R.drawable.u2,
            R.drawable.u3, R.drawable.u4, R.drawable.u5, R.drawable.u6,
            R.drawable.u7, R.drawable.u8, R.drawable.u9, R.drawable.u10,
            R.drawable.u11, R.drawable.u12, R.drawable.u13, R.drawable.u14,
            R.drawable.u15, R.drawable.u16, R.drawable.u17, R.drawable.u18,
            R.drawable.u19, R.drawable.u20, R.drawable.u21, R.drawable.u22,
            R.drawable.u23, R.drawable.u24, R.drawable.u25};


    ArrayList<ImageView> cardViews = new ArrayList<>();
    int currentPlayer = 0;

    private Card selectedCard;

    final int ANIM_DURATION = 400;


    private int[] cardSlots = new int[]{50, 100, 200, 400};
    private int[] delayMillis2 = new int[]{180, 300, 480, 600};


    public static int leftPlayerIndex;
    public static int cardWidth;
    public static int cardHeight;
    private ImageView ivPlayer3;
    private ImageView ivPlayer2;
    private AudioManager leftPlayer;
    private AudioManager player3;
    private AudioManager bottomSeatView;
    private AudioManager audioHelper;
    private ImageView ivPlayer4;
    private int dealIndex = 0;


    public static ArrayList<LayoutBounds> allCardInfos = new ArrayList<LayoutBounds>();
    private ImageView bottomTurnIndicator;
    private Button actionButton;
    private Button btnBlue;
    private Button btnGreen;
    private Button btnOptions;


    private FrameLayout boardFrame;
    private FrameLayout frmBlue;
    private FrameLayout bottomPanel;
    private FrameLayout bootFrame;
    private SoundEffects soundPlayer;
    private ImageView deckView;


    Button btnCoinMarket;

    private ImageView ivPassArrow;

    private CountDownTimer turnTimer;

    private ImageView dealerIconTop;
    private ImageView dealerIconLeft;
    private ImageView dealerIconRight;

    private FrameLayout frmTable;


    private Animation outFromLeftAnim;
    private Animation chestOpenAnimation;
    private Animation cardFlipAnimation;

    private ImageView bottomThrownCard;
    private Animation cardAnimation;

    private CountDownTimer chestTimer;
    private ImageView chestImage;
    private TextView chestLabel;

    private int gameNumber;


    View.OnClickListener tableClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // All four highlights are cleared first, so only the chosen table stays highlighted.
            // The click sound plays even if v matches no button.
            boardFrame.setBackgroundResource(0);
            frmBlue.setBackgroundResource(0);
            bottomPanel.setBackgroundResource(0);
            bootFrame.setBackgroundResource(0);
            soundPlayer.playClickSound();
            if (v == actionButton) {
                boardFrame.setBackgroundResource(R.drawable.play_table_highlighted);
                ivTableColor.setImageResource(R.drawable.table_yellow);
                // The choice is saved in preferences as well as shown.
                GamePreferences.getInstance().setTable("yellow");
            } else if (v == btnBlue) {
                frmBlue.setBackgroundResource(R.drawable.play_table_highlighted);
                ivTableColor.setImageResource(R.drawable.table_blue);
                GamePreferences.getInstance().setTable("blue");
            } else if (v == btnGreen) {
                bottomPanel.setBackgroundResource(R.drawable.play_table_highlighted);
                ivTableColor.setImageResource(R.drawable.table_green);
                GamePreferences.getInstance().setTable("green");
            } else if (v == btnOptions) {
                bootFrame.setBackgroundResource(R.drawable.play_table_highlighted);
                ivTableColor.setImageResource(R.drawable.table_pink);
                GamePreferences.getInstance().setTable("pink");
            }
        }
    };

    ImageView ivTableColor;


    private int roundCardLimit = 5;

    private boolean allowClick = false;
    private ArrayList<Integer> passIndexes = new ArrayList<>();

    private int pauseDelay = 800;


    ArrayList<Card> trickCards = new ArrayList<>();
    boolean roundActive = false;


    private int cardsPerPass = 5;

    private boolean[] seatFlags = new boolean[4];

    private boolean[] winnerFlags = new boolean[]{false, false, false, false};


    boolean gameOver = false;

    private int winningPlayer;

    ArrayList<AiPlayer> aiPlayers = new ArrayList<>();

    private ArrayList<Card> allCards = new ArrayList<>();
    private int roundNumber = 1;


    private int lastBid = 3;
    private int bidTimes = 3;

    private ImageView[] centerCardViews = new ImageView[3];
    private ImageView[] cardBackViews = new ImageView[3];


    View.OnClickListener cardClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            updatePlayButtons();
            // Finds which of the three centre cards was tapped; a non-clickable one ends the click
            // here. A view that matches none leaves roundCardLimit at its previous value.
            for (int i = 0; i < 3; i++) {
                if (v == centerCardViews[i]) {
                    if (centerCardViews[i].isClickable()) {
                        roundCardLimit = i;
                    } else {
                        return;
                    }
                    break;
                }
            }

            // Returning a card is skipped while an animation runs, so the hand does not change
            // mid-move.
            if (!isAnimating) {
                btnPass.setVisibility(View.INVISIBLE);
                btnPass.setClickable(false);
                returnCardToHand(roundCardLimit);
            }

        }
    };


    private long lastClickTime = 0;


    private Handler uiHandler = new Handler();


    private float cardScale = 0.69f;
    private float cardScale2 = 0.83f;


    View.OnTouchListener cardTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {
            // The touched view is cast to Card, so this listener must only be attached to Card
            // views.
            Card swipedCard = (Card) view;
            int cardIndex = indexOfCard(swipedCard);

            try {
                if (awaitingInput) {
                    // A card missing from the bottom hand gives index -1, and this get then
                    // throws; the catch below turns that into an unhandled touch.
                    Card cardLeft = bottomCards.get(cardIndex);
                    if (cardLeft.isClickable() && cardIndex != -1) {
                        switch (motionEvent.getActionMasked()) {
                            // Returning true on ACTION_DOWN is what makes Android deliver the
                            // matching ACTION_UP to this listener.
                            case MotionEvent.ACTION_DOWN:
                                setUndoVisibility(View.GONE);
                                break;
                            case MotionEvent.ACTION_UP:
                                trickCards.clear();
                                setTurnState(3);
                                // Seat 0 is passed to animateThrowCard here, so this branch only
                                // handles the bottom hand.
                                if (!leadAllowed[0]) {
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

    public int adUnlocked = 0;

    boolean isAnimating = false;
    boolean isDealtFirstTime = false;
    boolean cardsPassed = false;
    int[] playerScores = new int[4];

    int[] handScores = new int[4];

    int[] penaltyPoints = new int[4];
    boolean heartsBroken = false;
    boolean spadesBroken = false;


    private Button btnPass;

    private ImageView ivBrokenBanner;

    ArrayList<Dialog> openDialogs = new ArrayList<>();


    private boolean containsCard(ArrayList<Card> cards, int rank, String suit){
        for (int i = 0; i<cards.size(); i++){
            // Cards match on suit and rank together.
            if (cards.get(i).getSuit().equals(suit) && cards.get(i).getRank() == rank){
                return true;
            }
        }
        return false;
    }


    private ImageView createBlindCardView() {
        ImageView img = new ImageView(this);

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(Card.cardWidth, Card.cardHeight);
        img.setLayoutParams(params);
        // The card starts on the pile at 75% scale. It is added to the parent frame, so whoever
        // uses it must remove it.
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
        // Sorting a copy leaves the caller's hand order untouched. Example: sorted hand [2, 5, 9]
        // plus a 7 gives index 2. If an equal card is already present, indexOf returns the first
        // match.
        ArrayList<Card> sortedCards = new ArrayList<>();
        sortedCards.addAll(cards);
        Collections.sort(sortedCards);
        sortedCards.add(card);
        Collections.sort(sortedCards);
        return sortedCards.indexOf(card);
    }

    private Card findCard(ArrayList<Card> cards, int rank, String suit) {
        for (int i = 0; i < cards.size(); i++) {
            if (cards.get(i).getSuit().equals(suit) && cards.get(i).getRank() == rank) {
                return cards.get(i);
            }
        }
        // Null when no card in the list matches.
        return null;
    }


    private void sendSelectedIndex(int index) {
        JSONObject json = new JSONObject();
        try {
            // The "si" key and what = 1 form the message the receiving handler expects. If put
            // fails, nothing is sent.
            json.put("si", index);
            Message message = new Message();
            message.obj = json;
            message.what = 1;
            delayedRunner.sendMessage(message);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    private void showBrokenBanner(boolean heartsBroke) {
        Handler handler1 = new Handler(Looper.getMainLooper());
        // The sound is delayed 200 ms, so it starts after the banner has begun.
        handler1.postDelayed(new Runnable() {
            @Override
            public void run() {
                soundPlayer.playBrokenSound();
            }
        }, 200);
        ivBrokenBanner.bringToFront();
        ivBrokenBanner.setVisibility(View.VISIBLE);


        if (heartsBroke) {
            // Height is scaled first and width derived from it, keeping the 500:282 art ratio.
            // Multiplying before dividing limits integer truncation: h = 141 gives w = 250 and a
            // bottom margin of 5.
            int h = BaseActivity.scaleHeight(282);
            int w = (h * 500) / 282;

            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) ivBrokenBanner.getLayoutParams();
            params.width = w;
            params.height = h;
            params.bottomMargin = (h * 10) / 282;

            ivBrokenBanner.setBackgroundResource(R.drawable.hearts_broken_hs);
        } else {

            // Same rule for the 350:186 spades art: h = 93 gives w = 175 and a bottom margin of
            // 15.
            int h = BaseActivity.scaleHeight(186);
            int w = (h * 350) / 186;
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) ivBrokenBanner.getLayoutParams();
            params.width = w;
            params.height = h;
            params.bottomMargin = (h * 30) / 186;
            ivBrokenBanner.setBackgroundResource(R.drawable.spades_broken_hs);
        }

        // This cast only holds while both banner resources are animation-list drawables.
        AnimationDrawable animationDrawable = (AnimationDrawable) ivBrokenBanner.getBackground();
        // Passing restart = true resets the animation to its first frame, so a repeated banner
        // replays from the start.
        animationDrawable.setVisible(false, true);
        animationDrawable.setOneShot(true);
        animationDrawable.start();


        // The banner is cleared after 1.5 s so it does not keep showing its last frame. With no
        // handler, the background stays set.
        if (handler != null) {
            handler.schedule(new Runnable() {
                @Override
                public void run() {
                    ivBrokenBanner.setBackgroundResource(0);
                }
            }, 1500);
        }


    }


    public static float[] getCardXPositions(int numberOfCards, ImageView imageView) {
        float[] xPositions = new float[numberOfCards];
        int[] coordinates = new int[2];

        imageView.getLocationInWindow(coordinates);

        // The screen width is refreshed before use, so the spread tracks the current width. Cards
        // span 90% of it, measured from the view's window x.
        CurrencyFormatter.refresh();
        ArrayList<Float> offsets = computeCardOffsets(numberOfCards, CurrencyFormatter.screenWidth * 0.9f);

        for (int i = 0; i < numberOfCards; i++) {
            xPositions[i] = coordinates[0] + offsets.get(i);
        }

        return xPositions;
    }

    public static float[] getCardYPositions(int numberOfCards, ImageView imageView, int screenHeight) {
        float[] yPositions = new float[numberOfCards];
        int[] coordinates = new int[2];

        float arcHeight = BaseActivity.scaleHeight(38);

        imageView.getLocationInWindow(coordinates);

        ArrayList<Float> offsets = computeSineSpread(numberOfCards, arcHeight);

        for (int i = 0; i < numberOfCards; i++) {
            // Each card sits 33% of the screen height below the view's top; the sine offset is
            // subtracted, which raises cards on screen to form an arc.
            yPositions[i] = coordinates[1] + screenHeight * 0.33f - offsets.get(i);
        }

        return yPositions;
    }

    public static float[] getCardAngles(int numberOfCards) {
        float[] angles = new float[numberOfCards];
        ArrayList<Integer> degreeOffsets = buildSeatOffsets(numberOfCards);

        for (int i = 0; i < numberOfCards; i++) {
            // The offsets are in degrees and are converted here, so callers get radians.
            angles[i] = (float) Math.toRadians(degreeOffsets.get(i));
        }

        return angles;
    }

    private void setCurrentPlayer(int playerSeat) {
        // The seat is stored before the message is sent, so the handler sees the new player.
        // Without delayedRunner, only the field changes.
        currentPlayer = playerSeat;
        if (delayedRunner != null) {
            Message message = new Message();
            message.what = 3;
            delayedRunner.sendMessage(message);
        }
    }


    private void clearMoveList() {
        aiPlayers.clear();
    }


    private void showUndoDialog() {
        // The dialog is not cancelable, so only its two buttons can close it.
        final AlertDialog alertDialog = new AlertDialog.Builder(new ContextThemeWrapper(this, R.style.Theme_AppCompat_Light_Dialog)).create();
        alertDialog.setTitle(getString(R.string.hsTitleUndo));
        alertDialog.setCancelable(false);
        alertDialog.setIcon(R.mipmap.ic_launcher);
        alertDialog.setMessage(getString(R.string.hsWatchAdUndo));
        alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, getString(R.string.hsWatchAd), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                boolean isOnline = GamePreferences.isNetworkConnected(getApplicationContext());
                if (isOnline) {

                    GamePreferences.getInstance().tableSkin.showRewardedAd(new ads.AdCallback() {
                        @Override
                        public void onAdDismissed() {
                            super.onAdDismissed();
                            // A dismissed ad puts the turn state back to 1, as Cancel does.
                            setTurnState(1);
                        }

                        @Override
                        public void onAdRewarded() {
                            super.onAdRewarded();
                            showWatchAdsNotice();
                            // runOnUiThread keeps endTurn on the main thread, whatever thread
                            // delivers the reward.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    endTurn();
                                }
                            });
                        }
                    });

                } else {

                    Toast.makeText(PlayingActivity.this, getString(R.string._TextCrosscheckConnectivity), Toast.LENGTH_SHORT).show();

                }

                // The dialog closes as soon as the ad is requested, not when the ad finishes.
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


}
