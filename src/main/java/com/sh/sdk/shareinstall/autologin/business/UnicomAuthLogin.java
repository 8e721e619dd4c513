/*
 * Runs the unicom one-tap login through UniAccountHelper, using UnicomLoginAuthActivity as the
 * authorization page. A pre-login stores an accessCode and a mobile. login reuses a stored
 * accessCode or runs a pre-login first, then opens the page after passing it the mobile and a
 * result callback through AuthConfigHolder. When the page reports success, the callback exchanges
 * the accessCode for a login token. A non-empty accessCode means a pre-login is ready, and any
 * login error starts a silent pre-login for the next try.
 */
package com.sh.sdk.shareinstall.autologin.business;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.sh.sdk.shareinstall.autologin.bean.source.TOperatorType;
import com.sh.sdk.shareinstall.autologin.bean.source.TErrorCode;
import com.sh.sdk.shareinstall.autologin.bean.UnicomAuthThemeConfigModel;
import com.sh.sdk.shareinstall.autologin.business.callback.LoginResultListener;
import com.sh.sdk.shareinstall.autologin.business.ui.UnicomLoginAuthActivity;
import com.sh.sdk.shareinstall.autologin.business.util.CommonUtil;
import com.sh.sdk.shareinstall.autologin.listener.AvoidPwdLoginListener;
import com.sh.sdk.shareinstall.autologin.listener.PreGetNumberListener;
import com.unicom.xiaowo.account.shield.ResultListener;
import com.unicom.xiaowo.account.shield.UniAccountHelper;

import org.json.JSONObject;

public class UnicomAuthLogin implements LoginProvider {

    private UniAccountHelper accountHelper;
    private Context context;
    private String appId = "";
    private String appKey = "";
    private AvoidPwdLoginListener loginListener;
    private PreGetNumberListener preGetNumberListener;
    /**
     * Used once: it is cleared when the token exchange replies, so isPreLoginSuccess and login()
     * then see no pre-login.
     */
    private String accessCode = "";
    /**
     * Kept after accessCode is cleared. It is put into AuthConfigHolder for the page and returned
     * along with the token.
     */
    private String mobile = "";

    public void init(Context context, String appId, String appKey, UnicomAuthThemeConfigModel authThemeConfigModel) {
        this.context = context;
        this.appId = appId;
        this.appKey = appKey;
        accountHelper = UniAccountHelper.getInstance();
        accountHelper.init(context, appId, appKey);
        AuthConfigHolder.getInstance().setUnicomThemeConfig(authThemeConfigModel);
    }

    @Override
    public void requestPreLogin(final boolean silence) {
        DotLogger.sendDotStat(context, TOperatorType.TYPE_UNICOM, "10001");
        accountHelper.setTimeout(5000, 5000, 10000);
        accountHelper.getLoginPhone(context, new ResultListener() {
            @Override
            public void onResult(String s) {
                try {
                    JSONObject json = new JSONObject(s);
                    String errcode = json.optString("resultCode");
                    String resultData = json.optString("resultData");
                    // resultData is parsed before the code is checked, so a failed response can
                    // still set mobile. accessCode is then reset in the failure branch.
                    if (!TextUtils.isEmpty(resultData)) {
                        JSONObject data = new JSONObject(resultData);
                        accessCode = data.optString("accessCode");
                        mobile = data.optString("mobile");
                    }
                    // Only the string "0" counts as success.
                    if (CommonUtil.isEqual("0", errcode)) {
                        notifyPreLoginSuccess();
                        if (!silence) {
                            openLoginAuthActivity();
                        }
                    } else {
                        String msg = "unicom prelogin faild: " + json.optString("resultMsg");
                        notifyPreLoginError(msg, errcode);
                        if (!silence) {
                            notifyLoginError(errcode, msg);
                        }
                        accessCode = "";
                    }
                } catch (Exception e) {
                    String msg = "unicom prelogin faild:" + e.toString();
                    notifyPreLoginError(msg, "");
                    if (!silence) {
                        notifyLoginError(TErrorCode.ERROR_CODE_OTHER, msg);
                    }
                    accessCode = "";
                }
            }
        });
    }

