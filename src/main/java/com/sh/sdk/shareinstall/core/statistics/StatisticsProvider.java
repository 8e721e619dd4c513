/*
 * Storage and device-info service that the statistics code depends on. Values are read and written
 * per named file and key, and get methods return the supplied default. Other methods expose the
 * app key, device, channel, SDK version, user and parameter data.
 */
package com.sh.sdk.shareinstall.core.statistics;

import android.content.Context;

import java.util.Map;

/**
 * 数据统计服务
 */
public interface StatisticsProvider {

    boolean putString(Context context, String file, String key, String value);

    String getString(Context context, String file, String key, String defValue);

    boolean putBoolean(Context context, String file, String key, boolean value);

    boolean getBoolean(Context context, String file, String key, boolean defValue);

    boolean putLong(Context context, String file, String key, long value);

    long getLong(Context context, String file, String key, long defValue);

    /**
     * Tests for a whole file, not for a single key.
     */
    boolean contains(Context context, String file);

    String getAppKey(Context context);

    String getDeviceId(Context context);

    String getStringOrDefault(Context context, String share, String key, String defValue);

    String getChannelId();

    String getSdkVersion();

    String getImei(Context context);

    int getVersionCode();

    String getSimInfo(Context context);
    
    String getUserId();

    String getSecret();

    Map<String, String> getAllParams();

    boolean putStringSecure(Context context, String share, String key, String value);
}
