package com.sh.sdk.shareinstall.business.helper;

import android.content.Context;
import android.text.TextUtils;

import com.sh.sdk.shareinstall.business.http.HttpApi;
import com.sh.sdk.shareinstall.business.http.HttpCallback.StringCallback;
import com.sh.sdk.shareinstall.business.util.AppInfo;
import com.sh.sdk.shareinstall.business.util.DeviceInfo;
import com.sh.sdk.shareinstall.business.util.EmptyCheckUtil;
import com.sh.sdk.shareinstall.business.util.KeyValueStore;
import com.sh.sdk.shareinstall.business.util.NotificationBuilders;
import com.sh.sdk.shareinstall.api.SdkManager;

import java.util.HashMap;
import java.util.Map;

/**
 * Sends one push-notification event per call; the server reply and any error are ignored.
 */
public class PushNoticeReporter {

    public static void reportPushNotice(Context context, String pushtype, String pushurl, String pushtime,
                                        String generaltaskid, String taskid, String reporttype, String touchtype)
    {
        Context ctx = EmptyCheckUtil.isNullContext(context) ? SdkManager.getInstance().getContext() : context;
        if (EmptyCheckUtil.isNullContext(ctx)) {
            return;
        }

        String imei = DeviceInfo.getImei(ctx);

        // The qid is created once and kept; this call only stores it and does not add it to
        // params.
        String qid = KeyValueStore.getString(ctx, "share_install_qid", "");
        if (TextUtils.isEmpty(qid)) {
            String time = String.valueOf(System.currentTimeMillis());

            // 取时间戳后6位
            if (!TextUtils.isEmpty(time) && time.length() >= 6) {
                time = time.substring(time.length() - 6);
                time = "gf".concat(time);
            } else {
                time = "gf";
            }
            KeyValueStore.putString(ctx, "share_install_qid", time);
        }

        String softname = ctx.getPackageName();
        String ver = DeviceInfo.getAppVersion(ctx);
        String os = "Android " + DeviceInfo.getOsVersion();
        // Same value as softname; both are the package name.
        String hostpackage = ctx.getPackageName();
        String hostappkey = DeviceInfo.getAppKey(ctx);

        Map<String, String> params = new HashMap<String, String>();
        params.put("apptypeid", "si");
        params.put("imei", imei);
        params.put("softname", softname);
        params.put("softtype", "si");
        params.put("ver", ver);
        params.put("os", os);

        params.put("pushtype", pushtype);
        params.put("pushurl", pushurl);
        params.put("pushtime", pushtime);
        params.put("generaltaskid", generaltaskid);
        params.put("taskid", taskid);
        params.put("reporttype", reporttype);
        params.put("touchtype", touchtype);
        params.put("hostpackage", hostpackage);
        params.put("hostappkey", hostappkey);
        // Sent as 1 or 0 here, while the task report uses 1 or 2 for the same check.
        params.put("switchstatus", NotificationBuilders.isEnabled(ctx, "notify") ? "1" : "0");
        params.put("province", "");
        params.put("city", "");
        params.put("country", "");
        // Added last, so any same-named keys from getReportParams replace the values set above.
        params.putAll(AppInfo.getReportParams(ctx));

        HttpApi.post("https://statlog.sdk-backend.example/shareinstall_log/noticeup", params, new StringCallback() {
            @Override
            public void onSuccess(String response) {
            }

            @Override
            public void onError(int code, String errorMessage) {

            }
        }, true);
    }
}
