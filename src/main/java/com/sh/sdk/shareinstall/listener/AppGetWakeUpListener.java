/*
 * Callback interface that receives the wake-up parameters result as a string.
 */
package com.sh.sdk.shareinstall.listener;

/**
 * 唤醒参数
 * 回调结果接口
 */
public interface AppGetWakeUpListener {

    void onGetWakeUpFinish(String resultCallback);

}
