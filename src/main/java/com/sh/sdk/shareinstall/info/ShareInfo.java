/*
 * Holds a token, a channel and an int status. The setters return this, so calls can be chained,
 * e.g. new ShareInfo().setToken(t).setChannel(c).setStatus(1).
 */
package com.sh.sdk.shareinstall.info;

public class ShareInfo {
    private String token;
    private String channel;
    /**
     * Defaults to 0 until setStatus is called. The string fields default to null.
     */
    private int status;

    public String getToken() {
        return token;
    }

    public ShareInfo setToken(String token) {
        this.token = token;
        // Returning this, rather than nothing, is what allows chained setter calls.
        return this;
    }

    public String getChannel() {
        return channel;
    }

    public ShareInfo setChannel(String channel) {
        this.channel = channel;
        return this;
    }

    public int getStatus() {
        return status;
    }

    public ShareInfo setStatus(int status) {
        this.status = status;
        return this;
    }
}
