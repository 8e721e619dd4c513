/*
 * GetWebGLInfo calls this on the main thread after a successful page report.
 */
package com.sh.sdk.shareinstall.listener;

/**
 * 浏览器信息（IP、UserAgent）获取完成
 */
public interface WebGListener {

    void onGetWebFinish(String ip, String userAgent);
}
