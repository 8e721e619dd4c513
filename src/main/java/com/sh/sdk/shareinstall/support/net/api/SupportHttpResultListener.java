/*
 * Adds delivery of the parsed result, of type T, to error reporting.
 */
package com.sh.sdk.shareinstall.support.net.api;

public interface SupportHttpResultListener<T> extends ISupportHttpListener {
    /**
     * 返回解析字段的类型数据
     */
    void onCallBackJsonData(T res);
}
