package com.sh.sdk.shareinstall.business.helper;

import android.content.Context;

import com.sh.sdk.shareinstall.business.http.HttpCallback.StringCallback;
import com.sh.sdk.shareinstall.business.http.HttpApi;
import com.sh.sdk.shareinstall.business.util.ScreenMetrics;
import com.sh.sdk.shareinstall.listener.AppGetInstallListener;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 按浏览器指纹（IP、UserAgent、屏幕）向服务端匹配安装参数
 */
public class InstallDataFetcher {
    static final String INSTALL_URL = "https://config.sdk-host.example/signal/install";

    /**
     * Matches install parameters by IP, user agent and screen size. Success and failure both end
     * in reportInstall with source "collision", so the listener is reached either way.
     */
    public void fetchInstallData(final Context context, final String appKey, String ip, String userAgent,
                                 String token, final AppGetInstallListener callback) {
        Map<String, String> params = new HashMap<>();
        params.put("appkey", appKey);
        params.put("ip", ip);
        params.put("ua", userAgent);
        params.put("sw", String.valueOf(ScreenMetrics.getWidth(context)));
        params.put("sh", String.valueOf(ScreenMetrics.getHeight(context)));
        // A null token is sent as an empty string, so the key is always present.
        params.put("token", token == null ? "" : token);
        HttpApi.post(INSTALL_URL, params, new StringCallback() {
            @Override
            public void onSuccess(String response) {
                String code = "";
                try {
                    // A missing "params" gives an empty string. A body that is not JSON, or is
                    // null, leaves code empty and the report still goes out.
                    code = new JSONObject(response).optString("params");
                } catch (Exception ignore) {
                    // 无匹配结果
                }
                new InstallFetcher().reportInstall(context, appKey, code, "collision", callback);
            }

            @Override
            public void onError(int code, String msg) {
                // Transport or HTTP failure reports an empty code instead of dropping the
                // listener.
                new InstallFetcher().reportInstall(context, appKey, "", "collision", callback);
            }
        });
    }
}
