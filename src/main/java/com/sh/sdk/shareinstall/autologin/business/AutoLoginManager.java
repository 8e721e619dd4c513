/*
 * Fetches the one-click-login cloud config once per process and fans it out to every registered
 * listener. addListener stores the listener and then takes one of two paths: it dispatches a
 * config that is already loaded, or it starts fetchConfig when no load is under way. Because of
 * the configLoading flag, only the first caller triggers a request, while later callers wait in
 * the map. fetchConfig signs and posts the app key, parses per-operator credentials into a new
 * AutoLoginConfig and returns it through ConfigCallback. On success that callback caches and
 * dispatches the config; on failure it clears both flags so the next addListener retries.
 */
package com.sh.sdk.shareinstall.autologin.business;

import android.text.TextUtils;

import com.sh.sdk.shareinstall.autologin.bean.AutoLoginConfig;
import com.sh.sdk.shareinstall.autologin.business.cache.CommonParamsCache;
import com.sh.sdk.shareinstall.autologin.business.callback.AutoLoginListener;
import com.sh.sdk.shareinstall.autologin.business.http.HttpRequestHelper;
import com.sh.sdk.shareinstall.autologin.business.util.CommonUtil;
import com.sh.sdk.shareinstall.autologin.business.util.SignUtil;
import com.sh.sdk.shareinstall.support.net.api.SupportHttpResultListener;

import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONObject;

/**
 * 一键登录配置的获取与分发
 */
public class AutoLoginManager {

    //单例的
    private static volatile AutoLoginManager instance;
    /**
     * Keyed by keyOf, so adding the same instance twice keeps one entry. Listeners stay here after
     * receiving a config or a failure until removeListener is called.
     */
    private ConcurrentHashMap<String, AutoLoginListener> listeners = new ConcurrentHashMap<>();
    /**
     * Holds AutoLoginConfig defaults until a fetch succeeds, then is replaced by the parsed
     * config. Dispatch reads it whenever configLoaded is true.
     */
    private AutoLoginConfig config = new AutoLoginConfig();
    /**
     * Set only after a non-null config has been stored; cleared by resetFlags on failure.
     */
    private final AtomicBoolean configLoaded = new AtomicBoolean(false);
    /**
     * Guards against concurrent fetches through compareAndSet. It stays true after success, which
     * does not block dispatch because addListener checks configLoaded first.
     */
    private final AtomicBoolean configLoading = new AtomicBoolean(false);


    private AutoLoginManager() {

    }

    /**
     * 单例
     *
     * @return 返回实例
     */
    public static AutoLoginManager getInstance() {
        // Double-checked locking: the volatile field lets threads that skip the synchronized block
        // see a fully constructed instance.
        if (instance == null) {
            synchronized (AutoLoginManager.class) {
                if (instance == null) {
                    instance = new AutoLoginManager();
                }
            }
        }
        return instance;
    }


    /**
     * Looks the listener up by the same class-name-plus-hashCode key that addListener used, so it
     * must be the same instance or one with equal class and hashCode.
     */
    public void removeListener(AutoLoginListener listener) {
        if (this.listeners == null || this.listeners.isEmpty() || listener == null) {
            return;
        }
        String key = keyOf(listener);
        if (TextUtils.isEmpty(key)) {
            return;
        }
        this.listeners.remove(key);
    }

    /**
     * 注册监听；配置已加载时直接分发，否则发起加载。
     *
     * @param listener 监听
     */
    public void addListener(AutoLoginListener listener) {
        if (listener == null) {
            return;
        }
        if (this.listeners == null) {
            this.listeners = new ConcurrentHashMap<>();
        }
        String key = keyOf(listener);
        if (TextUtils.isEmpty(key)) {
            notifyListenerFailure(listener);
            return;
        }
        this.listeners.put(key, listener);
        // Once loaded, the cached config is dispatched to every registered listener. Earlier
        // listeners therefore receive onAutoLoginConfig again each time another listener is added.
        if (this.configLoaded.get()) {
            dispatchConfig(this.config);
            return;
        }

        // Only the caller that flips false to true sends the request. Other callers return here
        // and are served by that request's dispatch or failure fan-out, because they are already
        // in the map.
        if (!this.configLoading.compareAndSet(false, true)) {
            return;
        }

        fetchConfig(new ConfigCallback<AutoLoginConfig>() {
            @Override
            public void onSuccess(AutoLoginConfig result) {
                // A null result goes through the failure path, so the flags are reset and a later
                // addListener can retry.
                if (result == null) {
                    onFailure();
                    return;
                }
                config = result;
                configLoaded.set(true);
                dispatchConfig(config);
            }

            @Override
            public void onFailure() {
                // Both flags are cleared before notifying. A listener that re-registers from
                // onAutoLoginConfigFailure therefore passes the compareAndSet and starts a fresh
                // fetch.
                resetFlags();
                notifyFailures();
            }
        });
    }

