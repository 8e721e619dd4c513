/*
 * Adds a permission check to the inherited CallbackGuard helpers.
 */
package com.sh.sdk.shareinstall.util;

import android.content.Context;
import android.content.pm.PackageManager;

import com.zalvabex.news.parser.CallbackGuard;

/**
 * 校验工具：判空沿用 CallbackGuard
 */
public class ValidationUtils extends CallbackGuard {

    public static boolean hasPermission(Context context, String permission) {
        // Returns false for a null context. Otherwise it checks whether either the calling process
        // or this app holds the permission.
        return context != null && context.checkCallingOrSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }
}
