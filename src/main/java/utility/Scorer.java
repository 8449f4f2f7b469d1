/*
 * Turns one seat's turn indicator on with play, which shows and starts the animation, and off with
 * stop, which cancels and hides it.
 */
package utility;

import android.app.Activity;
import android.view.View;

import com.airbnb.lottie.LottieAnimationView;

/**
 * Drives one seat's turn indicator animation.
 */
public class Scorer {
    private final LottieAnimationView animationView;

    public Scorer(Activity activity, LottieAnimationView animationView) {
        this.animationView = animationView;
    }

    public void play() {
        animationView.setVisibility(View.VISIBLE);
        animationView.playAnimation();
    }

    public void stop() {
        animationView.cancelAnimation();
        animationView.setVisibility(View.INVISIBLE);
    }
}
