/*
 * Stand-in for China Unicom's one-key login SDK (sign-in service, not served). getLoginPhone gives
 * an access code and the masked number (resultCode "0"); getLoginToken turns the last access code it
 * gave into a new access token, and refuses any other code.
 */
package com.unicom.xiaowo.account.shield;

import android.content.Context;

import carrier.Sim;

import org.json.JSONException;
import org.json.JSONObject;

public class UniAccountHelper {
    private static final UniAccountHelper INSTANCE = new UniAccountHelper();
    private String accessCode = "";

    public static UniAccountHelper getInstance() {
        return INSTANCE;
    }

    public void init(Context context, String appId, String appSecret) {
    }

    public void setTimeout(int connect, int read, int total) {
    }

    public void getLoginPhone(Context context, ResultListener listener) {
        try {
            accessCode = Sim.newToken("uni-");
            JSONObject data = new JSONObject().put("accessCode", accessCode).put("mobile", Sim.maskedNumber(context));
            listener.onResult(new JSONObject().put("resultCode", "0").put("resultMsg", "success")
                    .put("resultData", data.toString()).toString());
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    public void getLoginToken(Context context, String code, ResultListener listener) {
        try {
            JSONObject result = new JSONObject();
            if (code == null || code.isEmpty() || !code.equals(accessCode)) {
                result.put("resultCode", 1).put("resultMsg", "invalid access code");
            } else {
                accessCode = "";
                result.put("resultCode", 0).put("resultData", new JSONObject().put("access_token", Sim.newToken("uni-token-")));
            }
            listener.onResult(result.toString());
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
