package utility;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Log;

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
        // Posts only when notifications are enabled and Dashboard.getInstance() returns null.
        if (GamePreferences.getInstance().isNotification() && Dashboard.getInstance() == null) {
            NotificationManager notificationManager = (NotificationManager) context.getSystemService("notification");
            int i = Build.VERSION.SDK_INT;
            // Notification channels exist from API 26. Creating one again with the same id does
            // not reset the user's settings for it.
            if (i >= 26) {
                NotificationChannel notificationChannel = new NotificationChannel("channel_id", "channel_name", 4);
                notificationChannel.enableLights(true);
                notificationChannel.enableVibration(true);
                notificationManager.createNotificationChannel(notificationChannel);
            }
            ArrayList arrayList = new ArrayList();
            arrayList.add("Improve your Judgement skills by playing Hearts Offline Game!");
            arrayList.add("Feel lonely? Have fun by playing Hearts Offline anytime anywhere!");
            arrayList.add("World’s number 1 Hearts Offline Game is waiting for you! Play Hearts Offlins Now!");
            // Picks one of the three messages at random on each broadcast.
            String str = (String) arrayList.get(new Random().nextInt(arrayList.size()));
            Intent intent2 = new Intent(context, SplashActivity.class);
            intent2.setFlags(268468224);
            // The extra PendingIntent flags are added only from API 31.
            PendingIntent activity = PendingIntent.getActivity(context, 0, intent2, i >= 31 ? 67108864 | 134217728 : 0);
            // The fixed id 1 makes each new notification replace the previous one.
            notificationManager.notify(1, new androidx.core.app.i_2.e_2(context, "channel_id").k(context.getResources().getString(com.ironsource.sdk.mediation.R.string.app_name)).j(str).u(R.mipmap.ic_launcher).s(0).i(activity).f(true).b());
        }
    }
}
