/*
 * Records how long each activity stays resumed and appends the record to a JSON array in
 * statistics storage under REPORT_KEY. After each successful append it asks SdkCore to report. One
 * tracker instance is shared by every activity of the Application, so the single resumeTime field
 * relies on each pause following the resume of the same activity. For example, a resume at 1000 ms
 * and a pause at 4500 ms store start 1000 and duration 3500.
 */
package com.sh.sdk.shareinstall.business.runtime;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.sh.sdk.shareinstall.core.SdkCore;
import com.sh.sdk.shareinstall.core.statistics.StatConstants;
import com.sh.sdk.shareinstall.core.statistics.StatisticsManager;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 页面计时：每个页面的名称与停留时长，存于 StatConstants.activityReport，由 SdkCore 上报
 */
public class ActivityTracker implements Application.ActivityLifecycleCallbacks {
    public static final String REPORT_KEY = "sp_report_string";
    private static Application registeredOn;
    private long resumeTime;

    /**
     * 每个Application注册一次
     */
    public static synchronized void register(Context context) {
        // Compares against the application context so that calls from different activities of one
        // app register only once. A null or non-Application result is ignored.
        Context app = context.getApplicationContext();
        if (app == registeredOn || !(app instanceof Application)) {
            return;
        }
        registeredOn = (Application) app;
        registeredOn.registerActivityLifecycleCallbacks(new ActivityTracker());
    }

    @Override
    public void onActivityResumed(Activity activity) {
        resumeTime = System.currentTimeMillis();
    }

    @Override
    public void onActivityPaused(Activity activity) {
        long now = System.currentTimeMillis();
        try {
            // The stored array is read, extended and written back in full; "[]" seeds the first
            // record.
            JSONArray pages = new JSONArray(StatisticsManager.getString(activity, StatConstants.activityReport, REPORT_KEY, "[]"));
            pages.put(new JSONObject()
                    .put("page", activity.getClass().getName())
                    .put("start", resumeTime)
                    .put("duration", now - resumeTime));
            StatisticsManager.putString(activity, StatConstants.activityReport, REPORT_KEY, pages.toString());
        } catch (Exception e) {
            // If the stored text is not valid JSON, or the write fails, the record is lost and no
            // report is triggered for this pause.
            return;
        }
        SdkCore.getInstance().reportActivities(activity.getApplicationContext());
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
