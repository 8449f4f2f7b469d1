/*
 * Runs when a rewarded ad pays out: it records the watched ad, closes the reward dialog, then
 * passes that dialog's rewardAmount to the listener held by the click listener.
 */
package history;

import ads.AdCallback;

class AdRewardCallback extends AdCallback {
    final WatchAdClickListener clickListener;

    AdRewardCallback(WatchAdClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onAdRewarded() {
        super.onAdRewarded();
        clickListener.dialog.recordWatchedAd();
        clickListener.dialog.dismiss();
        clickListener.listener.onRewardCollected(clickListener.dialog.rewardAmount);
    }
}
