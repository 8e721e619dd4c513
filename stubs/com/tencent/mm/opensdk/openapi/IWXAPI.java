/*
 * Stand-in for the WeChat SDK (served as com.tencent.mm.opensdk:wechat-sdk-android, but WeChat pay is
 * billing, which gets a plain stand-in): the API object.
 */
package com.tencent.mm.opensdk.openapi;

import com.tencent.mm.opensdk.modelbase.BaseReq;

public interface IWXAPI {
    boolean sendReq(BaseReq request);
}
