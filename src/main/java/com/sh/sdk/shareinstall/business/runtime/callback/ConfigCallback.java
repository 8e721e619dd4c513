/*
 * Subclasses override only the outcomes they need. Every method is a no-op except onFailure, which
 * forwards to onError, so a subclass that overrides only onError sees both kinds of failure.
 */
package com.sh.sdk.shareinstall.business.runtime.callback;

import com.sh.sdk.shareinstall.info.ShareInfo;

/**
 * 云控配置回调，按需覆写
 */
public abstract class ConfigCallback {

    /**
     * 云控接口已返回
     */
    public void onProgress(ShareInfo info) {
    }

    public void onSuccess(ShareInfo info) {
    }

    /**
     * 服务端拒绝（如AppKey无效），info 为其返回的配置，可为 null；未覆写时按失败处理
     */
    public void onFailure(ShareInfo info) {
        onError();
    }

    /**
     * 网络或解析失败
     */
    public void onError() {
    }
}
