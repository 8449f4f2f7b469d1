/*
 * Shows a non-cancelable popup that grants a daily chip reward chosen by a zero-based day index,
 * and shows it as soon as it is built. The constructor stores today's date in GamePreferences and
 * works out the reward and the old and new chip totals. It then sizes every view through
 * applyLayoutSizes, marks the seven day slots in updateDayViews and shows the window. Callers
 * attach the collect actions afterwards with withCollectReward and withDoubleReward, which return
 * the dialog so calls can be chained. The double path runs through an ad prompt,
 * WatchAdClickListener and AdRewardCallback, which read the dialog's rewardAmount and call
 * recordWatchedAd and dismiss on it.
 */
package history;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welneto.heartsoffline.BaseActivity;
import com.welneto.heartsoffline.R;

import java.util.ArrayList;
import java.util.Calendar;

import utility.Achievement;
import utility.AchievementDialog;
import utility.CurrencyFormatter;
import utility.DailyQuestType;
import utility.GamePreferences;
import utility.SoundPlayer;

public class DailyRewardDialog extends Dialog {
    /**
     * Both values are set once in the constructor. rewardAmount is the amount handed to
     * RewardCollectListener on either collect path, and totalCoins is the displayed sum of the
     * current chips and that reward.
     */
    public long totalCoins = 0, rewardAmount = 0;
    /**
     * Rewards per day slot, parsed with Integer.parseInt when used. Index 0 is the first day, and
     * the seven entries line up with the seven day views that the layout code looks up.
     */
    private final String[] rewardAmounts =
            {"100", "300", "500", "750", "900", "1200", "1500"};
    /**
     * Supplies strings and resources, and the system UI flags that are copied onto this dialog's
     * window.
     */
    private final Activity activity;
    /**
     * Zero-based position of today in the seven-day strip. A value of 7 or more selects the last
     * reward and marks the last slot as today, and a negative value would index out of bounds.
     */
    private final int dayIndex;

    /**
     * Builds, fills and shows the dialog in one step, so the collect buttons have no click
     * handlers until a with... method is called on the new object.
     */
    public DailyRewardDialog(Activity activity, int dayIndex) {
        super(activity, R.style.Theme_Transparent);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.popup_daily_reward);
        // Back presses and outside touches cannot close it; in this code it closes through the
        // collect button or after a rewarded ad.
        setCancelable(false);
        // The slide animation is set on the window attributes before show, so it applies to the
        // opening.
        getWindow().getAttributes().windowAnimations = R.style.SlideAnimation;

        this.activity = activity;
        this.dayIndex = dayIndex;

        Calendar cal = Calendar.getInstance();
        // The current calendar date is stored before any check, so it is recorded even when the
        // activity is finishing and the dialog is never shown.
        GamePreferences.getInstance().setDate(cal.get(Calendar.DATE));
        GamePreferences.getInstance().setMonth(cal.get(Calendar.MONTH));
        GamePreferences.getInstance().setYear(cal.get(Calendar.YEAR));

        // Days past the last entry keep getting the last reward
        long rewardAmount;
        // Example: dayIndex 2 gives 500, dayIndex 6 gives 1500, and dayIndex 9 also gives 1500.
        if (dayIndex >= rewardAmounts.length)
            rewardAmount = Integer.parseInt(rewardAmounts[rewardAmounts.length - 1]);
        else
            rewardAmount = Integer.parseInt(rewardAmounts[dayIndex]);
        ((TextView) findViewById(R.id.tvYouHadValue)).
                setText(CurrencyFormatter.getInstance().
                        format(GamePreferences.getInstance().getChips()));
        ((TextView) findViewById(R.id.tvYouGotValue)).
                setText(CurrencyFormatter.getInstance().format(rewardAmount));
        // With 2000 chips on dayIndex 2, the three labels show 2000, 500 and 2500 as formatted by
        // CurrencyFormatter. The stored chip count itself is not changed here.
        totalCoins = GamePreferences.getInstance().getChips() + rewardAmount;
        // Copies the local value into the field that the collect click handler and
        // AdRewardCallback read.
        this.rewardAmount = rewardAmount;
        ((TextView) findViewById(R.id.tvYouHaveValue)).
                setText(CurrencyFormatter.getInstance().format(totalCoins));
        // Sizes are written into the layout params before show, so the first layout pass already
        // uses the scaled values.
        applyLayoutSizes();
        updateDayViews();
        // When the activity is finishing or the dialog is already showing, construction ends here
        // without showing and without the system UI listener.
        if (activity.isFinishing()) return;
        if (isShowing()) return;
        // The window stays non-focusable while it is shown and takes the activity's system UI
        // visibility, and focus is restored only at the end, so the dialog opens with the same
        // fullscreen flags as the activity.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        show();
        // The decor view copies the activity's current system UI visibility while the window still
        // cannot take focus.
        this.getWindow().getDecorView().setSystemUiVisibility(activity.getWindow().getDecorView().getSystemUiVisibility());

