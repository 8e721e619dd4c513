/*
 * Lifecycle hooks for one report: start, success with response text, finish, failure, cancel,
 * timeout.
 */
package com.sh.sdk.shareinstall.core.callback;

/**
 * 描述：上报处理回调
 */
public interface ReportCallback {

    void onStart();

    void onSuccess(String response);

    void onFinish();

    void onFailure(String e);

    void onCancel();

    void onTimeout();
}
