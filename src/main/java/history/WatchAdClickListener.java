/*
 * Handles the watch-ad button: it asks the shared ad controller for a rewarded ad, passing an
 * AdRewardCallback that wraps itself, then closes the prompt.
 */
package history;

import android.content.DialogInterface;

import utility.GamePreferences;

class WatchAdClickListener implements DialogInterface.OnClickListener {
    final DailyRewardDialog dialog;
    final DailyRewardDialog.RewardCollectListener listener;

    WatchAdClickListener(DailyRewardDialog dialog, DailyRewardDialog.RewardCollectListener listener) {
        this.dialog = dialog;
        this.listener = listener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        GamePreferences.getInstance().adController.showRewardedAd(new AdRewardCallback(this));
        dialog.dismiss();
    }
}
