/*
 * Entry point for operator one-tap login. init waits for AutoLoginManager to deliver an
 * AutoLoginConfig, then builds the three operator providers from it and marks the manager
 * initialized. preGetNumber, login and isAuthReady choose a provider from the current operator
 * type, which is read through CmccAuthProvider.getOperatorType. All providers report back through
 * innerListener, which normalizes results for the caller's AvoidPwdLoginListener. loginInProgress
 * blocks overlapping logins and is cleared by a token result, by an other-way choice, or by
 * destruction of an auth activity.
 */
package com.sh.sdk.shareinstall.autologin.business;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import cn.com.chinatelecom.account.sdk.AuthViewConfig;
import cn.com.chinatelecom.account.sdk.ui.AuthActivity;

import com.cmic.sso.sdk.activity.LoginAuthActivity;
import com.sh.sdk.shareinstall.autologin.bean.source.TOperatorType;
import com.sh.sdk.shareinstall.autologin.bean.source.TErrorCode;
import com.sh.sdk.shareinstall.autologin.bean.AutoLoginConfig;
import com.sh.sdk.shareinstall.autologin.bean.CmccAuthThemeConfigModel;
import com.sh.sdk.shareinstall.autologin.bean.NotifyMsgModel;
import com.sh.sdk.shareinstall.autologin.bean.UnicomAuthThemeConfigModel;
import com.sh.sdk.shareinstall.autologin.business.callback.AutoLoginListener;
import com.sh.sdk.shareinstall.autologin.business.ui.UnicomLoginAuthActivity;
import com.sh.sdk.shareinstall.autologin.business.util.CommonUtil;
import com.sh.sdk.shareinstall.autologin.listener.AvoidPwdLoginInitListener;
import com.sh.sdk.shareinstall.autologin.listener.AvoidPwdLoginListener;
import com.sh.sdk.shareinstall.autologin.listener.AvoidPwdLoginStatusCallBack;
import com.sh.sdk.shareinstall.autologin.listener.PreGetNumberListener;

import java.util.Observable;
import java.util.Observer;

public class OperatorLoginManager implements Observer {

    private Context context;
    private CmccAuthProvider cmccAuth;
    private UnicomAuthLogin unicomAuth;
    private TelecomAuthLogin ctAuth;
    private AvoidPwdLoginListener loginCallback;
    /**
     * Created once, by the first preGetNumber after init succeeds, so it takes the expiry times
     * loaded from AutoLoginConfig. It is started after each successful pre-get and cancelled on
     * login success or by stopTimer.
     */
    private LoginRefreshScheduler timeoutManager;
    /**
     * Set by login and cleared by onTokenSuccess, onTokenFailure, handleOtherWayLogin, or
     * destruction of any of the three auth activities. While it is true, login returns without
     * doing anything.
     */
    private boolean loginInProgress = false;
    /**
     * The default of 2 * 60 * 1000 = 120000 applies until a loaded config replaces all three
     * values.
     */
    private long mobileExpiredTime = 2 * 60 * 1000;
    private long unicomExpiredTime = 2 * 60 * 1000;
    private long telecomExpiredTime = 2 * 60 * 1000;
    //init result
    private boolean initialized = false;
    /**
     * Prevents a second lifecycle callback from being registered when init runs more than once.
     */
    private boolean activityCallbacksRegistered = false;

    /**
     * Registering here means each instance receives AutoLoginNotifier messages on the main thread,
     * and the Observable keeps a reference to it.
     */
    public OperatorLoginManager() {
        AutoLoginNotifier.getInstance().addObserver(this);
    }

