package com.sh.sdk.shareinstall.core;

import android.content.Context;

import com.sh.sdk.shareinstall.business.runtime.ActivityTracker;
import com.sh.sdk.shareinstall.business.util.SdkLogger;
import com.sh.sdk.shareinstall.core.callback.CallbackRegistry;
import com.sh.sdk.shareinstall.core.callback.ReportCallback;
import com.sh.sdk.shareinstall.core.http.ApiUrls;
import com.sh.sdk.shareinstall.core.http.HttpRequests;
import com.sh.sdk.shareinstall.core.http.ResponseCallback;
import com.sh.sdk.shareinstall.core.module.Checker;
import com.sh.sdk.shareinstall.core.module.ModuleGate;
import com.sh.sdk.shareinstall.core.statistics.StatConstants;
import com.sh.sdk.shareinstall.core.statistics.StatisticsManager;

import java.util.Map;

import org.json.JSONObject;

/**
 * 统计核心：安装、启动、注册、页面计时与自定义参数上报
 */
public class SdkCore {
    private static final String TAG = "SdkCore";
    private static volatile SdkCore instance;

    private CallbackRegistry registry;
    private volatile Context context;
    private volatile boolean loaded;

    /**
     * Registry callbacks. Start and success both run the start report, and success also passes the
     * install code. Finish uploads saved page timings. The failure callbacks only log.
     */
    private final ReportCallback reportCallback = new ReportCallback() {
        @Override
        public void onStart() {
            reportStart("");
        }

        @Override
        public void onSuccess(String code) {
            reportStart(code);
        }

        @Override
        public void onFinish() {
            reportActivities(context);
        }

        @Override
        public void onFailure(String status) {
            SdkLogger.log("cloud config refused, status " + status);
        }

        @Override
        public void onCancel() {
            SdkLogger.log("cloud config failed");
        }

        @Override
        public void onTimeout() {
            SdkLogger.log("cloud config not loaded, statistics use defaults");
        }
    };

    private SdkCore() {
    }

    public static SdkCore getInstance() {
        if (instance == null) {
            synchronized (SdkCore.class) {
                if (instance == null) {
                    instance = new SdkCore();
                }
            }
        }
        return instance;
    }

    public void setVerifier(Checker checker) {
        ModuleGate.getInstance().setChecker(checker);
    }

    /**
     * Call this before init. init starts the registry only if one is already registered.
     */
    public void register(CallbackRegistry registry) {
        this.registry = registry;
        if (registry != null) {
            registry.setCallback(reportCallback);
        }
    }

    public void init(Context context, String appKey) {
        // If the gate refuses, no context is stored, so isReady, submit and every report return
        // early after that.
        if (context == null || !ModuleGate.getInstance().checkAllowed(context)) {
            return;
        }
        // Keeps the application context so the singleton does not hold an activity.
        this.context = context.getApplicationContext();
        if (registry != null) {
            registry.start();
        }
    }

    /**
     * 云控加载结束
     */
    public void finishLoading() {
        loaded = true;
    }

    /**
     * 注册上报：每个用户只发一次，已发出（或之前发过）即就绪
     */
    public boolean isReady() {
        // Reads the field once into a local so the null check and the use see the same value.
        Context ctx = context;
        if (ctx == null || !loaded) {
            return false;
        }
        // The flag is set before sending. If the request fails, send resets it, so the next call
        // sends again. The method returns true while the request is still in flight.
        if (!StatisticsManager.getBoolean(ctx, "register", false)) {
            StatisticsManager.putBoolean(ctx, "register", true);
            send(ApiUrls.REGISTER_URL, commonParams(), "register");
        }
        return true;
    }

