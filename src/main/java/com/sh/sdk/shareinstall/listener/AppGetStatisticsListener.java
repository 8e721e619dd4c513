package com.sh.sdk.shareinstall.listener;

/**
 * 统计用安装参数
 * 回调结果接口
 */
public interface AppGetStatisticsListener {

    /**
     * Gives the install code and its type for statistics.
     */
    void onGetStatisticsFinish(String code, String type);
}
