/*
 * Static entry points that start GET and POST requests by building an HttpTask, whose constructor
 * does all the work and whose instance is never kept. The overloads only fill in defaults (no
 * headers, no parameter encoding) before reaching the three HttpTask calls. Results come back
 * later through the supplied HttpCallback.
 */
package com.sh.sdk.shareinstall.business.http;

import java.util.Map;

/**
 * HTTP请求接口
 */
public class HttpApi {


    public static void get(String url, Map<String, String> params, HttpCallback callback) {
        get(url, params, null, callback);
    }

    public static void get(String url, Map<String, String> params, Map<String, String> headers, HttpCallback callback) {
        new HttpTask("GET", url, params, headers, callback, false);
    }

    /**
     * encodeParams is passed to HttpTask, but its GET path does not use it, so parameters always
     * go into the query string.
     */
    public static void get(String url, Map<String, String> params, HttpCallback callback, boolean encodeParams) {
        new HttpTask("GET", url, params, null, callback, encodeParams);
    }

    public static void post(String url, Map<String, String> params, HttpCallback callback) {
        post(url, params, callback, false);
    }

    public static void post(String url, Map<String, String> params, HttpCallback callback, boolean encodeParams) {
        post(url, params, null, callback, encodeParams);
    }

    public static void post(String url, Map<String, String> params, Map<String, String> headers, HttpCallback callback, boolean encodeParams) {
        new HttpTask("POST", url, params, headers, callback, encodeParams);
    }

    /**
     * Sends msg as the raw POST body instead of form parameters; HttpTask labels a non-empty msg
     * as JSON.
     */
    public static void request(String url, String msg, Map<String, String> headers, HttpCallback callback) {
        new HttpTask(url, msg, headers, callback);
    }

    /**
     * Overload resolution picks the BitmapCallback variant below, which then reaches the
     * header-taking GET with null headers.
     */
    public static void get(String url, HttpCallback.BitmapCallback callback) {
        get(url, null, callback);
    }

    public static void get(String url, Map<String, String> params, HttpCallback.BitmapCallback callback) {
        get(url, params, null, callback);
    }
}
