// Stand-in for the IronSource mediation SDK's entry class (com.ironsource.mediationsdk.IronSource).
package com.ironsource.mediationsdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class IronSource {

    /** The kinds of ad the game asks for. */
    public enum AD_UNIT {
        INTERSTITIAL,
        REWARDED_VIDEO
    }

    // The SDK is told when the host activity pauses and resumes; this stand-in shows nothing
    // on its own, so there is nothing to hold or restart.
    public static void onPause(Activity activity) {
    }

    public static void onResume(Activity activity) {
    }

    /** Hears how an ad shown with showAd went. */
    public interface AdListener {
        /** A rewarded video was watched to the end. */
        void onAdRewarded();

        void onAdClosed();
    }

    // No real ad plays: after this call returns, the ad is reported on the main looper as shown
    // and closed, a rewarded video as watched to the end before it closes.
    public static void showAd(final AD_UNIT adUnit, final AdListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (adUnit == AD_UNIT.REWARDED_VIDEO) {
                    listener.onAdRewarded();
                }
                listener.onAdClosed();
            }
        });
    }
}
