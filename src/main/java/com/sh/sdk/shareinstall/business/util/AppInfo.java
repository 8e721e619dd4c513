package com.sh.sdk.shareinstall.business.util;

import android.content.Context;
import android.location.Location;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.sh.sdk.shareinstall.autologin.business.util.SignUtil;
import com.sh.sdk.shareinstall.api.SdkManager;
import com.sh.sdk.shareinstall.business.helper.ConfigManager;
import com.sh.sdk.shareinstall.business.helper.reader.ChannelInfo;
import com.sh.sdk.shareinstall.business.runtime.CloudConfigLoader;
import com.sh.sdk.shareinstall.business.runtime.LocationHelper;
import com.sh.sdk.shareinstall.info.ShareInfo;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 宿主应用与SDK的公共参数
 */
public class AppInfo {
    public static final String SDK_VERSION = "1.2.6";
    private static String channel = "";

    /**
     * null is stored as "". getAllParams reads the in-memory field, not the stored value.
     */
    public static void setChannel(String channel) {
        AppInfo.channel = channel == null ? "" : channel;
        KeyValueStore.putString(null, "sp_si_channel", AppInfo.channel);
    }

    /**
     * 设备与应用参数，withLocation 时带上最近位置
     */
    public static Map<String, String> getBaseParams(Context context, boolean withLocation) {
        // context must be non-null here. getAllParams checks for null; getReportParams does not.
        Map<String, String> params = new HashMap<>();
        params.put("deviceid", DeviceInfo.getDeviceId(context));
        params.put("imei", DeviceInfo.getImei(context));
        params.put("os", "android");
        params.put("osver", DeviceInfo.getOsVersion());
        params.put("brand", Build.BRAND);
        params.put("model", Build.MODEL);
        params.put("pkg", context.getPackageName());
        params.put("appver", DeviceInfo.getAppVersion(context));
        params.put("sdkver", SDK_VERSION);
        if (withLocation) {
            Location location = LocationHelper.getInstance().getLocation();
            // With no known location, lat and lng are sent as empty strings, but the keys are
            // still present.
            params.put("lat", location == null ? "" : String.valueOf(location.getLatitude()));
            params.put("lng", location == null ? "" : String.valueOf(location.getLongitude()));
        }
        return params;
    }

    /**
     * 统计公共参数
     */
    public static Map<String, String> getAllParams(Context context) {
        // A null context gives an empty map, so the config request goes out with no parameters
        // instead of throwing.
        if (context == null) {
            return new HashMap<>();
        }
        Map<String, String> params = getBaseParams(context, true);
        params.put("appkey", DeviceInfo.getAppKey(context));
        // The value last passed to setChannel in this process, or "" if it was never called.
        params.put("channel", channel);
        params.put("network", NetworkUtils.getNetworkType(context));
        return params;
    }

    /**
     * 上报公共参数
     */
    public static Map<String, String> getReportParams(Context context) {
        // No location, appkey or channel, unlike getAllParams.
        Map<String, String> params = getBaseParams(context, false);
        params.put("network", NetworkUtils.getNetworkType(context));
        return params;
    }

    public static String getAppInfo(Context context) {
        Map<String, String> info = new HashMap<>();
        info.put("pkg", context.getPackageName());
        info.put("ver", DeviceInfo.getAppVersion(context));
        return new JSONObject(info).toString();
    }

    /**
     * 安装包渠道块中的渠道（批次）
     */
    public static String getBatchId(Context context) {
        ChannelInfo info = ConfigManager.getInstance().getChannelInfo(context);
        // Empty when the package has no channel block.
        return info == null ? "" : info.getChannel();
    }

    public static String getDeviceId(Context context) {
        return DeviceInfo.getDeviceId(context);
    }

    public static String getQid() {
        // Uses the context held by SdkManager, not a caller-supplied one.
        return DeviceInfo.getAppQidTimestamp(SdkManager.getInstance().getContext());
    }

    public static String getSimInfo(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // Empty when the telephony service is unavailable.
        return tm == null ? "" : tm.getSimOperator();
    }

    /**
     * 云控下发的token
     */
    public static String getSecret() {
        // Empty until CloudConfigLoader has a successful result.
        ShareInfo info = CloudConfigLoader.getInstance().getShareInfo();
        return info == null ? "" : info.getToken();
    }

    public static void saveInstallCode(Context context, String code) {
        KeyValueStore.putString(context, "sp_si_install_code", code);
    }

    public static String getInstallCode(Context context) {
        return KeyValueStore.getString(context, "sp_si_install_code", "");
    }

    public static String sign(Map<String, String> params) {
        return SignUtil.sign(params);
    }
}
