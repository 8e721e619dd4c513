/*
 * A process-wide slot for the HttpClient used by the statistics code. It returns null until
 * setHttpClient runs, and each set replaces the previous client.
 */
package com.sh.sdk.shareinstall.core.http;

/**
 * 统计模块使用的网络实现
 */
public class HttpClientRegistry {
    private static final HttpClientRegistry INSTANCE = new HttpClientRegistry();
    private HttpClient httpClient;

    public static HttpClientRegistry getInstance() {
        return INSTANCE;
    }

    public void setHttpClient(HttpClient httpClient) {
        this.httpClient = httpClient;
    }

    public HttpClient getHttpClient() {
        return httpClient;
    }
}
