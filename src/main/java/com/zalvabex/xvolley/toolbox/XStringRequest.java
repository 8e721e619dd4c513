package com.zalvabex.xvolley.toolbox;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.zalvabex.xvolley.XRequest;
import com.zalvabex.xvolley.XResponse;

import java.io.UnsupportedEncodingException;

/**
 * 字符串请求；POST 的表单参数由子类的 getParams 给出
 */
public class XStringRequest extends XRequest<String> {
    private final XResponse.Listener<String> listener;

    public XStringRequest(int method, String url, XResponse.Listener<String> listener, XResponse.ErrorListener errorListener) {
        super(method, url, errorListener);
        this.listener = listener;
    }

    @Override
    protected Response<String> parseNetworkResponse(NetworkResponse response) {
        String text;
        try {
            text = new String(response.data, HttpHeaderParser.parseCharset(response.headers, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            text = new String(response.data);
        }
        return Response.success(text, HttpHeaderParser.parseCacheHeaders(response));
    }

    @Override
    protected void deliverResponse(String response) {
        listener.onResponse(response);
    }
}
