package com.welneto.heartsoffline;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import history.HistoryDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import utility.AiPlayer;
import utility.Card;
import utility.SoundPlayer;
import utility.SuitStat;

public class PlayingActivity extends BaseActivity implements View.OnClickListener {

	public static int screenWidth, screenHeight;

	public static long elapsedTime;

	public static int MODE_SMART = 0;

	private Card selectedCard;

	HistoryDialog historyDialog;

	private ImageView deckView;

	private FrameLayout bottomPanel, boardFrame, frmBlue;

	private Button btnOptions, btnPass;

	private  Button btnBlue, btnGreen;

	private SoundPlayer soundPlayer;

	public final int TYPE_TWO;

	private final int MIN_PLAYERS;

	public int difficulty;

	boolean dealt;

	ArrayList<Card> leftCards, topCards, rightCards, bottomCards;
	private ArrayList<Card> thrownCards, passedCards;
	private Map<Integer,Card> cardOwnerMap; // to track the card is thrown by which player
	private Map<Integer,Card> centerCards;

	private boolean awaitingInput;

	private ArrayList<Integer> passIndexes;

	int delayBonusUsed, bonusCounter;

	private boolean canPass;

	private int cardsPerPass;

	boolean hasHeartSuit, gameOver;

	// all history of played rounds
	ArrayList<AiPlayer> aiPlayers;

	private int roundNumber;

	int currentPlayer;

	private int leaderSeat;

	private ImageView[] centerCardViews;

	// to keep card images ratio
	private float cardScale2;

	View.OnTouchListener cardTouchListener;

	public int adUnlocked;

	boolean isAnimating;

	boolean isBusy;

	int handScores[];

	ArrayList<Dialog> openDialogs;

	/*
	*
	 * showing player remaining cards
	 *
	 */
	public void showRemainingCards() {

        final Dialog dialog = new Dialog(PlayingActivity.this, R.style.Theme_Transparent);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.remaining_cards);
        dialog.setCancelable(false);
        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;


	    // RESIZE AND ADD MARGINS TO DIALOG
        int screenHeight = scaleHeight(290);
        FrameLayout.LayoutParams frm = (FrameLayout.LayoutParams) dialog.findViewById(R.id.MainDialog)
                .getLayoutParams();

        // Keeps the 480x290 design ratio. For example, with a height of 290 px the width is
        // 290*480/290 = 480. Multiplying before dividing keeps the integer result exact.
        frm.width = (int) (screenHeight * 480 / 290);
        frm.height = screenHeight;
        frm.setMargins(scaleHeight(10), scaleHeight(10), scaleHeight(10),
                scaleHeight(10));
        // END HERE


	    // Resize and add close icon margin here
        screenHeight = scaleHeight(40);
        frm = (FrameLayout.LayoutParams) dialog.findViewById(R.id.btnClose)
                .getLayoutParams();

        frm.width =  screenHeight;
        frm.height =  screenHeight;
        // The top margin is 22/40 of the button size, so a 40 px button gets a 22 px margin.
        frm.topMargin = (int) (22 * screenHeight / 40.0f);
        // END HERE


	    // Apply text size and margin to remaining cards
        frm = (FrameLayout.LayoutParams) dialog.findViewById(R.id.DialogTitle)
				.getLayoutParams();
		frm.topMargin = scaleHeight(9);
		TextView txt = dialog.findViewById(R.id.DialogTitle);
		applyTextStyle(txt, 27);
        // END HERE



	    // Apply margin and text size to remaining card content
        screenHeight = scaleHeight(210);
        frm = (FrameLayout.LayoutParams) dialog.findViewById(R.id.DialogContent)
                .getLayoutParams();

