package com.welneto.heartsoffline;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.os.CountDownTimer;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import com.makeramen.roundedimageview.RoundedImageView;

import app.data.LayoutBounds;

import timing.DelayedHandler;

import history.DialogAction;
import history.DialogBuilder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.Map;
import java.util.Random;

import utility.Achievement;
import utility.AchievementDialog;
import utility.AudioHelper;
import utility.Card;
import utility.CurrencyFormatter;
import utility.DailyQuestType;
import utility.GamePreferences;
import utility.PlayerInfo;
import utility.SoundPlayer;

public class PlayingActivity extends BaseActivity implements View.OnClickListener {
	private int gameRounds;
	private int totalPoints;
	public static int MODE_SIMPLE = 1;
	public static int cardWidth, cardHeight, leftPlayerIndex;
	public static DelayedHandler delayedRunner;
	private SoundPlayer soundPlayer;

	public static long bet, elapsedTime;
	public static String[] playerNames=new String[]{"James","Robert","Michale","William","David","Richard",
            "Joseph","Donald","Steven","Matthew","Joy","Larry","Jacky","Scott","Stephan","George","Philips","Sandy",
            "Alan","Victor","Rocky","Randy","Jeremy","Dennis","Jerry"};
	private Long score1, leftChips, rightChips;

	int[] playerScores;
	int[] handScores;
	int[] penaltyPoints;
	private int roundNumber;
    ArrayList<Dialog> openDialogs;
	private AudioHelper audioHelper;
	DelayedHandler handler;
    ArrayList<Card> leftCards,topCards,rightCards,bottomCards;
    private ArrayList<Card> thrownCards;
    private Map<Integer,Card> centerCards;

	private Animation chestOpenAnimation, cardFlipAnimation;
	private Button actionButton;
	private FrameLayout bootFrame;
	private int dealIndex;
	private boolean awaitingInput;
    public static ArrayList<LayoutBounds> allCardInfos = new ArrayList<LayoutBounds>();
	private boolean[] winnerFlags;
	private int[] cardSlots;
	private float cardScale;
	private CountDownTimer turnTimer;
	private int[] delayMillis2;
    public int currentSeat;
    public final int TYPE_THREE;
    public int bidCount;
    long lastMoveTime;
    public int[] avatarResIds;

