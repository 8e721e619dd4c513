/*
 * Mutable holder for one HTTP call's status code, content length, body and error streams, and
 * exception.
 */
package com.sh.sdk.shareinstall.business.http;

import java.io.InputStream;

/**
 * 自定义response
 */
public class HttpResponse {
    public int statusCode;
    public long contentLength;
    public InputStream inputStream;
    public InputStream errorStream;
    public Exception exception;
}
