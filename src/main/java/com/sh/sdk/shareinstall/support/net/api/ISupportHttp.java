/*
 * Contract for an HTTP client offering GET, form POST, POST with a needOpt flag, and JSON POST,
 * each taking string parameters and reporting through a listener typed by T.
 */
package com.sh.sdk.shareinstall.support.net.api;

import java.util.Map;

public interface ISupportHttp<T> {

    /**
     * http get
     */
    void get(String url, Map<String, String> params, SupportHttpResultListener<T> listener);

    /**
     * http post
     */
    void post(String url, Map<String, String> params, SupportHttpResultListener<T> listener);

    void post(String url, Map<String, String> params, SupportHttpResultListener<T> listener, boolean needOpt);

    void postJson(String url, String json, Map<String, String> params, SupportHttpResultListener<T> listener);

}
