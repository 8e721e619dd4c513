/*
 * Reads settings from the private preferences file "hry".
 */
package com.talvonex.hry.utils;

import android.content.Context;

/**
 * 应用设置
 */
public class SPUtils {

    public static String getPrefString(Context context, String key, String defValue) {
        // Returns defValue when the key is absent.
        return context.getSharedPreferences("hry", Context.MODE_PRIVATE).getString(key, defValue);
    }
}
