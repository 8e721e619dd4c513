/*
 * Exposes a process-wide singleton that forwards each password-free login call to one
 * AvoidPwdLoginApi built lazily by AvoidPwdLoginImpl.create(). Every public method goes through
 * getAutoLoginImpl, so all calls share that implementation object. initAvoidPwd passes the carrier
 * theme configs and init listener to it, and later calls pass listeners or an activity straight
 * through.
 */
package com.sh.sdk.shareinstall.autologin;

import android.app.Activity;
import android.content.Context;

import cn.com.chinatelecom.account.sdk.AuthViewConfig;

import com.sh.sdk.shareinstall.autologin.bean.CmccAuthThemeConfigModel;
import com.sh.sdk.shareinstall.autologin.bean.UnicomAuthThemeConfigModel;
import com.sh.sdk.shareinstall.autologin.business.AvoidPwdLoginImpl;
import com.sh.sdk.shareinstall.autologin.business.login.AvoidPwdLoginApi;
import com.sh.sdk.shareinstall.autologin.business.util.CommonUtil;
import com.sh.sdk.shareinstall.autologin.listener.AvoidPwdLoginInitListener;
import com.sh.sdk.shareinstall.autologin.listener.AvoidPwdLoginListener;
import com.sh.sdk.shareinstall.autologin.listener.AvoidPwdLoginStatusCallBack;
import com.sh.sdk.shareinstall.autologin.listener.PreGetNumberListener;

/**
 * 描述：免密登录管理类
 */
public class AutoLoginManager {
    
    private static AutoLoginManager instance;
    /**
     * Created on first use by getAutoLoginImpl and then reused, so every call reaches the same
     * implementation.
     */
    private AvoidPwdLoginApi autoLoginImpl;
    
    private AvoidPwdLoginApi getAutoLoginImpl(){
        if( autoLoginImpl == null ){
            autoLoginImpl = AvoidPwdLoginImpl.create();
        }
        return autoLoginImpl;
    }
    
    /**
     * Private so that instances come only from getInstance.
     */
    private AutoLoginManager() {
    }
    
    public static AutoLoginManager getInstance() {
        // The outer check skips locking once the instance exists; the inner check, under the class
        // lock, stops two threads that both saw null from each creating a manager.
        if( instance == null ){
            synchronized( AutoLoginManager.class ){
                if( instance == null ){
                    instance = new AutoLoginManager();
                }
            }
        }
        return instance;
    }
    
    public void initAvoidPwd(Context context, CmccAuthThemeConfigModel cmccConfig, AuthViewConfig ctConfig,
            UnicomAuthThemeConfigModel unicomConfig, AvoidPwdLoginInitListener listener) {
        Context c = context;
        // Swaps in the application context when CommonUtil.isNull reports a context, so the
        // implementation does not keep the caller's activity; otherwise the original value is
        // passed on.
        if( !CommonUtil.isNull(context) ){
            c = context.getApplicationContext();
        }
        getAutoLoginImpl().initAvoidPwdLogin(c, cmccConfig, ctConfig, unicomConfig, listener);
    }

    public void preAvoidPwdLogin(PreGetNumberListener autoPreGetNumberListener) {
         getAutoLoginImpl().setPreGetNumberListener(autoPreGetNumberListener);
    }

    public void cancelPreAvoidPwdLogin() {
        // Delegates to prepareAuth on the implementation.
        getAutoLoginImpl().prepareAuth();
    }
    
    public void doAvoidPwdLogin(Activity activity, AvoidPwdLoginListener avoidPwdLoginListener) {
        getAutoLoginImpl().startAvoidPwdLogin(activity, avoidPwdLoginListener);
    }

    public void closeOperatorActivity() {
        getAutoLoginImpl().destroyAuth();
    }
    
    public boolean isPreGetNumberSuccess() {
        // The result is whatever isAuthSupported reports.
        return getAutoLoginImpl().isAuthSupported();
    }

    public void getAvoidPwdLoginStatus(AvoidPwdLoginStatusCallBack callBack) {
        getAutoLoginImpl().setStatusCallBack( callBack );
    }
}
