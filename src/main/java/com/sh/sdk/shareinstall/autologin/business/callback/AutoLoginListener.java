package com.sh.sdk.shareinstall.autologin.business.callback;

import com.sh.sdk.shareinstall.autologin.bean.AutoLoginConfig;

public interface AutoLoginListener {

    /**
     * 自动登录开始
     */
    public void onAutoLoginStart();

    /**
     * 自动登录信息获取成功
     *
     * @param autoLoginConfig
     */
    public void onAutoLoginConfig(AutoLoginConfig autoLoginConfig);


}
