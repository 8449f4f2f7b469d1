package ads;

import com.ironsource.mediationsdk.IronSource;

import utility.GamePreferences;

/**
 * Shows the game's ads through IronSource and reports how each one ended to its AdCallback. The one
 * instance is GamePreferences.adController.
 */
public class AdController {

    /**
     * Interstitial. It always ends in onFinished; once the player has bought anything, no ad is
     * shown and onFinished(false) is called at once.
     */
    public void showAd(final AdCallback callback) {
        if (GamePreferences.getInstance().isPurchase()) {
            callback.onFinished(false);
            return;
        }
        IronSource.showAd(IronSource.AD_UNIT.INTERSTITIAL, new IronSource.AdListener() {
            @Override
            public void onAdRewarded() {
            }

            @Override
            public void onAdClosed() {
                callback.onFinished(true);
            }
        });
    }

    /**
     * Rewarded video. It ends in onAdRewarded when the ad was watched to the end, otherwise in
     * onAdDismissed, once the ad is closed.
     */
    public void showRewardedAd(final AdCallback callback) {
        IronSource.showAd(IronSource.AD_UNIT.REWARDED_VIDEO, new IronSource.AdListener() {
            boolean rewarded;

            @Override
            public void onAdRewarded() {
                rewarded = true;
            }

            @Override
            public void onAdClosed() {
                if (rewarded) {
                    callback.onAdRewarded();
                } else {
                    callback.onAdDismissed();
                }
            }
        });
    }
}
