package com.sh.sdk.shareinstall.business.runtime;

import android.content.Context;

import com.sh.sdk.shareinstall.business.http.HttpCallback;
import com.sh.sdk.shareinstall.business.http.HttpApi;
import com.sh.sdk.shareinstall.business.runtime.callback.ConfigCallback;
import com.sh.sdk.shareinstall.business.util.AppInfo;
import com.sh.sdk.shareinstall.info.ShareInfo;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONObject;

/**
 * 云控配置：每个进程请求一次，成功后保留结果；失败的下次再请求
 */
public class CloudConfigLoader {
    private static final String CONFIG_URL = "https://config.sdk-host.example/signal/config";
    private static CloudConfigLoader instance;

    /**
     * Copy-on-write, so delivery loops can iterate while other callers register or unregister.
     */
    private final List<ConfigCallback> callbacks = new CopyOnWriteArrayList<>();
    private volatile ShareInfo shareInfo;
    /**
     * Guarded by this; set while a request is in flight.
     */
    private boolean loading;

    private CloudConfigLoader() {
    }

    public static CloudConfigLoader getInstance() {
        if (instance == null) {
            synchronized (CloudConfigLoader.class) {
                if (instance == null) {
                    instance = new CloudConfigLoader();
                }
            }
        }
        return instance;
    }

    public ShareInfo getShareInfo() {
        return shareInfo;
    }

    public void load(Context context, ConfigCallback callback) {
        if (callback == null) {
            return;
        }
        // Once a config has succeeded, it is replayed at once (onProgress, then onSuccess) with no
        // request.
        ShareInfo kept = shareInfo;
        if (kept != null) {
            callback.onProgress(kept);
            callback.onSuccess(kept);
            return;
        }
        if (context == null) {
            callback.onError();
            return;
        }
        // Added before the loading check, so calls made during a request are answered by that same
        // response.
        callbacks.add(callback);
        synchronized (this) {
            if (loading) {
                return;
            }
            loading = true;
        }
        // Callbacks stay registered after delivery, so later requests notify them again unless
        // unregister is called.
        HttpApi.post(CONFIG_URL, AppInfo.getAllParams(context), new HttpCallback.StringCallback() {
            @Override
            public void onSuccess(String response) {
                ShareInfo info;
                boolean ok;
                try {
                    JSONObject json = new JSONObject(response);
                    JSONObject data = json.optJSONObject("data");
                    info = data == null ? null : new ShareInfo()
                            .setToken(data.optString("token"))
                            .setChannel(data.optString("channel"))
                            .setStatus(data.optInt("status"));
                    // Success needs code 0 and a data object. Anything else goes to onFailure,
                    // with info possibly null.
                    ok = json.optInt("code", -1) == 0 && info != null;
                } catch (Exception e) {
                    // A non-JSON or null response is routed to onError, which also clears loading.
                    onError(0, e.getMessage());
                    return;
                }
                if (ok) {
                    // Only a successful result is kept. On failure shareInfo stays null, so the
                    // next load requests again.
                    shareInfo = info;
                }
                // loading is cleared before callbacks run, so a callback calling load can start a
                // new request.
                finish();
                for (ConfigCallback cb : callbacks) {
                    cb.onProgress(info);
                    if (ok) {
                        cb.onSuccess(info);
                    } else {
                        cb.onFailure(info);
                    }
                }
            }

            @Override
            public void onError(int code, String msg) {
                finish();
                for (ConfigCallback cb : callbacks) {
                    cb.onError();
                }
            }
        });
    }

    private synchronized void finish() {
        loading = false;
    }

    public void unregister(ConfigCallback callback) {
        callbacks.remove(callback);
    }
}
