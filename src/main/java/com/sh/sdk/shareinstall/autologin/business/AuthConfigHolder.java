/*
 * Process-wide holder, created lazily by getInstance, for the login result listener, a cached
 * mobile string that starts empty, and the two theme config models, so other classes can reach
 * them without passing them along. CmccAuthProvider.init writes its theme model here. The fields
 * are plain and unsynchronized, so each getter returns whatever its setter last stored.
 */
package com.sh.sdk.shareinstall.autologin.business;

import com.sh.sdk.shareinstall.autologin.bean.CmccAuthThemeConfigModel;
import com.sh.sdk.shareinstall.autologin.bean.UnicomAuthThemeConfigModel;
import com.sh.sdk.shareinstall.autologin.business.callback.LoginResultListener;

public class AuthConfigHolder {

    private LoginResultListener loginResultListener;
    private String cachedMobile = "";
    private UnicomAuthThemeConfigModel unicomThemeConfig;
    private CmccAuthThemeConfigModel cmccThemeConfig;

    private static AuthConfigHolder instance;
    /**
     * The outer null test skips the lock once the instance exists. The inner test, run under the
     * class lock, stops two racing threads from each building an instance.
     */
    public static AuthConfigHolder getInstance() {
        if (instance == null) {
            synchronized (AuthConfigHolder.class) {
                if (instance == null) {
                    instance = new AuthConfigHolder();
                }
            }
        }
        return instance;
    }

    public LoginResultListener getLoginResultListener() {
        return loginResultListener;
    }

    public void setLoginResultListener(LoginResultListener loginResultListener) {
        this.loginResultListener = loginResultListener;
    }

    public String getCachedMobile() {
        return cachedMobile;
    }

    public void setCachedMobile(String cachedMobile) {
        this.cachedMobile = cachedMobile;
    }

    public UnicomAuthThemeConfigModel getUnicomThemeConfig() {
        return unicomThemeConfig;
    }

    public void setUnicomThemeConfig(UnicomAuthThemeConfigModel unicomThemeConfig) {
        this.unicomThemeConfig = unicomThemeConfig;
    }

    public void setCmccThemeConfig(CmccAuthThemeConfigModel cmccThemeConfig) {
        this.cmccThemeConfig = cmccThemeConfig;
    }
}