    public boolean submit(String param1, String param2, String param3, String param4,
                          String param5, String param6, String param7) {
        if (context == null) {
            return false;
        }
        Map<String, String> params = commonParams();
        // All seven values are always sent. A null becomes "": ("a", null, …) gives param1=a,
        // param2="".
        String[] values = {param1, param2, param3, param4, param5, param6, param7};
        for (int i = 0; i < values.length; i++) {
            params.put("param" + (i + 1), values[i] == null ? "" : values[i]);
        }
        send(ApiUrls.STARTOVER_URL, params, null);
        return true;
    }

    /**
     * 上报并清空已记录的页面计时（上报失败时放回）
     */
    public void reportActivities(Context ctx) {
        if (context == null || ctx == null) {
            return;
        }
        String pages = StatisticsManager.getString(ctx, StatConstants.activityReport, ActivityTracker.REPORT_KEY, "");
        // Both "" and "[]" mean nothing is recorded.
        if (pages.isEmpty() || "[]".equals(pages)) {
            return;
        }
        // The store is cleared before sending, so timings recorded during the request are kept
        // apart. If sending fails, send merges this batch back in.
        StatisticsManager.putString(ctx, StatConstants.activityReport, ActivityTracker.REPORT_KEY, "");
        Map<String, String> params = commonParams();
        params.put("pages", pages);
        send(ApiUrls.ACTIVITY_URL, params, null);
    }

    /**
     * 每次启动：首次安装上报（带统计到的安装参数），然后启动上报
     */
    private void reportStart(String code) {
        Context ctx = context;
        if (ctx == null) {
            return;
        }
        long now = System.currentTimeMillis();
        Map<String, String> params = commonParams();
        // Same set-then-send pattern as register. new_user_time is stamped only on the first
        // install.
        if (!StatisticsManager.getBoolean(ctx, "install", false)) {
            StatisticsManager.putBoolean(ctx, "install", true);
            StatisticsManager.putLong(ctx, "new_user_time", now);
            params.put("code", code == null ? "" : code);
            send(ApiUrls.INSTALL_URL, params, "install");
            // The code goes only with the install report, not with the start report.
            params.remove("code");
        }
        // Sends the previous last_report_time, which is 0 on the first start, then replaces it
        // with now.
        params.put("new_user_time", String.valueOf(StatisticsManager.getLong(ctx, "new_user_time", now)));
        params.put("last_report_time", String.valueOf(StatisticsManager.getLong(ctx, "last_report_time", 0L)));
        StatisticsManager.putLong(ctx, "last_report_time", now);
        send(ApiUrls.ACTIVE_URL, params, null);
        reportActivities(ctx);
    }

    private Map<String, String> commonParams() {
        Map<String, String> params = StatisticsManager.getAllParams();
        params.put("userid", StatisticsManager.getUserId());
        params.put("token", StatisticsManager.getSecret());
        return params;
    }

    /**
     * JSON上报；flag 不为空时发送失败会复位该标记，下次重发
     */
    private void send(String url, Map<String, String> params, final String flag) {
        HttpRequests.postJson(url, new JSONObject(params).toString(), null, new ResponseCallback<String>() {
            @Override
            public void onResponse(String response) {
                SdkLogger.logDebug(TAG, "reported: " + response);
            }

            @Override
            public void onError(int code, String msg) {
                // Resetting the flag makes the next isReady or start send this one-time report
                // again.
                if (flag != null && context != null) {
                    StatisticsManager.putBoolean(context, flag, false);
                }
                // 页面计时上报失败：放回未上报的记录
                String pages = params.get("pages");
                if (pages != null && context != null) {
                    String later = StatisticsManager.getString(context, StatConstants.activityReport, ActivityTracker.REPORT_KEY, "");
                    // Joins two JSON arrays with the failed batch first: sent "[{a}]" and later
                    // "[{b}]" become "[{a},{b}]".
                    StatisticsManager.putString(context, StatConstants.activityReport, ActivityTracker.REPORT_KEY, later.isEmpty() || "[]".equals(later)
                            ? pages : pages.substring(0, pages.length() - 1) + "," + later.substring(1));
                }
            }
        });
    }
}
