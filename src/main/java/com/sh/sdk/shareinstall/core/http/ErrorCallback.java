/*
 * Reports an error as a numeric code plus message text.
 */
package com.sh.sdk.shareinstall.core.http;

public interface ErrorCallback {

    void onError(int code, String msg);
}
