package com.sh.sdk.shareinstall.autologin.listener;

/**
 * 秒登初始化回调
 */
public interface AvoidPwdLoginInitListener {

    /**
     * 秒登初始化失败
     */
    void onInitError(String msg);

    /**
     * 秒登初始化成功
     */
    void onInitSuccess();
}
