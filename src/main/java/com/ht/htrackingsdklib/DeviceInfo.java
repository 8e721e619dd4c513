/*
 * Builds a GET address by appending four query parameters, in the fixed order res, uid, app_name
 * and channel, to the base url given to the constructor. Each value is URL-encoded as UTF-8; for
 * example, a resChannel of "a b" with base "u" begins "u?res=a+b". A null field is sent as the
 * text "null".
 */
package com.ht.htrackingsdklib;

import android.content.Context;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * The first launch's registration: {@link #toString()} is the address Tracking requests.
 */
public class DeviceInfo {
    private final String url;
    private final String resChannel;
    private final String uid;
    private final String appName;
    private final String channel;

    public DeviceInfo(Context context, String url, String resChannel, String uid, String appName, String channel) {
        this.url = url;
        this.resChannel = resChannel;
        this.uid = uid;
        this.appName = appName;
        this.channel = channel;
    }

    @Override
    public String toString() {
        return url + "?res=" + encode(resChannel) + "&uid=" + encode(uid)
                + "&app_name=" + encode(appName) + "&channel=" + encode(channel);
    }

    /**
     * String.valueOf turns null into "null" before encoding. UTF-8 is a charset every Java runtime
     * must support, so the catch only converts a checked exception that never occurs in practice.
     */
    private static String encode(String value) {
        try {
            return URLEncoder.encode(String.valueOf(value), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
