/*
 * Gives out one shared network object for each request kind, with key "1" for statistics and "2"
 * for common requests. getNetImpl builds a StatisticalNetImpl or BaseNetImpl the first time and
 * caches it in a concurrent map. registerNet only triggers that lookup, and unRegisterNet drops
 * the cached entry so the next lookup builds a new one.
 */
package com.sh.sdk.shareinstall.support.net;

import com.zalvabex.news.parser.CallbackGuard;
import com.sh.sdk.shareinstall.business.util.StringUtils;

import java.util.concurrent.ConcurrentHashMap;

public class NetManager {
    /**
     * 统计相关
     */
    public static final String STATISTICAL = "1";

    /**
     * 常用的请求接口
     */
    public static final String BASE = "2";

    private ConcurrentHashMap<String, Object> localCacheMap = new ConcurrentHashMap<>();

    private static NetManager mInstance;

    private NetManager() {
    }

    /**
     * Creates the manager lazily under a class lock, checking again inside the lock so that two
     * racing threads create only one.
     */
    public static NetManager getInstance() {
        if (mInstance == null) {
            synchronized (NetManager.class) {
                if (mInstance == null) {
                    mInstance = new NetManager();
                }
            }
        }
        return mInstance;
    }

    public boolean registerNet(String key) {
        boolean result = false;
        if (isIllegal(key)) {
            return result;
        }
        Object net = getNetImpl(key);
        result = !CallbackGuard.isNull(net);
        return result;
    }

    public void unRegisterNet(String key) {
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


    public <T> T getNetImpl(String key) {
        if (isIllegal(key)) return null;
        if (localCacheMap == null) localCacheMap = new ConcurrentHashMap<>();
        Object cache = localCacheMap.get(key);
        // A cache hit returns at once; the cast is unchecked, so a caller expecting the wrong type
        // fails where it uses the result.
        if (!CallbackGuard.isNull(cache)) return (T) cache;
        Object target = null;
        switch (key) {
            case STATISTICAL:
                target = new StatisticalNetImpl();
                break;
            case BASE:
                target = new BaseNetImpl();
                break;
        }
        if (!CallbackGuard.isNull(target)) localCacheMap.put(key, target);
        return (T) target;
    }

    private boolean isIllegal(String token) {
        if (CallbackGuard.isEmpty(token)) {
            return true;
        }
        // Only STATISTICAL and BASE are legal, so for example "3" or " 1" are refused.
        return !StringUtils.contentEquals(token, STATISTICAL) && !StringUtils.contentEquals(token, BASE);
    }
}
