/*
 * Delivers a single business result as one message string.
 */
package com.sh.sdk.shareinstall.core.callback;

/**
 * 描述：业务结果回调
 */
public interface ResultCallback {

    void onResult(String msg);
}
