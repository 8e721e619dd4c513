/*
 * Clears the task data store when its saved timestamp falls on an earlier calendar day than today.
 * It then starts the RefreshScheduler. A null context returns at once, so the scheduler is not
 * started in that case.
 */
package com.sh.sdk.shareinstall.business.helper;

import android.content.Context;

import com.sh.sdk.shareinstall.business.runtime.RefreshScheduler;
import com.sh.sdk.shareinstall.business.util.TaskDataStore;
import com.sh.sdk.shareinstall.business.util.EmptyCheckUtil;

import java.util.Calendar;

public class TaskExpiryChecker {
    public static void clearExpiredTask(Context context) {
        if (EmptyCheckUtil.isNullContext(context)) return;
        // A default of 0 means no save time was stored, which skips the day comparison entirely.
        long saveTime = TaskDataStore.getLong(context, "sp_task_save_time", 0L);

        if (saveTime > 0) {
            Calendar saveCalender = Calendar.getInstance();
            saveCalender.setTimeInMillis(saveTime);
            int year = saveCalender.get(Calendar.YEAR);
            int day = saveCalender.get(Calendar.DAY_OF_YEAR);

            Calendar toCalender = Calendar.getInstance();
            int toYear = toCalender.get(Calendar.YEAR);
            int toDay = toCalender.get(Calendar.DAY_OF_YEAR);
            // A save on day 365 checked on day 1 of the next year clears the store by year. A save
            // on day 40 checked on day 41 of the same year clears it by day. A later stored year
            // clears nothing.
            if (toYear > year) {
                // 当前年份大于存储的年份, sp重置
                TaskDataStore.clear(context);
            }
            if (toYear == year) {
                // 年份相同
                if (toDay > day) {
                    // 重置sp
                    TaskDataStore.clear(context);
                }
            }
        }

        // Runs whether or not the store was cleared.
        RefreshScheduler.getInstance().start(context);
    }
}
