/*
 * Implements HttpClient by sending each request through HttpApi and relaying the string result to
 * a ResponseCallback, the same way BaseNetImpl does for its listener type. sendRequest and
 * sendWithRetry both issue a GET, and postJson calls HttpApi.request with the body. Successes go
 * to onResponse and failures to onError, and each is skipped when CallbackGuard.isNull flags the
 * listener.
 */
package com.sh.sdk.shareinstall.support.net;

import com.zalvabex.news.parser.CallbackGuard;
import com.sh.sdk.shareinstall.business.http.HttpCallback;
import com.sh.sdk.shareinstall.business.http.HttpApi;
import com.sh.sdk.shareinstall.core.http.HttpClient;
import com.sh.sdk.shareinstall.core.http.ResponseCallback;

import java.util.Map;

/**
 * The raw Map parameters reach HttpApi unchanged, with no type checks made here.
 */
class StatisticalNetImpl implements HttpClient {
    @Override
    public void sendRequest(String url, Map params, ResponseCallback listener) {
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
    public void sendWithRetry(String url, Map params, ResponseCallback listener, boolean needOptimization) {
        // This issues one HttpApi.get, like sendRequest. The only difference is needOptimization,
        // which is passed on as the last argument.
        HttpApi.get(url, params, new HttpCallback.StringCallback() {
            @Override
            public void onError(int errorCode, String errorMessage) {
                notifyError(errorCode, errorMessage, listener);
            }

            @Override
            public void onSuccess(String content) {
                notifySuccess(content, listener);
            }
        },needOptimization);
    }

    @Override
    public void postJson(String url, String body, Map params, ResponseCallback listener) {
        HttpApi.request(url, body, params, new HttpCallback.StringCallback() {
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
     * onResponse receives the response text exactly as HttpApi delivered it.
     */
    private void notifySuccess(String res, ResponseCallback listener) {
        if (CallbackGuard.isNull(listener)) return;
        listener.onResponse(res);
    }

    /**
     * The error code and message are forwarded untouched, so the caller sees HttpApi's values.
     */
    private void notifyError(int code, String msg, ResponseCallback listener) {
        if (CallbackGuard.isNull(listener)) return;
        listener.onError(code, msg);
    }
}