        // The content area keeps a 430x210 design ratio with a top margin of 20/210 of its height.
        // For example, a height of 210 gives a width of 430 and a margin of 20.
        frm.width = (int) ((float) screenHeight * 430f / 210f);
        frm.height = screenHeight;
        frm.topMargin = (int) ((float) screenHeight * 20f / 210f);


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
                // The dialog is taken off openDialogs before it is cancelled, so the list only
                // holds dialogs that are still up.
                openDialogs.remove(dialog);
				dialog.cancel();
				overridePendingTransition(0, R.anim.intoright);
            }
        });
		// Showing a dialog on a finishing activity throws, and the isShowing check stops a second
		// show.
		if (!isFinishing() && !dialog.isShowing()) {
			// The window is shown unfocusable and gets the activity's system UI flags before it
			// becomes focusable again. This keeps the dialog from bringing back system bars the
			// activity hid.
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
	public ArrayList<Card> selectPassCards(ArrayList<Card> c) {
		ArrayList<Card> passCards;
		passCards = new ArrayList<>();

		sortByRank(c);
		// first pick the k-12 card and high cards

		for (int i = c.size() - 1; i > 0; i--) {

			if (passCards.size() < 3) {

				if (c.get(i).equals(newCard("k-12"))) {
					passCards.add(c.get(i));
					removeCard(c.get(i), c);
				} else if (c.get(i).getSuitInt() == Card.HEARTS && c.get(i).getRank() >= 11) {
					passCards.add(c.get(i));
					removeCard(c.get(i), c);
				} else if (c.get(i).getRank() > 12) {
					passCards.add(c.get(i));
					removeCard(c.get(i), c);
				}

			}

		}

		// if the collection is not filled yet, fill it with the highest remaining cards

		if (passCards.size() < 3) {

		// Takes the current highest card. This needs c to still hold enough cards, or get(-1)
		// throws.
		while (passCards.size() < 3) {
			passCards.add(c.get(c.size()-1));
			removeCard(c.get(c.size()-1), c);
		}

	}

	sortByRank(passCards);
		return passCards;
	}

	//endregion

	//region gameOps

	// records a played trick in the history
	public void pushHistory(int startPlayer, Map<Integer, Card> playedCards, int winner){
		AiPlayer aiPlayer = new AiPlayer();
		Map<Integer,Card> inputCards = new LinkedHashMap<>();
		inputCards.putAll(playedCards);


		// The lead seat is the first key in playedCards' iteration order, and the LinkedHashMap
		// copy keeps that order for the history. An empty map makes next() throw
		// NoSuchElementException.
		aiPlayer.setLeadSeat(playedCards.keySet().iterator().next());
		aiPlayer.setCards(inputCards);
		aiPlayer.setWinner(winner);
		aiPlayer.setStartPlayer(startPlayer);
		aiPlayers.add(aiPlayer);

	}

	/**
	 * moves the clicked card from the user's hand into a pass slot
	 */
	public void playCard(Card card) {
		// ignore clicks while busy
		if (isBusy){
			return;
		}

		card.setClickable(false);
		isAnimating = true;

		awaitingInput = false;


		// index of the clicked card in the card image table
		int temp = Arrays.asList(Card.CARD_PARAMS).indexOf(card.getCardParams());
		String tag = card.getCardParams() ;;


		// FIND THE CLICKED CARD IN THE USER'S HAND
		int index = -1;
		for (int i = 0; i < bottomCards.size(); i++) {

			if (bottomCards.get(i).isSame(card)) {
				index = i;
				break;

			}
		}

		// If the card is not in the hand, nothing moves, and the card stays unclickable with
		// isAnimating left true.
		if (index != -1) {
			for (int j = 0; j < bottomCards.size(); j++) {
				bottomCards.get(j).setClickable(false);
			}

			/* IF CAN PASS IS FALSE THE CARD GOES TO THE FIRST FREE CENTER SLOT,
                        OTHERWISE TO THE FIRST SLOT FREED BY A RETURNED CARD */


			if (!canPass) {
				// Fills the lowest empty slot of the three. cardsPerPass records which slot was
				// used, for the animation and the end handler.
				for (int q = 0; q < 3; q++) {

					// IF CENTER SLOT IS EMPTY THEN PUT THE CARD THERE
					if (centerCards.get(q) == null) {
						centerCards.put(q, card);
						passedCards.add(card);
						cardsPerPass = q;
						break;
					}
				}

			} else {

				// The head of passIndexes is the lowest freed slot because returnCardToHand sorts
				// the list. It is removed only when the animation ends, so the animator and the
				// end handler both read the same slot.
				centerCards.put(passIndexes.get(0), card);
				passedCards.add(card);

			}

			/*
			* ANIMATION TO SHOWS THAT USER SELECTED CARD IS MOVING TO CENTER CARDS LIST
			 * */

			AnimatorSet playSet = new AnimatorSet();

			// playing animation on card x,y and scale to move it onto the center slot
			playSet.setDuration(400);
			playSet.playTogether(

					ObjectAnimator.ofFloat(card, View.X,canPass?centerCardViews[passIndexes.get(0)].getX():centerCardViews[cardsPerPass].getX()),

					ObjectAnimator.ofFloat(card, View.Y, canPass? centerCardViews[passIndexes.get(0)].getY():centerCardViews[cardsPerPass].getY()
					),
					ObjectAnimator.ofFloat(card, View.SCALE_X,cardScale2
					),
					ObjectAnimator.ofFloat(card, View.SCALE_Y,cardScale2));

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

					if (canPass ){
						centerCardViews[passIndexes.get(0)].setImageResource(Card.CARD_IMAGES[temp]);
						centerCardViews[passIndexes.get(0)].setTag(tag);
						centerCardViews[passIndexes.get(0)].setClickable(true);
						centerCardViews[passIndexes.get(0)].setVisibility(View.VISIBLE);
						passIndexes.remove(0);

					} else {
						centerCardViews[cardsPerPass].setImageResource(Card.CARD_IMAGES[temp]);
						centerCardViews[cardsPerPass].setTag(tag);
						centerCardViews[cardsPerPass].setClickable(true);
						centerCardViews[cardsPerPass].setVisibility(View.VISIBLE);
					}

					// When the last freed slot has been refilled, later cards go back to the
					// first-empty-slot search.
					if (passIndexes.size() == 0) {
						canPass = false;
					}

					removeCard(newCard(tag), bottomCards);
					delayFor(300);


					updatePlayButtons();

					// With all three slots filled, the pass can be confirmed and no further cards
					// can be picked from the deck.
					if (centerCards.size() == 3) {
						btnPass.setVisibility(View.VISIBLE);
						btnPass.setClickable(true);
						deckView.setClickable(false);
					} else {
						deckView.setClickable(true);
						sendSelectedIndex(0);
					}
					// Touches stay blocked for 800 ms after the card lands, which stops a fast
					// second tap from starting an overlapping move.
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
	public void returnCardToHand(int i) {

		setTurnState(3);

		isBusy = true;
		// insertionIndex relies on bottomCards being sorted, so the sort has to come first.
		Collections.sort(bottomCards);
		Card card = centerCards.get(i);
		int index = insertionIndex(bottomCards, card);
		bottomCards.add(index, card);
		bottomCards.get(index).setTag(cardKey(card));

		bottomCards.get(index).setVisibility(View.VISIBLE);
		bottomCards.get(index).setOnTouchListener(cardTouchListener);
		delayFor(500);


		// hide the card from center card image

		centerCardViews[i].setTag(0);
		centerCardViews[i].setImageResource(0);
		centerCardViews[i].setVisibility(View.INVISIBLE);

		removeCard(card, passedCards);



		// this array list contain the free centre slot indexes

		passIndexes.add(i);
		centerCards.remove(i);

		// Sorting keeps the lowest freed slot at the head, which is the slot playCard fills next.
		Collections.sort(passIndexes);


		// a slot is free again, so the next card goes there
		canPass = true;

		updatePlayButtons();

		sendSelectedIndex(0);
	}


	// takes back the last trick from the history and returns its cards to the players
	public void endTurn() {

		dealt = true;

		collectCenterCards();





		Map<Integer,Card> inputCards = new LinkedHashMap<>();

		inputCards.putAll(aiPlayers.get(aiPlayers.size()-1).getCards());
		int winnerSeat = aiPlayers.get(aiPlayers.size()-1).getWinner();
		int startPlayer = aiPlayers.get(aiPlayers.size()-1).getStartPlayer();

		Map<Integer,Card> userCard = new LinkedHashMap<>();
		userCard.putAll(inputCards);
		Card card;
		// The points of the undone trick come off startPlayer's total. This reads the last history
		// entry, so it must run before the entry is removed below.
		handScores[startPlayer] = handScores[startPlayer] - aiPlayers.get(aiPlayers.size() - 1).getPoints();

		((TextView)findViewById(R.id.tvUserHandRight)).setText(String.valueOf(handScores[3]));
		((TextView)findViewById(R.id.tvUserHandLeft)).setText(String.valueOf(handScores[1]));
		((TextView)findViewById(R.id.tvUserHandBottom)).setText(String.valueOf(handScores[0]));
		((TextView)findViewById(R.id.tvUserHandTop)).setText(String.valueOf(handScores[2]));
		aiPlayers.remove(aiPlayers.size() - 1);

		if (historyDialog !=null){
			historyDialog.refresh();
		}

	ArrayList<Integer> cardsFilledinTableAfterWinning = new ArrayList<>();

		// Cards played before the user's card (seat 0) go back onto the table. The loop stops at
		// the user's card, which by then has already been taken out of thrownCards.
		for (Integer i: inputCards.keySet()) {

			thrownCards.remove(inputCards.get(i));
			if (i == 0) {
				break;
			}
			cardOwnerMap.put(i, createUserCard(inputCards.get(i).getCardParams(), true));


			cardsFilledinTableAfterWinning.add(i);
			showThrownCard(true,i);



		}// cards played before the user's card are back on the table
		// Table-bound seats are dropped here, so the next loop only returns the user's card and
		// the cards played after it to the hands.
		for (int i = 0; i < cardsFilledinTableAfterWinning.size(); i++) {

			inputCards.remove(cardsFilledinTableAfterWinning.get(i));
		}

		for (Integer i : inputCards.keySet()) {
			thrownCards.remove(inputCards.get(i));
			if (i == 0) {

				card = inputCards.get(0);

				addCardToHand(0, card.getCardParams());

				delayFor(300);


			} else if (i == 3) {
				rightCards.add(createUserCard(inputCards.get(i).getCardParams(), false));

			} else if (i == 1) {
				leftCards.add(createUserCard(inputCards.get(i).getCardParams(), false));

			} else if (i == 2) {
				topCards.add(createUserCard(inputCards.get(i).getCardParams(), false));
			}
		}
		thrownCards.removeAll(bottomCards);
		thrownCards.removeAll(leftCards);
		thrownCards.removeAll(topCards);
		thrownCards.removeAll(rightCards);

		// Seats wrap downward, so the seat before the winner leads. For example, winner 2 gives
		// leader 1, and winner 0 wraps to 3.
		if (winnerSeat == 0) {
			leaderSeat = 3;
		} else {
			leaderSeat = winnerSeat - 1;
		}

        /*---------------  looking for HasHeartSuit and gamover condition ---------*/
		for (int i = thrownCards.size() - 1; i >= 0; i--) {
			if (thrownCards.get(i).getSuitInt() == Card.HEARTS ) {
				hasHeartSuit = true;
				break;
			}
			hasHeartSuit = false;
			delayBonusUsed = 0;
		}

		for (int i = thrownCards.size() - 1; i >= 0; i--) {
			if (thrownCards.get(i).isSame(selectedCard)) {
				gameOver = true;
				break;
			}
			gameOver = false;
			bonusCounter = 0;
		}

	// Once no tricks are left in the history, there is nothing to undo.
	if(aiPlayers.size() == 0){
		setUndoVisibility( View.GONE);
	}

		adUnlocked++;

		currentPlayer = 0;

		sendSelectedIndex(0);

	}


	void insertIntoHand(Card card) {
		// Like returnCardToHand, this expects bottomCards to already be sorted for insertionIndex.
		int index = insertionIndex(bottomCards, card);
		bottomCards.add(index, card);
		bottomCards.get(index).setTag(cardKey(card));
		bottomCards.get(index).setVisibility(View.VISIBLE);
		bottomCards.get(index).setOnTouchListener(cardTouchListener);
	}
	//endregion

}
