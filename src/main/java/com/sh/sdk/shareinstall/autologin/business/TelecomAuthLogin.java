/*
 * Runs the telecom one-tap login through the CtAuth SDK. A pre-login fetches a number and its
 * expiry time. A login reuses that pre-login, or runs one first, and then opens the SDK's
 * authorization page. Results arrive as JSON strings and are turned into calls on the pre-number,
 * login and expiry listeners, along with DotLogger statistics. The preLoginDone flag links the two
 * steps, and every login error also starts a silent pre-login so the next attempt is ready.
 */
package com.sh.sdk.shareinstall.autologin.business;

import android.app.Activity;
import android.content.Context;

import cn.com.chinatelecom.account.sdk.AuthPageConfig;
import cn.com.chinatelecom.account.sdk.AuthViewConfig;
import cn.com.chinatelecom.account.sdk.CtAuth;
import cn.com.chinatelecom.account.sdk.ResultListener;
import cn.com.chinatelecom.account.sdk.ui.AuthActivity;

import com.sh.sdk.shareinstall.autologin.bean.source.TOperatorType;
import com.sh.sdk.shareinstall.autologin.bean.source.TErrorCode;
import com.sh.sdk.shareinstall.autologin.business.util.AuthPageConfigFactory;
import com.sh.sdk.shareinstall.autologin.listener.AvoidPwdLoginListener;
import com.sh.sdk.shareinstall.autologin.listener.PreGetNumberListener;

import org.json.JSONObject;

public class TelecomAuthLogin implements LoginProvider {
    private Context context;
    private String appId = "";
    private String appKey = "";
    private PreGetNumberListener preGetNumberListener;
    private AvoidPwdLoginListener loginListener;
    /**
     * This is true only from a successful pre-login until the auth page returns or a pre-login
     * fails. login() checks it to avoid a second request.
     */
    private boolean preLoginDone = false;
    private AuthViewConfig viewConfig;
    /**
     * Limits result -10009 to a single retry, so a repeating error cannot recurse without end.
     */
    private boolean retrying = false;
    private Activity activity;
    private ExpiryListener expiryListener;

    public void init(Context context, String appId, String appKey, AuthViewConfig viewConfig) {
        this.context = context;
        this.appId = appId;
        this.appKey = appKey;
        this.viewConfig = viewConfig;
        CtAuth.getInstance().init(context, appId, appKey, false);
    }

