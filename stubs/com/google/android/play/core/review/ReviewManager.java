// Stand-in for Play in-app review's ReviewManager, as Scoreboard uses it. No store can be reached
// here: a request gives a ReviewInfo, and a launch completes at once with no review shown.
package com.google.android.play.core.review;

import android.app.Activity;

import com.google.android.play.core.tasks.Task;

/**
 * Runs the in-app review flow: request a ReviewInfo, then launch the flow with it.
 */
public class ReviewManager {

    ReviewManager() {
    }

    /**
     * Succeeds with a ReviewInfo.
     */
    public Task<ReviewInfo> requestReviewFlow() {
        return new Task<>(new ReviewInfo());
    }

    /**
     * Completes once the flow is over; here at once.
     */
    public Task<Void> launchReviewFlow(Activity activity, ReviewInfo reviewInfo) {
        return new Task<>(null);
    }
}
