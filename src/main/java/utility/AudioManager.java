/*
 * Shows one seat's win effect with start, which makes the animation and its image visible and then
 * plays, and clears it with reset, which cancels the animation and hides both.
 */
package utility;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;

import com.airbnb.lottie.LottieAnimationView;

/**
 * Drives one seat's win effect: the animation and the image shown with it.
 */
public class AudioManager {
    private final LottieAnimationView animationView;
    private final ImageView imageView;

    public AudioManager(Activity activity, LottieAnimationView animationView, ImageView imageView) {
        this.animationView = animationView;
        this.imageView = imageView;
    }

    public void reset() {
        // Cancelling first keeps a running animation from going on while hidden.
        animationView.cancelAnimation();
        animationView.setVisibility(View.INVISIBLE);
        imageView.setVisibility(View.INVISIBLE);
    }

    public void start() {
        animationView.setVisibility(View.VISIBLE);
        imageView.setVisibility(View.VISIBLE);
        animationView.playAnimation();
    }
}
