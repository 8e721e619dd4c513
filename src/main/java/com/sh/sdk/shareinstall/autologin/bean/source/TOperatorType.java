package com.sh.sdk.shareinstall.autologin.bean.source;

/**
 * 定义运营商类型
 */
public interface TOperatorType {

    /**
     * 电信
     */
    String TYPE_TELECOM = "1";

    /**
     * 移动
     */
    String TYPE_MOBILE = "2";

    /**
     * 联通
     */
    String TYPE_UNICOM = "3";

    /**
     * 未知运营商
     */
    String TYPE_UNKNOW = "-1";
}
