package ads;

/**
 * What happened to an ad shown through AdController. Overriders call super; the bodies here are
 * empty.
 */
public class AdCallback {

    /**
     * An interstitial is over. finished is true when an ad was shown and closed, false when none
     * was shown.
     */
    public void onFinished(boolean finished) {
    }

    /**
     * A rewarded ad was watched to the end, so the reward is earned.
     */
    public void onAdRewarded() {
    }

    /**
     * A rewarded ad was closed before its end, so no reward is earned.
     */
    public void onAdDismissed() {
    }
}
