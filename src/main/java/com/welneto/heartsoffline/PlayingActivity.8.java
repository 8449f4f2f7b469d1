package com.welneto.heartsoffline;

import android.os.CountDownTimer;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import timing.DelayedHandler;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import utility.Card;
import utility.CurrencyFormatter;
import utility.SoundPlayer;
import utility.Scorer;
import utility.AudioManager;

public class PlayingActivity extends BaseActivity implements View.OnClickListener {

        final void resetTable() {
        System.gc();
        trickCount = 0;
        adUnlocked = 0;

        for (int i=0; i<centerCardViews.length; i++) {
            centerCardViews[i].setVisibility(View.VISIBLE);
            centerCardViews[i].setImageResource(0);
            centerCardViews[i].setBackgroundResource(0);
        }

        for (int i=0;i<leadAllowed.length;i++)
            leadAllowed[i]=false;
        delayBonusUsed=0;bonusCounter=0;hasHeartSuit=false;

        gameOver=false;
        findViewById(R.id.ivWinnerTagBottom).setVisibility(View.INVISIBLE);
        findViewById(R.id.ivWinnerTagRight).setVisibility(View.INVISIBLE);
        findViewById(R.id.ivWinnerTagTop).setVisibility(View.INVISIBLE);
        findViewById(R.id.ivWinnerTagLeft).setVisibility(View.INVISIBLE);

        for (int i=0;i<winnerFlags.length;i++)
            winnerFlags[i]=false;

        btnPass.setVisibility(View.GONE);

        // Old views are detached while the old lists still reference them. Replacing the lists
        // first would leave those views on screen with nothing left to remove them.
        removeCardViews(thrownCards);
            removeCardViews(bottomCards);
            removeCardViews(leftCards);
            removeCardViews(topCards);
            removeCardViews(rightCards);
            removeCardViews(passedCards);
            removeCardViewsFromMap(centerCards);
            removeCardViewsFromMap(cardOwnerMap);

        thrownCards = new ArrayList<>();
        bottomCards = new ArrayList<>();
        rightCards = new ArrayList<>();
        leftCards = new ArrayList<>();
        topCards = new ArrayList<>();
        passedCards = new ArrayList<>();
        centerCards = new LinkedHashMap<>();
        cardOwnerMap = new LinkedHashMap<>();

        roundCardLimit=5;
        isAnimating=false;
        isBusy=false;

        // penaltyPoints is indexed up to handScores.length, so it must be at least as long.
        for (int i=0;i<handScores.length;i++) {
            handScores[i]=0;
            penaltyPoints[i]=0;
        }
    }

    /** Builds all 52 cards, deals 13 to each seat and lays them out. */
    private void dealCards() {
        // The seat lists are appended to without being cleared, so resetTable must run first or
        // hands grow past 13 cards.
        allCards = new ArrayList<Card>();

        List<String> list = new ArrayList<>(Arrays.asList(Card.CARD_CODES));
        for (String str : list) {
            Card card = new Card(this);
            card.setCardCode(str);
            card.setVisibility(View.GONE);
            allCards.add(card);
        }
        ArrayList<Card> curr = new ArrayList<Card>();
        curr.addAll(allCards);
        Collections.shuffle(curr);

        // Contiguous blocks of the shuffled copy are dealt as 0–12 bottom, 13–25 top, 26–38 right
        // and 39–51 left. This needs at least 52 entries in Card.CARD_CODES.
        for (int i = 0; i < 52 ; i++) {
            if (i < 13)
                bottomCards.add(curr.get(i));
            else if (i < 26 && i >= 13)
                topCards.add(curr.get(i));
            else if (i < 39 && i >= 26)
                rightCards.add(curr.get(i));
            else if ((i < 52 && i >= 39))
                leftCards.add(curr.get(i));
        }
        curr.clear();

        // Case numbers follow the seat order 0 bottom, 1 left, 2 top, 3 right, the same mapping
        // addCardToHand and showChipDelta use.
        for (int i = 0; i < 4; i++) {
            switch(i) {
                case 0 :
                    for (final Card card : bottomCards) {
                        card.setX(findViewById(R.id.ivMyCard7).getX());
                        card.setY(findViewById(R.id.ivMyCard7).getY());
                        card.setVisibility(View.GONE);
                        card.setScaleX(1f);
                        card.setScaleY(1f);

                        // addView throws if the view already has a parent, so a card that is
                        // already attached is only repositioned.
                        if (card.getParent() == null) {
                            ((FrameLayout) findViewById(R.id.frmUserCards)).addView(card, new FrameLayout.LayoutParams(Card.viewWidth, Card.viewHeight));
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
                            ((FrameLayout) findViewById(R.id.frmUserCards)).addView(card, new FrameLayout.LayoutParams(Card.viewWidth, Card.viewHeight));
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
                            ((FrameLayout) findViewById(R.id.frmUserCards)).addView(card, new FrameLayout.LayoutParams(Card.viewWidth, Card.viewHeight));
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
                            ((FrameLayout) findViewById(R.id.frmUserCards)).addView(card, new FrameLayout.LayoutParams(Card.viewWidth, Card.viewHeight));
                        }
                    }
                    break;
            }
        }
        sortAndStartPlay();
    }

