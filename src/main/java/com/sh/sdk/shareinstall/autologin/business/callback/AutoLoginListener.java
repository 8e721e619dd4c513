/*
 * Callback for the result of fetching the one-tap login configuration: either a failure signal or
 * the loaded AutoLoginConfig.
 */
package com.sh.sdk.shareinstall.autologin.business.callback;

import com.sh.sdk.shareinstall.autologin.bean.AutoLoginConfig;

public interface AutoLoginListener {

    /**
     * 一键登录配置获取失败
     */
    public void onAutoLoginConfigFailure();

    /**
     * 自动登录信息获取成功
     *
     * @param autoLoginConfig
     */
    public void onAutoLoginConfig(AutoLoginConfig autoLoginConfig);


}
