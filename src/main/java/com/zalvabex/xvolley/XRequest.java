package com.zalvabex.xvolley;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * 请求基类（Volley 的 Request，失败回调为 XResponse.ErrorListener）
 */
public abstract class XRequest<T> extends Request<T> {

    public XRequest(int method, String url, final XResponse.ErrorListener errorListener) {
        super(method, url, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                errorListener.onErrorResponse(new XVolleyError(error));
            }
        });
    }
}
