package com.zalvabex.xvolley;

import com.android.volley.Cache;
import com.android.volley.Network;
import com.android.volley.RequestQueue;

/**
 * 请求队列（Volley 的 RequestQueue）
 */
public class XRequestQueue extends RequestQueue {

    public XRequestQueue(Cache cache, Network network) {
        super(cache, network);
    }
}
