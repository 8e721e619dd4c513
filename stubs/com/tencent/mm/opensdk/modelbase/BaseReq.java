/* Stand-in for the WeChat SDK (billing, not served): a request to WeChat. */
package com.tencent.mm.opensdk.modelbase;

import android.os.Bundle;

public abstract class BaseReq {

    /** The request's fields, as they go to WeChat. */
    public abstract void toBundle(Bundle bundle);
}
