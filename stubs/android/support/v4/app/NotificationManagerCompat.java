/*
 * Stand-in for the Android support library's NotificationManagerCompat (support-compat is on Maven
 * Central, but its android.arch.lifecycle dependency is not, and its resources would need merging):
 * from() and areNotificationsEnabled(), over the platform's NotificationManager.
 */
package android.support.v4.app;

import android.app.NotificationManager;
import android.content.Context;

public class NotificationManagerCompat {
    private final NotificationManager manager;

    private NotificationManagerCompat(Context context) {
        manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    public static NotificationManagerCompat from(Context context) {
        return new NotificationManagerCompat(context);
    }

    public boolean areNotificationsEnabled() {
        return manager.areNotificationsEnabled();
    }
}
