package com.sh.sdk.shareinstall.autologin.business;

import com.sh.sdk.shareinstall.autologin.bean.CmccAuthThemeConfigModel;
import com.sh.sdk.shareinstall.autologin.bean.UnicomAuthThemeConfigModel;
import com.sh.sdk.shareinstall.autologin.business.callback.LoginResultListener;

public class AuthConfigHolder {

    private LoginResultListener configLoader;
    private String cachedOperator = "";
    private UnicomAuthThemeConfigModel unicomThemeConfig;
    private CmccAuthThemeConfigModel cmccThemeConfig;

    private static AuthConfigHolder instance;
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

    public LoginResultListener getConfigLoader() {
        return configLoader;
    }

    public void setConfigLoader(LoginResultListener configLoader) {
        this.configLoader = configLoader;
    }

    public String getCachedOperator() {
        return cachedOperator;
    }

    public void setCachedOperator(String cachedOperator) {
        this.cachedOperator = cachedOperator;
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
