package com.welneto.heartsoffline;

import android.app.Dialog;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.airbnb.lottie.LottieAnimationView;

import handler.DelayedHandler;

import history.HistoryDialog;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import utility.AiPlayer;
import utility.AudioManager;
import utility.Card;
import utility.GamePreferences;
import utility.HistoryCallback;
import utility.SoundPlayer;

/**
 * Seat index 0 is bottom, 1 left, 2 top and 3 right. The centre maps and the per-seat arrays are
 * keyed this way.
 */
public class PlayingActivity extends BaseActivity implements View.OnClickListener{
	boolean awaitingPlay;
	private ImageView dealerIconTop, dealerIconRight, dealerIconLeft;
	private TextView chestLabel;
	private Animation cardAnimation,outFromLeftAnim;
	public static int cardWidth, cardHeight;
	public static long elapsedTime = 0;
	public static int MODE_SIMPLE = 1;
	private ImageView btnCoinMarket, chestImage;
	private ImageView bottomThrownCard; // Played card
	private ImageView ivPlayer2, ivPlayer3, ivPlayer4; // Played cards
	private ImageView bottomTurnIndicator;
	private ImageView deckView;
	private ImageView ivBrokenBanner;
	ImageView ivTableColor;
	private FrameLayout frmTable;
	private FrameLayout boardFrame, frmBlue, bottomPanel, bootFrame; // For Table Selection
	private Button btnGreen,btnPass, actionButton,btnOptions, btnBlue;
	Button btnDeal;
	HistoryDialog historyDialog;
	private SoundPlayer soundPlayer;
	ArrayList<Card> leftCards;
	ArrayList<Card> topCards;
	ArrayList<Card> rightCards;
	ArrayList<Card> bottomCards;
	private ArrayList<Card> thrownCards;
	private ArrayList<Card> otherCards;
	ArrayList<AiPlayer> aiPlayers;
	private Map<Integer, Card> centerCards;
	private Map<Integer, Card> cardMap;
	DelayedHandler delayedHandler;
	private int[] seatValues;
	View.OnClickListener tableClickListener;
	private boolean[] passedFlags;
	private int activeIndex;
	int currentPlayer;
	private int leaderSeat;
	private ImageView[] centerCardViews;
	View.OnClickListener cardClickListener;
	private ImageView[] cardBackViews;
	private float cardScale;
	public int adUnlocked ;
	int[] handScores;
	int[] penaltyPoints;
	ArrayList<Dialog> openDialogs;

	private AudioManager audioHelper, player3,leftPlayer, bottomSeatView;

	/**
	 * Returns the cards in the centre to their players' hands and removes their views
	 */
	private void collectCenterCards() {
		for (Integer i : centerCards.keySet()) {
			centerCards.get(i).setVisibility(8);
			// Seat 0 goes back through addCardToHand with its layout params. The other seats are
			// appended straight to their lists.
			if (i == 0)
				addCardToHand(i, centerCards.get(i).getCardParams());
			else {
				if (i == 3)
					rightCards.add(centerCards.get(Integer.valueOf(3)));
				else if (i == 1)
					leftCards.add(centerCards.get(Integer.valueOf(1)));
				else if (i == 2)
					topCards.add(centerCards.get(Integer.valueOf(2)));
			}
		}

		// Detaching happens in a second pass, before the map is cleared, because the views are no
		// longer reachable once the map is empty.
		Iterator<Integer> keys = centerCards.keySet().iterator();
		do {
			if (!keys.hasNext())
				break;
			int i = keys.next().intValue();
			Card card = centerCards.get(i);
			card.setVisibility(8);
			if (card.getParent() != null)
				((ViewGroup) card.getParent()).removeView(card);
		} while (true);
		centerCards.clear();
	}

