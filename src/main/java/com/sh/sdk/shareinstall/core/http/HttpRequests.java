/*
 * Static entry points that forward each request to whichever HttpClient HttpClientRegistry
 * currently holds, looking it up again on every call.
 */
package com.sh.sdk.shareinstall.core.http;

import java.util.Map;

public class HttpRequests {

    public static void send(String url, Map<String, String> params, ResponseCallback callback) {
        HttpClient httpClient = getHttpClient();
        // With no registered client the request is dropped silently and the callback is never
        // invoked, so callers must not wait on it.
        if (httpClient == null) {
            return;
        }
        httpClient.sendRequest(url, params, callback);
    }

    public static void sendWithRetry(String url, Map<String, String> params, ResponseCallback callback, boolean initiative) {
        HttpClient httpClient = getHttpClient();
        if (httpClient == null) {
            return;
        }
        httpClient.sendWithRetry(url, params, callback, initiative);
    }

    public static void postJson(String url, String body, Map<String, String> params, ResponseCallback callback) {
        HttpClient httpClient = getHttpClient();
        if (httpClient == null) {
            return;
        }
        httpClient.postJson(url, body, params, callback);
    }

    /**
     * Returns null when either the registry instance or its client is absent; each public method
     * relies on this to skip the call.
     */
    private static HttpClient getHttpClient() {
        HttpClientRegistry registry = HttpClientRegistry.getInstance();
        if (registry == null) {
            return null;
        }
        return registry.getHttpClient();
    }
}
