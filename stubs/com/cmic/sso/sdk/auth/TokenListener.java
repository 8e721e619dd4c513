/* Stand-in for China Mobile's one-key login SDK (sign-in service, not served): the listener. */
package com.cmic.sso.sdk.auth;

import org.json.JSONObject;

public interface TokenListener {
    void onGetTokenComplete(int requestCode, JSONObject result);
}
