/*
 * Adapts the operator SDK's AuthnHelper to LoginProvider. init stores the credentials and theme,
 * builds the helper and its theme, and watches the SDK's LoginAuthActivity lifecycle.
 * requestPreLogin asks for phone info under request code 1001; when it is not silent it chains
 * into startLoginAuth, which opens the auth page under code 1002 and turns the result into
 * AvoidPwdLoginListener callbacks. preLoginSuccess links the two phases: login skips the pre-login
 * only while it is true, and every auth-page result clears it. Every token failure starts a silent
 * pre-login again, and DotLogger gets a stat event at each step.
 */
package com.sh.sdk.shareinstall.autologin.business;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.cmic.sso.sdk.AuthThemeConfig;
import com.cmic.sso.sdk.activity.LoginAuthActivity;
import com.cmic.sso.sdk.auth.AuthnHelper;
import com.cmic.sso.sdk.auth.TokenListener;
import com.sh.sdk.shareinstall.autologin.bean.source.TOperatorType;
import com.sh.sdk.shareinstall.autologin.bean.source.TErrorCode;
import com.sh.sdk.shareinstall.autologin.bean.CmccAuthThemeConfigModel;
import com.sh.sdk.shareinstall.autologin.business.util.OperatorUtil;
import com.sh.sdk.shareinstall.autologin.listener.AvoidPwdLoginListener;
import com.sh.sdk.shareinstall.autologin.listener.PreGetNumberListener;

import org.json.JSONObject;

public class CmccAuthProvider implements LoginProvider {

    private Context context;
    /**
     * appId and appKey go with every helper request. They stay empty strings until init replaces
     * them.
     */
    private String appId = "";
    private String appSecret = "";
    private String appKey = "";
    private AuthnHelper authHelper;
    private AvoidPwdLoginListener loginListener;
    private PreGetNumberListener preGetNumberListener;
    private CmccAuthThemeConfigModel themeConfig;
    // preLogin result
    private boolean preLoginSuccess = false;
    /**
     * Driven by the lifecycle callbacks, from resume of a LoginAuthActivity until its destroy.
     * OperatorLoginManager reads it to tell a failure on the auth page from one that happened
     * before the page showed.
     */
    private boolean authActivityShowing = false;

    /**
     * Order matters: themeConfig must be in its field before configureAuthHelper reads it.
     * authHelper exists only after configureAuthHelper runs with a non-null context, and
     * requestPreLogin, startLoginAuth and getOperatorType all use it.
     */
    public void init(Context context, String appId, String appSecret, String appKey, CmccAuthThemeConfigModel themeConfig) {
        this.context = context;
        this.appId = appId;
        this.appSecret = appSecret;
        this.appKey = appKey;
        this.themeConfig = themeConfig;
        AuthConfigHolder.getInstance().setCmccThemeConfig(themeConfig);
        configureAuthHelper();
        registerActivityCallbacks();
    }

    /**
     * Registers on the application context so the SDK's LoginAuthActivity can be tracked without
     * any hook inside it. With a null context nothing is registered, and authActivityShowing stays
     * false.
     */
    private void registerActivityCallbacks() {
        if (context == null)
            return;
        ((Application) context.getApplicationContext()).registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle bundle) {

            }

            @Override
            public void onActivityStarted(Activity activity) {

            }

            @Override
            public void onActivityResumed(Activity activity) {
                // This runs on every resume, so the flag turns true again when the page comes back
                // to the front. Only destroy clears it, so pausing leaves it true.
                if (activity instanceof LoginAuthActivity) {
                    authActivityShowing = true;
                }
            }

            @Override
            public void onActivityPaused(Activity activity) {

            }

