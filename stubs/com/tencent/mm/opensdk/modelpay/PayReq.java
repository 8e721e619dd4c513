/*
 * Stand-in for the WeChat SDK (served as com.tencent.mm.opensdk:wechat-sdk-android, but WeChat pay is
 * billing, which gets a plain stand-in): a payment request's fields.
 */
package com.tencent.mm.opensdk.modelpay;

import android.os.Bundle;

import com.tencent.mm.opensdk.modelbase.BaseReq;

public class PayReq extends BaseReq {
    public String appId;
    public String partnerId;
    public String prepayId;
    public String packageValue;
    public String nonceStr;
    public String timeStamp;
    public String sign;

    @Override
    public void toBundle(Bundle bundle) {
        // The SDK's own toBundle names these keys with a _wxapi_payreq_ prefix.
        bundle.putString("appId", appId);
        bundle.putString("partnerId", partnerId);
        bundle.putString("prepayId", prepayId);
        bundle.putString("packageValue", packageValue);
        bundle.putString("nonceStr", nonceStr);
        bundle.putString("timeStamp", timeStamp);
        bundle.putString("sign", sign);
    }
}