    /**
     * The outcome reaches initListener through the AutoLoginListener, which removes itself on its
     * first success or failure, so a later config event does not initialize the providers again. A
     * null initListener also suppresses the init stat.
     */
    public void init(Context context, CmccAuthThemeConfigModel cmccConfig, AuthViewConfig ctConfig, UnicomAuthThemeConfigModel unicomConfig, final AvoidPwdLoginInitListener initListener) {

        this.context = context;
        DotLogger.sendDotStat(context, "", "10010");
        AutoLoginManager.getInstance().addListener(new AutoLoginListener() {
            @Override
            public void onAutoLoginConfig(AutoLoginConfig autoLoginConfig) {
                unregister();
                if (autoLoginConfig == null) {
                    notifyInitError(initListener, "获取运营商配置参数失败");
                } else {
                    // update timeout settings
                    mobileExpiredTime = autoLoginConfig.getMobileExpiredTime();
                    unicomExpiredTime = autoLoginConfig.getUnicomExpiredTime();
                    telecomExpiredTime = autoLoginConfig.getTelecomExpiredTime();
                    // init providers
                    initCmccAuth(cmccConfig, autoLoginConfig);
                    initCtAuth(ctConfig, autoLoginConfig);
                    initUnicomAuth(unicomConfig, autoLoginConfig);
                    //init result
                    initialized = true;
                    notifyInitSuccess(initListener);
                }
            }

            @Override
            public void onAutoLoginConfigFailure() {
                unregister();
                notifyInitError(initListener, "获取运营商配置参数失败");
            }

            private void unregister() {
                AutoLoginManager.getInstance().removeListener(this);
            }
        });

        registerActivityCallbacks();
    }

    private void registerActivityCallbacks() {
        if (context == null || activityCallbacksRegistered)
            return;
        activityCallbacksRegistered = true;
        ((Application) context.getApplicationContext()).registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle bundle) {

            }

            @Override
            public void onActivityStarted(Activity activity) {

            }

