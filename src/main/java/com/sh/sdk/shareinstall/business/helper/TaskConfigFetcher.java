package com.sh.sdk.shareinstall.business.helper;

import android.content.Context;
import android.text.TextUtils;

import com.zalvabex.news.parser.CallbackGuard;
import com.sh.sdk.shareinstall.business.http.HttpApi;
import com.sh.sdk.shareinstall.business.http.HttpCallback.StringCallback;
import com.sh.sdk.shareinstall.business.runtime.TaskCache;
import com.sh.sdk.shareinstall.business.util.AppInfo;
import com.sh.sdk.shareinstall.business.util.DeviceInfo;
import com.sh.sdk.shareinstall.business.util.SdkLogger;
import com.sh.sdk.shareinstall.business.util.TaskDataStore;
import com.sh.sdk.shareinstall.business.util.TextSource;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class TaskConfigFetcher {

    /**
     * Null or empty input gives ""; an encoding error is logged and also gives "".
     */
    private String urlEncode(String str) {
        if (TextUtils.isEmpty(str)) {
            return "";
        }

        String encode = "";
        try {
            encode = URLEncoder.encode(str, "utf-8");
        } catch (Exception e) {
            SdkLogger.log(e.getMessage());
        }

        return encode;
    }

    public void fetchTaskConfig(final Context c, String appKey)
    {
        if (CallbackGuard.isEmpty(c)) {
            return;
        }
        // 1.准备参数
        Map<String, String> params = new HashMap<>();
        params.put("app_key", appKey);
        params.put("id", DeviceInfo.getImei(c));
        params.put("plant_from", "1");
        params.put("version", AppInfo.SDK_VERSION);
        params.put("notice_num", TaskDataStore.getString(c, "sp_notice_num", "0"));
        params.put("h5_num", TaskDataStore.getString(c, "sp_h5_num", "0"));
        params.put("alive_num", TaskDataStore.getString(c, "sp_alive_num", "0"));
        params.put("download_num", TaskDataStore.getString(c, "sp_download_num", "0"));
        // Always sent as "0"; no stored counter is read for it.
        params.put("lock_num", "0");
        params.put("tcode_num", TaskDataStore.getString(c, "sp_tcode_num", "0"));

        // url编码
        String text = TextSource.getText(c);
        String textParam = urlEncode(text);
        params.put("text", textParam);

        params.put("code", AppInfo.getInstallCode(c));
        // Base params go in after the keys above and replace any of the same name.
        params.putAll(AppInfo.getBaseParams(c, true));
        // Signed last, over every key already in params; a key added after this is not covered by
        // the sign.
        params.put("sign", AppInfo.sign(params));

        String url = "https://task.sdk-backend.example/hike/excepush";
        HttpApi.post(url, params, new StringCallback() {
            @Override
            public void onSuccess(String response) {
                try {
                    JSONObject resp = new JSONObject(response);
                    int code = resp.optInt("code");
                    // Only a reply with code 200 and a "data" object is stored; anything else
                    // leaves the saved task data as it was.
                    if (200 == code) {
                        JSONObject data = resp.optJSONObject("data");

                        if (data != null) {
                            TaskDataStore.saveString(c, "sp_task_string", data.toString());
                            TaskDataStore.saveLong(c, "sp_task_save_time", System.currentTimeMillis());
                            // Reloaded only after both the data and its save time are written.
                            TaskCache.getInstance().load(c);
                        }
                    }
                } catch (Exception e) {
                    // A reply that is not valid JSON is only logged.
                    SdkLogger.log(e.getMessage());
                }
            }

            @Override
            public void onError(int code, String errorMessage) {

            }
        }, true);
    }
}