	/**
	 * Binds the table views and their listeners
	 */
	private void bindViews() {
		outFromLeftAnim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.intoleft);
		cardAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.outfromleft);

		ivTableColor = (ImageView)findViewById(R.id.frmPlayingTable);
		findViewById(R.id.btnBack).setOnClickListener(this);
		deckView = (ImageView) findViewById(R.id.UserCellBottom);
		deckView.setOnClickListener(this);
		frmTable = (FrameLayout)findViewById(R.id.frmSetting);
		frmTable.setOnClickListener(this);
		findViewById(R.id.btnScoreboard).setOnClickListener(this);

		applyTextStyle((TextView)findViewById(R.id.tvUserHandBottom), 15);
		applyTextStyle((TextView)findViewById(R.id.tvUserHandLeft), 15);
		applyTextStyle((TextView)findViewById(R.id.tvUserHandTop), 15);
		applyTextStyle((TextView)findViewById(R.id.tvUserHandRight), 15);

		bottomThrownCard = (ImageView) findViewById(R.id.ivUserBottomThrownCenterCard);
		ivPlayer4 = (ImageView) findViewById(R.id.ivUserRightThrownCenterCard);
		ivPlayer3 = (ImageView) findViewById(R.id.ivUserTopThrownCenterCard);
		ivPlayer2 = (ImageView) findViewById(R.id.ivUserLeftThrownCenterCard);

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
		// The chest has its listener attached but stays unclickable until it is enabled elsewhere.
		chestImage.setClickable(false);

		// Dealer icons
		dealerIconTop = (ImageView) findViewById(R.id.ivDealerIconTop);
		dealerIconTop.setVisibility(4);
		bottomTurnIndicator = (ImageView) findViewById(R.id.ivDealerIconBottom);
		bottomTurnIndicator.setVisibility(4);
		dealerIconRight = (ImageView) findViewById(R.id.ivDealerIconRight);
		dealerIconRight.setVisibility(4);
		dealerIconLeft = (ImageView) findViewById(R.id.ivDealerIconLeft);
		dealerIconLeft.setVisibility(4);

		//Coin Market
		btnCoinMarket = (ImageView) findViewById(R.id.ivBuyCoins);
		btnCoinMarket.setOnClickListener(this);

		// Spade image in the centre
		ivBrokenBanner = (ImageView) findViewById(R.id.ivSpadeCenter);

		// Table Selection
		actionButton = (Button) findViewById(R.id.Table1);
		actionButton.setOnClickListener(tableClickListener);
		btnBlue = (Button) findViewById(R.id.Table2);
		btnBlue.setOnClickListener(tableClickListener);
		btnGreen = (Button) findViewById(R.id.Table3);
		btnGreen.setOnClickListener(tableClickListener);
		btnOptions = (Button) findViewById(R.id.Table4);
		btnOptions.setOnClickListener(tableClickListener);
		boardFrame = (FrameLayout) findViewById(R.id.frameTable1);
		// Every frame is cleared first so that only the chosen table is highlighted. An
		// unrecognised table name leaves the table image unset and no frame highlighted.
		boardFrame.setBackgroundResource(0);
		frmBlue = (FrameLayout) findViewById(R.id.frameTable2);
		frmBlue.setBackgroundResource(0);
		bottomPanel = (FrameLayout) findViewById(R.id.frameTable3);
		bottomPanel.setBackgroundResource(0);
		bootFrame = (FrameLayout) findViewById(R.id.frameTable4);
		bootFrame.setBackgroundResource(0);

		if (GamePreferences.getInstance().getTable().contentEquals("green")) {
			ivTableColor.setImageResource(R.drawable.table_green);
			bottomPanel.setBackgroundResource(R.drawable.play_table_highlighted);
		} else if (GamePreferences.getInstance().getTable().contentEquals("pink")) {
			ivTableColor.setImageResource(R.drawable.table_pink);
			bootFrame.setBackgroundResource(R.drawable.play_table_highlighted);
		} else if (GamePreferences.getInstance().getTable().contentEquals("yellow")) {
			ivTableColor.setImageResource(R.drawable.table_yellow);
			boardFrame.setBackgroundResource(R.drawable.play_table_highlighted);
		} else if (GamePreferences.getInstance().getTable().contentEquals("blue")) {
			ivTableColor.setImageResource(R.drawable.table_blue);
			frmBlue.setBackgroundResource(R.drawable.play_table_highlighted);
		}

		CheckBox soundBox = (CheckBox) findViewById(R.id.SoundCheck);
		// Both boxes are set before their listeners are attached, so loading the saved state
		// neither plays the click nor writes the preference back.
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
		// The pass button starts hidden and unclickable.
		btnPass.setClickable(false);
		btnPass.setVisibility(8);

		centerCardViews[0] = (ImageView) findViewById(R.id.ivCentercard1);
		centerCardViews[1] = (ImageView) findViewById(R.id.ivCentercard2);
		centerCardViews[2] = (ImageView) findViewById(R.id.ivCentercard3);


		cardBackViews[0] = (ImageView) findViewById(R.id.ivCentercard1background);
		cardBackViews[1] = (ImageView) findViewById(R.id.ivCentercard2background);
		cardBackViews[2] = (ImageView) findViewById(R.id.ivCentercard3background);

		findViewById(R.id.frmCenterCardCotainer_main).setVisibility(8);

		// The three centre views all share cardClickListener and start with no image.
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

		btnDeal = (Button) findViewById(R.id.btnPriviousHistory);
		btnDeal.setOnClickListener(this);
		setUndoVisibility(8);

		audioHelper = new AudioManager(this,(LottieAnimationView) findViewById(R.id.lotttiWinRight),(ImageView) findViewById(R.id.txtWinRight));
		leftPlayer =new AudioManager(this,(LottieAnimationView) findViewById(R.id.lotttiWinLeft),(ImageView) findViewById(R.id.txtWinLeft));
		player3= new AudioManager(this,(LottieAnimationView) findViewById(R.id.lotttiWinTop),(ImageView) findViewById(R.id.txtWinTop));
		bottomSeatView=new AudioManager(this,(LottieAnimationView) findViewById(R.id.lotttiWinBottom),(ImageView) findViewById(R.id.txtWinBottom));
	}

	/**
	 * Closes open screens and dialogs
	 */
	private void closeOpenScreens() {
		// Visibility 0 is VISIBLE. The frame is hidden first, and the out animation then plays on
		// it.
		if (frmTable.getVisibility() == 0) {
			frmTable.setVisibility(8);
			frmTable.startAnimation(outFromLeftAnim);
		}
		// Each open singleton screen is finished with the same exit transition.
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
		if (historyDialog != null && historyDialog.isShowing())
			historyDialog.dismiss();
		// Null or already hidden entries are skipped. The list is emptied afterwards either way.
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

		Card temp;
		for (Iterator<Card> iterator = cards.iterator(); iterator.hasNext();) {
			temp = (Card) iterator.next();
			// Only the first equal card is removed. Removing through the iterator avoids a
			// ConcurrentModificationException, and the break ends the loop right after.
			if (!temp.equals(remove))
				continue;
			iterator.remove();
			// Logging happens only when a match was removed. If there is no match, the list is
			// left unchanged.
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
		// If there are no AI players, only a toast is shown. Closing the dialog unpauses the game.
		if (aiPlayers.size() > 0) {
			historyDialog = new HistoryDialog(this, aiPlayers).withCloseCallback(new HistoryCallback() {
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

	private void moveCardToCenter(Card card, int i, ArrayList<Card> player) {
		removeCard(card, player, true);
		// A second card put for the same seat replaces the first in the centre map, but
		// thrownCards keeps every card.
		centerCards.put(Integer.valueOf(i), card);
		thrownCards.add(card);
	}

	/**
	 * Positions the played cards in the centre of the table at the places of their seats
	 */
	private void positionCenterCards() {

		Card c;
		// Cards with a key outside 0..3 are scaled and shown but keep their current position.
		for (Integer i : centerCards.keySet()) {
			Log.d("BaseActivity___","drawCenterFourCard:" +i);
			c=centerCards.get(i);
			c.setScaleX(cardScale);
			c.setScaleY(cardScale);
			// Each card is moved onto the thrown-card placeholder of its seat.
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
	private void removeCardViews(ArrayList<Card> testPlayer) {
		ViewGroup layout;
		Card c;
		// Only the views are detached from their parents. The list itself keeps its cards.
		for (Iterator<Card> iterator = testPlayer.iterator(); iterator.hasNext(); ) {
			c = (Card) iterator.next();
			layout = (ViewGroup) c.getParent();
			if (layout != null)
				layout.removeView(c);
		}
	}
	/**
	 * Adds the players score for this hand to their total, updates UI and sets current player to this player
	 */
	private void recordPlayerScore(int i, int j) {

		awaitingPlay = false;
		handScores[i] = handScores[i] + j;
		// This counts one per call, whatever the value of j.
		penaltyPoints[i] = penaltyPoints[i] + 1;

		// The hand label only updates if this seat's flag is still set, so the check must run
		// before the flags are cleared below.
		if (i == 0 && passedFlags[i])
			((TextView) findViewById(R.id.tvUserHandBottom)).setText(String.valueOf(handScores[i]));
		else if (i == 2 && passedFlags[i])
			((TextView) findViewById(R.id.tvUserHandTop)).setText(String.valueOf(handScores[i]));
		else if (i == 3 && passedFlags[i])
			((TextView) findViewById(R.id.tvUserHandRight)).setText(String.valueOf(handScores[i]));
		else if (i == 1 && passedFlags[i])
			((TextView) findViewById(R.id.tvUserHandLeft)).setText(String.valueOf(handScores[i]));

		currentPlayer = i;
		// The leader becomes the seat before the scorer, wrapping seat 0 round to 3.
		if (i == 0)
			leaderSeat = 3;
		else
			leaderSeat = i - 1;
		for (int k = 0; k < passedFlags.length; k++)
			passedFlags[k] = false;

	}

	/**
	 * Removes the views of a Map of Cards
	 */
	private void removeCardViewsFromMap(Map<Integer, Card> map) {
		ViewGroup layout;
		Card c;
		// Cards whose view has no parent are left as they are.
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
		float space;
		ArrayList<Float> offsets = new ArrayList<Float>();
		if(numCards % 2 == 0) {
			// Up to 13 cards use a fixed scaled spacing. Larger hands share the width, e.g. 16
			// cards over a width of 340 give 20 each.
			if(numCards <= 13) {
				space = scaleHeight(45);
			}else {
				space = width / (numCards + 1);
			}

			for(int i = 0; i < numCards / 2; i++) {
				// Even count: offsets sit at ±(i·space + space/2), so 4 cards with space s give
				// -1.5s, -0.5s, 0.5s, 1.5s. Negatives are inserted at the front, so the list stays
				// in ascending order.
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

			// Odd count: one card sits at 0 and the rest at ±(i+1)·space, so 3 cards give -s, 0,
			// s. A count of zero returns an empty list.
			offsets.add(0f);

			for(int i = 0; i < numCards / 2; i++) {
				float offset = (i + 1) * space;
				offsets.add(offset);
				offsets.add(0, -offset);
			}
		}
		return offsets;
	}
}
