/*
 * Receives a login's outcome, passing the opt string either way.
 */
package com.sh.sdk.shareinstall.autologin.business.callback;

/**
 * 登陆结果监听器 值传递opt编码
 *
 */
public interface LoginResultListener {

    public void onLoginSuccess(String opt);

    public void onLoginFailure(String opt);

}
