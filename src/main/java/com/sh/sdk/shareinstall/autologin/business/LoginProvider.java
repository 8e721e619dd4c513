/*
 * The contract OperatorLoginManager uses to drive one operator's login: pre-login, state queries
 * and the login itself. Results arrive through the listeners each provider holds.
 */
package com.sh.sdk.shareinstall.autologin.business;

import android.app.Activity;

import com.sh.sdk.shareinstall.autologin.listener.PreGetNumberListener;

public interface LoginProvider {

    // asynchronous
    void login(Activity mActivity);

    void setPreGetNumberListener(PreGetNumberListener listener);

    // asynchronous
    void requestPreLogin(boolean silence);

    // returns whether the last pre-login succeeded
    boolean isPreLoginSuccess();

    boolean isAuthActivityShowing();
}
