/*
 * Base for response handlers: a worker thread calls dispatchSuccess or dispatchFailure, and the
 * abstract onSuccess or onError is then posted to the main thread. For success, parse runs first
 * on the calling thread, so reading and decoding stay off the main thread. Text bodies pass
 * through readString, which may unwrap a coded JSON field. Two subclasses turn the response stream
 * into a String or a Bitmap.
 */
package com.sh.sdk.shareinstall.business.http;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import com.sh.sdk.shareinstall.business.util.Codec;
import com.sh.sdk.shareinstall.business.util.SdkLogger;
import com.sh.sdk.shareinstall.business.util.TextSource;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.json.JSONObject;

public abstract class HttpCallback<T> {

    /**
     * Shared by every instance and bound to the main looper, so onError and onSuccess always run
     * on the UI thread whatever thread dispatched them.
     */
    static Handler mainHandler = new Handler(Looper.getMainLooper());

    public abstract T parse(HttpResponse httpResponse);

    public abstract void onError(int statusCode, String msg);

    public abstract void onSuccess(T obj);

    void dispatchFailure(final HttpResponse httpResponse) {
        // The body is read first, then the error stream, then the exception message, with "" when
        // none exists, as for the empty response used when there is no network.
        String msg;
        if (httpResponse.inputStream != null) {
            msg = readString(httpResponse.inputStream);
        } else if (httpResponse.errorStream != null) {
            msg = readString(httpResponse.errorStream);
        } else if (httpResponse.exception != null) {
            msg = httpResponse.exception.getMessage();
        } else {
            msg = "";
        }
        final String finalMsg = msg;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                onError(httpResponse.statusCode, finalMsg);
            }
        });
    }

    void dispatchSuccess(final HttpResponse httpResponse) {
        // parse runs before posting, on the dispatching thread; only the finished object crosses
        // to the main thread.
        final T obj = parse(httpResponse);
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                onSuccess(obj);
            }
        });
    }

    /**
     * Reads the whole stream as UTF-8 and appends a newline after each line. After whitespace
     * removal the text must be a JSON object; otherwise the JSONObject constructor throws and the
     * method returns null. A null stream also ends in null.
     */
    private static String readString(InputStream inputStream) {
        try {
            BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream, "utf-8"));
            StringBuilder result = new StringBuilder();
            String str;
            while ((str = reader.readLine()) != null) {
                result.append(str + "\n");
            }
            inputStream.close();
            String decodeStringBefore = result.toString();
            SdkLogger.logDebug("decodeString", "decodeStringBefore = " + decodeStringBefore) ;
            decodeStringBefore = TextSource.removeWhitespace(decodeStringBefore);
            JSONObject jsonObject = new JSONObject(decodeStringBefore);
            String decodeStringJsonStr;
            // If the fixed field is present, its value goes through Codec.decode and replaces the
            // whole body; otherwise the whitespace-stripped JSON text is returned.
            if (jsonObject.has("RQXGIr")){
                decodeStringJsonStr = jsonObject.optString("RQXGIr");
                decodeStringJsonStr = Codec.decode(decodeStringJsonStr);
                SdkLogger.logDebug("decodeString", "decodeStringJsonStr = " + decodeStringJsonStr) ;
                return decodeStringJsonStr;
            }
            return decodeStringBefore;
        } catch (Exception e) {
            return null;
        }
    }

    public abstract static class StringCallback extends HttpCallback<String> {
        @Override
        public String parse(HttpResponse httpResponse) {
            return decodeText(httpResponse);
        }

        /**
         * The result is readString's, so a non-JSON body gives null, not "".
         */
        public String decodeText(HttpResponse httpResponse) {
            try {
                return readString(httpResponse.inputStream);
            } catch (Exception e) {
                return "";
            }
        }

    }

    /**
     * Raw type, so parse returns Object; decodeBitmap gives the typed result.
     */
    public abstract static class BitmapCallback extends HttpCallback {
        private int sampleWidth;
        private int sampleHeight;

        @Override
        public Object parse(HttpResponse httpResponse) {
            return decodeBitmap(httpResponse);
        }

        public Bitmap decodeBitmap(HttpResponse httpResponse) {
            // A zero in either sample dimension means the image is decoded at full size straight
            // from the stream.
            if (sampleHeight == 0 || sampleWidth == 0) {
                return BitmapFactory.decodeStream(httpResponse.inputStream);
            }
            return decodeScaled(httpResponse.inputStream);
        }

        private Bitmap decodeScaled(InputStream inputStream) {
            byte[] data = null;
            try {
                data = HttpCallback.readBytes(inputStream);
            } catch (Exception e) {
                e.printStackTrace();
            }
            BitmapFactory.Options options = new BitmapFactory.Options();
            // The first pass reads only the image dimensions; the second decodes pixels with the
            // chosen sample size.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeByteArray(data, 0, data.length, options);

            int originWidth = options.outWidth;
            int originHeight = options.outHeight;
            // Example: a 1000x800 image with a 300x300 sample gives scaleX 3 and scaleY 2, so
            // inSampleSize becomes 3; if both ratios are 1 or less it stays 1.
            int scaleX = (int) Math.floor((float) originWidth / sampleWidth);
            int scaleY = (int) Math.floor((float) originHeight / sampleHeight);
            options.inSampleSize = 1;

            if (scaleX > 1 || scaleY > 1) {
                options.inSampleSize = Math.max(scaleX, scaleY);
            }

            options.inJustDecodeBounds = false;
            return BitmapFactory.decodeByteArray(data, 0, data.length, options);
        }
    }

    /**
     * Copies the stream in 100-byte chunks until read returns -1 or 0 and leaves the stream open.
     */
    public static final byte[] readBytes(InputStream inputStream) throws IOException {
        ByteArrayOutputStream byteBuffer = new ByteArrayOutputStream();
        byte[] buffer = new byte[100];
        int read;
        while ((read = inputStream.read(buffer, 0, 100)) > 0) {
            byteBuffer.write(buffer, 0, read);
        }
        return byteBuffer.toByteArray();
    }
}
