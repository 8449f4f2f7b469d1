// Stand-in for the shrunk name of androidx.core's NotificationCompat. Its builder e_2 hands every
// call on to the real NotificationCompat.Builder.
package androidx.core.app;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;

public class i_2 {

    /**
     * NotificationCompat.Builder under its shrunk method names, as LocalNotification calls them.
     */
    public static class e_2 {
        private final NotificationCompat.Builder builder;

        public e_2(Context context, String channelId) {
            builder = new NotificationCompat.Builder(context, channelId);
        }

        /** Title. */
        public e_2 k(CharSequence title) {
            builder.setContentTitle(title);
            return this;
        }

        /** Text. */
        public e_2 j(CharSequence text) {
            builder.setContentText(text);
            return this;
        }

        /** Small icon. */
        public e_2 u(int icon) {
            builder.setSmallIcon(icon);
            return this;
        }

        /** Priority. */
        public e_2 s(int priority) {
            builder.setPriority(priority);
            return this;
        }

        /** Content intent. */
        public e_2 i(PendingIntent intent) {
            builder.setContentIntent(intent);
            return this;
        }

        /** Auto-cancel. */
        public e_2 f(boolean autoCancel) {
            builder.setAutoCancel(autoCancel);
            return this;
        }

        /** Builds the notification. */
        public Notification b() {
            return builder.build();
        }
    }
}
