/*
 * Runs one blocking HttpURLConnection request and packs the status, length and streams into an
 * HttpResponse. HttpTask calls it on a worker thread, and the callback then reads the streams it
 * returns. Any exception turns into a response that carries only the exception. One fixed logging
 * URL gets a gzip-compressed POST body, and one fixed config URL gets shorter timeouts.
 */
package com.sh.sdk.shareinstall.business.http;

import android.text.TextUtils;

import com.sh.sdk.shareinstall.business.util.SdkLogger;

import java.io.BufferedWriter;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.UUID;
import java.util.zip.GZIPOutputStream;

class HttpExecutor {

    private static final String sessionId = UUID.randomUUID().toString();

    /**
     * 针对get方法请求
     *
     * @param urlStr  url
     * @param headers 请求头
     * @return HTTP的响应消息
     */
    HttpResponse get(String urlStr, Map<String, String> headers) {
        HttpURLConnection conn = null;
        try {
            conn = openConnection(urlStr, "GET");
            conn.setDoInput(true);
            if (headers != null) {
                // Caller headers are applied last, so they can replace any property set earlier.
                applyHeaders(conn, headers);
            }

            conn.connect();
            return readResponse(conn);
        } catch (Exception e) {
            return errorResponse(conn, e);
        }
    }

    /**
     * 针对post方法请求
     *
     * @param urlStr           url
     * @param body             请求体
     * @param contentTypeValue 请求体格式
     * @param headers          请求头
     * @return HTTP的响应消息
     */
    HttpResponse post(String urlStr, String body, String contentTypeValue, Map<String, String> headers) {
        HttpURLConnection conn = null;
        try {
            conn = openConnection(urlStr, "POST");
            conn.setDoOutput(true);
            conn.setDoInput(true);
            conn.setUseCaches(false);

            if (!TextUtils.isEmpty(contentTypeValue)) {
                // Set before the caller's headers, so a Content-Type entry in headers replaces it.
                conn.setRequestProperty("Content-Type", contentTypeValue);
            }
            // A substring match, so the logging URL still matches with a query appended; only it
            // gets compressed bodies.
            if (!TextUtils.isEmpty(urlStr) && urlStr.contains("https://statlog.sdk-host.example/logs_act/activity")) {
                conn.setRequestProperty("Accept-Encoding", "gzip");
                conn.setRequestProperty("Content-Encoding", "compress,gzip");

            }//设置接收GZIP

            if (headers != null) {
                applyHeaders(conn, headers);
            }

            conn.connect();
            // connect() comes first and the body is written afterwards; a null or empty body
            // writes nothing.
            if (!TextUtils.isEmpty(body)) {
                if (!TextUtils.isEmpty(urlStr) && urlStr.contains("https://statlog.sdk-host.example/logs_act/activity")) {
                    OutputStream out = conn.getOutputStream();
                    GZIPOutputStream gzipOuputStream = new GZIPOutputStream(out);
                    gzipOuputStream.write(body.getBytes("UTF-8"));
                    gzipOuputStream.flush();
                    out.flush();
                    // Closing the gzip stream writes its trailer; without it the server would get
                    // an incomplete compressed body.
                    gzipOuputStream.close();
                    out.close();
                } else {
                    BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(conn.getOutputStream(), "UTF-8"));
                    writer.write(body);
                    writer.flush();
                    writer.close();
                }
            }
            // Streams are returned open and the connection stays connected, because the callback
            // reads them after this method returns.
            return readResponse(conn);
        } catch (Exception e) {
            return errorResponse(conn, e);
        }
    }

    /**
     * 创建连接
     *
     * @param urlStr url
     * @param method GET/POST
     * @return HttpURLConnection
     */
    private HttpURLConnection openConnection(String urlStr, String method) throws IOException {
        URL url = new URL(urlStr);
        HttpURLConnection conn = (HttpURLConnection) url.openConnection();
        int connectTimeOut = 15000, readTimeOut = 15000;
        // Exact string equality: the same URL with a query string keeps the 15-second defaults.
        if ("https://config.sdk-host.example/signal/config".equals(urlStr)) {
            connectTimeOut = 3 * 1000;
        }
        conn.setConnectTimeout(connectTimeOut);
        if ("https://config.sdk-host.example/signal/config".equals(urlStr)) {
            readTimeOut = 3 * 1000;
        }
        conn.setReadTimeout(readTimeOut);

        conn.setRequestMethod(method);
        return conn;
    }

    /**
     * 设置请求头
     *
     * @param conn    HttpURLConnection
     * @param headers 请求头
     */
    private void applyHeaders(HttpURLConnection conn, Map<String, String> headers) {
        if (headers != null) {
            for (String key : headers.keySet()) {
                conn.setRequestProperty(key, headers.get(key));
            }
        }
    }

    /**
     * 解析response
     *
     * @param conn HttpURLConnection
     * @return HttpResponse
     */
    private HttpResponse readResponse(HttpURLConnection conn) throws IOException {
        HttpResponse response = new HttpResponse();
        response.statusCode = conn.getResponseCode();
        response.contentLength = conn.getContentLength();
        // 400 and every 5xx keep only the error stream; HttpCallback then reads that for its
        // message.
        if (400 == response.statusCode || response.statusCode >= 500) {
            response.errorStream = conn.getErrorStream();
            return response;
        } else {
            try {
                // Other codes, including 3xx and 4xx besides 400, try the normal stream too;
                // getInputStream throws for 4xx, so the catch keeps only the error stream.
                response.errorStream = conn.getErrorStream();
                response.inputStream = conn.getInputStream();
                return response;
            } catch (Exception e) {
                response.errorStream = conn.getErrorStream();
                return response;
            }
        }
    }

    /**
     * 错误时封装
     *
     * @param conn      HttpURLConnection
     * @param exception Exception
     * @return HttpResponse
     */
    private HttpResponse errorResponse(HttpURLConnection conn, Exception exception) {
        if (conn != null) {
            // Disconnects only if the connection was created; openConnection may have failed
            // before that.
            conn.disconnect();
        }
        SdkLogger.log(exception.getMessage());
        HttpResponse response = new HttpResponse();
        response.exception = exception;
        return response;
    }
}
