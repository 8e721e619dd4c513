package com.sh.sdk.shareinstall.business.helper;

import android.content.Context;
import android.text.TextUtils;

import com.sh.sdk.shareinstall.business.http.HttpApi;
import com.sh.sdk.shareinstall.business.http.HttpCallback.StringCallback;
import com.sh.sdk.shareinstall.business.util.AppInfo;
import com.sh.sdk.shareinstall.business.util.DeviceInfo;
import com.sh.sdk.shareinstall.business.util.EmptyCheckUtil;
import com.sh.sdk.shareinstall.business.util.KeyValueStore;
import com.sh.sdk.shareinstall.business.util.NetworkUtils;
import com.sh.sdk.shareinstall.business.util.ScreenMetrics;
import com.sh.sdk.shareinstall.api.SdkManager;

import java.util.HashMap;
import java.util.Map;

/**
 * Sends one device-and-install record per call; the server reply and any error are ignored.
 */
public class DeviceInfoReporter {

    /**
     * Falls back to the SDK's stored context when the given one is empty, and sends nothing if
     * that is empty too.
     */
    public void reportDeviceInfo(Context context, String appKey, String code, String type) {
        Context ctx = EmptyCheckUtil.isNullContext(context) ? SdkManager.getInstance().getContext() : context;
        if (EmptyCheckUtil.isNullContext(ctx)) {
            return;
        }

        float density = ctx.getResources().getDisplayMetrics().density;
        Map<String, String> params = new HashMap<String, String>();
        params.put("appkey", appKey);
        params.put("v", AppInfo.SDK_VERSION);
        // Pixel sizes are divided by density and truncated to dp, e.g. 1080 px at density 3.0
        // gives 360.
        int w = (int) (ScreenMetrics.getWidth(ctx) / density);
        int h = (int) (ScreenMetrics.getHeight(ctx) / density);
        // sw always holds the shorter side and sh the longer, so portrait and landscape report the
        // same pair.
        if (w > h) {
            params.put("sw", String.valueOf(h));
            params.put("sh", String.valueOf(w));
        } else {
            params.put("sw", String.valueOf(w));
            params.put("sh", String.valueOf(h));
        }
        params.put("sp", density + "");
        params.put("gv", "");
        params.put("gr", "");
        params.put("os", "android");
        params.put("osver", DeviceInfo.getOsVersion());
        params.put("li", NetworkUtils.getIpAddress(true));
        params.put("cp", code);
        params.put("cpp", type);
        params.put("sdktypeid", "sisdk");

        // A stored "sp_imei" value wins; the advertising id is read only when none is stored, and
        // either one goes under "adId".
        String imei = KeyValueStore.getString(ctx, "sp_imei", "");
        if (TextUtils.isEmpty(imei)) imei = DeviceInfo.getAdId(ctx);
        params.put("adId", imei);

        params.put("appinfo", AppInfo.getAppInfo(ctx));
        params.put("position", "");
        params.put("network", NetworkUtils.getNetworkType(ctx));
        params.put("deviceid", DeviceInfo.getDeviceId(ctx));
        params.put("province", "");
        params.put("city", "");
        params.put("country", "");
        // Same density value already sent as "sp".
        params.put("pixel", String.valueOf(ctx.getResources().getDisplayMetrics().density));
        params.put("obatchid", AppInfo.getBatchId(ctx));
        params.put("appver", DeviceInfo.getAppVersion(ctx));
        params.put("appqid", AppInfo.getQid());

        HttpApi.post("https://statlog.sdk-backend.example/shareinstall_log/si", params, new StringCallback() {
            @Override
            public void onSuccess(String response) {
            }

            @Override
            public void onError(int code, String errorMessage) {

            }
        }, true);
    }
}
