package com.sh.sdk.shareinstall.autologin.bean.source;

/**
 * 定义错误码
 */
public interface TErrorCode {

    /**
     * 用户取消登录获取 TOKEN 时使用此错误码
     */
    String ERROR_CODE_CANCEL_AUTH = "1001";

    /**
     * 其他异常/内部业务异常
     */
    String ERROR_CODE_OTHER = "1002";

    /**
     * 授权界面渲染失败
     */
    String ERROR_CODE_AUTH_PAGE_FAIL = "1003";
}
