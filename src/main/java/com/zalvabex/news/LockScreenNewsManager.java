/*
 * An eager singleton whose getIme simply delegates to DeviceInfo.getImei in the parser package.
 */
package com.zalvabex.news;

import android.content.Context;

import com.zalvabex.news.parser.DeviceInfo;

/**
 * 锁屏新闻：设备在新闻接口中的标识
 */
public class LockScreenNewsManager {
    private static final LockScreenNewsManager INSTANCE = new LockScreenNewsManager();

    public static LockScreenNewsManager getInstance() {
        return INSTANCE;
    }

    /**
     * 与 SDK 上报的 ime 相同的设备标识
     */
    public String getIme(Context context) {
        return DeviceInfo.getImei(context);
    }
}
