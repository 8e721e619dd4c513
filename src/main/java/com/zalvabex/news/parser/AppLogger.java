package com.zalvabex.news.parser;

import android.util.Log;

import com.sh.sdk.shareinstall.business.util.SdkLogger;

/**
 * 新闻模块日志，沿用 SdkLogger
 */
public class AppLogger extends SdkLogger {

    public static void info(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    /**
     * Logged only when the SDK's Config is in debug mode. info always logs.
     */
    public static void debug(String tag, String msg) {
        logDebug(tag, msg);
    }
}
