/*
 * Looks up drawable or mipmap resource IDs by file name in the app's own package.
 */
package com.sh.sdk.shareinstall.autologin.business.util;

import android.content.Context;

public class ResourceUtil {


    public static int getDrawableId(Context context, String fileName) {
        // Returns 0 when there is no context, the same value getIdentifier gives for a missing
        // name.
        if (context == null) {
            return 0;
        }
        return context.getResources().getIdentifier(fileName, "drawable", context.getPackageName());

    }

    public static int getMipmapId(Context context, String fileName) {
        if (context == null) {
            return 0;
        }
        return context.getResources().getIdentifier(fileName, "mipmap", context.getPackageName());

    }
}
