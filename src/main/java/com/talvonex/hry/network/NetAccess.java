/*
 * Holds the callback for a finished request: a success flag, the body, the Volley error and a flag
 * string.
 */
package com.talvonex.hry.network;

import com.android.volley.VolleyError;

/**
 * 网络请求结果
 */
public class NetAccess {

    public interface NetAccessListener {
        void onAccessComplete(boolean isSuccess, String result, VolleyError error, String flag);
    }
}
