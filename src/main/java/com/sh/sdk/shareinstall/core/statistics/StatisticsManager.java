/*
 * Static front over the StatisticsProvider held by ProviderRegistry, covering key-value storage
 * and device, app and user values. Each method looks the provider up again through getProvider.
 * When no provider is registered it returns a fixed fallback instead of failing: false for writes
 * and contains, the caller's default for typed reads, an empty string for text values, 0 for the
 * version code and a new empty map for getAllParams. All methods are static synchronized, so they
 * share the class lock and calls from different threads run one at a time.
 */
package com.sh.sdk.shareinstall.core.statistics;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/**
 * 数据统计管理器
 */
public class StatisticsManager {

    public synchronized static Map<String, String> getAllParams() {
        StatisticsProvider provider = getProvider();
        // A provider that returns a null map is treated like a missing provider, so the caller
        // gets a new empty HashMap instead of null.
        return (provider == null || provider.getAllParams() == null) ? new HashMap<String, String>() : provider.getAllParams();
    }

    /**
     * The overloads without a file argument use the StatConstants.common file and otherwise behave
     * like the file-taking versions below, re-entering the same class lock.
     */
    public synchronized static boolean putBoolean(Context context, String key, boolean value) {
        return putBoolean(context, StatConstants.common, key, value);
    }

    public synchronized static boolean getBoolean(Context context, String key, boolean defValue) {
        return getBoolean(context, StatConstants.common, key, defValue);
    }

    public synchronized static boolean putString(Context context, String key, String value) {
        return putString(context, StatConstants.common, key, value);
    }

    public synchronized static String getString(Context context, String key, String defValue) {
        return getString(context, StatConstants.common, key, defValue);
    }

    public synchronized static boolean putLong(Context context, String key, long value) {
        return putLong(context, StatConstants.common, key, value);
    }

    public synchronized static long getLong(Context context, String key, long defValue) {
        return getLong(context, StatConstants.common, key, defValue);
    }

    public synchronized static boolean putBoolean(Context context, String file, String key, boolean value) {
        StatisticsProvider provider = getProvider();
        // Returns false without a provider; otherwise the provider's own result is passed through.
        return provider == null ? false : provider.putBoolean(context, file, key, value);
    }

    public synchronized static boolean getBoolean(Context context, String file, String key, boolean defValue) {
        StatisticsProvider provider = getProvider();
        // Reads hand back defValue unchanged when no provider is registered.
        return provider == null ? defValue : provider.getBoolean(context, file, key, defValue);
    }

    public synchronized static boolean putString(Context context, String file, String key, String value) {
        StatisticsProvider provider = getProvider();
        return provider == null ? false : provider.putString(context, file, key, value);
    }

    public synchronized static String getString(Context context, String file, String key, String defValue) {
        StatisticsProvider provider = getProvider();
        return provider == null ? defValue : provider.getString(context, file, key, defValue);
    }

    public synchronized static boolean putLong(Context context, String file, String key, long value) {
        StatisticsProvider provider = getProvider();
        return provider == null ? false : provider.putLong(context, file, key, value);
    }

    public synchronized static long getLong(Context context, String file, String key, long defValue) {
        StatisticsProvider provider = getProvider();
        return provider == null ? defValue : provider.getLong(context, file, key, defValue);
    }

    public synchronized static boolean contains(Context context, String file) {
        StatisticsProvider provider = getProvider();
        // Checks by file name only, with no key; a missing provider counts as not present.
        return provider == null ? false : provider.contains(context, file);
    }

    public synchronized static String getSdkVersion() {
        StatisticsProvider provider = getProvider();
        // The identity values below return "" without a provider, so an empty string can mean
        // either an unset value or no provider.
        return provider == null ? "" : provider.getSdkVersion();
    }

    public synchronized static String getAppKey(Context context) {
        StatisticsProvider provider = getProvider();
        return provider == null ? "" : provider.getAppKey(context);
    }

    public synchronized static String getDeviceId(Context context) {
        StatisticsProvider provider = getProvider();
        return provider == null ? "" : provider.getDeviceId(context);
    }

    public synchronized static String getChannelId() {
        StatisticsProvider provider = getProvider();
        return provider == null ? "" : provider.getChannelId();
    }

    public synchronized static String getSimInfo(Context context) {
        StatisticsProvider provider = getProvider();
        return provider == null ? "" : provider.getSimInfo(context);
    }

    public synchronized static String getImei(Context context) {
        StatisticsProvider provider = getProvider();
        return provider == null ? "" : provider.getImei(context);
    }

    public synchronized static String getUserId() {
        StatisticsProvider provider = getProvider();
        return provider == null ? "" : provider.getUserId();
    }

    public synchronized static String getSecret() {
        StatisticsProvider provider = getProvider();
        return provider == null ? "" : provider.getSecret();
    }

    public synchronized static int getVersionCode() {
        StatisticsProvider provider = getProvider();
        // Falls back to 0, so callers cannot tell a missing provider from a provider that reports
        // 0.
        return provider == null ? 0 : provider.getVersionCode();
    }

    /**
     * Returns null when either the registry instance or its provider is missing; it runs under the
     * class lock its callers already hold, which Java allows because such locks are reentrant.
     */
    private synchronized static StatisticsProvider getProvider() {
        ProviderRegistry registry = ProviderRegistry.getInstance();
        return registry == null ? null : registry.getProvider();
    }
}
