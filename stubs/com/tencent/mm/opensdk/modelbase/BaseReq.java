/*
 * Stand-in for the WeChat SDK (served as com.tencent.mm.opensdk:wechat-sdk-android, but WeChat pay is
 * billing, which gets a plain stand-in): a request to WeChat.
 */
package com.tencent.mm.opensdk.modelbase;

import android.os.Bundle;

public abstract class BaseReq {

    /** The request's fields, as they go to WeChat. */
    public abstract void toBundle(Bundle bundle);
}
