/*
 * Checks the static level and progress API of GamePreferences, with each test starting from empty
 * preferences under Robolectric. The player's level is a float, and saveLevel reports only a rise
 * in its whole part. Progress keys count toward a target, and addToLevel or saveLevelProgress
 * returns true only on the call that first reaches it. Reaching the target also sets the key's
 * status flag, after which the count no longer moves. A quest whose reward has been collected
 * takes no more progress.
 */
package utility;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Level and achievement progress as the end of a game records it. */
@RunWith(RobolectricTestRunner.class)
public class GamePreferencesTest {
    private static final String REACH_7 = Achievement.a_Reach7Level.key, THREE_IN_ROW = Achievement.a_WinThreeGameRow.key,
            FIVE_IN_ROW = Achievement.a_WinFiveGameRow.key, WIN_QUEST = DailyQuestType.q_WinGame.key;

    @Test
    public void levelRisesOnWholeNumbersAndReachLevelCountsFromOne() {
        assertEquals(1f, GamePreferences.getLevelFloat(), 0f);
        // From 1 to 1.9 the whole level stays 1, so there is no rise; 2.1 is the first rise, to 2.
        assertFalse(GamePreferences.saveLevel(1.9f));
        assertTrue(GamePreferences.saveLevel(2.1f));
        assertFalse(GamePreferences.saveLevel(2.9f));
        assertEquals(2.9f, GamePreferences.getLevelFloat(), 0f);

        assertEquals(1, GamePreferences.getLevelValue(REACH_7)); // level 1 is already reached
        // Five adds take the count from 1 to 6, all below the target of 7.
        for (int level = 2; level < 7; level++) assertFalse(GamePreferences.addToLevel(REACH_7, 1));
        assertTrue(GamePreferences.addToLevel(REACH_7, 1));
        assertTrue(GamePreferences.isStatusSet(REACH_7));
        // Past the target, an add reports nothing and the count stays at 7.
        assertFalse(GamePreferences.addToLevel(REACH_7, 1));
        assertEquals(7, GamePreferences.getLevelValue(REACH_7));
    }

    @Test
    public void progressUnlocksOnceAtItsTargetAndNeverPassesIt() {
        assertFalse(GamePreferences.saveLevelProgress(FIVE_IN_ROW, 4));
        assertTrue(GamePreferences.addToLevel(FIVE_IN_ROW, 2)); // a step past the target reaches it
        assertEquals(5, GamePreferences.getLevelValue(FIVE_IN_ROW));
        assertFalse(GamePreferences.addToLevel(FIVE_IN_ROW, 1));
        assertFalse(GamePreferences.saveLevelProgress(Achievement.a_WinTenGameRow.key, 5)); // another target

        GamePreferences.setCompleted(WIN_QUEST, true); // reward already collected
        assertFalse(GamePreferences.addToLevel(WIN_QUEST, 1));
        assertFalse(GamePreferences.isStatusSet(WIN_QUEST));

        assertEquals("ac12", GamePreferences.completeKey(Achievement.RemoveAds.key));
        // The win quest's completion and status keys differ only in the c or s that follows the q.
        assertEquals("as1", GamePreferences.statusKey(REACH_7));
        assertEquals("qc2", GamePreferences.completeKey(WIN_QUEST));
        assertEquals("qs2", GamePreferences.statusKey(WIN_QUEST));
        GamePreferences.setStatus(REACH_7, true);
        assertFalse(GamePreferences.isStatusSet(Achievement.a_ShootTheSun.key)); // a10 is not a1
    }

    @Test
    public void aLossResetsWinStreaksExceptOnesAlreadyUnlocked() {
        assertFalse(GamePreferences.addToLevel(THREE_IN_ROW, 1));
        assertFalse(GamePreferences.addToLevel(THREE_IN_ROW, 1));
        assertTrue(GamePreferences.addToLevel(THREE_IN_ROW, 1));
        // Five in a row stands at 3 wins, below its target, when the loss comes.
        GamePreferences.saveLevelProgress(FIVE_IN_ROW, 3);

        // A loss saves 0 for each streak; the unlocked three-in-row keeps its 3, while five-in-row
        // falls to 0.
        assertFalse(GamePreferences.saveLevelProgress(THREE_IN_ROW, 0));
        GamePreferences.saveLevelProgress(FIVE_IN_ROW, 0);
        assertEquals(3, GamePreferences.getLevelValue(THREE_IN_ROW));
        assertEquals(0, GamePreferences.getLevelValue(FIVE_IN_ROW));
        assertFalse(GamePreferences.addToLevel(THREE_IN_ROW, 1));
    }
}
