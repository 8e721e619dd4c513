/*
 * Stand-in for the Android support library's ContextCompat (support-compat is on Maven Central, but
 * its android.arch.lifecycle dependency is not, and its resources would need merging): over the
 * platform's Context.
 */
package android.support.v4.content;

import android.content.Context;
import android.graphics.drawable.Drawable;

public class ContextCompat {

    public static int getColor(Context context, int id) {
        return context.getColor(id);
    }

    public static Drawable getDrawable(Context context, int id) {
        return context.getDrawable(id);
    }
}
