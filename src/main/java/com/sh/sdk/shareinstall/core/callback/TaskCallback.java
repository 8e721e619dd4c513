/*
 * Task hooks for a start signal and a successful message result.
 */
package com.sh.sdk.shareinstall.core.callback;

/**
 * 描述：业务结果回调
 */
public interface TaskCallback {

    void onStart();

    void onSuccess(String msg);
}
