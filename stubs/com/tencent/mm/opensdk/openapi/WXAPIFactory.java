/*
 * Stand-in for the WeChat SDK (served as com.tencent.mm.opensdk:wechat-sdk-android, but WeChat pay is
 * billing, which gets a plain stand-in): sendReq hands the request to the WeChat app (com.tencent.mm)
 * in an Intent; no payment happens here.
 */
package com.tencent.mm.opensdk.openapi;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public class WXAPIFactory {

    public static IWXAPI createWXAPI(final Context context, final String appId) {
        // Sends without checkArgs on the request, unlike the SDK's sendReq.
        return request -> {
            Bundle fields = new Bundle();
            request.toBundle(fields);
            Intent intent = new Intent("com.tencent.mm.action.PAY").setPackage("com.tencent.mm")
                    .putExtra("registeredAppId", appId).putExtras(fields).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            try {
                context.startActivity(intent);
                return true;
            } catch (ActivityNotFoundException e) {
                return false;
            }
        };
    }
}
