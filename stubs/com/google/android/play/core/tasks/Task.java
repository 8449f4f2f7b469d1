// Stand-in for Play Core's tasks.Task, as Scoreboard uses it: the result of a review request or
// launch. The stand-in's tasks are complete and successful when made, so a listener added later
// runs at once.
package com.google.android.play.core.tasks;

/**
 * A finished piece of work and its result.
 */
public class Task<T> {

    /**
     * Hears that the task completed, successfully or not.
     */
    public interface OnCompleteListener<T> {
        void onComplete(Task<T> task);
    }

    private final T result;

    public Task(T result) {
        this.result = result;
    }

    public boolean isSuccessful() {
        return true;
    }

    public T getResult() {
        return result;
    }

    public Task<T> addOnCompleteListener(OnCompleteListener<T> listener) {
        listener.onComplete(this);
        return this;
    }

    /**
     * The task did not fail, so the listener is not called.
     */
    public Task<T> addOnFailureListener(OnFailureListener listener) {
        return this;
    }
}