    /**
     * Handed to AuthConfigHolder each time the page opens. Events carrying another operator type
     * are ignored.
     */
    private LoginResultListener callback = new LoginResultListener() {
        @Override
        public void onLoginSuccess(String operatorType) {
            if (TOperatorType.TYPE_UNICOM.equals(operatorType)) {
                // Exchanges the stored accessCode for a token. The code is cleared as soon as the
                // reply arrives, whatever the outcome.
                accountHelper.getLoginToken(context, accessCode, new ResultListener() {
                    @Override
                    public void onResult(String result) {
                        accessCode = "";
                        try {
                            JSONObject json = new JSONObject(result);
                            int resultCode = json.optInt("resultCode");
                            if (resultCode != 0) {
                                String msg = "unicom prelogin faild: " + json.optString("resultMsg");
                                notifyLoginError(resultCode + "", msg);
                                return;
                            }
                            JSONObject resultData = json.optJSONObject("resultData");
                            if (resultData == null) {
                                String msg = "unicom prelogin faild: resultData is null";
                                notifyLoginError(resultCode + "", msg);
                                return;
                            }
                            // Success needs a non-empty access_token inside resultData. A zero
                            // code without one still reports an error with code "0".
                            String loginAccessToken = resultData.optString("access_token");
                            if (TextUtils.isEmpty(loginAccessToken)) {
                                String msg = "unicom prelogin faild: loginAccessToken is null";
                                notifyLoginError(resultCode + "", msg);
                                return;
                            }
                            notifyLoginSuccess(loginAccessToken);
                        } catch (Exception e) {
                            e.printStackTrace();
                            String msg = "unicom prelogin faild:" + e.toString();
                            notifyLoginError(TErrorCode.ERROR_CODE_OTHER, msg);
                        }
                    }
                });
            }
        }

        @Override
        public void onLoginFailure(String operatorType) {
            if (TOperatorType.TYPE_UNICOM.equals(operatorType)) {
                // Any failure reported by the page is passed on as the cancel-authorization code.
                String code = TErrorCode.ERROR_CODE_CANCEL_AUTH;
                String msg = "unicom prelogin faild: 用户取消授权";
                notifyLoginError(code, msg);
            }
        }
    };

    @Override
    public void login(Activity activity) {
        // Clearing the pre-number listener means a pre-login started here reports only through the
        // login listener and the statistics.
        preGetNumberListener = null;
        if (TextUtils.isEmpty(accessCode)) {
            requestPreLogin(false);
            return;
        }
        openLoginAuthActivity();
    }

    public void openLoginAuthActivity() {
        AuthConfigHolder.getInstance().setCachedMobile(mobile);
        AuthConfigHolder.getInstance().setLoginResultListener(callback);
        Intent intent = new Intent(context, UnicomLoginAuthActivity.class);
        // The new-task flag is needed because startActivity is called on a Context that may not be
        // an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        DotLogger.sendDotStat(context, TOperatorType.TYPE_UNICOM, "10003");
    }

    public void setLoginListener(AvoidPwdLoginListener loginListener) {
        this.loginListener = loginListener;
    }

    @Override
    public void setPreGetNumberListener(PreGetNumberListener preGetNumberListener) {
        this.preGetNumberListener = preGetNumberListener;
    }

    private void notifyPreLoginSuccess() {
        if(preGetNumberListener != null) {
            preGetNumberListener.onPreGetNumberSuccess(mobile);
        }
        DotLogger.sendDotStat(context, TOperatorType.TYPE_UNICOM, "10002", "0");
    }

    private void notifyPreLoginError(String msg, String reason) {
        if(preGetNumberListener != null) {
            preGetNumberListener.onPreGetNumberError(msg);
        }
        DotLogger.sendDotStat(context, TOperatorType.TYPE_UNICOM, "10002", "1", reason);
    }

    private void notifyLoginSuccess(String tk) {
        if (loginListener != null) {
            // Passes the token before the cached mobile.
            loginListener.onGetLoginTokenSuccess(TOperatorType.TYPE_UNICOM, tk, mobile);
        }
    }

    private void notifyLoginError(String code, String msg) {
        // This silent pre-login cannot recurse, because with silence set a failed pre-login goes
        // only to notifyPreLoginError.
        requestPreLogin(true);
        if (loginListener != null) {
            loginListener.onGetLoginTokenFaild(TOperatorType.TYPE_UNICOM, code, msg);
        }
    }

    public void closeAuthPage() {
        UnicomLoginAuthActivity activity = UnicomLoginAuthActivity.getInstance();
        // Read before finishing, so the close statistic is sent only when the page was open.
        boolean showing = isAuthActivityShowing();
        if (activity != null) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        if (showing) {
            DotLogger.sendDotStat(context, TOperatorType.TYPE_UNICOM, "10008");
        }
    }

    @Override
    public boolean isPreLoginSuccess() {
        return !TextUtils.isEmpty(accessCode);
    }

    @Override
    public boolean isAuthActivityShowing() {
        UnicomLoginAuthActivity activity = UnicomLoginAuthActivity.getInstance();
        return (activity != null && !activity.isFinishing());
    }
}
