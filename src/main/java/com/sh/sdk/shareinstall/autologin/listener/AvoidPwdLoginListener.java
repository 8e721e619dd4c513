package com.sh.sdk.shareinstall.autologin.listener;

/**
 * 秒登token获取监听回调
 */
public interface AvoidPwdLoginListener {

    /**
     * 获取token失败
     *
     * @param operatorType operatorType
     * @param errorCode errorCode
     * @param errorMsg errorMsg
     */
    void onGetLoginTokenFaild(String operatorType, String errorCode, String errorMsg);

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
