/*
 * Adapts HttpApi to the ISupportHttp<String> interface without keeping any state between calls.
 * Each request method hands its url, params and, for postJson, the JSON body to the matching
 * HttpApi call along with a fresh StringCallback. That callback forwards the outcome to the
 * caller's SupportHttpResultListener: a success goes to onCallBackJsonData with the raw response
 * string, and a failure goes to onError with the code and message unchanged. Both paths go through
 * notifySuccess or notifyError, which return without calling the listener when
 * CallbackGuard.isNull flags it.
 */
package com.sh.sdk.shareinstall.support.net;

import com.zalvabex.news.parser.CallbackGuard;
import com.sh.sdk.shareinstall.business.http.HttpCallback;
import com.sh.sdk.shareinstall.business.http.HttpApi;
import com.sh.sdk.shareinstall.support.net.api.ISupportHttp;
import com.sh.sdk.shareinstall.support.net.api.SupportHttpResultListener;

import java.util.Map;

class BaseNetImpl implements ISupportHttp<String> {
    @Override
    public void get(String url, Map<String, String> params, SupportHttpResultListener<String> listener) {
        // The params map is handed to HttpApi as given, and the response is never parsed here,
        // only relayed as a string.
        HttpApi.get(url, params, new HttpCallback.StringCallback() {
            @Override
            public void onError(int errorCode, String errorMessage) {
                notifyError(errorCode, errorMessage, listener);
            }

            @Override
            public void onSuccess(String content) {
                notifySuccess(content, listener);
            }
        });

    }

    @Override
    public void post(String url, Map<String, String> params, SupportHttpResultListener<String> listener) {
        HttpApi.post(url, params, new HttpCallback.StringCallback() {
            @Override
            public void onError(int errorCode, String errorMessage) {
                notifyError(errorCode, errorMessage, listener);
            }

            @Override
            public void onSuccess(String content) {
                notifySuccess(content, listener);
            }
        });
    }

    @Override
    public void post(String url, Map<String, String> params, SupportHttpResultListener<String> listener, boolean needOpt) {
        // This works like the three-argument post except that needOpt is passed unchanged as
        // HttpApi.post's last argument, so what it changes is decided inside HttpApi.
        HttpApi.post(url, params, new HttpCallback.StringCallback() {
            @Override
            public void onError(int errorCode, String errorMessage) {
                notifyError(errorCode, errorMessage, listener);
            }

            @Override
            public void onSuccess(String content) {
                notifySuccess(content, listener);
            }
        }, needOpt);
    }

    @Override
    public void postJson(String url, String json, Map<String, String> params, SupportHttpResultListener<String> listener) {
        // postJson maps to HttpApi.request, with the JSON text as the body and params passed
        // alongside.
        HttpApi.request(url, json, params, new HttpCallback.StringCallback() {
            @Override
            public void onError(int errorCode, String errorMessage) {
                notifyError(errorCode, errorMessage, listener);
            }

            @Override
            public void onSuccess(String content) {
                notifySuccess(content, listener);
            }
        });
    }

    /**
     * This is the single exit for success, so no anonymous callback needs its own listener check.
     */
    private void notifySuccess(String res, SupportHttpResultListener<String> listener) {
        if (CallbackGuard.isNull(listener)) return;
        listener.onCallBackJsonData(res);
    }

    private void notifyError(int code, String msg, SupportHttpResultListener<String> listener) {
        if (CallbackGuard.isNull(listener)) return;
        listener.onError(code, msg);
    }
}
