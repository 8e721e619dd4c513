/*
 * Supplies device identifiers and keeps them in the "shareinstall" store of the StatisticsProvider
 * registered in ProviderRegistry. getImei and getTrueImei read the hardware ID through
 * TelephonyManager only when READ_PHONE_STATE is granted, and use isValidImei to reject empty or
 * single-repeated-character values. When the hardware value is rejected, getImei substitutes a
 * generated millisecond-plus-random ID, while getLocalImei always uses a generated one. readCache
 * and writeCache are the only path to storage, so with no provider registered each read yields its
 * default and generated values change on every call.
 */
package com.sh.sdk.shareinstall.core.module;

import android.Manifest;
import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.sh.sdk.shareinstall.core.statistics.ProviderRegistry;
import com.sh.sdk.shareinstall.core.statistics.StatisticsProvider;
import com.sh.sdk.shareinstall.util.ValidationUtils;

/**
 * 描述：设备信息获取类
 */
public abstract class DeviceInfo implements Checker {

    /**
     * 描述：是否有读取手机状态的权限
     */
    public static boolean hasPhonePermission(Context context) {

        if (ValidationUtils.isNull(context)) {
            return true;
        }

        return ValidationUtils.hasPermission(context.getApplicationContext(),
                Manifest.permission.READ_PHONE_STATE);
    }
    
    /******************************************imei******************************************/

    /**
     * 获取时间戳：首次调用时取当前时间戳的后6位并缓存
     */
    public static String getAppQidTimestamp(Context context) {

        // An empty result means nothing is cached yet or there is no provider; then the last six
        // digits of the current millisecond time are taken (a time ending in ...482913 gives
        // "482913") and stored, so later calls return the same string.
        String timestamp = readCache(context, "sp_si_appqid_timestamp", "");

        String key = String.valueOf(System.currentTimeMillis());

        if (ValidationUtils.isBlank(timestamp) && !ValidationUtils.isBlank(key)
                && key.length() >= 6) {
            timestamp = key.substring(key.length() - 6);
            writeCache(context, "sp_si_appqid_timestamp", timestamp);
        }

        return timestamp;
    }

    /**
     * 描述：获取imei
     */
    public static String getImei(Context context) {

        if (ValidationUtils.isNull(context)) {
            return "";
        }

        if (!hasPhonePermission(context)) {
            return "";
        }

        // The default is null, so a missing entry falls through to the device query just like an
        // empty one.
        String imei = readCache(context, "sp_imei", null);

        if (!TextUtils.isEmpty(imei)) {
            return imei;
        }

        try {
            TelephonyManager telephonyManager = (TelephonyManager) context
                    .getSystemService(Context.TELEPHONY_SERVICE);

            if (ValidationUtils.isNull(telephonyManager)) {
                imei = "";
            } else {
                imei = telephonyManager.getDeviceId();
            }

        } catch (Exception e) {
            // 不做处理
        }

        boolean validImei = isValidImei(imei);

        // Only the generated substitute is cached; a valid hardware IMEI is returned uncached and
        // read again on each call. The substitute is the millisecond time followed by a number
        // from 100 to 999, since (int)(100 + r * 900) with r in [0, 1) covers exactly those
        // values.
        if (!validImei) {
            imei = new StringBuffer().append(System.currentTimeMillis()).
                    append((int) (100 + Math.random() * (1000 - 100))).toString();
            writeCache(context, "sp_imei", imei);
        }
        return imei;
    }

    /**
     * 描述：是否是有效的imei
     * 长度不少于3位
     * 字符不能全部相同
     */
    public static boolean isValidImei(String imei) {

        if (TextUtils.isEmpty(imei) || imei.length() < 3) {
            return false;
        }

        // 统计字符串中字符出现相同的次数
        int flag = 0;
        // Counts adjacent equal pairs; the count reaches length - 1 only when every character is
        // the same, e.g. "000" gives 2 = 3 - 1 (invalid) while "001" gives 1 (valid).
        for (int k = 0; k < imei.length() - 1; k++) {
            if (imei.charAt(k) == imei.charAt(k + 1)) {
                ++flag;
            }
        }

        // 所有字符都相同，相同为无效imei
        return flag != imei.length() - 1;
    }

    /**
     * 描述：获取设备imei，有效时缓存
     */
    public static String getTrueImei(Context context) {

        if (ValidationUtils.isNull(context)) {
            return "";
        }

        if (!DeviceInfo.hasPhonePermission(context)) {
            return "";
        }

        String trueImei = readCache(context, "sp_si_true_imei", "");

        if (!TextUtils.isEmpty(trueImei)) {
            return trueImei;
        }

        String imei = "";

        try {

            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

            if (ValidationUtils.isNull(telephonyManager)) {
                imei = "";
            } else {
                imei = telephonyManager.getDeviceId();
            }
        } catch (Exception e) {
            // 不做处理
        } catch (Throwable throwable) {
            // 不做处理
        }

        boolean validImei = isValidImei(imei);

        // Unlike getImei, a valid device value is cached here, an invalid but non-empty one is
        // still returned uncached, and nothing is generated.
        if (validImei) {
            writeCache(context, "sp_si_true_imei", imei);
        }

        // getDeviceId may return null; this turns null into an empty string.
        if (TextUtils.isEmpty(imei)) {
            return "";
        }

        return imei;
    }

    /**
     * 描述：获取本地imei
     */
    public static String getLocalImei(Context context) {

        // Needs no permission check; the generated ID is created once and then served from the
        // cache.
        String localImei = readCache(context, "sp_si_local_imei", "");

        if (!TextUtils.isEmpty(localImei)) {
            return localImei;
        }

        String imei = new StringBuffer().append(System.currentTimeMillis()).
                append((int) (100 + Math.random() * (1000 - 100))).toString();

        writeCache(context, "sp_si_local_imei", imei);

        return imei;
    }

    /******************************************基础数据操作******************************************/

    /**
     * 描述：读取缓存数据
     */
    private static String readCache(Context context, String key, String defaultValue) {

        StatisticsProvider provider = ProviderRegistry.getInstance().getProvider();

        if (ValidationUtils.isNull(provider)) {
            return defaultValue;
        }

        return provider.getStringOrDefault(context, "shareinstall", key, defaultValue);
    }

    /**
     * 描述：写入缓存数据
     */
    private static void writeCache(Context context, String key, String value) {

        StatisticsProvider provider = ProviderRegistry.getInstance().getProvider();

        if (ValidationUtils.isNull(provider)) {
            return;
        }

        provider.putStringSecure(context, "shareinstall", key, value);
    }
}
