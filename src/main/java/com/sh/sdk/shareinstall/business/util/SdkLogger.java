package com.sh.sdk.shareinstall.business.util;

import android.util.Log;

import com.sh.sdk.shareinstall.core.config.Config;

/**
 * SDK日志
 */
public class SdkLogger {
    private static final String TAG = "ShareInstall";

    public static void log(String msg) {
        // String.valueOf lets a null message log as "null".
        Log.w(TAG, String.valueOf(msg));
    }

    public static void logDebug(String tag, String msg) {
        // Debug lines are written only when Config reports debug mode.
        if (Config.getInstance().isDebug()) {
            Log.d(tag, String.valueOf(msg));
        }
    }
}
