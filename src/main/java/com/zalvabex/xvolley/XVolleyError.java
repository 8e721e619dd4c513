package com.zalvabex.xvolley;

import com.android.volley.VolleyError;

/**
 * 请求失败，networkResponse 为服务端的响应（无响应时为 null）
 */
public class XVolleyError extends Exception {
    public final XNetworkResponse networkResponse;

    XVolleyError(VolleyError error) {
        super(error);
        networkResponse = error.networkResponse == null ? null : new XNetworkResponse(error.networkResponse);
    }
}
