/*
 * Holds the app credentials for three mobile carrier login SDKs, with an expiry time for each
 * carrier's number lookup. Each value is stored and read through a plain getter and setter pair,
 * and nothing here checks the values. The string fields stay null until they are set. The three
 * expiry times start at 2 * 60 * 1000 = 120000, which is two minutes counted in milliseconds, as
 * the field comments say.
 */
package com.sh.sdk.shareinstall.autologin.bean;

/**
 * 描述：运营商SDK配置实体
 */
public class AutoLoginConfig {
    
    /**
     * 联通
     */
    private String unicomAppId;
    /**
     * The secret is stored apart from the id and set on its own, so setting one of them leaves the
     * other unchanged.
     */
    private String unicomAppSecret;
    /**
     * 电信
     */
    private String ctAppId;
    private String ctAppSecret;
    /**
     * 移动
     */
    private String cmicAppId;
    /**
     * The field, getter and setter all use the spelling "Secert", so any code that looks the
     * property up by name must use that spelling too.
     */
    private String cmicAppSecert;
    private String cmicAppKey;
    
    /**
     * 移动：预取号失效时间，默认2min
     */
    private long mobileExpiredTime = 2 * 60 * 1000;
    
    /**
     * 取号失效时间，默认2min
     */
    private long unicomExpiredTime = 2 * 60 * 1000;
    /**
     * This field has no comment of its own but follows the two-minute default above it: 120000
     * milliseconds unless setTelecomExpiredTime replaces it.
     */
    private long telecomExpiredTime = 2 * 60 * 1000;

    //联通
    public String getUnicomAppId() {
        return unicomAppId;
    }
    
    public void setUnicomAppId(String unicomAppId) {
        this.unicomAppId = unicomAppId;
    }
    
    public String getUnicomAppSecret() {
        return unicomAppSecret;
    }
    
    public void setUnicomAppSecret(String unicomAppSecret) {
        this.unicomAppSecret = unicomAppSecret;
    }
    //电信
    public String getCtAppId() {
        return ctAppId;
    }
    
    public void setCtAppId(String ctAppId) {
        this.ctAppId = ctAppId;
    }
    
    public String getCtAppSecret() {
        return ctAppSecret;
    }
    
    public void setCtAppSecret(String ctAppSecret) {
        this.ctAppSecret = ctAppSecret;
    }
    //移动
    public String getCmicAppId() {
        return cmicAppId;
    }
    
    public void setCmicAppId(String cmicAppId) {
        this.cmicAppId = cmicAppId;
    }
    
    public String getCmicAppSecert() {
        return cmicAppSecert;
    }
    
    public void setCmicAppSecert(String cmicAppSecert) {
        this.cmicAppSecert = cmicAppSecert;
    }
    
    public String getCmicAppKey() {
        return cmicAppKey;
    }
    
    public void setCmicAppKey(String cmicAppKey) {
        this.cmicAppKey = cmicAppKey;
    }
    
    /**
     * 预取号失效时间，不设置默认为2min
     */
    public long getMobileExpiredTime() {
        // Returns 120000 unless a caller has set another value, which is stored as given, zero or
        // negative included.
        return mobileExpiredTime;
    }
    
    /**
     * 预取号失效时间，不设置默认为2min
     */
    public void setMobileExpiredTime(long mobileExpiredTime) {
        this.mobileExpiredTime = mobileExpiredTime;
    }
    
    public long getUnicomExpiredTime() {
        return unicomExpiredTime;
    }
    
    public void setUnicomExpiredTime(long unicomExpiredTime) {
        this.unicomExpiredTime = unicomExpiredTime;
    }
    
    public long getTelecomExpiredTime() {
        return telecomExpiredTime;
    }
    
    public void setTelecomExpiredTime(long telecomExpiredTime) {
        this.telecomExpiredTime = telecomExpiredTime;
    }

    /**
     * Prints all ten fields, credentials included, as they are stored. An unset string field
     * prints as the word null, e.g. unicomAppId='null'.
     */
    @Override
    public String toString() {
        return "AutoLoginConfig{" +
                "unicomAppId='" + unicomAppId + '\'' +
                ", unicomAppSecret='" + unicomAppSecret + '\'' +
                ", ctAppId='" + ctAppId + '\'' +
                ", ctAppSecret='" + ctAppSecret + '\'' +
                ", cmicAppId='" + cmicAppId + '\'' +
                ", cmicAppSecert='" + cmicAppSecert + '\'' +
                ", cmicAppKey='" + cmicAppKey + '\'' +
                ", mobileExpiredTime=" + mobileExpiredTime +
                ", unicomExpiredTime=" + unicomExpiredTime +
                ", telecomExpiredTime=" + telecomExpiredTime +
                '}';
    }
}
