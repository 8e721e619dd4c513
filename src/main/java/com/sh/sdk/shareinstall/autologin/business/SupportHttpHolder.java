/*
 * Keeps one lazily created shared holder for an ISupportHttp implementation: setSupportHttp stores
 * it, replacing any earlier one, and getSupportHttp returns null until then, so callers check
 * isConfigured first.
 */
package com.sh.sdk.shareinstall.autologin.business;

import com.sh.sdk.shareinstall.support.net.api.ISupportHttp;

public class SupportHttpHolder {
    private ISupportHttp supportHttp;

    private SupportHttpHolder() {
    }
    private static SupportHttpHolder instance;
    public static SupportHttpHolder getInstance(){
        if(instance == null){
            synchronized (SupportHttpHolder.class){
                if(instance == null){
                    instance = new SupportHttpHolder();
                }
            }
        }

        return instance;
    }

    public void setSupportHttp(ISupportHttp supportHttp){
        this.supportHttp = supportHttp;
    }

    public ISupportHttp getSupportHttp(){
        return supportHttp;
    }

    /**
     * False until setSupportHttp receives a non-null value, and false again after it is passed
     * null.
     */
    public boolean isConfigured() {
        return supportHttp != null;
    }
}
