/*
 * Storage file names built from a prefix that carries the app key.
 */
package com.sh.sdk.shareinstall.core.statistics;

import com.sh.sdk.shareinstall.core.config.Config;

/**
 * 描述：统计配置常量
 */
public interface StatConstants {

    /**
     * Evaluated once when the interface initializes, so the app key is fixed then.
     */
    String prefix = "com_sh_sdk_shareinstall_statistical_"+Config.getInstance().getAppKey();

    /**
     * 通用配置相对路径
     */
    String common = prefix + "common";

    /**
     * 页面计时配置相对路径
     */
    String activityReport = prefix + "activity_report";
}
