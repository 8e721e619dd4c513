package com.sh.sdk.shareinstall.business.runtime;

import android.content.Context;

import com.sh.sdk.shareinstall.business.util.SdkLogger;
import com.sh.sdk.shareinstall.business.util.TaskDataStore;

import org.json.JSONObject;

/**
 * 当天任务配置的内存缓存
 */
public class TaskCache {
    private static final TaskCache INSTANCE = new TaskCache();
    private volatile JSONObject task;

    public static TaskCache getInstance() {
        return INSTANCE;
    }

    /**
     * Reads the stored task JSON. An empty or unparsable string leaves task null.
     */
    public void load(Context context) {
        String json = TaskDataStore.getString(context, "sp_task_string", "");
        try {
            // The empty check comes first because an empty string is not valid JSON.
            task = json.isEmpty() ? null : new JSONObject(json);
        } catch (Exception e) {
            SdkLogger.log(e.getMessage());
            task = null;
        }
    }
}