    @Override
    public void requestPreLogin(final boolean silence) {
        DotLogger.sendDotStat(context, TOperatorType.TYPE_TELECOM, "10001");
        CtAuth.getInstance().requestPreLogin(null, new ResultListener() {
            @Override
            public void onResult(String s) {
                try {
                    JSONObject js = new JSONObject(s);
                    int result = js.optInt("result");
                    //重试机制
                    if (result == -10009 && !retrying) {
                        retrying = true;
                        requestPreLogin(silence);
                        return;
                    }
                    // Any other outcome clears the flag, so the next independent request may retry
                    // again.
                    retrying = false;
                    if (result != 0) {
                        String msg = "ct prelogin faild:" + result + " >>> " + js.optString("msg");
                        String reason = result + "";
                        notifyPreLoginError(msg, reason);
                        if (!silence) {
                            notifyLoginError("" + result, msg);
                        }
                        preLoginDone = false;
                        return;
                    }
                    JSONObject data = js.optJSONObject("data");
                    String accessCode = "";
                    if (data != null) {
                        accessCode = data.optString("accessCode");
                        //拿取过期时间以作为刷新时间
                        int expiredTime = data.optInt("expiredTime");
                        if (expiredTime > 0) {
                            //拿到的是绝对时间
                            long leftTime = expiredTime * 1000L - System.currentTimeMillis();
                            if (leftTime > 0 && expiryListener != null) {
                                expiryListener.onExpired(leftTime);
                            }
                        }
                    }
                    preLoginDone = true;
                    notifyPreLoginSuccess(accessCode);
                    if (!silence) {
                        openAuthPage();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    retrying = false;
                    String msg = "ct prelogin faild:" + e.toString();
                    notifyPreLoginError(msg, "");
                    if (!silence) {
                        notifyLoginError(TErrorCode.ERROR_CODE_OTHER, msg);
                    }
                    preLoginDone = false;
                }
            }
        });
    }

    @Override
    public void login(Activity activity) {
        this.activity = activity;
        // Clearing the pre-number listener means a pre-login started by this call reports only
        // through the login listener and the statistics.
        preGetNumberListener = null;
        if (!preLoginDone) {
            requestPreLogin(false);
            return;
        }
        openAuthPage();
    }

    private void openAuthPage() {
        DotLogger.sendDotStat(context, TOperatorType.TYPE_TELECOM, "10003");
        AuthPageConfig authPageConfig = AuthPageConfigFactory.createAuthPageConfig();
        // Falls back to the stored context when login() has not supplied an activity.
        CtAuth.getInstance().openAuthActivity(activity == null ? context : activity, authPageConfig, viewConfig, new ResultListener() {
            @Override
            public void onResult(String s) {
                DotLogger.sendDotStat(context, TOperatorType.TYPE_TELECOM, "10004");
                // Opening the page uses up the pre-login, so any later login must fetch a new one
                // first.
                preLoginDone = false;
                try {
                    JSONObject js = new JSONObject(s);
                    int result = js.optInt("result");
                    // Result 80201 is reported as a request to use another login method, not as a
                    // success or an error.
                    if (result == 0 || result == 80201) {
                        if (result == 80201) {
                            notifyOtherWayLogin();
                            DotLogger.sendDotStat(context, TOperatorType.TYPE_TELECOM, "10009");
                            return;
                        }
                        DotLogger.sendDotStat(context, TOperatorType.TYPE_TELECOM, "10005");
                        JSONObject mobileObj = js.optJSONObject("data");
                        if (mobileObj == null) {
                            notifyLoginError(result + "", "ct getUserinfo faild: mobileObj is null");
                            return;
                        }
                        // On success, accessCode is passed as the number and authCode as the
                        // token.
                        String number = mobileObj.optString("accessCode");
                        String tk = mobileObj.optString("authCode");
                        notifyLoginSuccess(number, tk);
                        return;
                    }
                    String reason = result + "";
                    // Result 80200 is mapped to the cancel-authorization error code; any other
                    // result is passed on as its decimal string.
                    if (result == 80200) {
                        reason = TErrorCode.ERROR_CODE_CANCEL_AUTH;
                    }
                    notifyLoginError(reason, "ct getUserinfo faild:" + result + " >>> " + js.optString("msg"));
                    if (result == 80200) {
                        DotLogger.sendDotStat(context, TOperatorType.TYPE_TELECOM, "10007");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    notifyLoginError(TErrorCode.ERROR_CODE_OTHER, "ct getUserinfo faild:" + e.toString());
                }
            }
        });
    }

    public void setLoginListener(AvoidPwdLoginListener loginListener) {
        this.loginListener = loginListener;
    }

    @Override
    public void setPreGetNumberListener(PreGetNumberListener preGetNumberListener) {
        this.preGetNumberListener = preGetNumberListener;
    }

    private void notifyPreLoginSuccess(String number) {
        if(preGetNumberListener != null) {
            preGetNumberListener.onPreGetNumberSuccess(number);
        }
        DotLogger.sendDotStat(context, TOperatorType.TYPE_TELECOM, "10002", "0");
    }

    private void notifyPreLoginError(String msg, String reason) {
        if(preGetNumberListener != null) {
            preGetNumberListener.onPreGetNumberError(msg);
        }
        DotLogger.sendDotStat(context, TOperatorType.TYPE_TELECOM, "10002", "1", reason);
    }

    private void notifyLoginSuccess(String number, String tk) {
        if (loginListener != null) {
            loginListener.onGetLoginTokenSuccess(TOperatorType.TYPE_TELECOM, number, tk);
        }
    }

    private void notifyLoginError(String code, String msg) {
        // Starts a silent pre-login before notifying, so every login failure also prepares the
        // next attempt. This cannot loop, because with silence set a failed pre-login goes only to
        // notifyPreLoginError.
        requestPreLogin(true);
        if (loginListener != null) {
            loginListener.onGetLoginTokenFaild(TOperatorType.TYPE_TELECOM, code, msg);
        }
    }

    private void notifyOtherWayLogin() {
        if (loginListener != null) {
            loginListener.onOtherWayLogin();
        }
    }

    @Override
    public boolean isAuthActivityShowing() {
        AuthActivity activity = AuthActivity.a();
        return (activity != null && !activity.isFinishing());
    }

    public void closeAuthPage() {
        // Read before finishing, so the close statistic is sent only if the page was actually
        // open. Exceptions from finishing are ignored so that the statistic is still sent.
        boolean showing = isAuthActivityShowing();
        try {
            CtAuth.getInstance().finishAuthActivity();
        } catch (Exception e) {
        }
        if (showing) {
            DotLogger.sendDotStat(context, TOperatorType.TYPE_TELECOM, "10008");
        }
    }

    @Override
    public boolean isPreLoginSuccess() {
        return preLoginDone;
    }

    /**
     * Receives the number of milliseconds left before the pre-login result expires.
     */
    public interface ExpiryListener {
        void onExpired(long leftTime);
    }

    public void setExpiryListener(ExpiryListener expiryListener) {
        this.expiryListener = expiryListener;
    }
}
