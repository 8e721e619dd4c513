/*
 * Stand-in for China Mobile's one-key login SDK (sign-in service, not served). It answers as the
 * carrier would for this device: the number can be taken over a China Mobile SIM's data network
 * (resultCode 103000), and the login then gives a new token as if the user confirmed the SDK's page.
 */
package com.cmic.sso.sdk.auth;

import android.content.Context;

import carrier.Sim;

import com.cmic.sso.sdk.AuthThemeConfig;

import org.json.JSONException;
import org.json.JSONObject;

public class AuthnHelper {
    private final Context context;

    private AuthnHelper(Context context) {
        this.context = context;
    }

    public static AuthnHelper getInstance(Context context) {
        return new AuthnHelper(context.getApplicationContext());
    }

    public static void setDebugMode(boolean debug) {
    }

    public void SMSAuthOn(boolean on) {
    }

    public void setAuthThemeConfig(AuthThemeConfig config) {
    }

    /** operatorType: "1" Mobile, "2" Unicom, "3" Telecom; networkType: "0" none, "1" data, "2" wifi; {} when no SIM. */
    public JSONObject getNetworkType(Context context) {
        JSONObject result = new JSONObject();
        String operator = Sim.operatorType(context);
        if (!operator.isEmpty()) {
            put(result, "operatorType", operator);
            put(result, "networkType", Sim.networkType(context));
        }
        return result;
    }

    public void getPhoneInfo(String appId, String appKey, long timeout, TokenListener listener, int requestCode) {
        JSONObject result = new JSONObject();
        JSONObject network = getNetworkType(context);
        if ("1".equals(network.optString("operatorType")) && "1".equals(network.optString("networkType"))) {
            put(result, "resultCode", "103000");
            put(result, "desc", "true");
        } else {
            put(result, "resultCode", "200022");
            put(result, "desc", "not a China Mobile data network");
        }
        // Calls back before returning, where the SDK answers asynchronously.
        listener.onGetTokenComplete(requestCode, result);
    }

    public void loginAuth(String appId, String appKey, TokenListener listener, int requestCode) {
        JSONObject result = new JSONObject();
        // Succeeds with no SIM or network check, which the SDK's login depends on.
        put(result, "resultCode", "103000");
        put(result, "token", Sim.newToken("cmcc-"));
        listener.onGetTokenComplete(requestCode, result);
    }

    public void quitAuthActivity() {
    }

    private static void put(JSONObject json, String name, String value) {
        try {
            json.put(name, value);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
