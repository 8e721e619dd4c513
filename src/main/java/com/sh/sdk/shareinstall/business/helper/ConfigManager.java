/*
 * A lazily created singleton with two helpers. One parses a WebGL description from JSON text into
 * a WebGlInfo. The other loads channel info through ChannelInfoLoader, always passing the
 * application context.
 */
package com.sh.sdk.shareinstall.business.helper;

import android.content.Context;

import com.sh.sdk.shareinstall.business.helper.reader.ChannelInfo;
import com.sh.sdk.shareinstall.model.WebGlInfo;

import org.json.JSONObject;

public class ConfigManager {
    private static ConfigManager instance;

    /**
     * The null check runs once outside the lock and again inside it, so two threads racing on the
     * first call do not both construct an instance.
     */
    public static ConfigManager getInstance(){
        if (null == instance) {
            synchronized (ConfigManager.class) {
                if (null == instance) {
                    instance = new ConfigManager();
                }
            }
        }
        return instance;
    }

    private ConfigManager() {
    }

    public WebGlInfo parseGlInfo(String result) {
        try {
            WebGlInfo glInfo = new WebGlInfo();
            // Text that is not a JSON object throws JSONException here. It leaves the method
            // through the catch block below.
            JSONObject res = new JSONObject(result);
            // optString yields an empty string for a missing key, so absent fields become ""
            // rather than null.
            String glContext = res.optString("context");
            String version = res.optString("version");
            String vendor = res.optString("vendor");
            String slVersion = res.optString("sl_version");
            String maxTextureSize = res.optString("max_texture_size");
            String renderer = res.optString("renderer");
            glInfo.setContext(glContext);
            glInfo.setVersion(version);
            glInfo.setVendor(vendor);
            glInfo.setSlVersion(slVersion);
            glInfo.setMaxTextureSize(maxTextureSize);
            glInfo.setRenderer(renderer);
            return glInfo;
        } catch (Throwable e) {
            // The caught throwable is rethrown as it is, checked or not, without being wrapped.
            throw sneakyThrow(e);
        }
    }

    public ChannelInfo getChannelInfo(Context context) {
        // The application context is used so that no shorter-lived context is handed to the
        // loader.
        return ChannelInfoLoader.loadChannelInfo(
            context.getApplicationContext()
        );
    }

    // 不包装直接抛出受检异常
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast is erased at runtime, so the original throwable propagates. The
        // RuntimeException return type lets callers write "throw sneakyThrow(e)".
        throw (T) thrown;
    }
}
