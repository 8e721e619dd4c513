/*
 * Sends POST requests through the shared ISupportHttp held by SupportHttpHolder, and reports an
 * error to the listener when none is set.
 */
package com.sh.sdk.shareinstall.autologin.business.http;

import com.sh.sdk.shareinstall.autologin.business.SupportHttpHolder;
import com.sh.sdk.shareinstall.support.net.api.ISupportHttp;
import com.sh.sdk.shareinstall.support.net.api.SupportHttpResultListener;

import java.util.Map;

public class HttpRequestHelper {


    public static void post(String url, Map<String, String> params, SupportHttpResultListener<String> listener,boolean requestSign) {

        ISupportHttp supportHttp = SupportHttpHolder.getInstance().getSupportHttp();
        // Without a registered implementation the request is never sent, and the listener gets
        // error -1001 instead.
        if(supportHttp == null){
            reportHttpUnavailable(listener);
            return;
        }
        supportHttp.post(url, params, listener,requestSign);


    }

    private static void reportHttpUnavailable(SupportHttpResultListener<String> listener) {
        // A null listener means the failure goes unreported.
        if (listener != null) {
            listener.onError(-1001, "未设置Ihttp实现类");
        }
    }
}
