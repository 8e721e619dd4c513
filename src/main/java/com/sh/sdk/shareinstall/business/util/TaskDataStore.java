package com.sh.sdk.shareinstall.business.util;

import android.content.Context;

/**
 * 每日任务配置的本地缓存（独立的SharedPreferences文件，每天清空）
 */
public class TaskDataStore {
    /**
     * All task keys live in this one file, so clear() removes only task data and nothing in other
     * stores.
     */
    private static final String FILE = "shareinstall_task";

    public static String getString(Context context, String key, String defValue) {
        return KeyValueStore.getString(context, FILE, key, defValue);
    }

    public static boolean saveString(Context context, String key, String value) {
        return KeyValueStore.putString(context, FILE, key, value);
    }

    public static long getLong(Context context, String key, long defValue) {
        return KeyValueStore.getLong(context, FILE, key, defValue);
    }

    public static boolean saveLong(Context context, String key, long value) {
        return KeyValueStore.putLong(context, FILE, key, value);
    }

    /**
     * Wipes every key in the task file.
     */
    public static boolean clear(Context context) {
        return KeyValueStore.clear(context, FILE);
    }
}
