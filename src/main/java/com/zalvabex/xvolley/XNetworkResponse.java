package com.zalvabex.xvolley;

import com.android.volley.NetworkResponse;

/**
 * 失败请求的响应：状态码与响应体
 */
public class XNetworkResponse {
    public final int statusCode;
    public final byte[] data;

    XNetworkResponse(NetworkResponse response) {
        this.statusCode = response.statusCode;
        this.data = response.data;
    }
}
