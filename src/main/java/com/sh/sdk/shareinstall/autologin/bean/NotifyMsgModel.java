/*
 * Mutable holder for a login action code; the code is 0 until setCode runs.
 */
package com.sh.sdk.shareinstall.autologin.bean;

/**
 * 登录动作通知消息，code 1 为用户选择其他方式登录
 */
public class NotifyMsgModel {
    private int code;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }
}
