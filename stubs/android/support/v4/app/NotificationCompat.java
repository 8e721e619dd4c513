/*
 * Stand-in for the Android support library's NotificationCompat (support-compat is on Maven Central,
 * but its android.arch.lifecycle dependency is not, and its resources would need merging): only the
 * Builder constructors the SDK calls, over the platform's Notification.Builder.
 */
package android.support.v4.app;

import android.app.Notification;
import android.content.Context;

public class NotificationCompat {

    public static class Builder {
        final Notification.Builder platform;

        @SuppressWarnings("deprecation")
        public Builder(Context context) {
            platform = new Notification.Builder(context);
        }

        public Builder(Context context, String channelId) {
            platform = new Notification.Builder(context, channelId);
        }
    }
}
