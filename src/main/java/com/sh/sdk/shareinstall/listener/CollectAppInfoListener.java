package com.sh.sdk.shareinstall.listener;

/**
 * 采集App信息监听
 */
public interface CollectAppInfoListener {

    /**
     * 收集成功
     */
    void onCollectSuccess();

    /**
     * 收集失败
     */
    void onCollectFail();

}