    /**
     * Any running timer is cancelled first so that only one countdown writes to chestLabel.
     */
    private void startChestTimer(long totalMs) {
        if (chestTimer != null) {
            chestTimer.cancel();
        }
        chestTimer = new CountDownTimer(totalMs, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Minutes wrap at 60. 125,000 ms shows "02:05", and 3,725,000 ms shows "02:05" as
                // well.
                int minutes = (int) ((millisUntilFinished / (1000*60)) % 60);
                int seconds   = (int) ((millisUntilFinished / 1000) % 60);
                chestLabel.setText(String.format("%02d:%02d", minutes, seconds));
            }
            @Override
            public void onFinish() {
                // The chest becomes tappable only once the countdown has finished.
                chestImage.setClickable(true);
                chestImage.setImageResource(R.drawable.magicchest_open);
                chestImage.startAnimation(chestOpenAnimation);
                chestLabel.setText("Collect");
                soundPlayer.playChestSound();
            }
        }.start();
    }

    public static int leftPlayerIndex;
    private SoundPlayer soundPlayer;
    private AudioManager audioHelper, player3, bottomSeatView, leftPlayer;

    private ImageView chestImage;
    private TextView chestLabel;
    private CountDownTimer chestTimer;
    private Button  btnOptions, btnPass;

    private Animation  outFromLeftAnim, chestOpenAnimation;

    public static long bet;
    private void resetSeats() {
        bottomSeatView.reset();
        audioHelper.reset();
        player3.reset();
        leftPlayer.reset();

        findViewById(R.id.ivWinnerTagBottom).setVisibility(View.INVISIBLE);
        findViewById(R.id.ivWinnerTagRight).setVisibility(View.INVISIBLE);
        findViewById(R.id.ivWinnerTagTop).setVisibility(View.INVISIBLE);
        findViewById(R.id.ivWinnerTagLeft).setVisibility(View.INVISIBLE);
    }
    /**
     * roundController is cancelled, then the given seat's AudioManager is reset and started again.
     */
    private void stopSeatAnimation(AudioManager t) {
        if (roundController != null) {
            roundController.cancel();
        }
        t.reset();
        t.start();
    }

    private void chargeAntes() {
        handler.runDelayed(new Runnable() {
            @Override
            public void run() {
                soundPlayer.playCoinSound();
            }
        }, 100);
        // Every seat pays bet, but only seat 0 passes startRound, so startRound runs once, 200 ms
        // after that seat's label animation ends.
        showChipDelta(0, false, bet, true);
        showChipDelta(1, false, bet, false);
        showChipDelta(2, false, bet, false);
        showChipDelta(3, false, bet, false);
    }

    private void advanceTurn2() {
        // A non-zero adUnlocked shows the undo dialog instead of ending the turn. resetTable sets
        // it back to 0.
        if (adUnlocked != 0)
            showUndoDialog();
        else endTurn();
    }

    /**
     * Seats are 0 bottom, 1 left, 2 top, 3 right. A loss is taken from the chips when the
     * animation starts, and a win is added when it ends.
     */
    private void showChipDelta(final int seat, boolean amtWon, final long amount, final boolean startRound) {
        int[] coords = new int[2];
        final int x;
        final int y;
        // Window coordinates are used as margins inside frmBoot, so the label lines up with the
        // chip text only when frmBoot starts at the window origin.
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
            // Any other seat puts the label at the frame origin. No animation is started for it
            // below, so adjustChips is not called and the label stays visible.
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
        // A win drops the label into place from 60 scaled units above, and a loss lifts it 60
        // units up.
        if ( amtWon ) {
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

        // Index 1 is the move animation because it was added after fade. The chip update depends
        // on it, so that add order must stay.
        Animation m = combo.getAnimations().get(1);
        m.setAnimationListener(new Animation.AnimationListener() {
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
                // If handler is null the round is not started.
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

    public int scoreHand() {

        int result = 0;
        // Only the cards still in the center are counted, so this has to run before the trick is
        // cleared.
        for (Integer i : centerCards.keySet()) {
            if (centerCards.get(i).getSuitInt() == Card.SUIT_HEARTS)
                result+=1;
            // Each heart scores 1 and the spade of rank 12 adds rank + 1. A trick holding two
            // hearts and that spade scores 1 + 1 + 13 = 15.
            if (centerCards.get(i).getSuitInt() == Card.SUIT_SPADES && centerCards.get(i).getRank() == 12)
                result+=(centerCards.get(i).getRank()+1);
        }
        return result;
    }

    /**
     * The bottom hand uses Card's natural order while the other hands use sortByRank.
     */
    public void sortAndStartPlay() {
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
                    ((FrameLayout) findViewById(R.id.frmUserCards)).addView(card, new FrameLayout.LayoutParams(Card.viewWidth, Card.viewHeight));
                }
            }
        }
        for (int i=0; i<bottomCards.size(); i++) {
            bottomCards.get(i).setVisibility(View.VISIBLE);
            bottomCards.get(i).refreshImage();
            bottomCards.get(i).setTag(bottomCards.get(i).getCardParams());
        }

        // Cards start stacked at ivMyCard7 until arrangeBottomCards spreads them.
        arrangeBottomCards(300);
        // Seat 3 is recorded as leader, yet seat 0 is given the turn after 1000 ms.
        leaderSeat=3;
        handler.runDelayed(new Runnable() {
            @Override
            public void run() {
                setCurrentPlayer(0);
            }
        }, 1000);
    }

    public int insertSortedIndex(ArrayList<Card> list, Card toInsert) {
        ArrayList<Card> tmp = new ArrayList<>();
        tmp.addAll(list);
        Collections.sort(tmp);
        tmp.add(toInsert);
        Collections.sort(tmp);
        // The list passed in is not changed. The result lies between 0 and list.size() and keeps
        // the list ordered only if the list is already in natural order. With equal cards, indexOf
        // returns the first one.
        return tmp.indexOf(toInsert);
    }

    public static String[] playerNames = { "James", "Robert", "Michale", "William", "David", "Richard", "Joseph", "Donald", "Steven",
            "Matthew", "Joy", "Larry", "Jacky", "Scott", "Stephan", "George", "Philips", "Sandy", "Alan", "Victor", "Rocky", "Randy", "Jeremy", "Dennis", "Jerry"};

    public int difficulty;
    public static int MODE_SMART=0;
    public static int MODE_SIMPLE=1;
    public static int PASS_ACROSS=2;

    public static int cardWidth, cardHeight;

    private ImageView [] centerCardViews;
    public static long elapsedTime;

    /**
     * Only seats 0–2 are checked, and a seat with no card is disabled. A seat whose card has a
     * suit code other than k, l, c or f keeps its previous clickable state.
     */
    public void updatePlayButtons() {
        for (int i =0; i<3; i++) {
            if (cardOwnerMap.get(i) != null) {
                if (cardOwnerMap.get(i).getSuit().contentEquals("k") || cardOwnerMap.get(i).getSuit().contentEquals("l") || cardOwnerMap.get(i).getSuit().contentEquals("c") || cardOwnerMap.get(i).getSuit().contentEquals("f")) {
                    centerCardViews[i].setClickable(true);
                }
            } else {
                centerCardViews[i].setClickable(false);
            }
        }
    }

    private ArrayList<Card> allCards;
    private FrameLayout bootFrame;
    ArrayList<Card> bottomCards, rightCards, topCards, leftCards;
    private ArrayList<Card> thrownCards, passedCards;
    private Map<Integer, Card> centerCards, cardOwnerMap;
    private int lastBid, leaderSeat, roundNumber;

    private CountDownTimer turnTimer;

    DelayedHandler handler;
    private int roundCardLimit;
    Scorer roundController;

    public final int TYPE_NONE;

    int trickCount, bonusCounter, delayBonusUsed;
    public int bidCount;
    public int adUnlocked;

    boolean[] leadAllowed;
    boolean hasHeartSuit, gameOver, dealt;
    boolean isAnimating, isBusy;

    private boolean[] winnerFlags;
    int[] handScores, penaltyPoints;

    View.OnTouchListener cardTouchListener;

    /**
     * suit is used both as the full card code and as the tag. A seat outside 0..3 leaves the card
     * attached to frmUserCards but in no hand.
     */
    void addCardToHand(int seat, String suit) {
        Card card = new Card(this);
        card.setCardCode(suit);

        if (card.getParent() == null)
            ((FrameLayout) findViewById(R.id.frmUserCards)).addView(card);

            card.refreshImage();
            card.setVisibility(View.GONE);
            card.setTag(suit);

        switch (seat) {
            case 0 :
                card.setX(findViewById(R.id.ivMyCard7).getX());
                card.setY(findViewById(R.id.ivMyCard7).getY());
                // Only the bottom seat gets the touch listener and a start position at ivMyCard7.
                card.setOnTouchListener(cardTouchListener);
                // The index is taken before the add, so a hand that was sorted stays sorted.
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
        for (int mycards = 0; mycards < bottomCards.size(); mycards++) {
            bottomCards.get(mycards).setClickable(false);
        }

        // isstarter stays true when this seat leads or holds no card of the led suit. In either
        // case every card is allowed unless the lead rule below applies.
        boolean isstarter = true;
        String topcardsuit = "";
        if (centerCards.size() > 0) {
            // resetTable makes centerCards a LinkedHashMap, so its first key is the first card
            // played and that card's suit is the led suit.
            int t = centerCards.keySet().iterator().next();
            topcardsuit = centerCards.get(t).getSuit();
            for (Card c : bottomCards) {
                if (c.getSuit().contentEquals(topcardsuit)) {
                    isstarter = false;
                    break;
                }
            }
        }

        boolean onlyHearts = true;

        for (int i=0; i<bottomCards.size(); i++) {
            if (!bottomCards.get(i).getSuit().contentEquals("l")) {
                onlyHearts = false;
                break;
            }
        }

        boolean heartsBroken = false;
        for (int i=0; i<thrownCards.size(); i++) {
            if (thrownCards.get(i).getSuit().contentEquals("l")) {
                heartsBroken = true;
                break;
            }
        }

        int i = 0;
        while (i < bottomCards.size()) {
            // Clears the grey filter left from the previous turn before deciding again. Cards
            // refused below get it back.
            bottomCards.get(i).clearColorFilter();
            bottomCards.get(i).refreshImage();
            if (isstarter) {
                // The "l" restriction applies only when the center is empty, leadAllowed[0] is set
                // and no "l" card is in thrownCards. A hand holding nothing but "l" cards may
                // still lead any of them.
                if (heartsBroken == false && leadAllowed[0] && centerCards.size() == 0)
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
                // Holding the led suit forces following it, and every other card is greyed out.
                if (bottomCards.get(i).getSuit().contentEquals(topcardsuit))
                    bottomCards.get(i).setClickable(true);
                else {
                    bottomCards.get(i).setClickable(false);
                    bottomCards.get(i).setColorFilter(getResources().getColor(R.color.colorfilter_card));
                }
            }
            i++;
        }
    }
}
