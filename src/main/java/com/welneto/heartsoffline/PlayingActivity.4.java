package com.welneto.heartsoffline;

import android.os.CountDownTimer;
import android.view.View;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.FrameLayout;

import timing.DelayedHandler;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Map;
import java.util.Random;

import app.data.LayoutBounds;
import utility.Achievement;
import utility.AchievementDialog;
import utility.AudioManager;
import utility.Card;
import utility.GamePreferences;

public class PlayingActivity extends BaseActivity implements View.OnClickListener {
	public static int screenWidth;
	public static int screenHeight;
	public static DelayedHandler delayedRunner;
	public static long elapsedTime;
	public static String[] playerNames = { "James", "Robert", "Michale",
			"William", "David", "Richard", "Joseph", "Donald", "Steven",
			"Matthew", "Joy", "Larry", "Jacky", "Scott", "Stephan", "George",
			"Philips", "Sandy", "Alan", "Victor", "Rocky", "Randy", "Jeremy",
			"Dennis", "Jerry" };
	public static ArrayList<LayoutBounds> allCardInfos = new ArrayList<LayoutBounds>();
	public static int MODE_SMART = 0, MODE_SIMPLE = 1, MODE_RANDOM = 2,
			PASS_ACROSS = 2;
	public int currentSeat;
	private Animation cardAnimation;
	private CountDownTimer turnTimer;
	private FrameLayout boardFrame, frmBlue;
	private Button actionButton;
	private int gameRounds;
	private int totalPoints;
	private Button btnOptions;
	private AudioManager audioHelper, player3;
	public final int ANIM_DURATION;
	final int TYPE_THREE;
	public int bidCount;
	public int difficulty;
	ArrayList<Card> topCards;
	private ArrayList<Card> thrownCards;
	private Map<Integer, Card> centerCards;
	DelayedHandler handler;
	private boolean awaitingInput;
	private int leader;
	private boolean[] winnerFlags;
	private int maxRounds;
	private int passCount;
	int[] playerScores;
	int[] handScores;
	int[] penaltyPoints;
	boolean heartsBroken;
	boolean isRoundOver;

	/**
	 * Settles a finished hand. If exactly three of the four hand scores are 0 and the fourth is
	 * 26, that player's score is reversed. If the player's penaltyPoints is 13, the others get 39;
	 * otherwise they get 26. For example, {26,0,0,0} becomes {0,26,26,26}. The result is appended
	 * as a scorecard row, and then the method opens the scoreboard or ends the game.
	 */
	final void finishRound() {
		int score, count;
		boolean[] lunarCrash = { false, false, false, false }, lunarEclipse = {
				false, false, false, false };
		/*
		 * before scorecard adjustment of lunar statuses, analyze players for
		 * lunar status
		 */
		ArrayList<Integer> scores = new ArrayList<Integer>();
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
			// are stored in the row through setVisible and setEnabled.
			for (int x = 0; x < 4; x++) {
				if (handScores[x] == 26) {
					// some sort of lunar
					if (penaltyPoints[x] == 13) {
						lunarEclipse[x] = true;
						isRoundOver = true;
						showShareDialog(true);
						for (score = 0; score < handScores.length; score++) {
							handScores[score] = 39;
						}
						handScores[x] = 0;
						break;
					} else {
						lunarCrash[x] = true;
						heartsBroken = true;
						showShareDialog(false);
						for (score = 0; score < handScores.length; score++) {
							handScores[score] = 26;
						}
						handScores[x] = 0;
						break;
					}
				}
			}
		}

		// Seats map to sides as 0 bottom, 1 left, 2 top, 3 right. The index is 1-based because it
		// is taken before the add. Hand scores go in before the totals are updated, so the margins
		// hold running totals that include this hand.
		LayoutBounds c = new LayoutBounds();
		c.setIndex(allCardInfos.size() + 1);
		c.setBottom(handScores[0]);
		c.setRight(handScores[3]);
		c.setTop(handScores[2]);
		c.setLeft(handScores[1]);
		for (int i = 0; i < playerScores.length; i++) {
			playerScores[i] += handScores[i];
		}
		c.setBottomMargin(playerScores[0]);
		c.setRightMargin(playerScores[3]);
		c.setTopMargin(playerScores[2]);
		c.setLeftMargin(playerScores[1]);
		c.setVisible(lunarCrash);
		c.setEnabled(lunarEclipse);
		allCardInfos.add(c);

		// leader is refreshed only on this seat. The game-over test below compares against
		// whatever value leader last received.
		if (currentSeat == difficulty) {
			ArrayList<Integer> testScores = new ArrayList<Integer>();
			for (int i = 0; i < playerScores.length; i++) {
				testScores.add(i, playerScores[i]);
			}
			Collections.sort(testScores);
			leader = testScores.get(testScores.size() - 1);
		}

