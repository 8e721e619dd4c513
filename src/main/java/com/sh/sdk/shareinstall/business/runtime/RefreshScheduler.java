/*
 * On the first start call in a process, fetches the task config over the network with the app key
 * when nothing is stored under "sp_task_string". Otherwise it loads the stored config into
 * TaskCache. Later calls return at once, whatever context they pass.
 */
package com.sh.sdk.shareinstall.business.runtime;

import android.content.Context;

import com.sh.sdk.shareinstall.business.helper.TaskConfigFetcher;
import com.sh.sdk.shareinstall.business.util.DeviceInfo;
import com.sh.sdk.shareinstall.business.util.TaskDataStore;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 每个进程一次：当天没有任务配置时拉取
 */
public class RefreshScheduler {
    private static final RefreshScheduler INSTANCE = new RefreshScheduler();
    private final AtomicBoolean started = new AtomicBoolean(false);

    public static RefreshScheduler getInstance() {
        return INSTANCE;
    }

    public void start(Context context) {
        if (!started.compareAndSet(false, true)) {
            return;
        }
        // A missing key reads as "", so a fresh install always takes the fetch branch.
        if (TaskDataStore.getString(context, "sp_task_string", "").isEmpty()) {
            new TaskConfigFetcher().fetchTaskConfig(context, DeviceInfo.getAppKey(context));
        } else {
            TaskCache.getInstance().load(context);
        }
    }
}
