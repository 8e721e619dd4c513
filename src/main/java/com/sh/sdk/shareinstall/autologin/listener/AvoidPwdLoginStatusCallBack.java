package com.sh.sdk.shareinstall.autologin.listener;

/**
 * 秒登类型状态监听回调
 */
public interface AvoidPwdLoginStatusCallBack {
    /**
     * 判断秒登权限，秒登类型等信息的回调接口
     *
     * @param isShow           权限标识
     * @param isYDAndWHiTeOpen isYDAndWHiTeOpen
     * @param authType         授权类型
     */
    void callBack(boolean isShow, boolean isYDAndWHiTeOpen, String authType);
}
