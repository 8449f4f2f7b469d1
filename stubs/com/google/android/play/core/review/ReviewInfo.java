// Stand-in for Play in-app review's ReviewInfo, as Scoreboard uses it: the token a review request
// gives and a review launch takes.
package com.google.android.play.core.review;

/**
 * Given by ReviewManager.requestReviewFlow, taken by launchReviewFlow.
 */
public class ReviewInfo {
    ReviewInfo() {
    }
}
