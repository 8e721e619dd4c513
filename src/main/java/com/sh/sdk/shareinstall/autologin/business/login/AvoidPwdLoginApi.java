/*
 * Declares the password-free login contract: initialization with a context, per-operator theme
 * settings and an init listener, auth preparation, the login itself on an Activity with a result
 * listener, and teardown, plus status and number-prefetch listeners and a support check.
 */
package com.sh.sdk.shareinstall.autologin.business.login;

import android.app.Activity;
import android.content.Context;

import cn.com.chinatelecom.account.sdk.AuthViewConfig;

import com.sh.sdk.shareinstall.autologin.bean.CmccAuthThemeConfigModel;
import com.sh.sdk.shareinstall.autologin.bean.UnicomAuthThemeConfigModel;
import com.sh.sdk.shareinstall.autologin.listener.AvoidPwdLoginInitListener;
import com.sh.sdk.shareinstall.autologin.listener.AvoidPwdLoginListener;
import com.sh.sdk.shareinstall.autologin.listener.AvoidPwdLoginStatusCallBack;
import com.sh.sdk.shareinstall.autologin.listener.PreGetNumberListener;

/**
 * 免密登录接口
 */
public interface AvoidPwdLoginApi {

    /**
     * Takes a separate theme object for each of three operator SDKs.
     */
    void initAvoidPwdLogin(Context context, CmccAuthThemeConfigModel cmccAuthThemeConfigModel, AuthViewConfig authViewConfig,
                           UnicomAuthThemeConfigModel unicomAuthThemeConfigModel, AvoidPwdLoginInitListener avoidPwdLoginInitListener);

    void prepareAuth();

    void startAvoidPwdLogin(Activity currentCtx, AvoidPwdLoginListener avoidPwdLoginListener);

    void destroyAuth();

    void setStatusCallBack(AvoidPwdLoginStatusCallBack avoidPwdLoginStatusCallBack);

    void setPreGetNumberListener(PreGetNumberListener preGetNumberListener);

    boolean isAuthSupported();
}
