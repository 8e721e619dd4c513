/*
 * Reads an install payload that another page put on the clipboard as HTML. It checks the payload
 * against this app's key and a two-hour age limit, then saves the remaining parameters through
 * KeyValueStore under "clip_params" and "clip_time" and also returns them. One shared instance
 * holds the application context and the clipboard service. init must run before the other methods:
 * until then getCode returns an empty string and clearCode throws.
 */
package com.sh.sdk.shareinstall.business.util;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.Base64;

import org.json.JSONObject;

public class ClipboardReader {
    private ClipboardManager clipboardManager;
    private Context appContext;

    private static ClipboardReader instance = null;

    /**
     * Creates the single instance lazily with double-checked locking; the instance has no context
     * or clipboard until init is called.
     */
    public static ClipboardReader getInstance() {
        if (instance == null) {
            synchronized (ClipboardReader.class) {
                if (instance == null) {
                    instance = new ClipboardReader();
                }
            }
        }
        return instance;
    }

    public void init(Context context){
        // Keeps the application context rather than the one passed in, so the long-lived singleton
        // does not hold an activity.
        appContext = context.getApplicationContext();
        clipboardManager = (ClipboardManager) appContext.getSystemService(Context.CLIPBOARD_SERVICE);
    }

    public void clearCode(){
        // Replaces the primary clip with an empty plain-text item, so a later getCode finds empty
        // text and returns an empty string.
        ClipData clip = ClipData.newPlainText("clear clipboard", "");
        clipboardManager.setPrimaryClip(clip);
    }

    public String getCode(){
        String params = "";
        if(clipboardManager == null){
            return params;
        }
        ClipData clipData = null;
        if(clipboardManager.hasPrimaryClip()){
            clipData = clipboardManager.getPrimaryClip();
        }
        if(clipData != null) {
            // Only the first clip item is inspected; if its text is empty the lookup ends with an
            // empty result.
            if(!TextUtils.isEmpty(clipData.getItemAt(0).getText())) {
                try {
                    // Only an HTML clip is parsed, and getHtmlText needs API 16; a plain-text clip
                    // skips this block and the still-empty params is returned.
                    if ("text/html".equals(clipboardManager.getPrimaryClipDescription().getMimeType(0)) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        String text = clipData.getItemAt(0).getHtmlText().toString();
                        if (!TextUtils.isEmpty(text) && text.startsWith("<a value=")) {
                            // The prefix `<a value="` is 10 characters, so the substring starts
                            // just after the opening quote and ends before `" class="`; if that
                            // marker is absent, indexOf gives -1, substring throws, and the catch
                            // below logs it.
                            text = text.substring(10, text.indexOf("\" class=\""));
                            // The attribute value is Base64 of a JSON object, decoded here with
                            // the default flags before parsing.
                            text = new String(Base64.decode(text.getBytes(), Base64.DEFAULT));
                            if (StringUtils.isShort(text)) {
                                return "";
                            }
                            JSONObject clipJson = new JSONObject(text);
                            if (!clipJson.has("shareInstallCode")) {
                                return "";
                            }
                            // If shareInstallCode exists but is not an object, optJSONObject
                            // yields null and the next line throws into the catch.
                            JSONObject shareInstallCode = clipJson.optJSONObject("shareInstallCode");
                            String key = shareInstallCode.optString("appkey");
                            String time = shareInstallCode.optString("timestamp");
                            // This app's key and the payload's appkey must both be non-empty and
                            // equal, and the timestamp non-empty; otherwise the result is empty.
                            if (!TextUtils.isEmpty(DeviceInfo.getAppKey(appContext)) && !TextUtils.isEmpty(key)) {
                                if (DeviceInfo.getAppKey(appContext).equals(key) && !TextUtils.isEmpty(time)) {
                                    // The timestamp is in seconds, and appending "000" turns it
                                    // into milliseconds; the payload is rejected once it is more
                                    // than 7,200,000 ms (two hours) old. For example, "100"
                                    // becomes 100000 ms and is stale once the clock passes
                                    // 7,300,000. A non-numeric value throws NumberFormatException
                                    // into the catch.
                                    if (Long.valueOf(time + "000") + 2L * 60L * 60L * 1000L < System.currentTimeMillis()) {
                                        return "";
                                    }
                                    // The verification block is removed, so only the remaining
                                    // parameters are returned and stored.
                                    clipJson.remove("shareInstallCode");
                                    params = clipJson.toString();
                                    KeyValueStore.putString(appContext, "clip_params", params);
                                    KeyValueStore.putLong(appContext, "clip_time", Long.valueOf(time + "000"));
                                } else {
                                    return "";
                                }
                            } else {
                                return "";
                            }
                        }
                    }
                } catch (Exception e) {
                    // Parse and format errors are logged, and params is returned as it stands at
                    // that point.
                    SdkLogger.log(e.getMessage());
                }
            } else {
                return "";
            }
        }
        return params;
    }
}
