/*
 * Checks the CreateCustomTable launch path where an ad is shown first. No PlayingActivity starts
 * on the click; the game starts one looper millisecond later and the screen finishes after a
 * further delay. Because the ad branch is picked by chance, the test relaunches a fresh screen up
 * to 60 times until a launch takes it, and fails if none does.
 */
package com.welneto.heartsoffline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class CreateCustomTableAdTest {

    @After
    public void tearDown() {
        Dashboard.resultReady = false;
    }

    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    @Test
    public void adBranchStartsGameFromOnFinished() {
        // Three launches in ten show an ad first; the other ones start the game at once.
        for (int attempt = 0; attempt < 60; attempt++) {
            ActivityController<CreateCustomTable> controller = Robolectric.buildActivity(CreateCustomTable.class).setup();
            CreateCustomTable screen = controller.get();
            // A second of looper time moves the clock past the screen's double-tap guard, so the
            // first CreateTable click counts.
            idle(1000);
            screen.findViewById(R.id.rbPoints).performClick();
            screen.findViewById(R.id.rbPoint100).performClick();
            screen.findViewById(R.id.CreateTable).performClick();
            // An activity started at once means this launch took the no-ad path, so it is
            // destroyed and another launch is tried.
            if (shadowOf(screen).getNextStartedActivity() != null) {
                controller.destroy();
                continue;
            }
            // One millisecond lets the ad's completion, reported on the main looper, start the
            // game.
            idle(1);
            Intent game = shadowOf(screen).getNextStartedActivity();
            assertEquals(PlayingActivity.class.getName(), game.getComponent().getClassName());
            assertEquals(100L, game.getLongExtra("bootValue", 0));
            // The prize is four times the 100 boot, and GameType 2 goes with the points mode
            // picked above.
            assertEquals(400L, game.getLongExtra("prizevalue", 0));
            assertEquals(4, game.getIntExtra("totalRound", 0));
            assertEquals(100, game.getIntExtra("totalPoints", 0));
            assertEquals(2, game.getIntExtra("GameType", 0));
            assertFalse(screen.isFinishing());
            // The screen stays open right after starting the game and finishes within 1.5 seconds.
            idle(1500);
            assertTrue(screen.isFinishing());
            return;
        }
        fail("no launch took the ad branch");
    }
}
