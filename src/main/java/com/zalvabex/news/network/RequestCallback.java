/*
 * Carries network results to callers: a success value, or an error code and message.
 */
package com.zalvabex.news.network;

// 网络请求回调
public interface RequestCallback<T> {
    // 只需响应请求成功和请求失败两个接口
    public void onSuccess(T data);
    public void onFailure(String errorCode, String errorMsg);
}
