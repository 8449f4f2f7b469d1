/*
 * Follows one daily reward collected at double value through a watched ad. The test expects
 * Dashboard's setup to leave the DailyRewardDialog as the latest dialog. It clicks the 2x button,
 * confirms the alert that follows, and lets the main looper run what that posted. It then checks
 * that one ad counts once for both the WatchAds achievement and the WatchAds quest, and that both
 * names appear in one AchievementDialog. Finally it checks that the reward dialog has closed after
 * paying.
 */
package history;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Looper;
import android.widget.TextView;

import com.welneto.heartsoffline.Dashboard;
import com.welneto.heartsoffline.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import utility.Achievement;
import utility.AchievementDialog;
import utility.CurrencyFormatter;
import utility.DailyQuestType;
import utility.GamePreferences;

@RunWith(RobolectricTestRunner.class)
public class DailyRewardAdTest {
    private ActivityController<Dashboard> home;

    @After
    public void tearDown() {
        home.destroy();
        // The static activity and context would otherwise keep pointing at the destroyed Dashboard
        // during the next test.
        CurrencyFormatter.currentActivity = null;
        CurrencyFormatter.currentContext = null;
    }

    @Test
    public void watchedAdAdvancesWatchAdsThenClosesAndPaysDouble() {
        home = Robolectric.buildActivity(Dashboard.class).setup();
        DailyRewardDialog reward = (DailyRewardDialog) ShadowDialog.getLatestDialog();
        reward.findViewById(R.id.tvCollect2x).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Runs what the confirmation posted to the main looper; every check below depends on it.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, GamePreferences.getLevelValue(Achievement.a_WatchAds.key));
        assertEquals(1, GamePreferences.getLevelValue(DailyQuestType.q_WatchAds.key));
        Dialog unlocked = ShadowDialog.getLatestDialog();
        assertTrue(unlocked instanceof AchievementDialog);
        assertEquals(Achievement.a_WatchAds.getDisplayName(home.get()) + "\n" + DailyQuestType.q_WatchAds.getDisplayName(home.get()),
                ((TextView) unlocked.findViewById(R.id.tvAchievementDialogTitles)).getText().toString());
        assertFalse(reward.isShowing());
        // 50,000 starting chips plus twice the 100-chip reward gives 50,200.
        assertEquals(50000 + 2 * 100, GamePreferences.getInstance().getChips());
    }
}
