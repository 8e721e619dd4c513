package com.zalvabex.xvolley.toolbox;

import android.content.Context;

import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.toolbox.HurlStack;
import com.zalvabex.xvolley.XRequestQueue;

import java.io.File;

/**
 * 创建并启动请求队列
 */
public class XVolley {

    public static XRequestQueue newRequestQueue(Context context) {
        File cacheDir = new File(context.getCacheDir(), "xvolley");
        XRequestQueue queue = new XRequestQueue(new DiskBasedCache(cacheDir), new BasicNetwork(new HurlStack()));
        queue.start();
        return queue;
    }
}
