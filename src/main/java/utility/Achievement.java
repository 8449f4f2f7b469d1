/*
 * Defines each achievement with its preference key, the progress that unlocks it and a string
 * resource for its title. Keys run a1 to a12 in declaration order, level goals are 7, 25 and 50,
 * streak goals are 3, 5 and 10, and all others unlock at 1.
 */
package utility;

import android.content.Context;

import com.welneto.heartsoffline.R;

/**
 * Achievements. key is the preference key ("a" and a number, as GamePreferences.completeKey and
 * statusKey expect) and value the progress that unlocks it.
 */
public enum Achievement {
    a_Reach7Level("a1", 7, R.string.achievement_reach_7_level),
    a_Reach25Level("a2", 25, R.string.achievement_reach_25_level),
    a_Reach50Level("a3", 50, R.string.achievement_reach_50_level),
    a_WinThreeGameRow("a4", 3, R.string.achievement_win_three_game_row),
    a_WinFiveGameRow("a5", 5, R.string.achievement_win_five_game_row),
    a_WinTenGameRow("a6", 10, R.string.achievement_win_ten_game_row),
    a_WatchAds("a7", 1, R.string.achievement_watch_ads),
    a_GameWon("a8", 1, R.string.achievement_game_won),
    a_WelcomeToGame("a9", 1, R.string.achievement_welcome_to_game),
    a_ShootTheSun("a10", 1, R.string.achievement_shoot_the_sun),
    a_ShootTheMoon("a11", 1, R.string.achievement_shoot_the_moon),
    RemoveAds("a12", 1, R.string.achievement_remove_ads);

    public final String key;
    public final int value;
    private final int titleRes;

    Achievement(String key, int value, int titleRes) {
        this.key = key;
        this.value = value;
        this.titleRes = titleRes;
    }

    /**
     * Resolves the title through the given context, so the text follows that context's language.
     */
    public String getDisplayName(Context context) {
        return context.getString(titleRes);
    }
}
