/*
 * Wraps one shared Volley request queue and image loader behind a lazily built singleton, offering
 * GET and form POST calls that return the body as a String through a RequestCallback. Both calls
 * reject an empty URL at once and tag each request. They turn Volley errors into a status code and
 * body text when the server replied, or into nulls when it did not. Images loaded through
 * getImageLoader go into an in-memory cache shared by every caller of the singleton.
 */
package com.zalvabex.news.network;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.LruCache;

import com.zalvabex.news.parser.AppLogger;
import com.zalvabex.news.parser.CallbackGuard;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.util.Map;

// 网络请求管理
public class HttpClient {

    // 单例
    private static volatile HttpClient instance;
    /**
     * Holds the context from the first getInstance call; contexts passed on later calls are not
     * used.
     */
    private Context context;
    private RequestQueue requestQueue;
    private ImageLoader imageLoader;

    private HttpClient(Context context) {
        this.context = context;
        requestQueue = getRequestQueue();
        // new一个imageLoader，后面加载图片直接调它的方法
        imageLoader = new ImageLoader(requestQueue, new ImageLoader.ImageCache() {
            // With LruCache's default sizing each bitmap counts as one entry, so at most 45 images
            // are held, keyed by URL, and the least recently used is evicted first.
            private final LruCache<String, Bitmap> cache = new LruCache<>(45);
            @Override
            public Bitmap getBitmap(String url) {
                return cache.get(url);
            }
            @Override
            public void putBitmap(String url, Bitmap bitmap) {
                cache.put(url, bitmap);
            }
        });
    }

    /**
     * Double-checked locking over the volatile field builds only one instance even when threads
     * race on the first call.
     */
    public static HttpClient getInstance(Context context) {
        if (instance == null) {
            synchronized (HttpClient.class) {
                if (instance == null) {
                    instance = new HttpClient(context);
                }
            }
        }
        return instance;
    }

    private RequestQueue getRequestQueue() {
        if (requestQueue == null) {
            // The queue is built from the application context rather than the caller's context.
            requestQueue = Volley.newRequestQueue(context.getApplicationContext());
        }
        return requestQueue;
    }

    /**
     * A null tag is replaced by a fixed default, so all untagged requests share one tag.
     */
    public <T> void addRequest(Request<T> request, Object tag) {
        // tag: 唯一标识
        request.setTag(tag == null ? "VolleyManager" : tag);
        // requestQueue: 请求队列
        getRequestQueue().add(request);
    }

    public ImageLoader getImageLoader() {
        return imageLoader;
    }

    // 简单的get请求
    public void getString(Object tag, String url, final RequestCallback<String> callback) {
        // An empty URL fails through the callback with a null code and no request is built; a null
        // callback is allowed.
        if (TextUtils.isEmpty(url)) {
            if (callback != null) {
                callback.onFailure(null, "url is empty");
            }
            return;
        }
        StringRequest stringRequest = new StringRequest(
                Request.Method.GET,
                url,
                new Response.Listener() {
                    @Override
                    public void onResponse(Object o) {
                        // The raw listener receives an Object, so the body is cast to String here.
                        handleResponse((String)o);
                    }

                    public void handleResponse(String s) {
                        if (callback != null) {
                            callback.onSuccess(s);
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        if (callback == null) {
                            return;
                        }
                        if (error == null) {
                            callback.onFailure(null, null);
                            return;
                        }
                        // A missing network response, as when no reply arrived, yields a null code
                        // and message; otherwise a 404 with body "x" gives ("404", "x").
                        NetworkResponse resp = error.networkResponse;
                        if (resp == null) {
                            callback.onFailure(null, null);
                            return;
                        }
                        // The body bytes are decoded with the platform default charset, and an
                        // empty body becomes an empty string.
                        String error_msg = CallbackGuard.isEmpty(resp.data) ? "" : new String(resp.data);
                        callback.onFailure("" + resp.statusCode, error_msg);
                    }
                });
        this.addRequest(stringRequest, tag);
    }

    public void postString(Object tag, String url, final Map<String, String> params, final RequestCallback<String> callback) {
        if (TextUtils.isEmpty(url)) {
            if (callback != null) {
                // 通过回调返回网络错误
                callback.onFailure(null, "url is empty");
            }
            return;
        }
        StringRequest stringRequest = new StringRequest(
                Request.Method.POST,
                url,
                new Response.Listener() {
                    @Override
                    public void onResponse(Object o) {
                        handleResponse((String)o);
                    }

                    public void handleResponse(String s) {
                        AppLogger.info("data", s);
                        // callback: 请求回调 s:网络请求的data
                        if (callback != null) {
                            callback.onSuccess(s);
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        if (callback == null) {
                            return;
                        }
                        if (error == null) {
                            callback.onFailure(null, null);
                            return;
                        }
                        NetworkResponse resp = error.networkResponse;
                        if (resp == null) {
                            callback.onFailure(null, null);
                            return;
                        }
                        String error_msg = CallbackGuard.isEmpty(resp.data) ? "" : new String(resp.data);
                        callback.onFailure("" + resp.statusCode, error_msg);
                    }
                }) {
            // 重写getParams
            @Override
            protected Map<String, String> getParams() {
                // Volley reads the form fields from here when it builds the request body, so the
                // map passed to postString is sent as it stands at that moment.
                AppLogger.debug("params", encodeParams(params));
                return params;
            }
        };
        this.addRequest(stringRequest, tag);
    }

    /**
     * Joins the entries as key=value& in map iteration order with values appended as they are, so
     * {a=1, b=2} gives "a=1&b=2&"; an empty map gives an empty string.
     */
    public String encodeParams(Map<String, String> params) {
        if (CallbackGuard.isEmpty(params)) {
            return "";
        }
        StringBuffer sb = new StringBuffer();
        for (String key: params.keySet()) {
            String value = params.get(key);
            sb = sb.append(key + "=" + value + "&");
        }
        return sb.toString();
    }

}
