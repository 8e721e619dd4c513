/*
 * Holds process-wide SDK settings (debug flag, test-environment flag, app key) in one lazily
 * created instance; the setters return that same instance so calls can be chained, e.g.
 * getInstance().setFlags(true, false).setAppKey(key).
 */
package com.sh.sdk.shareinstall.core.config;

/**
 * 配置类
 */
public class Config {

    /**
     * volatile so the double-checked lock in getInstance cannot hand another thread a partly
     * constructed instance.
     */
    private static volatile Config instance;
    private boolean debug = false;
    private boolean testEnv = false;
    protected String appKey = "";

    private Config() {
    }

    public static Config getInstance() {

        if (null == instance) {

            synchronized (Config.class) {

                if (null == instance) {
                    instance = new Config();
                }
            }

        }

        return instance;
    }

    public synchronized Config setFlags(boolean debug, boolean testEnv) {
        this.debug = debug;
        this.testEnv = testEnv;
        return this;
    }

    public Config setAppKey(String appKey) {
        this.appKey = appKey;
        return this;
    }

    public boolean isDebug() {
        return debug;
    }

    public boolean isTestEnv() {
        return testEnv;
    }

    public String getAppKey() {
        return appKey;
    }
}
