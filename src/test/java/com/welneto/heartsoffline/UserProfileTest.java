/*
 * Drives the profile screen the way a player reaches it, through Dashboard's profile button. The
 * tests check that a saved name or avatar shows on Dashboard after it resumes, and that the avatar
 * also shows on the playing table and its scoreboard. Each activity is built through open, which
 * records its controller so tearDown can destroy those a test left alive. tearDown also empties
 * the static PlayingActivity.roundScores that the avatar test fills. shownResId identifies a
 * picture by the drawable resource its bitmap was decoded from, whether or not the view wraps it.
 */
package com.welneto.heartsoffline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.makeramen.roundedimageview.RoundedDrawable;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import app.data.LayoutBounds;
import utility.GamePreferences;

@RunWith(RobolectricTestRunner.class)
public class UserProfileTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Kept in creation order; index 0 is the Dashboard in every test, since openFromDashboard
     * opens it first.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();

    @After
    public void tearDown() {
        // The isDestroyed check skips a screen the test already destroyed itself, such as the
        // profile in nameSavedAndShownAtHome.
        for (ActivityController<?> c : opened) if (!c.get().isDestroyed()) c.pause().stop().destroy();
        PlayingActivity.roundScores.clear();
    }

    private <T extends Activity> ActivityController<T> open(Class<T> type, Intent intent) {
        ActivityController<T> c = Robolectric.buildActivity(type, intent).setup();
        opened.add(c);
        return c;
    }

    /** Opens the profile from Dashboard's profile button, with today's reward already shown. */
    private ActivityController<UserProfile> openFromDashboard() {
        // Today's date, month and year are stored field by field from one Calendar, so Dashboard
        // treats today's reward as already shown.
        Calendar today = Calendar.getInstance();
        GamePreferences.getInstance().setDate(today.get(Calendar.DATE));
        GamePreferences.getInstance().setMonth(today.get(Calendar.MONTH));
        GamePreferences.getInstance().setYear(today.get(Calendar.YEAR));
        open(Dashboard.class, new Intent(app, Dashboard.class)).get().findViewById(R.id.btnHomeProfile).performClick();
        // Robolectric records the intent the click started instead of launching it; the profile is
        // built from that intent.
        return open(UserProfile.class, shadowOf(app).getNextStartedActivity());
    }

    /** The drawable resource whose bitmap the view shows (RoundedImageView wraps it in a RoundedDrawable). */
    private static int shownResId(Activity screen, int viewId) {
        Drawable shown = ((ImageView) screen.findViewById(viewId)).getDrawable();
        Bitmap bitmap = shown instanceof RoundedDrawable ? ((RoundedDrawable) shown).getSourceBitmap()
                : ((BitmapDrawable) shown).getBitmap();
        // Robolectric remembers which resource a bitmap was decoded from, so ids are compared
        // instead of pixels.
        return shadowOf(bitmap).getCreatedFromResId();
    }

    @Test
    public void nameSavedAndShownAtHome() {
        ActivityController<UserProfile> profile = openFromDashboard();
        UserProfile screen = profile.get();
        // A fresh profile shows the name Guest and 50,000 chips, formatted with a grouping comma.
        assertEquals("Guest", ((EditText) screen.findViewById(R.id.etProfileName)).getText().toString());
        assertEquals("CHIPS: 50,000", ((TextView) screen.findViewById(R.id.tvProfileChips)).getText().toString());
        ((EditText) screen.findViewById(R.id.etProfileName)).setText("  Alice ");
        // The entered "  Alice " is stored as "Alice", with the spaces at both ends trimmed.
        screen.findViewById(R.id.btnProfileSave).performClick();
        assertEquals("Alice", GamePreferences.getInstance().getUsername());

        screen.findViewById(R.id.btnProfileClose).performClick();
        assertTrue(screen.isFinishing());
        profile.pause().stop().destroy();
        assertNull(UserProfile.getInstance());
        ActivityController<?> home = opened.get(0);
        // A pause and resume is enough for Dashboard to show the new name; the activity is not
        // rebuilt.
        home.pause().resume();
        assertEquals("Alice", ((TextView) home.get().findViewById(R.id.tvHomeName)).getText().toString());
    }

    @Test
    public void emptyNameRefused() {
        UserProfile screen = openFromDashboard().get();
        // Set after opening, so Bob is the stored name that the refused save must leave untouched.
        GamePreferences.getInstance().setUsername("Bob");
        ((EditText) screen.findViewById(R.id.etProfileName)).setText("   ");
        // Three spaces count as an empty name, so the save is refused with a toast.
        screen.findViewById(R.id.btnProfileSave).performClick();
        assertEquals(app.getString(R.string.home_name_empty), ShadowToast.getTextOfLatestToast());
        assertEquals("Bob", GamePreferences.getInstance().getUsername());
    }

    @Test
    public void chosenAvatarShownByScoreboardAndPlayingActivity() {
        UserProfile screen = openFromDashboard().get();
        // Resource ids are looked up by name because each avatar button carries its drawable's
        // name as its tag.
        int avt7 = app.getResources().getIdentifier("avt7", "drawable", app.getPackageName());
        // Before any choice, the profile shows avt22.
        assertEquals(app.getResources().getIdentifier("avt22", "drawable", app.getPackageName()),
                shownResId(screen, R.id.ivProfileAvatar));
        screen.findViewById(R.id.llProfileAvatars).findViewWithTag("avt7").performClick();
        assertEquals(avt7, shownResId(screen, R.id.ivProfileAvatar));
        // Dashboard picks up the new avatar when it resumes.
        opened.get(0).pause().resume();
        assertEquals(avt7, shownResId(opened.get(0).get(), R.id.ivHomeAvatar));

        // The table as CreateCustomTable starts it, then its scoreboard button once a hand is scored.
        Intent table = new Intent(app, PlayingActivity.class).putExtra("totalPoints", 100).putExtra("totalRound", 3)
                .putExtra("bootValue", 100L).putExtra("prizevalue", 400L).putExtra("GameType", 1);
        PlayingActivity playing = open(PlayingActivity.class, table).get();
        assertEquals(avt7, shownResId(playing, R.id.ivUserPicBottom));
        // One entry stands for a scored hand; tearDown clears this static list for later tests.
        PlayingActivity.roundScores.add(new LayoutBounds());
        // One second of main-looper time lets work the table has posted run before the button is
        // pressed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        playing.findViewById(R.id.btnScoreboard).performClick();
        Scoreboard scoreboard = open(Scoreboard.class, shadowOf(app).getNextStartedActivity()).get();
        assertEquals(avt7, shownResId(scoreboard, R.id.ivUserProfile1));
    }
}
