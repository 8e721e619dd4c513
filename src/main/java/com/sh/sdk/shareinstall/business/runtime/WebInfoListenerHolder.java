/*
 * A process-wide slot for one WebInfoCallBackListener, read by GetWebGLInfo when loading or
 * parsing fails. Each set replaces the previous listener, and while it is null those errors go
 * unreported.
 */
package com.sh.sdk.shareinstall.business.runtime;

import com.sh.sdk.shareinstall.listener.WebInfoCallBackListener;

/**
 * 持有获取Web信息失败时的监听
 */
public class WebInfoListenerHolder {
    private static final WebInfoListenerHolder INSTANCE = new WebInfoListenerHolder();
    private WebInfoCallBackListener listener;

    public static WebInfoListenerHolder getInstance() {
        return INSTANCE;
    }

    public void setListener(WebInfoCallBackListener listener) {
        this.listener = listener;
    }

    public WebInfoCallBackListener getListener() {
        return listener;
    }
}