	/**
	 * Holds a player seat index (0 = bottom, 1 = left, 2 = top, 3 = right)
	 * together with a calculated score value.
	 */
	private class SeatScore {
		int seat;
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
		// Seats 1 to 3 are held only in these Long fields, and any other position is ignored.
		// assignPlayers must run first, because adding to an unset Long throws on unboxing.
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
				score1 += amount;
			} else {
				score1 -= amount;
			}
			((TextView) findViewById(R.id.tvTopUserChips)).setText(CurrencyFormatter.getInstance().format(score1));
		} else if (position == 0) {
			// Only the bottom seat's chips are persisted, through GamePreferences.
			long value = GamePreferences.getInstance().getChips();
			if (isWin) {
                value += amount;
            } else {
                value -= amount;
            }
			GamePreferences.getInstance().setChips(value);
			String value1 = String.valueOf(CurrencyFormatter.getInstance().format(GamePreferences.getInstance().getChips()));
			((TextView) findViewById(R.id.tvBottomUserChips)).setText(value1);
		}
	}

	private Card createUserCard(String cardName, boolean isOpponent) {
		Card card = new Card(this);
		card.setCardName(cardName);
		// A new card is attached to the shared card frame only once. It starts hidden, and
		// opponent cards are drawn at cardScale.
		if (card.getParent() == null)
			((FrameLayout) findViewById(R.id.frmUserCards)).addView(card);
		card.getParent().bringChildToFront(card);
		((ViewGroup) card.getParent()).bringToFront();
		card.refreshImage();
		card.setVisibility(View.GONE);
		card.setLayoutParams(new FrameLayout.LayoutParams(Card.WIDTH, Card.HEIGHT));
		card.setScaleX(isOpponent ? cardScale : 1f);
		card.setScaleY(isOpponent ? cardScale : 1f);
		return card;
	}

	private void setupTable() {
		// Snapshot of the chip balance at table setup. Leaving through the dialog reports the
		// difference from this value.
		lastMoveTime = GamePreferences.getInstance().getChips();
		soundPlayer = SoundPlayer.getInstance(getApplicationContext());

		chestOpenAnimation = AnimationUtils.loadAnimation(PlayingActivity.this, R.anim.magicchestvibrate);
		cardFlipAnimation = AnimationUtils.loadAnimation(PlayingActivity.this, R.anim.cardhalfflip);
		bindViews();
		layoutTableViews();
        createHandler();
		roundNumber = 1;
        if(allCardInfos.size()>0)
            allCardInfos.clear();
		// Assumes handScores and penaltyPoints are at least as long as playerScores.
		for (int i = 0; i < playerScores.length; i++) {
			playerScores[i] = 0;
			handScores[i] = 0;
			penaltyPoints[i]=0;
		}

		((TextView) findViewById(R.id.tvBet)).setText("" + CurrencyFormatter.getInstance().format(bet));
		((TextView) (findViewById(R.id.tvTotalBetVal))).setText("" + CurrencyFormatter.getInstance().format(elapsedTime));
		((TextView) findViewById(R.id.tvBottomUserChips)).setText("" + CurrencyFormatter.getInstance().format(GamePreferences.getInstance().getChips()));
        // When these match, the round layout (with round counter) is shown. Otherwise the points
        // layout with the total is shown.
        if(currentSeat==bidCount) {
            // A one-round game has no scoreboard button.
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
		// delayMillis2 values are multiplied by 1000 before being passed on.
		startChestTimer(delayMillis2[0] * 1000);

		GamePreferences.getInstance().setGamePlayed((GamePreferences.getInstance().getGamePlayed() + 1));
	}

	private int indexOfCard(Card card) {
		// Returns -1 when the card is not in the bottom hand.
		for (int i = 0; i < bottomCards.size(); i++) {
			if (bottomCards.get(i).equals(card)) {
				return i;
			}
		}
		return -1;
	}

    /**
     * Returns exactly n offsets sorted ascending and mirrored around zero. Even n has no zero
     * entry, so n=4 gives [-160,-80,80,160]. Odd n puts 0 in the middle, so n=3 gives [-90,0,90].
     * n=0 gives an empty list.
     */
    private static ArrayList<Integer> buildSeatOffsets(int n) {
		ArrayList<Integer> offsets = new ArrayList<Integer>();
		if (n % 2 == 0) {
			// Even count: offsets mirrored around the center
			int offset = 0;
			for (int i = 0; i < n / 2; i++) {
				// From the fourth pair on, each step grows by one extra unit, so n=8 gives outer
				// offsets of 80, 160, 240 and 321.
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
        delayedRunner = new PlayingActivityHandler(this,PlayingActivity.this,"PlayingHandler");
	}

	private void showKeepPlayingDialog(String title, String description, String action) {

		DialogBuilder builder = new DialogBuilder(PlayingActivity.this);
		builder.setHeading(title);
		builder.setMessage(description);

		builder.setPositiveButton("KEEP PLAYING", R.drawable.sendbutton, new DialogAction() {
			@Override
			public void onClick(Dialog dialog) {
				soundPlayer.playButtonSound();
				// Each dialog is removed from openDialogs before dismissal, so openDialogs holds
				// only the dialogs still on screen.
				openDialogs.remove(dialog);
				dialog.dismiss();
			}
		});

		builder.setNegativeButton(action, R.drawable.cancel_button, new DialogAction() {
			@Override
			public void onClick(Dialog dialog) {
				soundPlayer.playButtonSound();

				// Net chip change for this session. Starting at 1,000 and leaving with 1,300 gives
				// 300.
				Dashboard.resultAmount = GamePreferences.getInstance().getChips() - lastMoveTime;
				Dashboard.resultPending = true;

				openDialogs.remove(dialog);
				dialog.dismiss();
				// Leaving mid-game resets all three win-streak achievements to zero.
				GamePreferences.saveLevelProgress(Achievement.a_WinThreeGameRow.id, 0);
				GamePreferences.saveLevelProgress(Achievement.a_WinFiveGameRow.id, 0);
				GamePreferences.saveLevelProgress(Achievement.a_WinTenGameRow.id, 0);
				Dashboard.resultReady = true;
				finish();
				overridePendingTransition(0, R.anim.intoright);
			}
		});

		builder.display();
		// Tracked so the dialog can be closed along with other open screens, for example before
		// the scoreboard opens.
		openDialogs.add(builder);
	}

	/**
	 * Bootstrap the user list
	 */
	private void assignPlayers() {
		long base = bet;
		Random random = new Random();
		// Each opponent starts with 25 to 49 times the bet. With a bet of 100, that is 2,500 to
		// 4,900 chips.
		int multiplier = random.nextInt(25) + 25;
		rightChips = multiplier * base;
		random = new Random();
		multiplier = random.nextInt(25) + 25;
		score1 = multiplier * base;
		random = new Random();
		multiplier = random.nextInt(25) + 25;
		leftChips = multiplier * base;

		ArrayList<PlayerInfo> users = new ArrayList<PlayerInfo>();
		for (String name : playerNames) {
			PlayerInfo user = new PlayerInfo();
			user.setName(name);
			users.add(user);
		}
		// The 25 names are distinct, so after the shuffle, picks 2, 3 and 8 are always three
		// different opponents. This needs at least nine names.
		Collections.shuffle(users);
		// indexOf maps each pick back to its position in playerNames. avatarResIds must follow the
		// same order and be at least as long. cardWidth holds the right seat's index,
		// leftPlayerIndex the left seat's and cardHeight the top seat's.
		cardWidth = Arrays.asList(playerNames).indexOf(users.get(2).getName());
		leftPlayerIndex = Arrays.asList(playerNames).indexOf(users.get(3).getName());
		cardHeight = Arrays.asList(playerNames).indexOf(users.get(8).getName());
		((RoundedImageView) findViewById(R.id.ivUserPicTop)).setImageResource(avatarResIds[cardHeight]);
		((RoundedImageView) findViewById(R.id.ivUserPicLeft)).setImageResource(avatarResIds[leftPlayerIndex]);
		((RoundedImageView) findViewById(R.id.ivUserPicRight)).setImageResource(avatarResIds[cardWidth]);
		((TextView) findViewById(R.id.tvUSerNameTop)).setText("" + playerNames[cardHeight]);
		((TextView) findViewById(R.id.tvUSerNameLeft)).setText("" + playerNames[leftPlayerIndex]);
		((TextView) findViewById(R.id.tvUSerNameRight)).setText("" + playerNames[cardWidth]);

		((TextView) findViewById(R.id.tvTopUserChips)).setText(String.valueOf(CurrencyFormatter.getInstance().format(score1)));
		((TextView) findViewById(R.id.tvLeftUserChips)).setText(String.valueOf(CurrencyFormatter.getInstance().format(leftChips)));
		((TextView) findViewById(R.id.tvRightUserChips)).setText(String.valueOf(CurrencyFormatter.getInstance().format(rightChips)));
	}

	private void goToScoreboard(final boolean showResult) {
        // Table state is cleared before the scoreboard opens, and it opens 100 ms later. With no
        // handler, no scoreboard is shown.
        thrownCards.clear();
        closeOpenScreens();
        resetSeats();
        clearTurnAnimation();
		if (handler != null)
			handler.runDelayed(new Runnable() {
				@Override
				public void run() {
					Intent intent = new Intent(PlayingActivity.this, Scoreboard.class);
					// Winner flags are sent only when a result is shown.
					if(showResult){
						intent.putExtra("WinnerSeatIndex",winnerFlags);
					}
					startActivity(intent);
					overridePendingTransition(R.anim.outfromleft, 0);
				}
			}, 100);
	}

	private void removeCard(Card card, ArrayList<Card> slot) {
		Iterator<Card> it = slot.iterator();
		while (it.hasNext()) {
			// Only the first matching card is removed.
			if (it.next().equals(card)) {
				it.remove();
				break;
			}
		}
	}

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

	private void showWatchAdsNotice() {
		ArrayList<String> completed = new ArrayList<String>();
		Achievement q = Achievement.a_WatchAds;
		// The completed list collects only quests whose progress step reports completion. The
		// dialog shows whatever the list holds, including nothing.
		if (GamePreferences.addToLevel(q.id, 1)) {
			completed.add(q.getDisplayName(this));
		}
		DailyQuestType d = DailyQuestType.q_WatchAds;
		if (GamePreferences.addToLevel(d.id, 1)) {
			completed.add(d.getDisplayName(this));
		}
		new AchievementDialog(this, null, completed, null);
	}

	private void showWinNotices() {
		ArrayList<String> list = new ArrayList<String>();

		Achievement q = Achievement.a_GameWon;
		if (GamePreferences.addToLevel(q.id, 1)) {
			list.add(q.getDisplayName(this));
		}
		DailyQuestType d = DailyQuestType.q_WinGame;
		if (GamePreferences.addToLevel(d.id, 1)) {
			list.add(d.getDisplayName(this));
		}
		q = Achievement.a_WelcomeToGame;
		if (GamePreferences.addToLevel(q.id, 1)) {
			list.add(q.getDisplayName(this));
		}

		q = Achievement.a_WinThreeGameRow;
		if (GamePreferences.addToLevel(q.id, 1)) {
			list.add(q.getDisplayName(this));
		}
		q = Achievement.a_WinFiveGameRow;
		if (GamePreferences.addToLevel(q.id, 1)) {
			list.add(q.getDisplayName(this));
		}
		q = Achievement.a_WinTenGameRow;
		if (GamePreferences.addToLevel(q.id, 1)) {
			list.add(q.getDisplayName(this));
		}

		// Each win adds 0.2 to the level, so five wins raise it by one whole level.
		float level = 0.2f + GamePreferences.getInstance().getLevelFloat();

		// The level-reach achievements only advance when saveLevel reports true.
		if (GamePreferences.saveLevel(level)) {
			q = Achievement.a_Reach50Level;
			if (GamePreferences.addToLevel(q.id, 1)) {
				list.add(q.getDisplayName(this));
			}
			q = Achievement.a_Reach25Level;
			if (GamePreferences.addToLevel(q.id, 1)) {
				list.add(q.getDisplayName(this));
			}
			q = Achievement.a_Reach7Level;
			if (GamePreferences.addToLevel(q.id, 1)) {
				list.add(q.getDisplayName(this));
			}
		}

		new AchievementDialog(this, list, null);
	}

	/**
	 * Update the turn state.
	 */
	final void setTurnState(int state) {
		// State 1 enables input and state 3 disables every bottom card. Other values change
		// nothing.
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

	private void showThrownCard(boolean resetOnly, int position) {
		// position must be 0 to 3 whenever centerCards holds a card for it. Any other value leaves
		// placeholder null and fails at getX.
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
            // -270 and 90 are the same orientation, so left and right cards match. Top and bottom
            // both use 180.
            if (position == 1) {
                rotation = -270;
            } else if (position == 2) {
                rotation = 180;
            } else if (position == 3) {
                rotation = 90;
            } else if (position == 0) {
                rotation = 180;
            }

			thrown.setLayoutParams(new FrameLayout.LayoutParams(Card.WIDTH, Card.HEIGHT));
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

        // The prize is credited before the animation starts, so the saved balance is correct even
        // if the animation never ends.
        long newVal=GamePreferences.getInstance().getChips()+ cardSlots[dealIndex];
        GamePreferences.getInstance().setChips(newVal);

		int[] location = new int[2];
        findViewById(R.id.tvBottomUserChips).getLocationInWindow(location);
		int x = location[0];
		int y = location[1];

		final TextView coin = new TextView(this);
		BaseActivity.applyTextStyle(coin, 15);
		coin.setTextColor(getResources().getColor(R.color.coincolorgreen));
		coin.setText("+" + cardSlots[dealIndex]);

		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
		params.leftMargin = x;
		params.topMargin = y;

        ((FrameLayout) findViewById(R.id.frmBoot)).addView(coin, params);

		AlphaAnimation fade = new AlphaAnimation(1, 1);
		fade.setDuration(1000);
		fade.setFillAfter(false);

		// The label starts 30 scaled units above the chip counter and slides down onto it.
		TranslateAnimation translate = new TranslateAnimation(0.0F, 0.0F, BaseActivity.scaleHeight(-30), 0.0F);
		translate.setDuration(1000);
		translate.setFillAfter(false);
		final AnimationSet animationSet = new AnimationSet(false);
		animationSet.addAnimation(fade);
		animationSet.addAnimation(translate);
		animationSet.setDuration(1000);
		animationSet.setFillAfter(false);

		// Index 1 is the translate animation. Its end drives the label update and the next timer.
		Animation mAnimation = animationSet.getAnimations().get(1);

		mAnimation.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
				soundPlayer.playCoinSound();}

			@Override
			public void onAnimationEnd(Animation animation) {
				coin.setVisibility(View.GONE);
				((TextView) findViewById(R.id.tvBottomUserChips)).setText("" + CurrencyFormatter.getInstance().format(GamePreferences.getInstance().getChips()));
				// dealIndex stops at 3, so after the fourth prize the last delay repeats.
				// cardSlots and delayMillis2 need at least four entries.
				if (dealIndex != 3) {
					dealIndex++;
				}
				startChestTimer(delayMillis2[dealIndex] * 1000);
			}

			@Override
			public void onAnimationRepeat(Animation animation) {}
		});
		coin.startAnimation(animationSet);
	}

}
