/*
 * Callback for a failed request, carrying an error code and a message.
 */
package com.sh.sdk.shareinstall.support.net.api;

public interface ISupportHttpListener {
    /**
     * 网络失败
     */
    void onError(int code, String msg);
}
