/*
 * Each constructor runs one complete request: it checks connectivity through the SDK context,
 * reports an empty failure when offline, and otherwise queues the call on TaskExecutor. The worker
 * builds the URL or body, calls HttpExecutor and hands the response to the callback, which posts
 * the result to the main thread. Only status 200 counts as success. POST parameters can be turned
 * into JSON, coded, and sent as one form field.
 */
package com.sh.sdk.shareinstall.business.http;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.zalvabex.news.parser.CallbackGuard;
import com.sh.sdk.shareinstall.api.SdkManager;
import com.sh.sdk.shareinstall.business.runtime.TaskExecutor;
import com.sh.sdk.shareinstall.business.util.Codec;
import com.sh.sdk.shareinstall.business.util.DeviceInfo;
import com.sh.sdk.shareinstall.business.util.SdkLogger;

import java.net.URLEncoder;
import java.util.Map;

import org.json.JSONObject;

class HttpTask {

    /**
     * An unknown method matches neither case, so no request is made and the callback is never
     * called.
     */
    HttpTask(final String method, final String url, final Map<String, String> params, final Map<String, String> headers, final HttpCallback callback, final boolean encodeParams) {
        Context context = SdkManager.getInstance().getContext();
        if (!DeviceInfo.isNetworkAvailable(context)) {
            notifyEmpty(callback);
            return;
        }
        switch (method) {
            case "GET":
                executeGet(url, params, headers, callback);
                break;
            case "POST":
                executePost(url, params, null, headers, callback, encodeParams);
                break;
        }
    }

    /**
     * params is null here, so msg becomes the body and contentType marks it as JSON when
     * non-empty.
     */
    HttpTask(final String url, final String msg, final Map<String, String> headers, final HttpCallback callback) {
        Context context = SdkManager.getInstance().getContext();
        if (!DeviceInfo.isNetworkAvailable(context)) {
            notifyEmpty(callback);
            return;
        }
        submitPost(url, null, msg, headers, callback);
    }

    /**
     * 通知空数据回调
     *
     * @param callback HttpCallback
     */
    private void notifyEmpty(HttpCallback callback) {
        // When guard returns true the callback gets no notification at all.
        if (CallbackGuard.guard(callback)) {
            return;
        }
        callback.dispatchFailure(new HttpResponse());
    }

    /**
     * GET请求实现
     *
     * @param url      url
     * @param params   参数
     * @param headers  头
     * @param callback HttpCallback
     */
    private void executeGet(final String url, final Map<String, String> params, final Map<String, String> headers, final HttpCallback callback) {
        TaskExecutor.execute(new Runnable() {
            @Override
            public void run() {
                HttpExecutor httpExecutor = new HttpExecutor();
                HttpResponse httpResponse = httpExecutor.get(buildUrl(url, params), headers);
                // Only exactly 200 is success; 201, 204 or a failed response with a default status
                // all go to dispatchFailure.
                if (httpResponse.statusCode == 200) {
                    callback.dispatchSuccess(httpResponse);
                } else {
                    callback.dispatchFailure(httpResponse);
                }
            }
        });
    }

    /**
     * POST请求实现(默认)
     *
     * @param url      url
     * @param params   参数
     * @param msg      请求体(优先params)
     * @param headers  头
     * @param callback HttpCallback
     */
    private void submitPost(final String url, final Map<String, String> params, final String msg, final Map<String, String> headers, final HttpCallback callback) {
        executePost(url, params, msg, headers, callback, false);
    }

    /**
     * POST请求实现
     *
     * @param url      url
     * @param params   参数
     * @param msg      请求体(优先params)
     * @param headers  头
     * @param callback HttpCallback
     * @param encodeParams   是否将参数转为JSON并编码后提交
     */
    private void executePost(final String url, final Map<String, String> params, final String msg, final Map<String, String> headers, final HttpCallback callback, final boolean encodeParams) {
        TaskExecutor.execute(new Runnable() {
            @Override
            public void run() {
                HttpExecutor httpExecutor = new HttpExecutor();
                // Body and content type are derived from the same params and msg, so form bodies
                // carry no explicit Content-Type while message bodies are JSON.
                HttpResponse httpResponse = httpExecutor.post(url, encodeBody(params, msg, encodeParams), contentType(params, msg), headers);
                if (httpResponse.statusCode == 200) {
                    callback.dispatchSuccess(httpResponse);
                } else {
                    callback.dispatchFailure(httpResponse);
                }
            }
        });
    }

    /**
     * 构建GET请求的URL
     */
    private String buildUrl(String url, Map<String, String> params) {
        //拼接参数
        if (params != null) {
            // Example: url "u" with {a:"1", b:"x y"} becomes "u?a=1&b=x%20y"; an empty map gives
            // "u?" and trimming the last character returns "u".
            String kvStr = url + "?";
            for (String key : params.keySet()) {
                kvStr = kvStr + Uri.encode(key) + "=" + Uri.encode(params.get(key)) + "&";
            }
            url = kvStr.substring(0, kvStr.length() - 1); //去掉最后的&
        }
        return url;
    }

    /**
     * 构建POST请求的请求参数和请求体
     */
    private String encodeBody(Map<String, String> postParams, String postMessage, boolean encodeParams) {
        String encodeStr = null;
        if (postParams != null) {
            // params takes priority over msg; msg is used only when params is null and msg is
            // non-empty.
            if (encodeParams) {
                //json拼接
                JSONObject jsonObject = new JSONObject(postParams);

                String encodeStringJsonStr = jsonObject.toString();
                SdkLogger.logDebug("encodeString", "encodeJsonStr = " + encodeStringJsonStr);
                // The caller's map is cleared and refilled with a single entry holding the coded
                // JSON, so a reused map no longer has its original keys.
                postParams.clear();
                //编码
                encodeStr = Codec.encode(jsonObject.toString());
                postParams.put("rOSwHu", encodeStr);
            }
            // Example: {a:"x y"} without encoding gives "a=x+y", since URLEncoder turns spaces
            // into "+".
            encodeStr = toQueryString(postParams);
        } else if (!TextUtils.isEmpty(postMessage)) {
            encodeStr = postMessage;
        }
        return encodeStr;
    }

    /**
     * 将键值对参数拼接
     *
     * @param paramsMap 键值对参数
     * @return 拼接后的参数
     */
    private String toQueryString(Map<String, String> paramsMap) {
        StringBuilder tReturn = new StringBuilder();
        try {
            boolean begin = true;
            for (Map.Entry<String, String> entry : paramsMap.entrySet()) {
                if (begin) {
                    begin = false;
                } else {
                    tReturn.append("&");
                }
                // A null key or value makes URLEncoder throw, so the catch returns null and the
                // POST is sent with no body; an empty map gives "".
                tReturn.append(URLEncoder.encode(entry.getKey(), "UTF-8"))
                        .append("=").append(URLEncoder.encode(entry.getValue(), "UTF-8"));
            }
        } catch (Exception e) {
            return null;
        }
        return tReturn.toString();
    }

    /**
     * 请求体类型
     */
    private String contentType(Map<String, String> formParams, String bodyMessage) {
        String contentType = null;
        // Form parameters leave the type unset; with neither params nor a non-empty message the
        // result is also null.
        if (formParams != null) {

        } else if (!TextUtils.isEmpty(bodyMessage)) {
            contentType = "application/json;charset=utf-8";
        }
        return contentType;
    }
}
