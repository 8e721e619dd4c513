/*
 * Reads the display width and height in pixels from the context's resources; a null context throws
 * NullPointerException.
 */
package com.sh.sdk.shareinstall.business.util;

import android.content.Context;

/**
 * 屏幕尺寸（像素）
 */
public class ScreenMetrics {

    public static int getWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
