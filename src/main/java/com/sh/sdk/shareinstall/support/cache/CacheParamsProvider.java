/*
 * Implements IBaseCache by delegating to AppInfo and DeviceInfo. Whenever no usable context is
 * passed in, it uses SdkManager's shared context instead.
 */
package com.sh.sdk.shareinstall.support.cache;

import android.content.Context;

import com.sh.sdk.shareinstall.api.SdkManager;
import com.sh.sdk.shareinstall.business.util.AppInfo;
import com.sh.sdk.shareinstall.business.util.DeviceInfo;
import com.sh.sdk.shareinstall.business.util.EmptyCheckUtil;
import com.sh.sdk.shareinstall.support.cache.api.IBaseCache;

import java.util.Map;

class CacheParamsProvider implements IBaseCache {
    @Override
    public Map<String, String> getCommonParamsMap() {
        return AppInfo.getAllParams(SdkManager.getInstance().getContext());
    }

    @Override
    public String getTrueImei(Context context) {
        // A context that EmptyCheckUtil reports as null is replaced by the SDK-wide context before
        // the lookup.
        if (EmptyCheckUtil.isNull(context)) {
            context = SdkManager.getInstance().getContext();
        }
        return DeviceInfo.getTrueImei(context);
    }

    @Override
    public String getAppKey(Context context) {
        // Uses the same context fallback as getTrueImei, written as one conditional expression.
        return DeviceInfo.getAppKey(EmptyCheckUtil.isNull(context)
                ? SdkManager.getInstance().getContext() : context);
    }
}
