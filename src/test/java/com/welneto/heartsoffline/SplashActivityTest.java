/*
 * Starts whatever activity the manifest marks as launcher, as the home screen would, then moves
 * the main looper's clock by hand to pin the hand-off to Dashboard between 2.9 s and 3.1 s. At
 * that point it checks that the splash is finishing, that GamePreferences holds this process's id,
 * and that the Dashboard built from the recorded intent is the one Dashboard.getInstance reports.
 * tearDown destroys that Dashboard and writes back the CurrencyFormatter statics captured when the
 * test instance was made.
 */
package com.welneto.heartsoffline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import utility.CurrencyFormatter;
import utility.GamePreferences;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
    /**
     * Stays null if the test fails before Dashboard is built, which is why tearDown checks it.
     */
    private ActivityController<Dashboard> dashboard;
    // The splash measures the screen into these statics; they are put back for the tests that follow.
    private final int width = CurrencyFormatter.screenWidth, height = CurrencyFormatter.screenHeight,
            reference = CurrencyFormatter.referenceHeight;
    private final float aspect = CurrencyFormatter.aspectRatio;

    @After
    public void tearDown() {
        if (dashboard != null) dashboard.pause().stop().destroy();
        CurrencyFormatter.screenWidth = width;
        CurrencyFormatter.screenHeight = height;
        CurrencyFormatter.referenceHeight = reference;
        CurrencyFormatter.aspectRatio = aspect;
    }

    /** The manifest's launcher activity opens Dashboard once its 3 s have passed. */
    @Test
    public void launcherReachesDashboardAfterThreeSeconds() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Limiting the query to this package means only this app's launcher activity can be
        // resolved.
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        ResolveInfo launcher = app.getPackageManager().resolveActivity(launch, 0);
        launch.setClassName(launcher.activityInfo.packageName, launcher.activityInfo.name);
        // The class is loaded from the resolved name, so the test follows the manifest rather than
        // naming the splash class itself.
        Activity splash = Robolectric.buildActivity(Class.forName(launcher.activityInfo.name).asSubclass(Activity.class), launch)
                .setup().get();

        // 2900 ms is 100 ms short of the 3000 ms delay: nothing may have started yet, and the pid
        // must still be unset.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2900));
        assertNull(shadowOf(app).getNextStartedActivity());
        assertEquals(0, GamePreferences.getPid());

        // 2900 + 200 = 3100 ms, which is past the delay, so the posted hand-off has run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(Dashboard.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
        assertEquals(android.os.Process.myPid(), GamePreferences.getPid());
        // Kept in the field so that tearDown destroys this Dashboard after the test.
        dashboard = Robolectric.buildActivity(Dashboard.class, next).setup();
        assertSame(dashboard.get(), Dashboard.getInstance());
        assertTrue(!dashboard.get().isFinishing());
    }
}
