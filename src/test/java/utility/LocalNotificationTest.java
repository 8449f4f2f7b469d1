/*
 * Covers the daily reminder that Dashboard schedules: a repeating alarm, first due one day after
 * opening, whose PendingIntent targets the LocalNotification receiver. fireReminder sends that
 * PendingIntent by hand and idles the main looper, as the alarm would do when it goes off, then
 * reads every notification posted so far. A reminder appears only when no Dashboard is alive and
 * notifications are left on. It carries the app name as its title, cancels itself when tapped, and
 * opens SplashActivity. homes and tearDown destroy whatever Dashboards a test left alive.
 */
package utility;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.welneto.heartsoffline.Dashboard;
import com.welneto.heartsoffline.SplashActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LocalNotificationTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final List<ActivityController<Dashboard>> homes = new ArrayList<>();

    @After
    public void tearDown() {
        for (ActivityController<Dashboard> c : homes) if (!c.get().isDestroyed()) c.pause().stop().destroy();
    }

    /** A Dashboard as the splash opens it, with today's reward already shown. */
    private ActivityController<Dashboard> openDashboard() {
        // Today is stored as the last reward day, so Dashboard treats today's reward as already
        // shown.
        Calendar today = Calendar.getInstance();
        GamePreferences.getInstance().setDate(today.get(Calendar.DATE));
        GamePreferences.getInstance().setMonth(today.get(Calendar.MONTH));
        GamePreferences.getInstance().setYear(today.get(Calendar.YEAR));
        ActivityController<Dashboard> c = Robolectric.buildActivity(Dashboard.class, new Intent(app, Dashboard.class)).setup();
        homes.add(c);
        return c;
    }

    /** Fires the reminder Dashboard scheduled and returns the notifications posted so far. */
    private List<Notification> fireReminder() throws Exception {
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        // peekNextScheduledAlarm leaves the alarm scheduled, so the same one fires again on the
        // next call.
        alarms.peekNextScheduledAlarm().operation.send();
        shadowOf(Looper.getMainLooper()).idle();
        // The list is cumulative: after a first fire that posted nothing, the second fire's count
        // is its own.
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    @Test
    public void dailyReminderPostedOnlyWhileTheAppIsClosed() throws Exception {
        // Taken before opening, so the first trigger must fall between before and now, each plus
        // one day.
        long before = System.currentTimeMillis();
        ActivityController<Dashboard> home = openDashboard();
        ShadowAlarmManager.ScheduledAlarm alarm =
                shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).peekNextScheduledAlarm();
        assertEquals(AlarmManager.INTERVAL_DAY, alarm.interval);
        assertTrue(alarm.triggerAtTime >= before + AlarmManager.INTERVAL_DAY
                && alarm.triggerAtTime <= System.currentTimeMillis() + AlarmManager.INTERVAL_DAY);
        // The alarm's intent names the LocalNotification receiver rather than an activity.
        assertEquals(LocalNotification.class.getName(), shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());

        assertEquals(0, fireReminder().size()); // Dashboard open
        // With the only Dashboard destroyed, the same alarm now posts one reminder.
        home.pause().stop().destroy();
        List<Notification> posted = fireReminder();
        assertEquals(1, posted.size());
        Notification reminder = posted.get(0);
        assertEquals(app.getString(com.welneto.heartsoffline.R.string.app_name),
                reminder.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertNotNull(reminder.extras.getCharSequence(Notification.EXTRA_TEXT));
        // The auto-cancel flag removes the reminder once it is tapped.
        assertTrue((reminder.flags & Notification.FLAG_AUTO_CANCEL) != 0);
        PendingIntent tap = reminder.contentIntent;
        assertEquals(SplashActivity.class.getName(), shadowOf(tap).getSavedIntent().getComponent().getClassName());
    }

    /** Notifications turned off, or a Dashboard still alive (a new one created before the old is destroyed). */
    @Test
    public void noReminderWhenNotificationsOffOrADashboardLives() throws Exception {
        ActivityController<Dashboard> first = openDashboard();
        // The second Dashboard is created before the first is destroyed, and the instance must
        // still be the second one afterwards.
        ActivityController<Dashboard> second = openDashboard();
        first.pause().stop().destroy();
        assertSame(second.get(), Dashboard.getInstance());
        assertEquals(0, fireReminder().size());

        second.pause().stop().destroy();
        // No Dashboard is alive now, so the switched-off setting alone keeps the reminder from
        // posting.
        GamePreferences.getInstance().setNotification(false);
        assertEquals(0, fireReminder().size());
    }
}
