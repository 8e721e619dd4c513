package com.zalvabex.news.parser;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.sh.sdk.shareinstall.business.util.NetworkUtils;

/**
 * 新闻与广告接口的设备参数（设备标识、系统版本等沿用 SDK 的 DeviceInfo）
 */
public abstract class DeviceInfo extends com.sh.sdk.shareinstall.business.util.DeviceInfo {

    public static String getAppVersionName(Context context) {
        return getAppVersion(context);
    }

    public static String getAppVersionCode(Context context) {
        try {
            // Returns "" when the package lookup fails.
            return String.valueOf(context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode);
        } catch (Exception e) {
            return "";
        }
    }

    public static String getOs() {
        return "Android";
    }

    public static String getIpAddress() {
        // IPv4 only, and "" when there is none.
        return NetworkUtils.getIpAddress(true);
    }

    public static String getMacAddress(Context context) {
        try {
            WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            // Returns "" when the info is null or anything throws. Since Android 6 the platform
            // returns a fixed placeholder rather than the real address.
            String mac = wifi.getConnectionInfo().getMacAddress();
            return mac == null ? "" : mac;
        } catch (Exception e) {
            return "";
        }
    }

    public static String getNetworkType(Context context) {
        return NetworkUtils.getNetworkType(context);
    }

    public static String getVendor(Context context) {
        // The context is not used.
        return Build.MANUFACTURER;
    }

    public static String getModel() {
        return Build.MODEL;
    }

    public static String getOperator(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // Gives MCC plus MNC of the SIM. It is "" when there is no telephony service and can be
        // empty without a SIM.
        return tm == null ? "" : tm.getSimOperator();
    }
}
