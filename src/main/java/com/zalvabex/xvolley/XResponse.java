package com.zalvabex.xvolley;

/**
 * 请求结果回调
 */
public class XResponse {

    public interface Listener<T> {
        void onResponse(T response);
    }

    public interface ErrorListener {
        void onErrorResponse(XVolleyError error);
    }
}
