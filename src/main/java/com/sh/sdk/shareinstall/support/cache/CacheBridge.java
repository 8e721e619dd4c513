/*
 * Implements the statistics module's StatisticsProvider using the SDK's own storage and device
 * helpers, and copies values stored under older key names into the statistics groups. Getters that
 * take a Context use the SdkManager context when they are passed null, and getters without a
 * Context always use it. The grouped storage methods pass straight through to the KeyValueStore
 * overloads that take a type. The secure and default-string pair ignore the type and use the
 * overloads without one. migrateLegacyPrefs is guarded by a stored flag so that it copies at most
 * once.
 */
package com.sh.sdk.shareinstall.support.cache;

import android.content.Context;

import com.sh.sdk.shareinstall.api.SdkManager;
import com.sh.sdk.shareinstall.business.util.AppInfo;
import com.sh.sdk.shareinstall.business.util.DeviceInfo;
import com.sh.sdk.shareinstall.business.util.EmptyCheckUtil;
import com.sh.sdk.shareinstall.business.util.KeyValueStore;
import com.sh.sdk.shareinstall.core.statistics.StatConstants;
import com.sh.sdk.shareinstall.core.statistics.StatisticsProvider;

import java.util.Map;

/**
 * 统计模块的缓存实现，含旧数据迁移
 */
class CacheBridge implements StatisticsProvider {
    /**
     * 将旧的缓存数据迁移到统计数据中，只迁移一次
     *
     * @param context 上下文
     */
    public void migrateLegacyPrefs(Context context) {
        // A null context falls back to the SDK context. If that is also null, nothing is migrated
        // and the once-only flag stays unset, so a later call can still migrate.
        if (EmptyCheckUtil.isNull(context)) {
            context = SdkManager.getInstance().getContext();
        }
        if (EmptyCheckUtil.isNull(context)) {
            return;
        }
        // The flag is stored before copying begins, so every later call returns here no matter how
        // far this copy got.
        boolean isCached = KeyValueStore.getBoolean(context, "statistical_syn_cached", false);
        if (isCached) {
            return;
        } else {
            KeyValueStore.putBoolean(context, "statistical_syn_cached", true);
        }
        // Each value is copied only when its old key exists, so a missing key leaves the new group
        // untouched instead of writing the getter's default.
        if (KeyValueStore.hasKey(context, "sp_si_last_version")) {
            KeyValueStore.putString(context, StatConstants.common, "last_version", KeyValueStore.getString(context, "sp_si_last_version", ""));
        }
        if (KeyValueStore.hasKey(context, "sp_si_need_postback")) {
            KeyValueStore.putBoolean(context, StatConstants.common, "need_postback", KeyValueStore.getBoolean(context, "sp_si_need_postback", true));
        }
        if (KeyValueStore.hasKey(context, "sp_install")) {
            KeyValueStore.putBoolean(context, StatConstants.common, "install", KeyValueStore.getBoolean(context, "sp_install", false));
        }
        if (KeyValueStore.hasKey(context, "sp_register")) {
            KeyValueStore.putBoolean(context, StatConstants.common, "register", KeyValueStore.getBoolean(context, "sp_register", false));
        }
        // 统计数据的收集时间
        if (KeyValueStore.hasKey(context, "sp_last_collect_recent_use_time")) {
            KeyValueStore.putLong(context, StatConstants.common, "last_collect_recent_use_time", KeyValueStore.getLong(context, "sp_last_collect_recent_use_time", 0L));
        }
        if (KeyValueStore.hasKey(context, "sp_last_collect_time")) {
            KeyValueStore.putLong(context, StatConstants.common, "last_collect_time", KeyValueStore.getLong(context, "sp_last_collect_time", 0L));
        }
        if (KeyValueStore.hasKey(context, "sp_si_new_user_time")) {
            KeyValueStore.putLong(context, StatConstants.common, "new_user_time", KeyValueStore.getLong(context, "sp_si_new_user_time", 0L));
        }
        if (KeyValueStore.hasKey(context, "sp_si_last_report_time")) {
            KeyValueStore.putLong(context, StatConstants.common, "last_report_time", KeyValueStore.getLong(context, "sp_si_last_report_time", 0L));
        }
        if (KeyValueStore.hasKey(context, "sp_imei")) {
            KeyValueStore.putString(context, StatConstants.common, "imei", KeyValueStore.getString(context, "sp_imei", ""));
        }
        // Unlike the other keys, this one keeps its old "sp_si_" name inside the new group.
        if (KeyValueStore.hasKey(context, "sp_si_channel")) {
            KeyValueStore.putString(context, StatConstants.common, "sp_si_channel", KeyValueStore.getString(context, "sp_si_channel", ""));
        }

        // This value is read from the "activity_report" group instead of the ungrouped store, and
        // moves to the StatConstants.activityReport group under the same key.
        if (KeyValueStore.hasKey(context, "activity_report", "sp_report_string")) {
            KeyValueStore.putString(context, StatConstants.activityReport, "sp_report_string", KeyValueStore.getString(context, "activity_report", "sp_report_string", ""));
        }
    }

