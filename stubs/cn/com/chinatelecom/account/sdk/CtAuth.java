/*
 * Stand-in for China Telecom's one-key login SDK (sign-in service, not served). The pre-login gives
 * an access code valid for an hour (result 0); opening the auth page answers at once with that code
 * and a new auth code, as if the user confirmed the page.
 */
package cn.com.chinatelecom.account.sdk;

import android.content.Context;

import carrier.Sim;

import org.json.JSONException;
import org.json.JSONObject;

public class CtAuth {
    private static final CtAuth INSTANCE = new CtAuth();
    private Context context;
    private String accessCode = "";

    public static CtAuth getInstance() {
        return INSTANCE;
    }

    public void init(Context context, String appId, String appSecret, boolean debug) {
        this.context = context.getApplicationContext();
    }

    public void requestPreLogin(Object config, ResultListener listener) {
        try {
            accessCode = Sim.newToken("ct-");
            JSONObject data = new JSONObject().put("accessCode", accessCode)
                    .put("number", Sim.maskedNumber(context))
                    .put("expiredTime", System.currentTimeMillis() / 1000 + 3600);
            listener.onResult(new JSONObject().put("result", 0).put("msg", "success").put("data", data).toString());
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    public void openAuthActivity(Context context, AuthPageConfig pageConfig, AuthViewConfig viewConfig, ResultListener listener) {
        try {
            JSONObject data = new JSONObject().put("accessCode", accessCode).put("authCode", Sim.newToken("ct-auth-"));
            listener.onResult(new JSONObject().put("result", 0).put("msg", "success").put("data", data).toString());
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    public void finishAuthActivity() {
    }
}
