/*
 * Adds a typed success result to the error callback contract.
 */
package com.sh.sdk.shareinstall.core.http;

/**
 * 描述：http请求结果回调
 */
public interface ResponseCallback<T> extends ErrorCallback{

    void onResponse(T t);
}
