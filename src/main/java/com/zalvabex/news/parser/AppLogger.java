package com.zalvabex.news.parser;

import android.util.Log;

import com.sh.sdk.shareinstall.business.util.Logger2;

/**
 * 新闻模块日志，沿用 Logger2
 */
public class AppLogger extends Logger2 {

    public static void info(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void debug(String tag, String msg) {
        logDebug(tag, msg);
    }
}
