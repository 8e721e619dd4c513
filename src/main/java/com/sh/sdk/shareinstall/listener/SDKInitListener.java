/*
 * Callbacks for SDK initialization: one for success, one for failure with an error message.
 */
package com.sh.sdk.shareinstall.listener;

/**
 * 初始化的回调
 */
public interface SDKInitListener {

    void onSuccess();

    void onError(String error);
}
