package com.sh.sdk.shareinstall.business.util;

/**
 * 日志（新闻模块使用），同 Logger2.log
 */
public class n {

    public static void a(String msg) {
        Logger2.log(msg);
    }
}
