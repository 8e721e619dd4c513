package com.sh.sdk.shareinstall.business.helper;

import android.content.Context;

import com.sh.sdk.shareinstall.business.http.HttpApi;
import com.sh.sdk.shareinstall.business.http.HttpCallback.StringCallback;
import com.sh.sdk.shareinstall.business.util.AppInfo;
import com.sh.sdk.shareinstall.business.util.DeviceInfo;
import com.sh.sdk.shareinstall.business.util.EmptyCheckUtil;
import com.sh.sdk.shareinstall.business.util.KeyValueStore;
import com.sh.sdk.shareinstall.business.util.NotificationBuilders;
import com.sh.sdk.shareinstall.api.SdkManager;
import com.sh.sdk.shareinstall.listener.TaskReportListener;

import java.util.HashMap;
import java.util.Map;

public class TaskReporter {

    public void reportTask(Context context, String appKey, String type, String generalTaskId, String configId, String taskType, String fullTaskId) {
        // Same report with no listener.
        reportTaskWithListener(context, appKey, type, generalTaskId, configId, taskType, fullTaskId, null);
    }

    public void reportTaskWithListener(Context context, String appKey, String type, String generalTaskId, String configId, String taskType, String fullTaskId, final TaskReportListener callback) {
        // Falls back to the SDK's stored context when the given one is empty.
        Context ctx = EmptyCheckUtil.isNullContext(context) ? SdkManager.getInstance().getContext() : context;


        Map<String, String> params = new HashMap<String, String>();
        params.put("appkey", appKey);
        params.put("v", AppInfo.SDK_VERSION);
        params.put("ime", DeviceInfo.getImei(ctx));
        params.put("os", "android");
        params.put("osver", DeviceInfo.getOsVersion());
        params.put("channel", KeyValueStore.getString(ctx, "sp_si_channel", ""));
        params.put("type", type);

        params.put("configid", configId);
        // Seconds, not milliseconds: 1,700,000,123,456 ms gives "1700000123".
        params.put("configtime", System.currentTimeMillis() / 1000 + "");
        params.put("generaltaskid", generalTaskId);
        params.put("tasktype", taskType);
        //通知栏开关状态
        params.put("isopen", NotificationBuilders.isEnabled(ctx, "notify") ? "1" : "2");

        params.put("province", "");
        params.put("city", "");
        params.put("country", "");
        // Added last, so same-named keys from getReportParams replace the values above.
        params.putAll(AppInfo.getReportParams(ctx));

        HttpApi.post("https://statlog.sdk-backend.example/shareinstall_log/task", params, new StringCallback() {
            @Override
            public void onSuccess(String response) {
            }

            @Override
            public void onError(int code, String errorMessage) {

            }
        }, true);
    }
}
