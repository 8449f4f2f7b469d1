package com.welneto.heartsoffline;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.graphics.PorterDuff;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;

import app.data.LayoutBounds;
import scheduling.DelayedHandler;

import java.util.ArrayList;
import java.util.Map;
import utility.AiPlayer;
import utility.Card;
import utility.SoundPlayer;

/**
 * Game table screen with four seats: 0 is the bottom hand, 1 left, 2 top and 3 right. After a card
 * is thrown, play passes 0 to 1, 1 to 2, 2 to 3 and 3 back to 0.
 */
public class PlayingActivity extends BaseActivity implements View.OnClickListener
{
    public static int cardHeight;
    public static int cardWidth;
    public static DelayedHandler sharedHandler;
    public static ArrayList<LayoutBounds> allCardInfos = new ArrayList<>();
    public static int passMode = 2;

    ImageView dealerIconTop;
    ImageView bottomTurnIndicator;
    public int currentSeat;
    ImageView dealerIconRight;
    ImageView dealerIconLeft;

    private Animation cardAnimation;

    private CountDownTimer turnTimer;

    private FrameLayout bottomPanel;

    Button btnDeal;

    private SoundPlayer    soundPlayer;

    public final int TYPE_THREE;
    private final int MIN_PLAYERS;

    public int[] avatarResIds;

    ArrayList<ImageView> cardViews;

    boolean canPlayCard;

    ArrayList<Card>  leftCards;
    ArrayList<Card>  topCards;
    ArrayList<Card>  rightCards;
    ArrayList<Card>  bottomCards;
    private ArrayList<Card>  thrownCards;

    /**
     * Keyed by the seat (0 to 3) that threw the card. A trick is complete once it holds four
     * entries. It is cleared only by the delayed step at the end of resolveTrick.
     */
    private Map<Integer, Card> centerCards;
    private Map<Integer, Card> cardOwnerMap;

    DelayedHandler handler;

    private boolean roundEnded;

    private boolean[] passedFlags;

    ArrayList<AiPlayer> aiPlayers;

    int currentPlayer;
    private int leaderSeat;
    private int lastBid;

    private float cardScale;

    View.OnTouchListener cardTouchListener;

    boolean isBusy;


    /**
     * Flies every card in the trick to the winner's seat container, shrinking it to 0.3 and fading
     * it out over 400 ms. The seat is the key of the winning card in centerCards.
     */
    private void animateTrickToWinner(int seat)
    {
        int[] loc = new int[2];
        // For a seat outside 0 to 3 no branch matches and loc stays at 0,0, so the cards fly to
        // the top-left corner.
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



                // The end angles are whole quarter turns that face the winner's side. The sign per
                // key sets which way each card spins on the way there.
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

                // For the right seat, card 2 starts a full turn lower than its current angle. It
                // looks the same at the start, but it spins a different path to 90. For example, a
                // card at 180 animates from -180 up to 90 instead of from 180 down to 90.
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

        // The collect sound plays and the listener is attached only when the trick has at least
        // one card.
        if (objectAnimators.size() > 0)
        {
            soundPlayer.playCollectSound();
            // All animators share the 400 ms duration and start together, so the last one's start
            // and end events stand for the whole group.
            objectAnimators.get(objectAnimators.size() - 1).addListener(new AnimatorListenerAdapter()
            {
                @Override
                public void onAnimationStart(Animator animation)
                {
                    super.onAnimationStart(animation);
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

                    // The card under the winner's key carries the win tint set in resolveTrick,
                    // and the tint is removed once the collect finishes. The null checks let a
                    // missing entry pass without error.
                    if (centerCards != null && centerCards.get(seat) != null)
                        centerCards.get(seat).clearColorFilter();

                }
            });
        }
        for (ObjectAnimator ja : objectAnimators)
        {
            ja.start();
        }
    }


