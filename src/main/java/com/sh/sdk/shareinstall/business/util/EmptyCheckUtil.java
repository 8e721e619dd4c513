/*
 * Adds null checks for Context and Intent to the inherited static CallbackGuard helpers, which
 * callers can reach through this class name.
 */
package com.sh.sdk.shareinstall.business.util;

import android.content.Context;
import android.content.Intent;

import com.zalvabex.news.parser.CallbackGuard;

/**
 * 判空工具：沿用 CallbackGuard
 */
public class EmptyCheckUtil extends CallbackGuard {

    public static boolean isNullContext(Context context) {
        return context == null;
    }

    public static boolean isNullIntent(Intent intent) {
        return intent == null;
    }
}