            @Override
            public void onActivityResumed(Activity activity) {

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
                // Destroying any of the three auth page classes ends the in-progress login, so a
                // page closed without any result still lets the user start another login.
                if (activity instanceof LoginAuthActivity
                        || activity instanceof UnicomLoginAuthActivity
                        || activity instanceof AuthActivity) {
                    loginInProgress = false;
                }
            }
        });
    }

    private void initCmccAuth(CmccAuthThemeConfigModel themeConfig, AutoLoginConfig autoLoginConfig) {
        if (autoLoginConfig == null) {
            return;
        }
        cmccAuth = new CmccAuthProvider();
        // Each provider is wired to innerListener, so its results pass through onTokenSuccess and
        // onTokenFailure before they reach the caller.
        cmccAuth.init(context, autoLoginConfig.getCmicAppId(), autoLoginConfig.getCmicAppSecert(),
                autoLoginConfig.getCmicAppKey(), themeConfig);
        cmccAuth.setLoginListener(innerListener);
    }

    private void initUnicomAuth(UnicomAuthThemeConfigModel themeConfig, AutoLoginConfig autoLoginConfig) {
        if (autoLoginConfig == null) {
            return;
        }
        unicomAuth = new UnicomAuthLogin();
        unicomAuth.init(context, autoLoginConfig.getUnicomAppId(), autoLoginConfig.getUnicomAppSecret(), themeConfig);
        unicomAuth.setLoginListener(innerListener);
    }

    private void initCtAuth(AuthViewConfig themeConfig, AutoLoginConfig autoLoginConfig) {
        if (autoLoginConfig == null) {
            return;
        }
        ctAuth = new TelecomAuthLogin();
        ctAuth.init(context, autoLoginConfig.getCtAppId(), autoLoginConfig.getCtAppSecret(), themeConfig);
        ctAuth.setLoginListener(innerListener);
    }

    private LoginProvider getCurrentProvider() {
        // An empty operator makes getProviderByOperator look up the current operator type.
        return getProviderByOperator("");
    }

    /**
     * An empty operator falls back to the detected type. A type that matches none of the three
     * gives null, and callers then report an unknown operator type. The result is also null while
     * the matching provider has not been built.
     */
    private LoginProvider getProviderByOperator(String operator) {
        if (TextUtils.isEmpty(operator)) {
            operator = getOperatorType();
        }
        if (CommonUtil.isEqual(operator, TOperatorType.TYPE_MOBILE)) {
            return cmccAuth;
        } else if (CommonUtil.isEqual(operator, TOperatorType.TYPE_UNICOM)) {
            return unicomAuth;
        } else if (CommonUtil.isEqual(operator, TOperatorType.TYPE_TELECOM)) {
            return ctAuth;
        } else {
            return null;
        }
    }

    /**
     * Sends the same 10001 event, and the 10002 event with "1", that a provider sends when a
     * pre-login starts and fails, but with an empty operator. It is used on paths where no
     * provider runs.
     */
    private void reportInitStats() {
        DotLogger.sendDotStat(context, "", "10001");
        DotLogger.sendDotStat(context, "", "10002", "1", "");
    }

    // pre-fetches the phone number for the current operator
    public void preGetNumber(final PreGetNumberListener listener) {
        if (!initialized) {
            if (listener != null) {
                listener.onPreGetNumberError("初始化失败");
            }
            reportInitStats();
            return;
        }
        if (timeoutManager == null) {
            timeoutManager = new LoginRefreshScheduler(mobileExpiredTime, unicomExpiredTime, telecomExpiredTime);
        }
        final LoginProvider provider = getCurrentProvider();
        if (provider == null) {
            if (listener != null) {
                listener.onPreGetNumberError("未知运营商类型");
            }
            reportInitStats();
            return;
        }
        // Wraps the caller's listener so that a success starts the refresh scheduler for this
        // provider before the caller is told.
        provider.setPreGetNumberListener(new PreGetNumberListener() {
            @Override
            public void onPreGetNumberSuccess(String mobile) {
                timeoutManager.start(provider);
                if (listener != null) {
                    listener.onPreGetNumberSuccess(mobile);
                }
            }

            @Override
            public void onPreGetNumberError(String msg) {
                if (listener != null) {
                    listener.onPreGetNumberError(msg);
                }
            }
        });
        // Silent, so the request only refreshes pre-login state and the listener; no auth page
        // opens.
        provider.requestPreLogin(true);
    }

    // stopPregain
    public void stopTimer() {
        if (timeoutManager != null)
            timeoutManager.cancel();
    }

    // login
    public void login(Activity activity, AvoidPwdLoginListener callback) {
        if (loginInProgress) {
            // disable secondary login if an auth activity is showing
            return;
        }
        // Set before the checks below, so even the failure paths go through onTokenFailure, which
        // clears it again.
        loginInProgress = true;
        this.loginCallback = callback;
        if (initialized) {
            final LoginProvider provider = getCurrentProvider();
            if (provider == null) {
                onTokenFailure(getOperatorType(), TErrorCode.ERROR_CODE_OTHER, "未知运营商类型");
                return;
            }
            provider.login(activity);
        } else {
            onTokenFailure(getOperatorType(), TErrorCode.ERROR_CODE_OTHER, "初始化失败");
        }
    }

    // operator type
    private String getOperatorType() {
        // Operator detection always uses the CMCC provider's helper. Until init succeeds, cmccAuth
        // is null and the type is TYPE_UNKNOW.
        return cmccAuth == null ? TOperatorType.TYPE_UNKNOW : cmccAuth.getOperatorType();
    }

    private void notifyInitSuccess(AvoidPwdLoginInitListener listener) {
        if (listener == null) {
            return;
        }
        DotLogger.sendDotStat(context, "", "10011", "0");
        listener.onInitSuccess();
    }

    private void notifyInitError(AvoidPwdLoginInitListener listener, String msg) {
        if (listener == null) {
            return;
        }
        DotLogger.sendDotStat(context, "", "10011", "1");
        listener.onInitError(msg);
    }

    private void onTokenSuccess(String opt, String mobileNumber, String accessCode) {
        loginInProgress = false;
        if (loginCallback != null) {
            loginCallback.onGetLoginTokenSuccess(opt, mobileNumber, accessCode);
        }
        // cancel timer and dispose user is logged in already.
        if (timeoutManager != null) {
            timeoutManager.cancel();
        }
        DotLogger.sendDotStat(context, opt, "10006", "0");
    }

    /**
     * The stat records the raw code; the caller gets a normalized one. If the operator's provider
     * exists and its auth page is not showing, the code becomes ERROR_CODE_AUTH_PAGE_FAIL.
     * Anything other than CANCEL_AUTH, OTHER or AUTH_PAGE_FAIL then becomes ERROR_CODE_OTHER. For
     * example, "200020" on a showing CMCC page arrives as CANCEL_AUTH and stays that way, while a
     * raw operator code on a showing page becomes OTHER.
     */
    private void onTokenFailure(String opt, String resCode, String resMsg) {
        loginInProgress = false;
        DotLogger.sendDotStat(context, opt, "10006", "1", resCode + "");
        LoginProvider provider = getProviderByOperator(opt);
        if (provider != null && !provider.isAuthActivityShowing()) {
            // the auth page is not showing
            resCode = TErrorCode.ERROR_CODE_AUTH_PAGE_FAIL;
        }
        if (!(TErrorCode.ERROR_CODE_CANCEL_AUTH.equals(resCode) || TErrorCode.ERROR_CODE_OTHER.equals(resCode) || TErrorCode.ERROR_CODE_AUTH_PAGE_FAIL.equals(resCode))) {
            resCode = TErrorCode.ERROR_CODE_OTHER;
        }
        if (loginCallback != null) {
            loginCallback.onGetLoginTokenFaild(opt, resCode, resMsg);
        }
    }

    /**
     * Reached both from innerListener and from AutoLoginNotifier messages with code 1.
     */
    private void handleOtherWayLogin() {
        loginInProgress = false;
        if (loginCallback != null) {
            loginCallback.onOtherWayLogin();
        }
    }

    /**
     * Asks each built provider to close its auth page. loginInProgress is left alone here and
     * clears when the auth activity is destroyed.
     */
    public void release() {
        if (cmccAuth != null) {
            cmccAuth.quitAuth();
        }

        if (unicomAuth != null) {
            unicomAuth.closeAuthPage();
        }

        if (ctAuth != null) {
            ctAuth.closeAuthPage();
        }
    }

    @Override
    public void update(Observable o, Object arg) {
        // Ignores any argument that is not a NotifyMsgModel. The notifier posts to the main
        // looper, so this runs on the main thread.
        if (!(arg instanceof NotifyMsgModel)) {
            return;
        }
        NotifyMsgModel model = (NotifyMsgModel) arg;
        if (1 == model.getCode()) {
            // 1 -- user chose another login way
            handleOtherWayLogin();
        }
    }

    /**
     * Assigned when the instance is created, so it is already non-null when the providers are
     * wired to it during init.
     */
    private AvoidPwdLoginListener innerListener = new AvoidPwdLoginListener() {
        @Override
        public void onGetLoginTokenSuccess(String opt, String mobileNumber, String accessCode) {
            onTokenSuccess(opt, mobileNumber, accessCode);
        }

        @Override
        public void onGetLoginTokenFaild(String opt, String resCode, String resMsg) {
            onTokenFailure(opt, resCode, resMsg);
        }

        @Override
        public void onOtherWayLogin() {
            handleOtherWayLogin();
        }
    };

    /**
     * True only when the current operator's provider exists and its last pre-login succeeded. For
     * CMCC this turns false after any auth-page result.
     */
    public boolean isAuthReady() {
        final LoginProvider provider = getCurrentProvider();
        return provider != null && provider.isPreLoginSuccess();
    }

    public void queryStatus(AvoidPwdLoginStatusCallBack callback) {
        if (callback == null) return;
        // Reports all three state values in one callback, and a null callback is ignored.
        callback.callBack(initialized, isAuthReady(), getOperatorType());
    }
}
