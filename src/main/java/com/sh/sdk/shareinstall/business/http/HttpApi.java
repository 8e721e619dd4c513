package com.sh.sdk.shareinstall.business.http;

import java.util.Map;

/**
 * HTTP请求接口
 */
public class HttpApi {


    public static void get(String url, Map<String, String> params, Callback2 callback) {
        get(url, params, null, callback);
    }

    public static void get(String url, Map<String, String> params, Map<String, String> headers, Callback2 callback) {
        new HttpTask("GET", url, params, headers, callback, false);
    }

    public static void get(String url, Map<String, String> params, Callback2 callback, boolean isGZIP) {
        new HttpTask("GET", url, params, null, callback, isGZIP);
    }

    public static void post(String url, Map<String, String> params, Callback2 callback) {
        post(url, params, callback, false);
    }

    public static void post(String url, Map<String, String> params, Callback2 callback, boolean isGZIP) {
        post(url, params, null, callback, isGZIP);
    }

    public static void post(String url, Map<String, String> params, Map<String, String> headers, Callback2 callback, boolean isGZIP) {
        new HttpTask("POST", url, params, headers, callback, isGZIP);
    }

    public static void request(String url, String msg, Map<String, String> headers, Callback2 callback) {
        new HttpTask(url, msg, headers, callback);
    }

    public static void get(String url, Callback2.BitmapCallback callback) {
        get(url, null, callback);
    }

    public static void get(String url, Map<String, String> params, Callback2.BitmapCallback callback) {
        get(url, params, null, callback);
    }
}
