/*
 * Exposes the shared request parameters, IMEI and app key held by the base cache that is
 * registered with LocalCacheManager. Each getter looks that cache up again through resolveCache.
 * It falls back to an empty map or an empty string when no IBaseCache is registered or when its
 * parameter map is null.
 */
package com.sh.sdk.shareinstall.autologin.business.cache;

import android.content.Context;

import com.sh.sdk.shareinstall.autologin.business.util.CommonUtil;
import com.sh.sdk.shareinstall.support.cache.LocalCacheManager;
import com.sh.sdk.shareinstall.support.cache.api.IBaseCache;

import java.util.HashMap;
import java.util.Map;

public class CommonParamsCache {



    public static Map<String, String> getCommonParamsMap() {
        IBaseCache cache = resolveCache();
        if (cache == null || cache.getCommonParamsMap() == null) {
            return new HashMap<>();
        }
        return cache.getCommonParamsMap();
    }


    public static String getImei(Context context) {
        IBaseCache cache = resolveCache();
        // Even when the cache exists, a null parameter map on its own yields an empty IMEI, and
        // the cache is not asked.
        if (cache == null || cache.getCommonParamsMap() == null) {
            return "";
        }
        return cache.getTrueImei(context);
    }


    public static String getAppKey(Context context) {
        IBaseCache cache = resolveCache();
        if (cache == null || cache.getCommonParamsMap() == null) {
            return "";
        }
        return cache.getAppKey(context);
    }

    /**
     * 从本地缓存管理器获取基础缓存实现
     *
     * @return 不存在或类型不符时返回null
     */
    private static IBaseCache resolveCache() {
        Object obj = LocalCacheManager.getInstance().getCacheImpl(LocalCacheManager.BASE);
        if (CommonUtil.isNull(obj)) {
            return null;
        }
        // A registered object of any other type is treated the same as a missing one.
        if (!(obj instanceof IBaseCache)) {
            return null;
        }
        return (IBaseCache) obj;
    }
}
