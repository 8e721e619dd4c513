package com.sh.sdk.shareinstall.autologin.listener;

/**
 * 秒登token获取监听回调
 */
public interface AvoidPwdLoginListener {

    /**
     * 获取token失败
     *
     * @param phone phone
     * @param operationType operationType
     * @param operatorType operatorType
     */
    void onGetLoginTokenFaild(String phone, String operationType, String operatorType);

    /**
     * 获取token成功
     *
     * @param phone phone
     * @param operationType operationType
     * @param operatorType operatorType
     */
    void onGetLoginTokenSuccess(String phone, String operationType, String operatorType);

    /**
     * 其他方式登录回调
     */
    void onOtherWayLogin();
}
