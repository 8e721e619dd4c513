/*
 * Keeps one lazily built cache object per allowed key: "2" maps to a CacheParamsProvider and "1"
 * to a CacheBridge. getCacheImpl validates the key and returns the stored object if there is one;
 * otherwise it builds, stores and returns a new one. registerCache only forces that build, and
 * unRegisterCache drops the object so the next lookup builds a fresh one. The singleton instance
 * shares one concurrent map across all callers.
 */
package com.sh.sdk.shareinstall.support.cache;

import com.zalvabex.news.parser.CallbackGuard;
import com.sh.sdk.shareinstall.api.SdkManager;
import com.sh.sdk.shareinstall.business.util.StringUtils;

import java.util.concurrent.ConcurrentHashMap;

public class LocalCacheManager {

    // 本SDK功能相关的
    public static final String STATISTICAL = "1";
    public static final String BASE = "2";

    private ConcurrentHashMap<String, Object> localCacheMap = new ConcurrentHashMap<>();

    private static LocalCacheManager mInstance;

    public static LocalCacheManager getInstance() {

        if (mInstance == null) {
            synchronized (LocalCacheManager.class) {
                if (mInstance == null)
                    mInstance = new LocalCacheManager();
            }
        }
        return mInstance;
    }

    private LocalCacheManager() {
    }

    /**
     * 注册缓存对象
     *
     * @param key keyName
     * @return 是否成功
     */
    public boolean registerCache(String key) {
        // Keys other than the two constants are refused before any object is built.
        if (isIllegal(key)) {
            return false;
        }
        Object iBaseCache = getCacheImpl(key);
        return !CallbackGuard.isNull(iBaseCache);
    }

    /**
     * 反注册缓存对象
     *
     * @param key keyName
     */
    public void unRegisterCache(String key) {
        remove(key);
    }

    private void remove(String key) {
        if (isIllegal(key)) {
            return;
        }
        if (CallbackGuard.isNull(localCacheMap)) {
            return;
        }
        localCacheMap.remove(key);
    }

    // 实现类
    public <T> T getCacheImpl(String key) {
        if (isIllegal(key)) {
            return null;
        }
        if (localCacheMap == null) {
            localCacheMap = new ConcurrentHashMap<>();
        }
        Object cacheImpl = localCacheMap.get(key);
        if (!CallbackGuard.isNull(cacheImpl)) {
            return (T) cacheImpl;
        }
        // Reached only when the map has no object for the key. For example, key "1" builds a
        // CacheBridge and migrates legacy preferences before storing it, so registering again
        // after unRegisterCache repeats that migration.
        switch (key) {
            case BASE:
                cacheImpl = new CacheParamsProvider();
                break;
            case STATISTICAL:
                cacheImpl = new CacheBridge();
                if (!CallbackGuard.isNull(cacheImpl)) {
                    ((CacheBridge) cacheImpl).migrateLegacyPrefs(SdkManager.getInstance().getContext());
                }
                break;
            default:
                break;
        }
        if (!CallbackGuard.isNull(cacheImpl)) {
            localCacheMap.put(key, cacheImpl);
        }
        return (T) cacheImpl;
    }

    /**
     * Returns true for null or for any key other than "1" or "2"; for example, "3" is illegal.
     */
    private boolean isIllegal(String key) {
        if (CallbackGuard.isNull(key)) {
            return true;
        }
        // 判断key是否符合约定
        return !(
                StringUtils.contentEquals(key, STATISTICAL)
                        || StringUtils.contentEquals(key, BASE)
        );
    }
}
