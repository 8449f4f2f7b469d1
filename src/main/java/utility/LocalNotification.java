/*
 * Broadcast receiver that posts a reminder notification with one of three messages chosen at
 * random, opening SplashActivity in a fresh task when tapped. It posts only when the notification
 * setting in GamePreferences is on and Dashboard.getInstance() returns null; otherwise the
 * broadcast is ignored.
 */
package utility;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.welneto.heartsoffline.Dashboard;
import com.welneto.heartsoffline.R;
import com.welneto.heartsoffline.SplashActivity;

import java.util.ArrayList;
import java.util.Random;

public class LocalNotification extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Log.d("LocalNotification", "onReceive: IN NOTIFICATION");
        Log.d("LocalNotification", GamePreferences.getInstance().isNotification() + " " + Dashboard.getInstance());
        // Relies on GamePreferences.getInstance() being set, which happens in the application's
        // onCreate.
        if (GamePreferences.getInstance().isNotification() && Dashboard.getInstance() == null) {
            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            int sdk = Build.VERSION.SDK_INT;
            // Channels exist from Android O; creating the same channel id on each broadcast keeps
            // the existing channel rather than failing.
            if (sdk >= Build.VERSION_CODES.O) {
                NotificationChannel notificationChannel = new NotificationChannel("channel_id", "channel_name", NotificationManager.IMPORTANCE_HIGH);
                notificationChannel.enableLights(true);
                notificationChannel.enableVibration(true);
                notificationManager.createNotificationChannel(notificationChannel);
            }
            ArrayList<String> messages = new ArrayList<>();
            messages.add("Improve your Judgement skills by playing Hearts Offline Game!");
            messages.add("Feel lonely? Have fun by playing Hearts Offline anytime anywhere!");
            messages.add("World’s number 1 Hearts Offline Game is waiting for you! Play Hearts Offlins Now!");
            // nextInt(3) gives 0 to 2, so each message has an equal chance.
            String message = messages.get(new Random().nextInt(messages.size()));
            Intent launch = new Intent(context, SplashActivity.class);
            // NEW_TASK is needed to start an activity from a receiver context, and CLEAR_TASK
            // drops any existing task so the app starts at the splash screen.
            launch.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            // From Android S a PendingIntent must declare its mutability, so IMMUTABLE is added
            // there; older versions pass 0.
            PendingIntent contentIntent = PendingIntent.getActivity(context, 0, launch,
                    sdk >= Build.VERSION_CODES.S ? PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT : 0);
            // Fixed id 1 makes each new reminder replace the previous one, and auto-cancel removes
            // it once tapped.
            notificationManager.notify(1, new NotificationCompat.Builder(context, "channel_id").setContentTitle(context.getResources().getString(R.string.app_name)).setContentText(message).setSmallIcon(R.mipmap.ic_launcher).setPriority(NotificationCompat.PRIORITY_DEFAULT).setContentIntent(contentIntent).setAutoCancel(true).build());
        }
    }
}
