package com.sh.sdk.shareinstall.business.helper;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.sh.sdk.shareinstall.business.util.AppInfo;
import com.sh.sdk.shareinstall.business.util.EmptyCheckUtil;
import com.sh.sdk.shareinstall.business.util.Codec;
import com.sh.sdk.shareinstall.business.util.StringUtils;
import com.sh.sdk.shareinstall.api.SdkManager;
import com.sh.sdk.shareinstall.listener.AppGetWakeUpListener;

/**
 * Reads a wake-up code from the last path segment of the intent's data.
 */
public class WakeUpHandler {
    public void handleWakeUp(Context context, Intent intent, String appKey, AppGetWakeUpListener callback)
    {
        // Every failure still calls back with an empty code, so the caller always gets an answer.
        if (EmptyCheckUtil.isNullIntent(intent) || EmptyCheckUtil.isNullContext(context)) {
            deliverWakeUp(context, appKey, "", "wakeup", callback);
            return;
        }

        try {
            String scheme = intent.getDataString();
            if (TextUtils.isEmpty(scheme)) {
                deliverWakeUp(context, appKey, "", "wakeup", callback);
                return;
            }

            String data = scheme.substring(scheme.lastIndexOf("/") + 1);
            data = Codec.decode(data);
            if (StringUtils.isShort(data)) {
                deliverWakeUp(context, appKey, "", "wakeup", callback);
                return;
            }

            deliverWakeUp(context, appKey, data, "wakeup", callback);
        } catch (Exception e) {
            deliverWakeUp(context, appKey, "", "wakeup", callback);
        }
    }

    private void deliverWakeUp(Context context, String appKey, String code, String type, AppGetWakeUpListener callback) {
        // Backslashes are removed before both the callback and the length check, whether or not a
        // callback is given.
        code = StringUtils.removeBackslash(code);
        if (callback != null) {
            callback.onGetWakeUpFinish(code);
        }

        // Only a code that is not short is reported and saved.
        if (StringUtils.isShort(code)) {
            return;
        }

        Context ctx = EmptyCheckUtil.isNullContext(context) ? SdkManager.getInstance().getContext() : context;
        new DeviceInfoReporter().reportDeviceInfo(ctx, appKey, code, type);
        AppInfo.saveInstallCode(ctx, code);
    }
}
