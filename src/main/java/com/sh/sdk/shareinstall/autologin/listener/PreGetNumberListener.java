package com.sh.sdk.shareinstall.autologin.listener;

/**
 * 预取号回调
 */
public interface PreGetNumberListener {
    /**
     * 预取号失败
     *
     * @param msg msg
     */
    void onPreGetNumberError(String msg);

    /**
     * 预取号成功
     *
     * @param mobile mobile
     */
    void onPreGetNumberSuccess(String mobile);
}
