package com.zalvabex.news;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * 锁屏新闻：设备在新闻接口中的标识
 */
public class LockScreenNewsManager {
    private static final LockScreenNewsManager INSTANCE = new LockScreenNewsManager();

    public static LockScreenNewsManager getInstance() {
        return INSTANCE;
    }

    /**
     * 首次生成后保存，之后不变
     */
    public synchronized String getIme(Context context) {
        SharedPreferences sp = context.getSharedPreferences("lock_screen_news", Context.MODE_PRIVATE);
        String ime = sp.getString("ime", "");
        if (ime.isEmpty()) {
            ime = UUID.randomUUID().toString().replace("-", "");
            sp.edit().putString("ime", ime).apply();
        }
        return ime;
    }
}
