package com.sh.sdk.shareinstall.business.helper;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.zalvabex.news.parser.CallbackGuard;
import com.sh.sdk.shareinstall.business.runtime.WebInfoListenerHolder;
import com.sh.sdk.shareinstall.business.helper.reader.ChannelInfo;
import com.sh.sdk.shareinstall.business.util.AppInfo;
import com.sh.sdk.shareinstall.business.util.ClipboardReader;
import com.sh.sdk.shareinstall.business.util.KeyValueStore;
import com.sh.sdk.shareinstall.business.util.StringUtils;
import com.sh.sdk.shareinstall.api.SdkManager;
import com.sh.sdk.shareinstall.listener.AppGetInstallListener;
import com.sh.sdk.shareinstall.listener.WebGListener;
import com.sh.sdk.shareinstall.listener.WebInfoCallBackListener;

import java.util.Map;

/**
 * Looks for an install code in three stages and stops at the first hit: package channel info, then
 * the clipboard, then a web lookup. Every path ends in reportInstall.
 */
public class InstallFetcher {

    /** 1:apk获取安装码 2:剪贴板获取安装码  3.浏览器获取安装码**/
    public static int stage = 0;
    /**
     * Filled by onGetWebFinish before requestInstallInfo reads them.
     */
    private String webIp = "";
    private String webUserAgent = "";

    public void getInstall(final Context c, String appKey, String scheme, final AppGetInstallListener callback) {
        Context ctx = CallbackGuard.isEmpty(c) ? SdkManager.getInstance().getContext() : c;
        stage = 1;
        ChannelInfo info = ConfigManager.getInstance().getChannelInfo(ctx);
        if (info == null) {
            checkClipboard(ctx, appKey, scheme, callback);
            return;
        }
        Map<String, String> map = info.getExtraInfo();
        // A present but short code still counts as an apk hit: it is reported as empty and the
        // clipboard is not checked.
        if (map != null && map.size() > 0 && map.containsKey("shareInstallCode"))
        {
            String code = map.get("shareInstallCode");
            if (StringUtils.isShort(code)) {
                reportInstall(ctx, appKey, "", "apk", callback);
            } else {
                reportInstall(ctx, appKey, code, "apk", callback);
            }
            return;
        }
        checkClipboard(ctx, appKey, scheme, callback);
    }

    private void checkClipboard(final Context context, final String appKey, final String scheme, final AppGetInstallListener callback) {
        stage = 2;
        String code = ClipboardReader.getInstance().getCode();
        if (StringUtils.isEmpty(code)) {

            // Saved params are not cleared here, so they can be reused on later calls inside the
            // window.
            String params = KeyValueStore.getString(context, "clip_params", "");
            long clipTime = KeyValueStore.getLong(context, "clip_time", 0L);
            // 两个小时以内
            if (!TextUtils.isEmpty(params) && ((clipTime + 2 * 60 * 60 * 1000) >= System.currentTimeMillis())) {
                reportInstall(context, appKey, params, "clipboard", callback);
            } else {
                fetchWebInstall(context, appKey, scheme, callback);
            }
            return;
        }
        // Reported before clearCode, so a live clipboard code is delivered once and then dropped.
        reportInstall(context, appKey, code, "clipboard", callback);
        ClipboardReader.getInstance().clearCode();
    }

    private void fetchWebInstall(final Context context, final String appKey, final String scheme, final AppGetInstallListener callback) {
        stage = 3;
        try {
            // Registered before the view is shown, so a web-side error ends in a "collision"
            // report with an empty code.
            WebInfoListenerHolder.getInstance()
                                 .setListener(new WebInfoCallBackListener() {
                @Override
                public void onWebInfoErrorCallBack() {
                    reportInstall(context, appKey, "", "collision", callback);
                }
            });

            final GetWebGLInfo getWebGLInfo = new GetWebGLInfo(context);
            getWebGLInfo.setWebGListener(new WebGListener() {
                @Override
                public void onGetWebFinish(final String ip, final String userAgent) {
                    webIp = ip;
                    webUserAgent = userAgent;
                    requestInstallInfo(context, appKey, scheme, callback);
                }
            });

            // The view is shown inside a toast; the flow continues in onGetWebFinish, not after
            // show().
            Toast toast = new Toast(context);
            toast.setView(getWebGLInfo);
            toast.setDuration(Toast.LENGTH_SHORT);
            toast.show();
        } catch (Throwable throwable) {
            reportInstall(context, appKey, "", "collision", callback);
        }
    }

    private void requestInstallInfo(final Context context, final String appKey, final String scheme, final AppGetInstallListener callback) {
        InstallDataFetcher installDataFetcher = new InstallDataFetcher();
        installDataFetcher.fetchInstallData(context, appKey, webIp, webUserAgent, scheme, callback);
    }

    /**
     * Backslashes are removed only when a callback is present; without one the raw code is
     * checked, reported and saved. Only a code that is not short is reported and saved.
     */
    void reportInstall(Context context, String appKey, String code, String type, AppGetInstallListener callback)
    {
        // Reset first, so the next getInstall starts from stage 1 regardless of how this one
        // ended.
        stage = 0;
        if (callback != null)
        {
            code = StringUtils.removeBackslash(code);
            callback.onGetInstallFinish(code);
        }

        if (StringUtils.isShort(code)) {
            return;
        }

        Context ctx = CallbackGuard.isEmpty(context) ? SdkManager.getInstance().getContext() : context;
        // 上报设备信息
        new DeviceInfoReporter().reportDeviceInfo(ctx, appKey, code, type);
        AppInfo.saveInstallCode(ctx, code);
    }
}
