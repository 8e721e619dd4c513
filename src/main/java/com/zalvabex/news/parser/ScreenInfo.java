/*
 * Reads the screen's width and height through ScreenMetrics, passing the context on unchanged and
 * caching nothing.
 */
package com.zalvabex.news.parser;

import android.content.Context;

import com.sh.sdk.shareinstall.business.util.ScreenMetrics;

/**
 * 屏幕尺寸（像素）
 */
public class ScreenInfo {

    public static int getScreenWidth(Context context) {
        return ScreenMetrics.getWidth(context);
    }

    public static int getScreenHeight(Context context) {
        return ScreenMetrics.getHeight(context);
    }
}