    /**
     * 获取云控参数
     */
    private void fetchConfig(ConfigCallback<AutoLoginConfig> callback) {
        // Without an app key no request is sent, and the callback fails immediately, which resets
        // the flags in addListener.
        String appKey = CommonParamsCache.getAppKey(null);
        if (TextUtils.isEmpty(appKey)) {
            notifyCallbackFailure(callback);
            return;
        }
        // TreeMap iterates keys in sorted order (app_key, plant_from), so SignUtil.sign sees a
        // stable ordering. The sign entry is added only after it is computed, so it is not part of
        // its own input.
        TreeMap<String, String> params = new TreeMap<>();//保持字典序
        params.put("app_key", appKey);
        params.put("plant_from", "1");
        params.put("sign", SignUtil.sign(params));
        String url = "https://api.vendor.example/unifiedlogin/appinfo";
        HttpRequestHelper.post(url, params, new SupportHttpResultListener() {
            @Override
            public void onCallBackJsonData(Object response) {
                parseResponse((String) response);
            }

            @Override
            public void onError(int i, String s) {
                // Errors reported by the HTTP helper take the same failure path as a bad response.
                notifyCallbackFailure(callback);
            }

            private void parseResponse(String response) {
                try {
                    JSONObject responseJsonObj = new JSONObject(response);
                    // Only code 0 counts as success. Note that optInt yields 0 when code is
                    // absent, so such a response goes on to the data check.
                    if (responseJsonObj.optInt("code") != 0) {
                        notifyCallbackFailure(callback);
                        return;
                    }
                    JSONObject dataJsonObj = responseJsonObj.optJSONObject("data");
                    if (dataJsonObj == null) {
                        notifyCallbackFailure(callback);
                        return;
                    }

                    // Each operator block is optional; when a block is missing, that operator's
                    // fields keep the AutoLoginConfig defaults.
                    AutoLoginConfig autoLoginConfig = new AutoLoginConfig();
                    // The move block fills the Cmic fields and is the only block that also reads
                    // other_app_key.
                    JSONObject cmccJsonObj = dataJsonObj.optJSONObject("move");
                    if (cmccJsonObj != null) {
                        autoLoginConfig.setCmicAppId(cmccJsonObj.optString("app_id"));
                        autoLoginConfig.setCmicAppSecert(cmccJsonObj.optString("app_secret"));
                        autoLoginConfig.setCmicAppKey(cmccJsonObj.optString("other_app_key"));
                        // The expire value is converted with CommonUtil.minutesToMillis; only a
                        // result above 0 replaces the default expiry, and the same rule applies to
                        // unicom and telecom below.
                        long cmccExpiredTime = CommonUtil.minutesToMillis(cmccJsonObj.optString("expire"));
                        if (cmccExpiredTime > 0) {
                            autoLoginConfig.setMobileExpiredTime(cmccExpiredTime);
                        }
                    }

                    JSONObject unicomJsonObj = dataJsonObj.optJSONObject("unicom");
                    if (unicomJsonObj != null) {
                        autoLoginConfig.setUnicomAppId(unicomJsonObj.optString("app_id"));
                        autoLoginConfig.setUnicomAppSecret(unicomJsonObj.optString("app_secret"));

                        long unicomExpiredTime = CommonUtil.minutesToMillis(unicomJsonObj.optString("expire"));
                        if (unicomExpiredTime > 0) {
                            autoLoginConfig.setUnicomExpiredTime(unicomExpiredTime);
                        }
                    }

                    JSONObject telecomJsonObj = dataJsonObj.optJSONObject("telecom");
                    if (telecomJsonObj != null) {
                        autoLoginConfig.setCtAppId(telecomJsonObj.optString("app_id"));
                        autoLoginConfig.setCtAppSecret(telecomJsonObj.optString("app_secret"));

                        long telecomExpiredTime = CommonUtil.minutesToMillis(telecomJsonObj.optString("expire"));
                        if (telecomExpiredTime > 0) {
                            autoLoginConfig.setTelecomExpiredTime(telecomExpiredTime);
                        }
                    }
                    // Reached whenever code is 0 and data is an object, even if no operator block
                    // was present.
                    deliverResult(callback, autoLoginConfig);
                } catch (Exception e) {
                    // Malformed JSON (JSONException) or any other exception during parsing is
                    // turned into a callback failure instead of escaping to the HTTP helper.
                    e.printStackTrace();
                    notifyCallbackFailure(callback);
                }
            }
        }, true);
    }

