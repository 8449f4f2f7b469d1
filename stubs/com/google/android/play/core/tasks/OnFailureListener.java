// Stand-in for Play Core's tasks.OnFailureListener, as Scoreboard uses it.
package com.google.android.play.core.tasks;

/**
 * Hears that a Task failed.
 */
public interface OnFailureListener {
    void onFailure(Exception exception);
}
