package com.sh.sdk.shareinstall;

/**
 * ShareInstall SDK；入口为 {@link com.sh.sdk.shareinstall.api.SdkManager}，本类为其单例创建锁
 */
public final class ShareInstall {
    private ShareInstall() {
    }
}
