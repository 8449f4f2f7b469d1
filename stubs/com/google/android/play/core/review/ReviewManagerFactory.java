// Stand-in for Play in-app review's ReviewManagerFactory, as Scoreboard uses it.
package com.google.android.play.core.review;

import android.content.Context;

/**
 * Makes the ReviewManager.
 */
public class ReviewManagerFactory {

    public static ReviewManager create(Context context) {
        return new ReviewManager();
    }
}
