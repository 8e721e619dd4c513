package com.sh.sdk.shareinstall.listener;

/**
 * 用户注册统计事件项回调接口
 */
public interface OnReportRegisterListener {

    /**
     * 注册成功
     **/
    void onSuccess();

    /**
     * 注册失败
     **/
    void onError();

}
