package com.sh.sdk.shareinstall.listener;

/**
 * Key状态监听
 */
public interface KeyStatusListener {

    /**
     * 失败的回调方法
     **/
    void onFail(String result);

    /**
     * 成功的回调方法
     */
    void onSuccess();

}
