package com.sh.sdk.shareinstall.autologin.listener;

/**
 * 秒登类型状态监听回调
 */
public interface AvoidPwdLoginStatusCallBack {
    /**
     * 判断秒登权限，秒登类型等信息的回调接口
     *
     * @param initialized          是否初始化成功
     * @param preGetNumberSuccess  是否已预取号
     * @param operatorType         运营商类型
     */
    void callBack(boolean initialized, boolean preGetNumberSuccess, String operatorType);
}