    /**
     * 分发配置到监听中。
     *
     * @param config config
     */
    private void dispatchConfig(final AutoLoginConfig config) {
        // Iteration over a ConcurrentHashMap is weakly consistent. Listeners added or removed
        // during dispatch may or may not be called, but no ConcurrentModificationException is
        // thrown.
        if (this.listeners == null || this.listeners.isEmpty()) {
            return;
        }
        for (Map.Entry<String, AutoLoginListener> entry : this.listeners.entrySet()) {
            if (entry == null) {
                continue;
            }
            AutoLoginListener listener = entry.getValue();
            dispatchConfigTo(listener, config);
        }
    }

    /**
     * 分发配置到监听中。
     *
     * @param listener listener
     * @param config   config
     */
    private void dispatchConfigTo(AutoLoginListener listener, final AutoLoginConfig config) {
        if (this.listeners == null || this.listeners.isEmpty() || listener == null) {
            return;
        }
        listener.onAutoLoginConfig(config);
    }

    /**
     * 通知监听失败
     */
    private void notifyFailures() {
        // Every registered listener receives onAutoLoginConfigFailure, not only the one whose
        // addListener started the fetch.
        if (listeners == null || listeners.isEmpty()) {
            return;
        }
        for (Map.Entry<String, AutoLoginListener> entry : listeners.entrySet()) {
            if (entry == null) {
                continue;
            }
            AutoLoginListener listener = entry.getValue();
            notifyListenerFailure(listener);
        }
    }

    /**
     * 通知监听失败
     *
     * @param listener listener
     */
    private void notifyListenerFailure(AutoLoginListener listener) {
        if (listener == null) {
            return;
        }
        listener.onAutoLoginConfigFailure();
    }


    /**
     * 通知回调失败
     *
     * @param callback callback
     */
    private static void notifyCallbackFailure(ConfigCallback callback) {
        if (callback == null) {
            return;
        }
        callback.onFailure();
    }

    /**
     * 获取配置结果回调
     *
     * @param <T> T
     */
    public interface ConfigCallback<T> {

        /**
         * 返回配置结果
         *
         * @param result AutoLoginConfig
         */
        void onSuccess(T result);

        /**
         * 加载失败
         */
        void onFailure();
    }

    /**
     * 获取结果交付结果
     *
     * @param callback callback
     * @param result   result
     * @param <T>      T
     */
    private static <T> void deliverResult(ConfigCallback<T> callback, T result) {
        if (callback == null) {
            return;
        }
        callback.onSuccess(result);
    }

    /**
     * Called only from the failure path; success leaves configLoading set.
     */
    private void resetFlags() {
        if (this.configLoaded != null) {
            this.configLoaded.set(false);
        }
        if (this.configLoading != null) {
            this.configLoading.set(false);
        }
    }

    /**
     * Builds a key such as "com.app.LoginListener_1234" from the class name and hashCode. Two
     * instances of one class with equal hashCode share a key, so the later put replaces the
     * earlier one. Null maps to an empty string, which callers treat as invalid.
     */
    private static <T> String keyOf(T t) {
        if (t == null) {
            return "";
        }
        return t.getClass().getName() + "_" + t.hashCode();
    }
}