    /**
     * 获取用户公共参数
     */
    @Override
    public Map<String, String> getAllParams() {
        // Always uses the SDK context, because the interface method takes none.
        return AppInfo.getAllParams(SdkManager.getInstance().getContext());
    }

    /**
     * 获取IMEI信息
     *
     * @param context 上下文
     * @return 返回IMEI信息
     */
    public String getTrueImei(Context context) {
        // Same null fallback as migrateLegacyPrefs, but a null SDK context is passed on to
        // DeviceInfo unchecked.
        if (EmptyCheckUtil.isNull(context)) {
            context = SdkManager.getInstance().getContext();
        }
        return DeviceInfo.getTrueImei(context);
    }

    @Override
    public String getDeviceId(Context context) {
        return AppInfo.getDeviceId(EmptyCheckUtil.isNull(context) ? SdkManager.getInstance().getContext() : context);
    }

    @Override
    public String getUserId() {
        return DeviceInfo.getUserId(SdkManager.getInstance().getContext());
    }

    /**
     * 获取SIM卡信息
     *
     * @param context 上下文
     * @return 获取SIM卡信息
     */
    @Override
    public String getSimInfo(Context context) {
        return AppInfo.getSimInfo(EmptyCheckUtil.isNull(context) ? SdkManager.getInstance().getContext() : context);
    }

    /**
     * 本手机的IMEI码
     * 获取设备IMEI信息
     *
     * @param context 上下文
     * @return 返回IMEI码
     */
    @Override
    public String getImei(Context context) {
        return DeviceInfo.getImei(EmptyCheckUtil.isNull(context) ? SdkManager.getInstance().getContext() : context);
    }

    @Override
    public String getAppKey(Context context) {
        return DeviceInfo.getAppKey(EmptyCheckUtil.isNull(context) ? SdkManager.getInstance().getContext() : context);
    }

    @Override
    public String getSecret() {
        return AppInfo.getSecret();
    }

    @Override
    public boolean putBoolean(Context context, String type, String key, boolean value) {
        return KeyValueStore.putBoolean(context, type, key, value);
    }

    @Override
    public boolean getBoolean(Context context, String type, String key, boolean value) {
        return KeyValueStore.getBoolean(context, type, key, value);
    }

    @Override
    public boolean putString(Context context, String type, String key, String value) {
        return KeyValueStore.putString(context, type, key, value);
    }

    @Override
    public String getString(Context context, String type, String key, String value) {
        return KeyValueStore.getString(context, type, key, value);
    }

    @Override
    public boolean putLong(Context context, String type, String key, long value) {
        return KeyValueStore.putLong(context, type, key, value);
    }

    @Override
    public long getLong(Context context, String type, String key, long value) {
        return KeyValueStore.getLong(context, type, key, value);
    }

    @Override
    public boolean contains(Context context, String key) {
        return KeyValueStore.hasKey(context, key);
    }

    @Override
    public boolean putStringSecure(Context context, String type, String key, String value) {
        // The type is not used: the value goes through the three-argument KeyValueStore.putString,
        // the same ungrouped overload migrateLegacyPrefs reads old keys from.
        return KeyValueStore.putString(context, key, value);
    }

    @Override
    public String getStringOrDefault(Context context, String type, String key, String value) {
        // Reads through the ungrouped overload and ignores the type, which pairs it with
        // putStringSecure.
        return KeyValueStore.getString(context, key, value);
    }

    @Override
    public String getSdkVersion() {
        return AppInfo.SDK_VERSION;
    }

    @Override
    public int getVersionCode() {
        // A constant, not read from the installed package.
        return 126;
    }

    @Override
    public String getChannelId() {
        // A fixed literal, not looked up from stored data.
        return "notify";
    }
}
