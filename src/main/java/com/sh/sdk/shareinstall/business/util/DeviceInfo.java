package com.sh.sdk.shareinstall.business.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;

/**
 * 设备与宿主应用信息（imei 等沿用 core.module.DeviceInfo）
 */
public abstract class DeviceInfo extends com.sh.sdk.shareinstall.core.module.DeviceInfo {

    /**
     * 宿主AndroidManifest.xml中application下的meta-data
     */
    public static final String APP_KEY_META = "com.shareinstall.APP_KEY";

    /**
     * Reads APP_KEY_META from the application meta-data. A null context, missing meta-data or
     * failed lookup all give "".
     */
    public static String getAppKey(Context context) {
        if (context == null) {
            return "";
        }
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Object key = info.metaData == null ? null : info.metaData.get(APP_KEY_META);
            // toString so that a key Android parsed as a number is still returned as text.
            return key == null ? "" : key.toString();
        } catch (Exception e) {
            return "";
        }
    }

    public static String getAppVersion(Context context) {
        try {
            String name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            // versionName may be null, so "" is returned instead.
            return name == null ? "" : name;
        } catch (Exception e) {
            return "";
        }
    }

    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getDeviceId(Context context) {
        // Settings.Secure.getString can return null, which is mapped to "". context must be
        // non-null.
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    /**
     * 无imei时的本地标识
     */
    public static String getAdId(Context context) {
        return getLocalImei(context);
    }

    public static String getUserId(Context context) {
        return getImei(context);
    }

    public static boolean isNetworkAvailable(Context context) {
        // A null context counts as no network, as does a "none" type from NetworkUtils.
        return context != null && !"none".equals(NetworkUtils.getNetworkType(context));
    }
}