            @Override
            public void onActivityStopped(Activity activity) {

            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {

            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                if (activity instanceof LoginAuthActivity) {
                    authActivityShowing = false;
                }
            }
        });
    }

    /**
     * On a null context this returns early, and authHelper stays null.
     */
    private void configureAuthHelper() {
        if (context == null)
            return;
        AuthnHelper.setDebugMode(false);
        authHelper = AuthnHelper.getInstance(context.getApplicationContext());
        authHelper.SMSAuthOn(false);  //关闭短信登录
        // Build theme config
        if (themeConfig == null) {
            return;
        }
        AuthThemeConfig config;
        AuthThemeConfig.Builder builder = new AuthThemeConfig.Builder();

        // Each image setter falls back to a fixed resource name when the model's name is null or
        // empty, since TextUtils.isEmpty covers both. For example, an empty getLogoImgPName()
        // gives "umcsdk_mobile_logo". Every other value passes through unchanged, and the
        // switch-account entry is always shown whatever the model says.
        config = builder
                // 主界面背景相关
                .setAuthBGImgPath(themeConfig.getBgPName())

                // 导航栏相关
                .setAuthNavTransparent(themeConfig.getAuthNavTransparent())
                .setNavColor(themeConfig.getNavColor())
                .setNavText(themeConfig.getNavText())
                .setNavTextColor(themeConfig.getNavTextColor())
                .setNavReturnImgPath(TextUtils.isEmpty(themeConfig.getNavGoBackImgPName()) ? "custom_return_bg"
                        : themeConfig.getNavGoBackImgPName())
                .setLogoHidden(themeConfig.getLogoHidden())

                // Logo相关
                .setLogoImgPath(TextUtils.isEmpty(themeConfig.getLogoImgPName()) ? "umcsdk_mobile_logo"
                        : themeConfig.getLogoImgPName())
                .setLogoWidthDip(themeConfig.getLogoWidth())
                .setLogoHeightDip(themeConfig.getLogoHeight())
                .setLogoOffsetY(themeConfig.getLogoOffsetY())
                .setLogoOffsetY_B(themeConfig.getLogoOffsetY_B())

                // 号码栏相关
                .setNumberColor(themeConfig.getNumberColor()) //号码栏字体颜色
                .setNumberSize(themeConfig.getNumberSize())  //号码栏字体大小
                .setNumFieldOffsetY(themeConfig.getNumFieldOffsetY())  //号码栏y偏移
                .setNumFieldOffsetY_B(themeConfig.getNumFieldOffsetY_B())

                //slogan
                .setSloganTextColor(themeConfig.getSloganTextColor())
                .setSloganOffsetY(themeConfig.getSloganOffsetY())
                .setSloganOffsetY_B(themeConfig.getSloganOffsetY_B())

                // 登录按钮相关
                .setLogBtnText(themeConfig.getLogBtnText()) //登录按钮文字
                .setLogBtnTextColor(themeConfig.getLogBtnTextColor())
                .setLogBtnImgPath(TextUtils.isEmpty(themeConfig.getLogBtnPname()) ? "custom_login_btn_bg" :
                        themeConfig.getLogBtnPname())
                .setLogBtnOffsetY(themeConfig.getLogBtnOffsetY())
                .setLogBtnOffsetY_B(themeConfig.getLogBtnOffsetY_B())

                // 隐私条款相关
                .setClauseOne(themeConfig.getClauseOne(), themeConfig.getClauseOneUrl())
                .setClauseTwo(themeConfig.getClauseTwo(), themeConfig.getClauseTwoUrl())
                .setClauseColor(themeConfig.getClauseBaseColor(), themeConfig.getClauseColor())
                .setCheckedImgPath(TextUtils.isEmpty(themeConfig.getCbCheckPname()) ? "custom_check_image" :
                        themeConfig.getCbCheckPname())
                .setUncheckedImgPath(TextUtils.isEmpty(themeConfig.getCbUnCheckPname()) ? "custom_uncheck_image" :
                        themeConfig.getCbUnCheckPname())
                .setPrivacyState(themeConfig.getPrivacyState())
                .setPrivacyOffsetY(themeConfig.getPrivacyOffsetY())
                .setPrivacyOffsetY_B(themeConfig.getPrivacyOffsetY_B())

                // 切换其他登录方式
                .setSwitchAccHidden(false)
                .setSwitchAccTextColor(themeConfig.getSwitchAccTextColor())
                .setSwitchOffsetY(themeConfig.getSwitchOffsetY())
                .setSwitchOffsetY_B(themeConfig.getSwitchOffsetY_B())
                .build();

        authHelper.setAuthThemeConfig(config);
    }

    /**
     * silence picks between two uses. When true, the call only refreshes preLoginSuccess and tells
     * the PreGetNumberListener. When false, it is the first half of an interactive login: failures
     * go to the login listener, and success opens the auth page. The helper gets a timeout of 8 *
     * 1000 = 8000.
     */
    public void requestPreLogin(final boolean silence) {
        DotLogger.sendDotStat(context, TOperatorType.TYPE_MOBILE, "10001");
        authHelper.getPhoneInfo(appId, appKey, 8 * 1000, new TokenListener() {
            @Override
            public void onGetTokenComplete(int action, final JSONObject jobj) {
                // Results come back tagged with the request code, so any action other than the
                // 1001 passed as the last argument below is ignored.
                if (1001 != action) // filter callback using this request.
                    return;
                if (jobj == null) {
                    notifyPreGetNumberError("cmic prelogin faild: jsonObject is null", "");
                    if (!silence) {
                        // notifyLoginTokenFailure starts another silent pre-login before it calls
                        // the login listener.
                        notifyLoginTokenFailure(TErrorCode.ERROR_CODE_OTHER, "cmic prelogin faild: jsonObject is null");
                    }
                    preLoginSuccess = false;
                    return;
                }
                String resCode = jobj.optString("resultCode");
                // Only resultCode "103000" counts as success. Any other value fails, including a
                // missing code, which optString returns as "". That code is reused for the stat
                // and as the login failure code.
                if (!"103000".equals(resCode)) {
                    // Because of this outer check, the failure stat inside notifyPreGetNumberError
                    // is sent here only while a pre-get listener is set, unlike the null-response
                    // branch.
                    if (preGetNumberListener != null) {
                        notifyPreGetNumberError("cmic prelogin faild: " + jobj.toString(), resCode);
                    }
                    if (!silence) {
                        notifyLoginTokenFailure(resCode, "cmic prelogin faild: " + jobj.toString());
                    }
                    preLoginSuccess = false;
                    return;
                }
                // The flag is set before the listener is told, so a listener that calls
                // isPreLoginSuccess already sees true.
                preLoginSuccess = true;
                notifyPreGetNumberSuccess();
                if (!silence) {
                    startLoginAuth();
                }
            }
        }, 1001);
    }

    /**
     * Clears the pre-get listener first, so pre-logins started by this login do not report to an
     * earlier preGetNumber caller. Neither does the silent retry after a failure. If the last
     * pre-login succeeded, the auth page opens at once; otherwise a non-silent pre-login runs and
     * opens the page on success.
     */
    public void login(Activity mActivity) {
        preGetNumberListener = null;
        if (!preLoginSuccess) {
            requestPreLogin(false);
        } else {
            startLoginAuth();
        }
    }

    /**
     * Maps the single 1002 result three ways: "200060" goes to notifyOtherWayLogin, "103000"
     * reports the token as success, and anything else fails. A null response fails with
     * ERROR_CODE_OTHER.
     */
    private void startLoginAuth() {
        DotLogger.sendDotStat(context, TOperatorType.TYPE_MOBILE, "10003");
        authHelper.loginAuth(appId, appKey, new TokenListener() {
            @Override
            public void onGetTokenComplete(int action, final JSONObject jobj) {
                if (1002 != action) // filter callback using this request.
                    return;
                DotLogger.sendDotStat(context, TOperatorType.TYPE_MOBILE, "10004");
                // Cleared on every result, so the next login always runs a fresh pre-login before
                // opening the page again.
                preLoginSuccess = false;
                if (jobj == null) {
                    notifyLoginTokenFailure(TErrorCode.ERROR_CODE_OTHER, "cmic login faild: jsonObject is null");
                    return;
                }
                String resCode = jobj.optString("resultCode");
                if ("200060".equals(resCode)) {
                    notifyOtherWayLogin();
                    DotLogger.sendDotStat(context, TOperatorType.TYPE_MOBILE, "10009");
                    return;
                }
                if (!"103000".equals(resCode)) {
                    // "200020" is reported as ERROR_CODE_CANCEL_AUTH. resCode has been overwritten
                    // by then, so the stat check below reads the original code from jobj again.
                    if ("200020".equals(resCode)) {
                        resCode = TErrorCode.ERROR_CODE_CANCEL_AUTH;
                    }
                    notifyLoginTokenFailure(resCode, "cmic login faild: " + jobj.toString());
                    if ("200020".equals(jobj.optString("resultCode"))) {
                        DotLogger.sendDotStat(context, TOperatorType.TYPE_MOBILE, "10007");
                    }
                    return;
                }
                DotLogger.sendDotStat(context, TOperatorType.TYPE_MOBILE, "10005");
                // optString gives "" when the token field is missing, and that value is passed on
                // as is.
                String accessCode = jobj.optString("token");
                notifyLoginTokenSuccess(accessCode);
            }
        }, 1002);
    }

    public void setLoginListener(AvoidPwdLoginListener listener) {
        this.loginListener = listener;
    }

    public void setPreGetNumberListener(PreGetNumberListener listener) {
        this.preGetNumberListener = listener;
    }

    /**
     * The stat is sent even when no listener is set, and the listener receives an empty string as
     * the mobile number.
     */
    private void notifyPreGetNumberSuccess() {
        if (preGetNumberListener != null) {
            preGetNumberListener.onPreGetNumberSuccess("");
        }
        DotLogger.sendDotStat(context, TOperatorType.TYPE_MOBILE, "10002", "0");
    }

    private void notifyPreGetNumberError(String msg, String errorCode) {
        if (preGetNumberListener != null) {
            preGetNumberListener.onPreGetNumberError(msg);
        }
        DotLogger.sendDotStat(context, TOperatorType.TYPE_MOBILE, "10002", "1", errorCode);
    }

    private void notifyLoginTokenSuccess(String accessCode) {
        if (loginListener != null) {
            loginListener.onGetLoginTokenSuccess(TOperatorType.TYPE_MOBILE, accessCode, "");
        }
    }

    /**
     * The silent pre-login starts before the listener is called, so preLoginSuccess is refreshed
     * in the background for the next attempt. It reports only to stats unless preGetNumber has set
     * a listener since login cleared it.
     */
    private void notifyLoginTokenFailure(String resCode, String resMsg) {
        //重新预取号
        requestPreLogin(true);
        if (loginListener != null) {
            loginListener.onGetLoginTokenFaild(TOperatorType.TYPE_MOBILE, resCode, resMsg);
        }
    }

    private void notifyOtherWayLogin() {
        if (loginListener != null) {
            loginListener.onOtherWayLogin();
        }
    }

    /**
     * The showing flag is read before the helper is asked to close the page, so the stat records
     * whether a page was open when the call was made.
     */
    public void quitAuth() {
        boolean showing = isAuthActivityShowing();
        if (authHelper != null) {
            authHelper.quitAuthActivity();
        }
        if (showing) {
            DotLogger.sendDotStat(context, TOperatorType.TYPE_MOBILE, "10008");
        }
    }

    @Override
    public boolean isPreLoginSuccess() {
        return this.preLoginSuccess;
    }

    /**
     * If both fields are empty, the type comes from the SIM operator name. A networkType of "0" or
     * "2" gives TYPE_UNKNOW whatever the operator is. Otherwise operatorType "1", "2" or "3" maps
     * to MOBILE, UNICOM or TELECOM. For example, networkType "1" with operatorType "2" yields
     * TYPE_UNICOM, and operatorType "4" yields TYPE_UNKNOW.
     */
    public String getOperatorType() {
        JSONObject networkMannerInfo = authHelper.getNetworkType(context);
        String operatorType = networkMannerInfo.optString("operatorType");
        String networkType = networkMannerInfo.optString("networkType");
        if (TextUtils.isEmpty(operatorType) && TextUtils.isEmpty(networkType)) {//获取失败 走sim卡获取
            return this.getSimOperatorType();
        } else if ("0".equals(networkType) || "2".equals(networkType)) {
            return TOperatorType.TYPE_UNKNOW;
        } else if ("1".equals(operatorType)) {//运营商编号映射
            return TOperatorType.TYPE_MOBILE;
        } else if ("2".equals(operatorType)) {
            return TOperatorType.TYPE_UNICOM;
        } else if ("3".equals(operatorType)) {
            return TOperatorType.TYPE_TELECOM;
        } else {
            return TOperatorType.TYPE_UNKNOW;
        }
    }

    /**
     * Matches the name from OperatorUtil against three fixed operator names by exact equality. An
     * empty name or any other name gives TYPE_UNKNOW.
     */
    private String getSimOperatorType() {
        String operator = OperatorUtil.getOperatorName(context);
        if (TextUtils.isEmpty(operator)) return TOperatorType.TYPE_UNKNOW;
        if ("中国移动".equals(operator)) {
            return TOperatorType.TYPE_MOBILE;
        } else if ("中国联通".equals(operator)) {
            return TOperatorType.TYPE_UNICOM;
        } else if ("中国电信".equals(operator)) {
            return TOperatorType.TYPE_TELECOM;
        } else {
            return TOperatorType.TYPE_UNKNOW;
        }
    }

    @Override
    public boolean isAuthActivityShowing() {
        return this.authActivityShowing;
    }
}