        // Re-apply the activity's system UI flags whenever fullscreen is left
        final View decorView = getWindow().getDecorView();
        decorView.setOnSystemUiVisibilityChangeListener(visibility -> {
            // The listener acts only when the fullscreen bit has been cleared; other visibility
            // changes leave the decor view alone.
            if ((visibility & View.SYSTEM_UI_FLAG_FULLSCREEN) == 0)
                decorView.setSystemUiVisibility(activity.getWindow().getDecorView().getSystemUiVisibility());
        });
        // Cleared last, so the dialog can take input focus again only after its system UI flags
        // are in place.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
    }

    /**
     * Builds a two-button prompt over the reward dialog. The positive button starts the rewarded
     * ad through WatchAdClickListener, and the negative one closes only the prompt, which leaves
     * the reward dialog open for another choice.
     */
    private void showWatchAdDialog(RewardCollectListener listener) {
        final AlertDialog dlg = new AlertDialog.Builder(new ContextThemeWrapper(activity,
                R.style.Theme_AppCompat_Light_Dialog)).create();
        dlg.setTitle(activity.getString(R.string.hsTitleDailyReward));
        // The prompt can close only through one of its two buttons.
        dlg.setCancelable(false);
        dlg.setIcon(R.mipmap.ic_launcher);
        dlg.setMessage(activity.getString(R.string.hsWatchAdDoubleReward));
        dlg.setButton(AlertDialog.BUTTON_POSITIVE, activity.getString(R.string.hsWatchAd),
                new WatchAdClickListener(this, listener));
        dlg.setButton(AlertDialog.BUTTON_NEGATIVE, activity.getString(R.string.hsWatchAdCancle),
                (dialog, which) -> dialog.dismiss());
        dlg.show();
    }

    /**
     * Marks the seven day slots relative to dayIndex: the label text, the visibility of the lock
     * and disable overlays, and the image of the lock views for past days.
     */
    private void updateDayViews() {
        TextView tv_day_1 = findViewById(R.id.tv_day_1);
        TextView tv_day_2 = findViewById(R.id.tv_day_2);
        TextView tv_day_3 = findViewById(R.id.tv_day_3);
        TextView tv_day_4 = findViewById(R.id.tv_day_4);
        TextView tv_day_5 = findViewById(R.id.tv_day_5);
        TextView tv_day_6 = findViewById(R.id.tv_day_6);
        TextView tv_day_7 = findViewById(R.id.tv_day_7);

        TextView[] tv_days = {tv_day_1, tv_day_2, tv_day_3, tv_day_4, tv_day_5, tv_day_6, tv_day_7};

        ImageView iv_db_1 = findViewById(R.id.iv_db_1);
        ImageView iv_db_2 = findViewById(R.id.iv_db_2);
        ImageView iv_db_3 = findViewById(R.id.iv_db_3);
        ImageView iv_db_4 = findViewById(R.id.iv_db_4);
        ImageView iv_db_5 = findViewById(R.id.iv_db_5);
        ImageView iv_db_6 = findViewById(R.id.iv_db_6);
        ImageView iv_db_7 = findViewById(R.id.iv_db_7);

        ImageView[] iv_db = {iv_db_1, iv_db_2, iv_db_3, iv_db_4, iv_db_5, iv_db_6, iv_db_7};

        ImageView iv_locksign_1 = findViewById(R.id.iv_locksign_1);
        ImageView iv_locksign_2 = findViewById(R.id.iv_locksign_2);
        ImageView iv_locksign_3 = findViewById(R.id.iv_locksign_3);
        ImageView iv_locksign_4 = findViewById(R.id.iv_locksign_4);
        ImageView iv_locksign_5 = findViewById(R.id.iv_locksign_5);
        ImageView iv_locksign_6 = findViewById(R.id.iv_locksign_6);
        ImageView iv_locksign_7 = findViewById(R.id.iv_locksign_7);

        ImageView[] iv_locksign = {iv_locksign_1, iv_locksign_2, iv_locksign_3, iv_locksign_4, iv_locksign_5,
                iv_locksign_6, iv_locksign_7};

        TextView tv_coin_value_1 = findViewById(R.id.tv_coin_value_1);
        TextView tv_coin_value_2 = findViewById(R.id.tv_coin_value_2);
        TextView tv_coin_value_3 = findViewById(R.id.tv_coin_value_3);
        TextView tv_coin_value_4 = findViewById(R.id.tv_coin_value_4);
        TextView tv_coin_value_5 = findViewById(R.id.tv_coin_value_5);
        TextView tv_coin_value_6 = findViewById(R.id.tv_coin_value_6);
        TextView tv_coin_value_7 = findViewById(R.id.tv_coin_value_7);

        ImageView iv_disable_1 = findViewById(R.id.iv_disable_1);
        ImageView iv_disable_2 = findViewById(R.id.iv_disable_2);
        ImageView iv_disable_3 = findViewById(R.id.iv_disable_3);
        ImageView iv_disable_4 = findViewById(R.id.iv_disable_4);
        ImageView iv_disable_5 = findViewById(R.id.iv_disable_5);
        ImageView iv_disable_6 = findViewById(R.id.iv_disable_6);
        ImageView iv_disable_7 = findViewById(R.id.iv_disable_7);

        ImageView[] iv_disable = {iv_disable_1, iv_disable_2, iv_disable_3, iv_disable_4, iv_disable_5, iv_disable_6,
                iv_disable_7};

        // The slot at position count is labelled today when count equals dayIndex; otherwise it
        // gets the day string plus count + 1, so position 2 gets that string followed by 3.
        int count = 0;
        for (TextView tv_day : tv_days) {
            if (dayIndex == count)
                tv_day.setText(activity.getResources().getString(R.string.today));
            else
                tv_day.setText(activity.getResources().getString(R.string.day) + (count + 1));

            // With dayIndex 7 or more no position matches, so the last slot, position 6, is
            // labelled today instead, matching the last reward picked in the constructor.
            if (dayIndex >= rewardAmounts.length && count == rewardAmounts.length - 1)
                tv_day.setText(activity.getResources().getString(R.string.today));
            count++;
        }

        count = 0;
        // iv_db only sets how many times the loop runs; the work is done on the lock and disable
        // views at the same position.
        for (ImageView anIv_db : iv_db) {
            // Today's slot hides both overlays and every other slot shows them; for example,
            // dayIndex 3 clears slot 3 only.
            if (dayIndex == count) {
                iv_locksign[count].setVisibility(View.GONE);
                iv_disable[count].setVisibility(View.GONE);
            } else {
                iv_locksign[count].setVisibility(View.VISIBLE);
                iv_disable[count].setVisibility(View.VISIBLE);
            }

            // Same fallback as the label loop: past the end of the table, the last slot is the
            // open one.
            if (dayIndex >= rewardAmounts.length && count == rewardAmounts.length - 1) {
                iv_locksign[count].setVisibility(View.GONE);
                iv_disable[count].setVisibility(View.GONE);
            }
            // Earlier slots keep their overlays visible but swap the lock image for the completed
            // drawable. With dayIndex 3 that is slots 0 to 2, and with dayIndex 7 or more it is
            // all seven, including the last slot whose overlays are hidden.
            if (count < dayIndex) {
                iv_locksign[count].setImageResource(R.drawable.iv_db_completed);
            }
            count++;
        }
    }

    /**
     * Counts one watched ad towards an achievement and a daily quest through
     * GamePreferences.addToLevel, and a true result adds that item's display name to the list. The
     * list, which may be empty, then goes to a new AchievementDialog along with this dialog's
     * window. AdRewardCallback calls this before it dismisses the dialog.
     */
    final void recordWatchedAd() {
        final ArrayList<String> lstRewards = new ArrayList<>();
        Achievement achievement = Achievement.a_WatchAds;
        // addToLevel is a static call taking the key and a step of 1; only its boolean result is
        // used here.
        boolean unlocked = GamePreferences.addToLevel(achievement.key, 1);
        if (unlocked) {
            lstRewards.add(achievement.getDisplayName(activity));
        }
        DailyQuestType quest = DailyQuestType.q_WatchAds;
        // The quest is updated independently of the achievement, so one ad can add zero, one or
        // two names.
        boolean questCompleted = GamePreferences.addToLevel(quest.key, 1);
        if (questCompleted) {
            lstRewards.add(quest.getDisplayName(activity));
        }
        new AchievementDialog(activity, getWindow(), lstRewards, null);
    }

    /**
     * Each view has a design height passed through BaseActivity.scaleHeight. Widths and margins
     * stay proportional to that scaled height. Integer division truncates.
     */
    private void applyLayoutSizes() {
        int titleNormal = 84;
        int titleHeight = BaseActivity.scaleHeight(titleNormal);
        FrameLayout.LayoutParams imLayout = (FrameLayout.LayoutParams) findViewById(R.id.ivTitle).getLayoutParams();
        imLayout.height = titleHeight;

        // A 10-unit margin on an 84-unit height. For example, titleHeight 168 gives a margin of 20.
        int titleMargin = titleHeight * 10 / titleNormal;
        imLayout.leftMargin = titleMargin;
        imLayout.rightMargin = titleMargin;

        int normalHeight = 57;
        int width = 300;
        int height = BaseActivity.scaleHeight(normalHeight);
        FrameLayout.LayoutParams imageHeader = (FrameLayout.LayoutParams) findViewById(R.id.imgHeader).getLayoutParams();
        imageHeader.height = height;
        // For example, if scaleHeight(57) is 114, width = 300*114/57 = 600 and topMargin = 40.
        imageHeader.width = width * height / normalHeight;
        imageHeader.topMargin = 20 * height / normalHeight;

        int tvTitleNormalTop = 26;
        FrameLayout.LayoutParams tvTitle = (FrameLayout.LayoutParams) findViewById(R.id.tvTitle).getLayoutParams();
        tvTitle.topMargin = BaseActivity.scaleHeight(tvTitleNormalTop);
        BaseActivity.applyTextStyle((TextView) findViewById(R.id.tvTitle), 35);

        int linMainNormalTop = 85;
        FrameLayout.LayoutParams linMain = (FrameLayout.LayoutParams) findViewById(R.id.linMain).getLayoutParams();
        linMain.topMargin = BaseActivity.scaleHeight(linMainNormalTop);

        FrameLayout[] frm_db = {findViewById(R.id.frm_db_1), findViewById(R.id.frm_db_2), findViewById(R.id.frm_db_3),
                findViewById(R.id.frm_db_4), findViewById(R.id.frm_db_5), findViewById(R.id.frm_db_6), findViewById(R.id.frm_db_7)
        };

        // Each day frame keeps a 95:155 width-to-height ratio; for example, a scaled height of 310
        // gives a width of 190.
        int frameNormal = 155;
        for (FrameLayout frameLayout : frm_db) {
            int frameHeight = BaseActivity.scaleHeight(frameNormal);
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) frameLayout.getLayoutParams();
            params.height = frameHeight;
            params.width = frameHeight * 95 / frameNormal;
        }

        TextView tv_day_1 = findViewById(R.id.tv_day_1);
        TextView tv_day_2 = findViewById(R.id.tv_day_2);
        TextView tv_day_3 = findViewById(R.id.tv_day_3);
        TextView tv_day_4 = findViewById(R.id.tv_day_4);
        TextView tv_day_5 = findViewById(R.id.tv_day_5);
        TextView tv_day_6 = findViewById(R.id.tv_day_6);
        TextView tv_day_7 = findViewById(R.id.tv_day_7);

        TextView[] tv_days = {tv_day_1, tv_day_2, tv_day_3, tv_day_4, tv_day_5, tv_day_6, tv_day_7};

        // Day labels are 50 by 18 design units with a 16-unit top margin; a scaled height of 36
        // gives a width of 100 and a top margin of 32.
        int tvDayNormal = 18;
        for (TextView tv_day : tv_days) {
            int tvDayHeight = BaseActivity.scaleHeight(tvDayNormal);
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) tv_day.getLayoutParams();
            params.height = tvDayHeight;
            params.width = tvDayHeight * 50 / tvDayNormal;

            params.topMargin = tvDayHeight * 16 / tvDayNormal;
            BaseActivity.applyTextStyle(tv_day, 15);
        }

        ImageView iv_stack_1 = findViewById(R.id.iv_stack_1);
        ImageView iv_stack_2 = findViewById(R.id.iv_stack_2);
        ImageView iv_stack_3 = findViewById(R.id.iv_stack_3);
        ImageView iv_stack_4 = findViewById(R.id.iv_stack_4);
        ImageView iv_stack_5 = findViewById(R.id.iv_stack_5);
        ImageView iv_stack_6 = findViewById(R.id.iv_stack_6);
        ImageView iv_stack_7 = findViewById(R.id.iv_stack_7);

        ImageView[] iv_stacks = {iv_stack_1, iv_stack_2, iv_stack_3, iv_stack_4, iv_stack_5, iv_stack_6, iv_stack_7};

        // Stack images are 55 by 51 with a 30-unit bottom margin; a scaled height of 102 gives a
        // width of 110 and a bottom margin of 60.
        int ivStackNormal = 51;
        for (ImageView iv_stack : iv_stacks) {
            int ivStackHeight = BaseActivity.scaleHeight(ivStackNormal);
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) iv_stack.getLayoutParams();
            params.height = ivStackHeight;
            params.width = ivStackHeight * 55 / ivStackNormal;
            params.bottomMargin = ivStackHeight * 30 / ivStackNormal;
        }

        TextView tv_coin_value_1 = findViewById(R.id.tv_coin_value_1);
        TextView tv_coin_value_2 = findViewById(R.id.tv_coin_value_2);
        TextView tv_coin_value_3 = findViewById(R.id.tv_coin_value_3);
        TextView tv_coin_value_4 = findViewById(R.id.tv_coin_value_4);
        TextView tv_coin_value_5 = findViewById(R.id.tv_coin_value_5);
        TextView tv_coin_value_6 = findViewById(R.id.tv_coin_value_6);
        TextView tv_coin_value_7 = findViewById(R.id.tv_coin_value_7);

        TextView[] tv_coins = {tv_coin_value_1, tv_coin_value_2, tv_coin_value_3, tv_coin_value_4,
                tv_coin_value_5, tv_coin_value_6, tv_coin_value_7};

        int coinTextSize = 25;
        for (TextView textView : tv_coins) {
            BaseActivity.scaleHeight(coinTextSize);
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) textView.getLayoutParams();
            // The margin is scaled directly from 50, not from coinTextSize.
            params.topMargin = BaseActivity.scaleHeight(50);
            // coinTextSize goes in unscaled, as every applyTextStyle call here passes a plain
            // design number.
            BaseActivity.applyTextStyle(textView, coinTextSize);
        }

        ImageView iv_locksign_1 = findViewById(R.id.iv_locksign_1);
        ImageView iv_locksign_2 = findViewById(R.id.iv_locksign_2);
        ImageView iv_locksign_3 = findViewById(R.id.iv_locksign_3);
        ImageView iv_locksign_4 = findViewById(R.id.iv_locksign_4);
        ImageView iv_locksign_5 = findViewById(R.id.iv_locksign_5);
        ImageView iv_locksign_6 = findViewById(R.id.iv_locksign_6);
        ImageView iv_locksign_7 = findViewById(R.id.iv_locksign_7);

        ImageView[] iv_locksign = {iv_locksign_1, iv_locksign_2, iv_locksign_3, iv_locksign_4, iv_locksign_5,
                iv_locksign_6, iv_locksign_7};

        // Lock signs keep a 55:62 ratio; a scaled height of 124 gives a width of 110.
        int lockSignNormal = 62;
        for (ImageView anIv_locksign : iv_locksign) {
            int lockSignHeight = BaseActivity.scaleHeight(lockSignNormal);
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) anIv_locksign.getLayoutParams();
            params.height = lockSignHeight;
            params.width = lockSignHeight * 55 / lockSignNormal;
        }

        int linCoinValueNormalTop = 10;
        LinearLayout.LayoutParams linCoinValue = (LinearLayout.LayoutParams) findViewById(R.id.linCoinValue).getLayoutParams();
        linCoinValue.topMargin = BaseActivity.scaleHeight(linCoinValueNormalTop);

        // The balance row is 500 by 82 with a 10-unit right margin; a scaled height of 164 gives a
        // width of 1000 and a right margin of 20.
        int linCoinValue1Normal = 82;
        int linCoinValue1NormalWidth = 500;
        int linCoinValue1NormalRt = 10;
        int linCoinValue1Height = BaseActivity.scaleHeight(linCoinValue1Normal);
        LinearLayout.LayoutParams linCoinValue1 = (LinearLayout.LayoutParams) findViewById(R.id.linCoinValue1).getLayoutParams();
        linCoinValue1.height = linCoinValue1Height;
        linCoinValue1.width = linCoinValue1NormalWidth * linCoinValue1Height / linCoinValue1Normal;
        linCoinValue1.rightMargin = linCoinValue1NormalRt * linCoinValue1Height / linCoinValue1Normal;

        // The had, got and have blocks repeat the same pattern: a 115 by 66 box, a 90 by 22
        // caption and a 90 by 25 value. Keeping them alike means editing all three blocks.
        int linYouHadNormal = 66;
        int linYouHadNormalWidth = 115;
        int linYouHadHeight = BaseActivity.scaleHeight(linYouHadNormal);
        LinearLayout.LayoutParams linYouHad = (LinearLayout.LayoutParams) findViewById(R.id.linYouHad).getLayoutParams();
        linYouHad.height = linYouHadHeight;
        linYouHad.width = linYouHadNormalWidth * linYouHadHeight / linYouHadNormal;

        int tvYouHadNormal = 22;
        int tvYouHadNormalWidth = 90;
        int tvYouHadNormalRt = 1;

        // Truncation shows on the small margins: a scaled height of 33 gives a width of 135, a top
        // margin of 15 and a right margin of 1, since 1 * 33 / 22 is 1.5 cut down to 1.
        int tvYouHadHeight = BaseActivity.scaleHeight(tvYouHadNormal);
        LinearLayout.LayoutParams tvYouHad = (LinearLayout.LayoutParams) findViewById(R.id.tvYouHad).getLayoutParams();
        tvYouHad.height = tvYouHadHeight;
        tvYouHad.width = tvYouHadNormalWidth * tvYouHadHeight / tvYouHadNormal;
        tvYouHad.topMargin = 10 * tvYouHadHeight / tvYouHadNormal;
        tvYouHad.rightMargin = tvYouHadNormalRt * tvYouHadHeight / tvYouHadNormal;
        BaseActivity.applyTextStyle((TextView) findViewById(R.id.tvYouHad), 18);

        int tvYouHadValueNormal = 25;
        int tvYouHadValueNormalWidth = 90;
        int tvYouHadValueHeight = BaseActivity.scaleHeight(tvYouHadValueNormal);
        LinearLayout.LayoutParams tvYouHadValue = (LinearLayout.LayoutParams) findViewById(R.id.tvYouHadValue).getLayoutParams();
        tvYouHadValue.height = tvYouHadValueHeight;
        tvYouHadValue.width = tvYouHadValueNormalWidth * tvYouHadValueHeight / tvYouHadValueNormal;
        // The 2-unit top margin stays 2 for any scaled height from 25 up to 37, because 2 * 37 /
        // 25 is 2.96, truncated to 2; at 38 it becomes 3.
        tvYouHadValue.topMargin = tvYouHadValueHeight * 2 / tvYouHadValueNormal;
        BaseActivity.applyTextStyle((TextView) findViewById(R.id.tvYouHadValue), 17);

        // The side margins of the plus sign are scaled straight from 7 units rather than in
        // proportion to a box height.
        int plusSignNormal = 7;
        int plusSignMargin = BaseActivity.scaleHeight(plusSignNormal);
        LinearLayout.LayoutParams tvPlus1 = (LinearLayout.LayoutParams) findViewById(R.id.tvPlus1).getLayoutParams();
        tvPlus1.rightMargin = plusSignMargin;
        tvPlus1.leftMargin = plusSignMargin;
        BaseActivity.applyTextStyle((TextView) findViewById(R.id.tvPlus1), 30);

        int linYouGotNormal = 66;
        int linYouGotNormalWidth = 115;
        int linYouGotHeight = BaseActivity.scaleHeight(linYouGotNormal);
        LinearLayout.LayoutParams linYouGot = (LinearLayout.LayoutParams) findViewById(R.id.linYouGot).getLayoutParams();
        linYouGot.height = linYouGotHeight;
        linYouGot.width = linYouGotNormalWidth * linYouGotHeight / linYouGotNormal;

        int tvYouGotNormal = 22;
        int tvYouGotNormalWidth = 90;
        int tvYouGotNormalRt = 1;
        int tvYouGotHeight = BaseActivity.scaleHeight(tvYouGotNormal);
        LinearLayout.LayoutParams tvYouGot = (LinearLayout.LayoutParams) findViewById(R.id.tvYouGot).getLayoutParams();
        tvYouGot.height = tvYouGotHeight;
        tvYouGot.width = tvYouGotNormalWidth * tvYouGotHeight / tvYouGotNormal;
        tvYouGot.topMargin = tvYouGotHeight * 10 / tvYouGotNormal;
        tvYouGot.rightMargin = tvYouGotNormalRt * tvYouGotHeight / tvYouGotNormal;
        BaseActivity.applyTextStyle((TextView) findViewById(R.id.tvYouGot), 18);

        int tvYouGotValueNormal = 25;
        int tvYouGotValueNormalWidth = 90;
        int tvYouGotValueHeight = BaseActivity.scaleHeight(tvYouGotValueNormal);
        LinearLayout.LayoutParams tvYouGotValue = (LinearLayout.LayoutParams) findViewById(R.id.tvYouGotValue).getLayoutParams();
        tvYouGotValue.height = tvYouGotValueHeight;
        tvYouGotValue.width = tvYouGotValueNormalWidth * tvYouGotValueHeight / tvYouGotValueNormal;
        tvYouGotValue.topMargin = tvYouGotValueHeight * 2 / tvYouGotValueNormal;
        BaseActivity.applyTextStyle((TextView) findViewById(R.id.tvYouGotValue), 17);

        // tvPlus3 gets the same treatment from its own 7-unit value.
        int equalsSignNormal = 7;
        int equalsSignMargin = BaseActivity.scaleHeight(equalsSignNormal);
        LinearLayout.LayoutParams tvPlus3 = (LinearLayout.LayoutParams) findViewById(R.id.tvPlus3).getLayoutParams();
        tvPlus3.rightMargin = equalsSignMargin;
        tvPlus3.leftMargin = equalsSignMargin;
        BaseActivity.applyTextStyle((TextView) findViewById(R.id.tvPlus3), 30);

        int linYouHaveNormal = 66;
        int linYouHaveNormalWidth = 115;
        int linYouHaveHeight = BaseActivity.scaleHeight(linYouHaveNormal);
        LinearLayout.LayoutParams linYouHave = (LinearLayout.LayoutParams) findViewById(R.id.linYouHave).getLayoutParams();
        linYouHave.height = linYouHaveHeight;
        linYouHave.width = linYouHaveNormalWidth * linYouHaveHeight / linYouHaveNormal;

        int tvYouHaveNormal = 22;
        int tvYouHaveNormalWidth = 90;
        int tvYouHaveNormalRt = 1;

        int tvYouHaveHeight = BaseActivity.scaleHeight(tvYouHaveNormal);
        LinearLayout.LayoutParams tvYouHave = (LinearLayout.LayoutParams) findViewById(R.id.tvYouHave).getLayoutParams();
        tvYouHave.height = tvYouHaveHeight;
        tvYouHave.width = tvYouHaveNormalWidth * tvYouHaveHeight / tvYouHaveNormal;
        tvYouHave.topMargin = 10 * tvYouHaveHeight / tvYouHaveNormal;
        tvYouHave.rightMargin = tvYouHaveNormalRt * tvYouHaveHeight / tvYouHaveNormal;
        BaseActivity.applyTextStyle((TextView) findViewById(R.id.tvYouHave), 18);

        int tvYouHaveValueNormal = 25;
        int tvYouHaveValueNormalWidth = 90;
        int tvYouHaveValueHeight = BaseActivity.scaleHeight(tvYouHaveValueNormal);
        LinearLayout.LayoutParams tvYouHaveValue = (LinearLayout.LayoutParams) findViewById(R.id.tvYouHaveValue).getLayoutParams();
        tvYouHaveValue.height = tvYouHaveValueHeight;
        tvYouHaveValue.width = tvYouHaveValueNormalWidth * tvYouHaveValueHeight / tvYouHaveValueNormal;
        tvYouHaveValue.topMargin = tvYouHaveValueHeight * 2 / tvYouHaveValueNormal;
        BaseActivity.applyTextStyle((TextView) findViewById(R.id.tvYouHaveValue), 17);

        // Both collect buttons share one scaled height and a 120:36 shape. A scaled height of 72
        // gives a width of 240, and only the double button gets a top margin, of 4.
        int tvCollectNormalHeight = 36;
        int tvCollectNormalWidth = 120;
        int tvCollectHeight = BaseActivity.scaleHeight(tvCollectNormalHeight);

        LinearLayout.LayoutParams tvCollect = (LinearLayout.LayoutParams) findViewById(R.id.tvCollect).getLayoutParams();
        tvCollect.height = tvCollectHeight;
        tvCollect.width = tvCollectNormalWidth * tvCollectHeight / tvCollectNormalHeight;
        // The padding set next replaces any padding from the layout: zero on three sides and a
        // scaled 2 at the bottom.
        BaseActivity.applyTextStyle((TextView) findViewById(R.id.tvCollect), 18);
        ((TextView) findViewById(R.id.tvCollect)).
                setPadding(0, 0, 0, BaseActivity.scaleHeight(2));

        LinearLayout.LayoutParams tvCollect2x = (LinearLayout.LayoutParams) findViewById(R.id.tvCollect2x).getLayoutParams();
        tvCollect2x.height = tvCollectHeight;
        tvCollect2x.width = tvCollectNormalWidth * tvCollectHeight / tvCollectNormalHeight;
        tvCollect2x.topMargin = tvCollectHeight * 2 / tvCollectNormalHeight;
        BaseActivity.applyTextStyle((TextView) findViewById(R.id.tvCollect2x), 18);
        ((TextView) findViewById(R.id.tvCollect2x)).
                setPadding(0, 0, 0, BaseActivity.scaleHeight(2));
    }

    /**
     * Hooks the double-reward button: a click plays the click sound and opens the watch-ad prompt.
     * This dialog stays open until AdRewardCallback dismisses it after a rewarded ad and passes
     * rewardAmount to this listener.
     */
    public DailyRewardDialog withDoubleReward(RewardCollectListener listener) {
        findViewById(R.id.tvCollect2x).setOnClickListener((l) -> {
            SoundPlayer.getInstance(activity).playClick();
            showWatchAdDialog(listener);
        });
        return this;
    }

    /**
     * Hooks the normal collect button: a click plays the sound, dismisses the dialog and then
     * passes rewardAmount to the listener, for example 500 on dayIndex 2. This class itself writes
     * no chip total.
     */
    public DailyRewardDialog withCollectReward(RewardCollectListener listener) {
        findViewById(R.id.tvCollect).findViewById(R.id.tvCollect).setOnClickListener((l) -> {
            SoundPlayer.getInstance(activity).playClick();
            // Dismiss runs before the callback, so the listener is called after the dialog has
            // been told to close.
            dismiss();
            listener.onRewardCollected(rewardAmount);
        });
        return this;
    }

    /**
     * Receives the reward in chips from either collect path; both paths pass the dialog's
     * rewardAmount field.
     */
    public interface RewardCollectListener {
        void onRewardCollected(long reward);
    }
}
