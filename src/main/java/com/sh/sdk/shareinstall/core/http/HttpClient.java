/*
 * Contract for a pluggable network client that sends a JSON POST, a plain request or a retrying
 * request, each reporting its result through a ResponseCallback.
 */
package com.sh.sdk.shareinstall.core.http;

import java.util.Map;

/**
 * @description: 网络请求
 */
public interface HttpClient<T> {

  void postJson(String url, String body, Map<String, String> params, ResponseCallback<T> callback);

  void sendRequest(String url, Map<String, String> params, ResponseCallback<T> callback);

  void sendWithRetry(String url, Map<String, String> params, ResponseCallback<T> cb, boolean initiative);
}
