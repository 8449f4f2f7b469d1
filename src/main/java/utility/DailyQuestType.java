package utility;

import android.content.Context;

import com.welneto.heartsoffline.R;

/**
 * Daily quests. key is the preference key ("q" and a number, as GamePreferences.completeKey and
 * statusKey expect) and value the progress that completes it.
 */
public enum DailyQuestType {
    q_WatchAds("q1", 1, R.string.quest_watch_ads),
    q_WinGame("q2", 1, R.string.quest_win_game),
    q_ShootTheSun("q3", 1, R.string.quest_shoot_the_sun),
    q_ShootTheMoon("q4", 1, R.string.quest_shoot_the_moon);

    public final String key;
    public final int value;
    private final int titleRes;

    DailyQuestType(String key, int value, int titleRes) {
        this.key = key;
        this.value = value;
        this.titleRes = titleRes;
    }

    public String getDisplayName(Context context) {
        return context.getString(titleRes);
    }
}