		ArrayList<Boolean> final_results = new ArrayList<Boolean>();
		long points = 0;
		final_results.clear();
		clearMoveList();
		if ((gameRounds == maxRounds && currentSeat == bidCount)
				|| (totalPoints <= leader && currentSeat == difficulty)) {
			// game over
			GamePreferences.getInstance();
			// Read before any level change so the check further down can detect a whole-number
			// crossing. For example, 6.95 to 7.05 sets level up, while 7.0 to 7.1 does not.
			float preLevel = GamePreferences.getLevel();
			highlightWinners();
			for (boolean x : winnerFlags) {
				if (x) {
					final_results.add(true);
				}
			}
			// The time award is split evenly among winners with integer division: 1000 with 3
			// winners gives 333 each. With no winner flags set, points stays 0.
			if (final_results.size() == 4) {
				points = elapsedTime / 4;
			}
			else if (final_results.size() == 3) {
				points = elapsedTime / 3;
			}
			else if (final_results.size() == 2) {
				points = elapsedTime / 2;
			}
			else if (final_results.size() == 1) {
				points = elapsedTime;
			}

			awardWinners(points);

			if (winnerFlags[0] == true) {// you won
				long coins = GamePreferences.getInstance().getCoins();
				GamePreferences.getInstance();
				if (coins > GamePreferences.getMaxCoins()) {
					GamePreferences.getInstance().setMaxCoins(
							GamePreferences.getInstance().getCoins());
				}
				if (GamePreferences.getInstance().getBiggestWin() < points) {
					GamePreferences.getInstance().setBiggestWin(points);
				}
				/* increase your games won total */
				GamePreferences.getInstance().setGamesWon(GamePreferences
						.getInstance().getGamesWon() + 1);
				showWinNotices();
			}
			else {
				// you lost
				float dXP = 0.1F;
				ArrayList<String> getAchievements = new ArrayList<String>();
				GamePreferences.getInstance();
				// A loss adds 0.1 to the level. The level achievements are advanced only when
				// setLevel returns true. Each increment that reports true adds its description to
				// the dialog.
				if (GamePreferences.setLevel(GamePreferences
						.getLevel() + dXP)) {
					if (GamePreferences.incrementAchievement(
							Achievement.a_Reach50Level.key,
							1)) {
						getAchievements
								.add(Achievement.a_Reach50Level
										.describe(this));
					}
					if (GamePreferences.incrementAchievement(
							Achievement.a_Reach25Level.key,
							1)) {
						getAchievements
								.add(Achievement.a_Reach25Level
										.describe(this));
					}
					if (GamePreferences.incrementAchievement(
							Achievement.a_Reach7Level.key,
							1)) {
						getAchievements.add(Achievement.a_Reach7Level
								.describe(this));
					}
				}
				// Any loss resets all three win-streak counters to 0.
				GamePreferences.setAchievementProgress(
						Achievement.a_WinThreeGameRow.key, 0);
				GamePreferences.setAchievementProgress(
						Achievement.a_WinFiveGameRow.key, 0);
				GamePreferences.setAchievementProgress(
						Achievement.a_WinTenGameRow.key, 0);
				new AchievementDialog(this, getAchievements,
						null);
			}
			GamePreferences.getInstance();
			if ((int) (GamePreferences.getLevel()) > (int) (preLevel)) {
				GamePreferences.setLevelUp(true);
			}
			// With a null handler, goToScoreboard is not reached on the game-over path.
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
			goToScoreboard(false);
		}
	}

	/**
	 * Returns one y offset per card for a fanned hand, as sin(angle) * radius. Angles step 11
	 * degrees outward from 90 for an odd count, or from 85/95 for an even count. Each pass adds
	 * one angle at each end, so the list is symmetric. Four cards give [106,95,85,74] and three
	 * give [101,90,79]. A count of 0 gives an empty list.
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
	final Card chooseCard(ArrayList<Card> hand, int computerID, int round) {
		ArrayList<Card> OG_known_cards = new ArrayList<Card>();
		OG_known_cards.addAll(thrownCards);
		for (Integer key : centerCards.keySet()) {
			OG_known_cards.remove(centerCards.get(key));
		}
		sortByRank(hand);
		ArrayList<Card> suitHearts = new ArrayList<Card>(), suitShields = new ArrayList<Card>(), suitSpades = new ArrayList<Card>(), suitDiamonds = new ArrayList<Card>();
		boolean willWinOnDragonCard = true;
		for (Card c : hand) {
			if (c.getSuit().contentEquals("k"))
				suitShields.add(c);
			else if (c.getSuit().contentEquals("l"))
				suitHearts.add(c);
			else if (c.getSuit().contentEquals("c"))
				suitSpades.add(c);
			else if (c.getSuit().contentEquals("f"))
				suitDiamonds.add(c);
		}

		/* true when any opponent has taken points in this hand */
		ArrayList<Integer> opponents = new ArrayList<Integer>();
		for (int x = 0; x < 4; x++) {
			opponents.add(x);

		}
		// remove(int) drops by index. Since the list holds 0..3 in order, this removes the seat
		// equal to computerID, which must be 0..3.
		opponents.remove(computerID);
		// The result is true as soon as one opponent has a positive hand score. It is false only
		// if all three are 0 or less.
		for (int y = 0; y < opponents.size(); y++) {
			if (handScores[opponents.get(y)] <= 0) {
				willWinOnDragonCard = false;
			}
			else {
				willWinOnDragonCard = true;
				break;
			}
		}

		/* no card on the table yet: this player leads */
		if (centerCards.size() == 0) {
			// These fields are public and non-final, so the branch taken depends on their current
			// values. With the initial values (2 against 0 and 1), only the code after both
			// branches runs.
			if (PASS_ACROSS == MODE_SMART) {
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
				if (round > 0) {
					if (!willWinOnDragonCard) {
						if (OG_known_cards.contains("l")) {
							return hand.get(hand.size() - 1);
						}
						// The descending scan stops before index 0. That card is still covered by
						// the ascending scan that follows.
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
			else if (PASS_ACROSS == MODE_SIMPLE) {
				for (int x = 0; x < hand.size(); x++) {
					/* the holder of f-2 must lead it */
					if (hand.get(x).matchesKey("f-2")) {
						return hand.get(x);
					}
				}
				sortByRank(hand);
				return hand.get(0);
			}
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
			if (round > 0) {
				if (!willWinOnDragonCard) {
					// Ranks 14 down to 11 are tried in turn. A lower rank is led only when the
					// higher ranks of its suit are in the known cards.
					if (containsCard(hand, 14, "f")) {
						return findCard(hand, 14, "f");
					}
					if (containsCard(hand, 14, "l")) {
						if (OG_known_cards.contains("l")) {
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

					if (containsCard(hand, 13, "f")) {
						if (OG_known_cards.contains("f-14")) {
							return findCard(hand, 13, "f");
						} 

					}
					if (hand.contains("l-13") && OG_known_cards.contains("l-14")) {
						if (OG_known_cards.contains("l")) {
							return findCard(hand, 13, "l");
						}
					}
					else {
						if (hand.contains("c-13") && OG_known_cards.contains("c-14")) {
							return findCard(hand, 13, "c");
						}
						if (hand.contains("k-13") && OG_known_cards.contains("k-14")) {
							return findCard(hand, 13, "k");
						}
					}

					if (hand.contains("f-12")) {
						if (OG_known_cards.contains("f-14")) {
							if (OG_known_cards.contains("f-13")) {
								return findCard(hand, 12, "f");
							}
						}
					}
					if (hand.contains("l-12") && OG_known_cards.contains("l-14")
							&& OG_known_cards.contains("l-13")) {
						if (OG_known_cards.contains("l")) {
							return findCard(hand, 12, "l");
						}
					}
					else {
						if (hand.contains("c-12") && OG_known_cards.contains("c-14")
								&& OG_known_cards.contains("c-13")) {
							return findCard(hand, 12, "c");
						}
						if (hand.contains("k-12") && OG_known_cards.contains("k-14")
								&& OG_known_cards.contains("k-13")) {
							return findCard(hand, 12, "k");
						}
					}

					if (hand.contains("f-11")) {
						if (OG_known_cards.contains("f-14")) {
							if (OG_known_cards.contains("f-13")) {
								if (OG_known_cards.contains("f-12")) {
									return findCard(hand, 11, "f");
								}
							}
						}
					}
					if (hand.contains("l-11") && OG_known_cards.contains("l-14")
							&& OG_known_cards.contains("l-13")
							&& OG_known_cards.contains("l-12")) {
						if (OG_known_cards.contains("l")) {
							return findCard(hand, 11, "l");
						}
					}
					else {
						if (hand.contains("c-11") && OG_known_cards.contains("c-14")
								&& OG_known_cards.contains("c-13")
								&& OG_known_cards.contains("c-12")) {
							return findCard(hand, 11, "c");
						}
						if (hand.contains("k-11") && OG_known_cards.contains("k-14")
								&& OG_known_cards.contains("k-13")
								&& OG_known_cards.contains("k-12")) {
							return findCard(hand, 11, "k");
						}
					}

					if (OG_known_cards.contains("l")) {
						return hand.get(hand.size() - 1);

					}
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

		/* cpu follows suit */
		else if (centerCards.size() == 1 || centerCards.size() == 2) {
			/* look at the cards on the table and find the highest of the first card's suit */
			Card lead_card = null, highest = null;
			// lead_card is the first entry the map yields, so the map's iteration order must match
			// the order of play. highest starts at that entry and only moves to a higher card of
			// the same suit as the current highest.
			for (Integer key : centerCards.keySet()) {
				boolean beatsHighest = highest != null
						&& (centerCards.get(key).getRank() > highest.getRank()
						&& centerCards.get(key).getSuit().contentEquals(highest.getSuit()));
				if (beatsHighest || highest == null) {
					highest = centerCards.get(key);
				}
				if (lead_card == null) {
					lead_card = centerCards.get(key);
				}
			}
			ArrayList<Card> sameSuit;
			if (lead_card != null) {
				if (lead_card.getSuit().contentEquals("l")) {
					sameSuit = suitHearts;
				}
				else if (lead_card.getSuit().contentEquals("f")) {
					sameSuit = suitDiamonds;
				}
				else if (lead_card.getSuit().contentEquals("k")) {
					sameSuit = suitShields;
				}
				else if (lead_card.getSuit().contentEquals("c")) {
					sameSuit = suitSpades;
				}
				else {
					sameSuit = null;
				}
			}
			else {
				sameSuit = null;
			}
			if (PASS_ACROSS == MODE_SMART) {
				if (sameSuit != null) {
					if (sameSuit.size() > 0) {
						// In this mode, a card is chosen at random from the led suit, or from the
						// whole hand when the player holds none of it.
						return sameSuit.get(new Random().nextInt(sameSuit.size()));
					}
					return hand.get(new Random().nextInt(hand.size()));
				}
				return hand.get(new Random().nextInt(hand.size()));
			}
			if (sameSuit != null) {
				if (sameSuit.size() > 0) {
					sortByRank(sameSuit);
					// When no opponent has points yet, play the lowest card that beats the
					// highest. Otherwise play the highest card below it, scanning down to index 1,
					// and fall back to the lowest card of the suit.
					if (round > 0 && !willWinOnDragonCard) {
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
				sortByRank(hand);
				if (round > 0 && !willWinOnDragonCard) {
					for (int x = 0; x < hand.size(); x++) {
						if (hand.get(x).getSuitInt() != Card.NO_SUIT) {
							return hand.get(x);
						}
					}
					return hand.get(0);
				}
				// When void after the first trick, the highest "l" card is thrown if one is held,
				// otherwise the highest card. On a full 13-card hand, the highest card that has a
				// suit is chosen instead.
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
			Card lead_card = null, highest = null;
			for (Integer key : centerCards.keySet()) {
				boolean beatsHighest = highest != null
						&& (centerCards.get(key).getRank() > highest.getRank()
						&& centerCards.get(key).getSuit().contentEquals(highest.getSuit()));
				if (beatsHighest || highest == null) {
					highest = centerCards.get(key);
				}
				if (lead_card == null) {
					lead_card = centerCards.get(key);
				}
			}
			ArrayList<Card> sameSuit;
			if (lead_card != null) {
				if (lead_card.getSuit().contentEquals("l")) {
					sameSuit = suitHearts;
				}
				else if (lead_card.getSuit().contentEquals("f")) {
					sameSuit = suitDiamonds;
				}
				else if (lead_card.getSuit().contentEquals("k")) {
					sameSuit = suitShields;
				}
				else if (lead_card.getSuit().contentEquals("c")) {
					sameSuit = suitSpades;
				}
				else {
					sameSuit = null;
				}
			}
			else {
				sameSuit = null;
			}
			if (PASS_ACROSS == MODE_SMART) {
				if (sameSuit != null) {
					if (sameSuit.size() > 0) {
						return sameSuit.get(new Random().nextInt(sameSuit.size()));
					}
					return hand.get(new Random().nextInt(hand.size()));
				}
				return hand.get(new Random().nextInt(hand.size()));
			}
			if (sameSuit != null) {
				if (sameSuit.size() > 0) {
					sortByRank(sameSuit);
					if (round > 0 && !willWinOnDragonCard) {
						for (int x = 0; x < sameSuit.size(); x++) {
							// highest is never null here because the table holds three cards.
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
					// Unlike the earlier seats, the last player falls back to the highest card of
					// the suit when none ranks below the current highest.
					return sameSuit.get(sameSuit.size() - 1);
				}
				if (round > 0 && !willWinOnDragonCard) {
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
		// Reached when no branch above returned, including a table size outside 0..3.
		return hand.get(0);
	}

	/* pauses or resumes both delayed handlers */
	private void setPaused(boolean paused) {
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

	private Card cardFromKey(String key) {
		Card card = new Card(this);
		card.setKey(key);
		return card;
	}

    /**
     * Builds keys in the same "suit-rank" form passed to matchesKey: suit "f" with rank 2 gives
     * "f-2".
     */
    private String cardKey(Card c) {
        return (c.getSuit() + "-" + c.getRank());
    }

}
