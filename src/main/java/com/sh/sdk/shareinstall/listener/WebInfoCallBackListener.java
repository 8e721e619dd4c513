/*
 * Listener fired, with no arguments, when fetching web information fails.
 */
package com.sh.sdk.shareinstall.listener;

/**
 * 获取Web信息异常时，触发监听回调
 */
public interface WebInfoCallBackListener {

    void onWebInfoErrorCallBack();

}