    /**
     * Animates the bottom hand to its fan positions and makes every card touchable again. It also
     * attaches any card that has no parent to frmUserCards and gives it fresh layout params.
     * isBusy is cleared before anything else.
     */
    private void animateUserHand(int turnDuration)
    {
        isBusy = false;
        int size = bottomCards.size();
        // Positions and angles are computed for the full hand size, but only the first 13 cards
        // are laid out. A 15-card hand still gets a 15-slot fan, and cards 13 and 14 are left
        // where they are.
        float[] destX =
                getCardXPositions(bottomCards.size(), (ImageView) findViewById(R.id.ivMyCard7));
        float[] desY = getCardYPositions(
                bottomCards.size(), (ImageView) findViewById(R.id.ivMyCard7), Card.cardHeight);
        float[] rotations = getCardAngles(bottomCards.size());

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

            // This clears any win tint and pressed state left on the card before it returns to the
            // hand.
            card.clearColorFilter();
            card.setVisibility(View.VISIBLE);
            card.setOnTouchListener(cardTouchListener);
            card.resetState();
            card.bringToFront();
            card.setTag(card.getCardParams());
            PropertyValuesHolder thrownCardX = PropertyValuesHolder.ofFloat(View.X, destX[i]);
            PropertyValuesHolder thrownCardY = PropertyValuesHolder.ofFloat(View.Y, desY[i]);

            PropertyValuesHolder rotation =
                    PropertyValuesHolder.ofFloat(View.ROTATION, rotations[i]);
            PropertyValuesHolder scaleX = PropertyValuesHolder.ofFloat(View.SCALE_X, 1f);
            PropertyValuesHolder scaleY = PropertyValuesHolder.ofFloat(View.SCALE_Y, 1f);

            ObjectAnimator thrownCardAnim = ObjectAnimator.ofPropertyValuesHolder(
                    card, thrownCardX, thrownCardY, rotation, scaleX, scaleY);
            thrownCardAnim.setDuration(turnDuration);
            thrownCardAnim.start();
        }
    }

    /**
     * Animates the card thrown by seat previousIndex to that seat's slot in the center, scaling it
     * from 1 to cardScale over 400 ms. When it lands, either the trick is resolved (fourth card)
     * or the turn passes to the next seat in play order.
     */
    final void animateThrowCard(int previousIndex, Card card)
    {
        // Hand input stays blocked from here until the turn comes back to the bottom seat.
        canPlayCard = false;
        card.clearColorFilter();
        if (btnDeal.getVisibility() == View.VISIBLE)
            setUndoVisibility(View.GONE);

        setTurnState(3);

        if (previousIndex == 0)
        {

            // The bottom card lands at 180 degrees, and the top card lands at 180 as well.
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

                    // The card is handed to moveCardToCenter with seat 0 and the hand list it came
                    // from, at the start of the animation. That is before the hand is re-laid out
                    // on the end event.
                    moveCardToCenter(card, 0, bottomCards);

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    // The remaining bottom cards close up over 300 ms. This runs before the turn
                    // check, so the hand re-fans even when this card completes the trick.
                    animateUserHand(300);

                    // Four cards in the center means this throw completed the trick. Otherwise the
                    // turn passes to the next seat.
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
         else if (previousIndex == 3)
        {

            Log.d("BaseActivity___", "cardAnimationOfThrowCard: right");
            // AI cards start hidden at the seat container, then are shown by a delayed runnable
            // after the animation starts. This keeps the card from flashing at its start position.
            // The delay is 80 ms for the right and left seats and 200 ms for the top seat.
            card.setVisibility(View.INVISIBLE);
            card.setRotation(-90);
            card.setX(findViewById(R.id.frmRightUserContainer).getX());
            card.setY(findViewById(R.id.frmRightUserContainer).getY());

            // A card without a parent is attached to frmUserCards first. getParent() is
            // dereferenced right after, so this step must stay before it.
            if (card.getParent() == null)
            {
                FrameLayout frameLayout = findViewById(R.id.frmUserCards);
                frameLayout.addView(card);
            }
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

                    if (handler != null)
                    {
                        handler.runLater(new Runnable()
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
         else if (previousIndex == 2)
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

                    if (handler != null)
                    {
                        handler.runLater(new Runnable()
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
                    clearTurnAnimation();
                    if (centerCards.size() >= 4)
                    {
                        resolveTrick();
                    }
                    else
                    {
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
         else if (previousIndex == 1)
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

                    handler.runLater(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            card.bringToFront();
                            card.setVisibility(View.VISIBLE);
                        }
                    }, 80);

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
     * Same fan layout as animateUserHand, without attaching cards, replacing layout params or
     * clearing tints. Any exception is printed and swallowed, so a failure part-way leaves the
     * earlier cards animated and the rest untouched.
     */
    private void layoutUserHand(int turnDuration)
    {
        try
        {
            int size = bottomCards.size();

            float[] destX =
                    getCardXPositions(bottomCards.size(), (ImageView) findViewById(R.id.ivMyCard7));
            float[] desY = getCardYPositions(
                    bottomCards.size(), (ImageView) findViewById(R.id.ivMyCard7), Card.cardHeight);
            float[] rotations = getCardAngles(bottomCards.size());

            // Positions cover the full size, but at most 13 cards are moved, as in
            // animateUserHand.
            if (size > 13) size = 13;
            for (int i = 0; i < size; i++)
            {
                Card card = bottomCards.get(i);
                card.setVisibility(View.VISIBLE);
                card.setOnTouchListener(cardTouchListener);
                card.resetState();
                card.bringToFront();
                card.setTag(card.getCardParams());

                PropertyValuesHolder thrownCardX = PropertyValuesHolder.ofFloat(View.X, destX[i]);
                PropertyValuesHolder thrownCardY = PropertyValuesHolder.ofFloat(View.Y, desY[i]);

                PropertyValuesHolder rotation =
                        PropertyValuesHolder.ofFloat(View.ROTATION, rotations[i]);
                PropertyValuesHolder scaleX = PropertyValuesHolder.ofFloat(View.SCALE_X, 1f);
                PropertyValuesHolder scaleY = PropertyValuesHolder.ofFloat(View.SCALE_Y, 1f);

                ObjectAnimator thrownCardAnim = ObjectAnimator.ofPropertyValuesHolder(
                        card, thrownCardX, thrownCardY, rotation, scaleX, scaleY);

                thrownCardAnim.setDuration(turnDuration);
                thrownCardAnim.start();
            }
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }

    /**
     * Shows the marker on seat lastBid: bottomTurnIndicator for seat 0, or that seat's dealer icon
     * for 1 to 3. It then creates 16 face-down card views and starts the deal at the next seat. A
     * lastBid outside 0 to 3 changes no marker.
     */
    private void startRound()
    {
        findViewById(R.id.frmUserCards).bringToFront();

        clearMoveList();
        // The loop counter is reused. After the 16-card loop it holds 16, and it is overwritten
        // below with the first seat to deal to.
        int i;
        if (lastBid == 0)
        {
            bottomTurnIndicator.setVisibility(View.VISIBLE);
            dealerIconTop.setVisibility(View.INVISIBLE);
            dealerIconRight.setVisibility(View.INVISIBLE);
            dealerIconLeft.setVisibility(View.INVISIBLE);
        }
        else if (lastBid == 3)
        {
            bottomTurnIndicator.setVisibility(View.INVISIBLE);
            dealerIconTop.setVisibility(View.INVISIBLE);
            dealerIconRight.setVisibility(View.VISIBLE);
            dealerIconLeft.setVisibility(View.INVISIBLE);
        }
        else if (lastBid == 1)
        {
            bottomTurnIndicator.setVisibility(View.INVISIBLE);
            dealerIconTop.setVisibility(View.INVISIBLE);
            dealerIconRight.setVisibility(View.INVISIBLE);
            dealerIconLeft.setVisibility(View.VISIBLE);

        }
        else if (lastBid == 2)
        {
            bottomTurnIndicator.setVisibility(View.INVISIBLE);
            dealerIconTop.setVisibility(View.VISIBLE);
            dealerIconRight.setVisibility(View.INVISIBLE);
            dealerIconLeft.setVisibility(View.INVISIBLE);
        }

        setTurnState(3);

        for (i = 0; i < 16; i++)
        {
            cardViews.add(createBlindCardView());
        }

        // start with the seat after lastBid, wrapping from 3 back to 0
        if (lastBid == 3)
            i = 0;
        else
            i = lastBid + 1;

        flyCardToSeat(i);
    }

    /**
     * Resolves a full trick. It picks the winner, tints the winning card, then runs three timed
     * steps: score record, collect animation, and clean-up with the next turn. The clean-up delay
     * must stay longer than the collect delay plus its 400 ms animation, because clean-up empties
     * centerCards.
     */
    private void resolveTrick()
    {
        // Starts at seat 0, but the first key visited always replaces it, because bestCard is
        // still null then.
        int winIndex = 0;
        Card bestCard = null;
        // Worked timings. When computeDelay() returns 750, the collect starts at 1000 ms, the
        // score is recorded at 700 ms, and clean-up runs at 2000 ms (the collect ends at 1400).
        // For any other value these are 2000, 1000 and 3000 ms.
        int delay = computeDelay() == 750 ? 1000 : 2000;

        for (int i = 0; i < passedFlags.length; i++)
        {
            passedFlags[i] = true;
        }

        // the trick goes to the highest card of the same suit as the best card so far
        for (Integer i : centerCards.keySet())
        {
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

        // The score is taken once, before any delayed step runs. The same value goes to the
        // history and to the delayed score record.
        int score = scoreHand();

        // This tint stays on during the collect delay and is cleared when the collect animation
        // ends.
        centerCards.get(winIndex)
                .setColorFilter(
                        getResources().getColor(R.color.choosewin), PorterDuff.Mode.MULTIPLY);

        // This copy exists because the delayed runnables can only capture an effectively final
        // local.
        final int winner = winIndex;

        if (handler != null)
            handler.runLater(new Runnable()
            {
                @Override
                public void run()
                {
                    animateTrickToWinner(winner);
                }
            }, delay);

        if (passedFlags[0] || passedFlags[3] ||
                passedFlags[1] || passedFlags[2])
            pushHistory(winIndex, centerCards, score);

        // The score record runs before the collect animation starts: 700 ms before 1000 ms, or
        // 1000 ms before 2000 ms.
        long nextDelay = delay == 1000 ? 700 : 1000;
        if(handler != null)
            handler.runLater(new Runnable() {
                @Override
                public void run() {
                    recordPlayerScore(winner, score);
            }
        }, nextDelay);

        // The trick winner leads the next trick.
        currentPlayer = winIndex;

        // The leader is stored as the seat that plays just before the winner, wrapping round. A
        // winner of 0 gives 3, and a winner of 2 gives 1.
        if (winIndex == 0)
            leaderSeat = 3;
        else
            leaderSeat = winIndex - 1;

        if (handler != null)
            handler.runLater(new Runnable()
            {
                @Override
                public void run()
                {
                    centerCards.clear();
                    // The round ends once all 52 cards have been thrown and all four hands are
                    // empty. Otherwise the winner is asked for the next card.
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





}
