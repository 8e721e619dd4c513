/*
 * A WebView that loads a fixed page as soon as it is constructed and exposes itself to that page's
 * script as the object "ShareInstall". The script reports through onWebInfo with one JSON string.
 * On success the JSON is parsed into glInfo, and webGListener receives the IP together with the
 * WebView's default user agent. Load errors and parse failures go instead to the listener in
 * WebInfoListenerHolder, so the two outcomes reach different listeners.
 */
package com.sh.sdk.shareinstall.business.helper;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.sh.sdk.shareinstall.business.runtime.WebInfoListenerHolder;
import com.sh.sdk.shareinstall.listener.WebGListener;
import com.sh.sdk.shareinstall.listener.WebInfoCallBackListener;
import com.sh.sdk.shareinstall.model.WebGlInfo;

import org.json.JSONObject;

/**
 * 浏览器指纹：打开SDK服务端的页面，页面脚本回传WebGL信息与IP（ShareInstall.onWebInfo(json)）
 */
@SuppressLint({"SetJavaScriptEnabled", "ViewConstructor"})
public class GetWebGLInfo extends WebView {
    static final String PAGE_URL = "https://config.sdk-host.example/signal/webinfo";

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final String userAgent;
    private WebGListener webGListener;
    private WebGlInfo glInfo;

    public GetWebGLInfo(Context context) {
        super(context);
        getSettings().setJavaScriptEnabled(true);
        // Captured right after construction, before anything can change the settings, so the
        // reported value is the WebView default.
        userAgent = getSettings().getUserAgentString();
        // The script finds this object under this exact name; renaming either side breaks the
        // callback.
        addJavascriptInterface(this, "ShareInstall");
        setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                notifyError();
            }
        });
        loadUrl(PAGE_URL);
    }

    public void setWebGListener(WebGListener listener) {
        this.webGListener = listener;
    }

    /**
     * 页面脚本调用：{"ip":..., "context":..., "version":..., "vendor":..., "renderer":...}
     */
    @JavascriptInterface
    public void onWebInfo(final String json) {
        // Methods annotated @JavascriptInterface are called on a WebView background thread, so the
        // work is posted to the main thread, where the listeners run.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                String ip;
                try {
                    glInfo = ConfigManager.getInstance().parseGlInfo(json);
                    // optString gives "" when the JSON has no ip key, so a missing IP still counts
                    // as success.
                    ip = new JSONObject(json).optString("ip");
                } catch (Exception e) {
                    notifyError();
                    return;
                }
                // The listener is read when the posted task runs; if none is set by then, the
                // successful result is dropped.
                if (webGListener != null) {
                    webGListener.onGetWebFinish(ip, userAgent);
                }
            }
        });
    }

    private void notifyError() {
        WebInfoCallBackListener listener = WebInfoListenerHolder.getInstance().getListener();
        if (listener != null) {
            listener.onWebInfoErrorCallBack();
        }
    }
}
