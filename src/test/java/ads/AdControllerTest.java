/*
 * Checks showAd on the controller GamePreferences holds: the callback comes only after the main
 * looper runs, with true before a purchase and false after one.
 */
package ads;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import utility.GamePreferences;

@RunWith(RobolectricTestRunner.class)
public class AdControllerTest {

    @Test
    public void interstitialEndsInOnFinishedAndIsNotShownOncePurchased() {
        final List<String> calls = new ArrayList<>();
        AdCallback callback = new AdCallback() {
            @Override
            public void onFinished(boolean finished) {
                calls.add("finished " + finished);
            }
        };
        AdController ads = GamePreferences.getInstance().adController;
        ads.showAd(callback);
        // Still empty here, so the result is posted to the main looper rather than given during
        // showAd.
        assertEquals(Arrays.asList(), calls);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("finished true"), calls);

        calls.clear();
        GamePreferences.getInstance().setPurchase(true);
        ads.showAd(callback);
        shadowOf(Looper.getMainLooper()).idle();
        // With the purchase set, the ad is not shown but the callback still comes, with false.
        assertEquals(Arrays.asList("finished false"), calls);
    }
}
