package com.sh.sdk.shareinstall.support.cache.api;

import android.content.Context;

import java.util.Map;

public interface IBaseCache {

    /**
     * @return 应用app key
     */
    String getAppKey(Context context);

    /**
     * @param context context
     * @return 唯一标识
     */
    String getTrueImei(Context context);

    Map<String, String> getCommonParamsMap();
}
