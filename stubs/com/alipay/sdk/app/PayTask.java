/*
 * Stand-in for Alipay's SDK (served as com.alipay.sdk:alipaysdk-android, but it is billing, which gets
 * a plain stand-in). It never takes a payment: every order comes back unpaid, as if the user left the
 * cashier (resultStatus 6001).
 */
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {

    public PayTask(Activity activity) {
    }

    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", "6001");
        result.put("memo", "用户中途取消");
        result.put("result", "");
        return result;
    }
}
