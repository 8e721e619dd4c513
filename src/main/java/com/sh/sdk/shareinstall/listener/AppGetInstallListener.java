/*
 * Callback interface that receives the install parameters result as a string.
 */
package com.sh.sdk.shareinstall.listener;

/**
 * 安装参数
 * 回调结果接口
 */
public interface AppGetInstallListener {

    void onGetInstallFinish(String resultCallback);

}
