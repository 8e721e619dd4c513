/*
 * Process-wide singleton that starts the SDK and makes each public request wait for a cloud
 * configuration load. init resolves the application context and the manifest app key. It then runs
 * a one-time setup of storage, system hooks and core modules, loads the cloud config, and reports
 * the outcome both to the caller and to a ReportCallback that the core hands over during setup.
 * reportRegister, getInstall, getWakeUp and fetchStatistics each start their own config load, then
 * call into the core or a helper, or fall back to an error or empty result. Each ConfigCallback
 * here removes itself from the loader once it fires. appContext and appKey are only set by init,
 * so the other request methods expect init to have run first.
 */
package com.sh.sdk.shareinstall.api;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.zalvabex.news.parser.CallbackGuard;
import com.sh.sdk.shareinstall.ShareInstall;
import com.sh.sdk.shareinstall.business.runtime.ActivityTracker;
import com.sh.sdk.shareinstall.business.runtime.CloudConfigLoader;
import com.sh.sdk.shareinstall.business.runtime.LocationHelper;
import com.sh.sdk.shareinstall.business.runtime.ReceiverRegistrar;
import com.sh.sdk.shareinstall.business.runtime.callback.ConfigCallback;
import com.sh.sdk.shareinstall.business.util.AppInfo;
import com.sh.sdk.shareinstall.business.util.ClipboardReader;
import com.sh.sdk.shareinstall.business.util.DeviceInfo;
import com.sh.sdk.shareinstall.business.util.KeyValueStore;
import com.sh.sdk.shareinstall.business.helper.InstallFetcher;
import com.sh.sdk.shareinstall.business.helper.StatisticsFetcher;
import com.sh.sdk.shareinstall.business.helper.TaskExpiryChecker;
import com.sh.sdk.shareinstall.business.helper.WakeUpHandler;
import com.sh.sdk.shareinstall.core.SdkCore;
import com.sh.sdk.shareinstall.core.statistics.ProviderRegistry;
import com.sh.sdk.shareinstall.core.config.Config;
import com.sh.sdk.shareinstall.core.callback.CallbackRegistry;
import com.sh.sdk.shareinstall.core.callback.ReportCallback;
import com.sh.sdk.shareinstall.core.http.HttpClientRegistry;
import com.sh.sdk.shareinstall.info.ShareInfo;
import com.sh.sdk.shareinstall.listener.AppGetInstallListener;
import com.sh.sdk.shareinstall.listener.AppGetStatisticsListener;
import com.sh.sdk.shareinstall.listener.AppGetWakeUpListener;
import com.sh.sdk.shareinstall.listener.OnReportRegisterListener;
import com.sh.sdk.shareinstall.listener.SDKInitListener;
import com.sh.sdk.shareinstall.support.verify.SdkVerifier;
import com.sh.sdk.shareinstall.support.cache.LocalCacheManager;
import com.sh.sdk.shareinstall.support.net.NetManager;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * SDK管理器模块
 */
public class SdkManager {

    /**
     * Starts true and is overwritten in initStorage from the stored "is_si_first" value, which
     * defaults to true. markNotFirst only persists false, so for this instance the flag keeps the
     * value read at setup.
     */
    protected AtomicBoolean firstLaunchFlag = new AtomicBoolean(true);
    protected Context appContext;
    protected String appKey;

    private static volatile SdkManager instance;
    /**
     * One-shot guard. The first init call that passes the context and app key checks flips it to
     * false and runs initStorage and setupModules. Later init calls go straight to the cloud
     * config load.
     */
    private AtomicBoolean initPending = new AtomicBoolean(true);
    /**
     * Supplied by the core through CallbackRegistry.setCallback in setupModules. It is null before
     * that, so every use is null-checked.
     */
    private ReportCallback callback;

    private SdkManager() {}

    /**
     * Double-checked lazy creation. The volatile field keeps another thread from seeing a partly
     * constructed instance.
     */
    public static SdkManager getInstance() {
        if (instance == null) {
            synchronized (ShareInstall.class) {
                if (instance == null) {
                    instance = new SdkManager();
                }
            }
        }
        return instance;
    }

    /**
     * Fails fast through notifyError when the context is null or the manifest app key is empty.
     * Otherwise setup runs at most once, and a cloud config load follows on every call. Each
     * callback path below ends in one listener call, either onSuccess or onError.
     */
    public void init(Context context, String channel, final SDKInitListener listener) {
        if (CallbackGuard.isNull(context)) {
            notifyError(listener, "context不能为空");
            return;
        }
        // Storing the application context means the singleton keeps no reference to an Activity
        // passed in as context.
        appContext = context.getApplicationContext();
        appKey = DeviceInfo.getAppKey(appContext);
        if (TextUtils.isEmpty(appKey)) {
            notifyError(listener, "请在AndroidManifest.xml中配置ShareInstall提供的AppKey");
            return;
        }
        if (CallbackGuard.isNull(initPending)) {
            initPending = new AtomicBoolean(true);
        }
        if (initPending.get()) {
            initPending.set(false);
            initStorage(appContext, channel);
            setupModules();
        }
        CloudConfigLoader.getInstance()
                .load(
                        appContext,
                        new ConfigCallback() {
                            // Ends the core's loading phase. Each callback path below calls it,
                            // whatever the outcome.
                            private void finishLoading() {
                                SdkCore.getInstance().finishLoading();
                            }

                            @Override
                            public void onFailure(ShareInfo info) {
                                finishLoading();
                                // A null info is treated as a plain error. onError unregisters
                                // this callback and notifies the listener, so the return skips the
                                // steps below.
                                if (CallbackGuard.isNull(info)) {
                                    onError();
                                    return;
                                }
                                if (!CallbackGuard.isNull(callback)) {
                                    // The status is turned into text by string concatenation
                                    // before it goes to the report callback.
                                    callback.onFailure("" + info.getStatus());
                                }
                                unregisterCallback(this);
                                notifyError(listener, "云控参数获取失败");
                            }

                            @Override
                            public void onSuccess(ShareInfo info) {
                                unregisterCallback(this);
                                finishLoading();
                                if (CallbackGuard.isNull(info)) {
                                    onError();
                                    return;
                                }
                                if (!CallbackGuard.isNull(callback)) {
                                    callback.onFinish();
                                }
                                notifySuccess(listener);
                                // Persists false under "is_si_first" only after a successful load
                                // with a non-null info, so a start whose load fails still counts
                                // as first next time.
                                markNotFirst();
                            }

                            @Override
                            public void onError() {
                                unregisterCallback(this);
                                finishLoading();
                                if (!CallbackGuard.isNull(callback)) {
                                    // A config error reaches the core as a cancel followed by a
                                    // timeout, in that order.
                                    callback.onCancel();
                                    callback.onTimeout();
                                }
                                notifyError(listener, "云控参数获取失败");
                            }
                        });
    }

    /**
     * Reports success only when the config loads and the core says it is ready. A config error and
     * a core that is not ready both end in listener.onError. It passes appContext, which stays
     * null until init has run.
     */
    public void reportRegister(final OnReportRegisterListener listener) {
        CloudConfigLoader.getInstance()
                .load(
                        appContext,
                        new ConfigCallback() {
                            @Override
                            public void onSuccess(ShareInfo info) {
                                unregisterCallback(this);
                                if (SdkCore.getInstance().isReady()) {
                                    if (!CallbackGuard.isNull(listener)) {
                                        listener.onSuccess();
                                    }
                                } else {
                                    if (!CallbackGuard.isNull(listener)) {
                                        listener.onError();
                                    }
                                }
                            }

                            @Override
                            public void onError() {
                                unregisterCallback(this);
                                if (!CallbackGuard.isNull(listener)) {
                                    listener.onError();
                                }
                            }
                        });
    }

    public boolean isFirstLaunch() {
        if (CallbackGuard.isNull(firstLaunchFlag)) {
            return true;
        }
        return firstLaunchFlag.get();
    }

    /**
     * Needs the token from the loaded config. A null info is routed to onError, which answers the
     * listener with an empty string instead of fetching.
     */
    public void getInstall(final AppGetInstallListener listener) {
        CloudConfigLoader.getInstance()
                .load(
                        appContext,
                        new ConfigCallback() {
                            @Override
                            public void onSuccess(ShareInfo info) {
                                if (CallbackGuard.isNull(info)) {
                                    onError();
                                    return;
                                }
                                unregisterCallback(this);
                                // InstallFetcher gets the app key from init and the token from
                                // this load, and the listener is handed to it for the result.
                                new InstallFetcher()
                                        .getInstall(appContext, appKey, info.getToken(), listener);
                            }

                            @Override
                            public void onError() {
                                unregisterCallback(this);
                                if (!CallbackGuard.isNull(listener)) {
                                    listener.onGetInstallFinish("");
                                }
                            }
                        });
    }

    /**
     * The config load only gates the call; info is not read, and the intent goes straight to
     * WakeUpHandler. On a config error the listener gets an empty string.
     */
    public void getWakeUp(final Intent intent, final AppGetWakeUpListener listener) {
        CloudConfigLoader.getInstance()
                .load(
                        appContext,
                        new ConfigCallback() {
                            @Override
                            public void onSuccess(ShareInfo info) {
                                unregisterCallback(this);
                                new WakeUpHandler().handleWakeUp(appContext, intent, appKey, listener);
                            }

                            @Override
                            public void onError() {
                                unregisterCallback(this);
                                if (!CallbackGuard.isNull(listener)) {
                                    listener.onGetWakeUpFinish("");
                                }
                            }
                        });
    }

    /**
     * Passes all seven values unchanged to the core and returns its boolean result. No config load
     * happens here.
     */
    public boolean submitParams(
                    String param1, String param2, String param3,
                    String param4, String param5, String param6, String param7) {
        return SdkCore.getInstance().submit(param1, param2, param3, param4, param5, param6, param7);
    }

    /**
     * Wires the core's dependencies before starting it: config flags, HTTP client, cache provider,
     * verifier and callback registry. SdkCore.init is called last, once all of them are set.
     */
    private void setupModules() {
        Config.getInstance().setFlags(false, false).setAppKey("main_");

        NetManager netManager = NetManager.getInstance();
        // The HTTP implementation is handed over only when registerNet returns true. The cache
        // provider below follows the same pattern.
        if (netManager.registerNet(NetManager.STATISTICAL)) {
            HttpClientRegistry.getInstance().setHttpClient(netManager.getNetImpl(NetManager.STATISTICAL));
        }

        LocalCacheManager cacheManager = LocalCacheManager.getInstance();
        if (cacheManager.registerCache(LocalCacheManager.STATISTICAL)) {
            ProviderRegistry.getInstance()
                    .setProvider(cacheManager.getCacheImpl(LocalCacheManager.STATISTICAL));
        }

        SdkCore.getInstance().setVerifier(new SdkVerifier());
        SdkCore.getInstance()
                .register(
                        new CallbackRegistry() {
                            @Override
                            public void setCallback(ReportCallback cb) {
                                // This is the only place the shared callback field is assigned.
                                callback = cb;
                            }

                            @Override
                            public void start() {
                                // The core starts statistics fetching through this hook.
                                fetchStatistics();
                            }
                        });
        SdkCore.getInstance().init(appContext, appKey);
    }

    /**
     * Called once from init. It does nothing on a null context.
     */
    private void initStorage(Context context, String channel) {
        if (CallbackGuard.isNull(context)) {
            return;
        }
        LocationHelper.getInstance().start(context);
        ActivityTracker.register(context);
        if (CallbackGuard.isNull(firstLaunchFlag)) {
            firstLaunchFlag = new AtomicBoolean(true);
        }
        // Reads the persisted first-launch flag, defaulting to true when nothing has been stored
        // yet.
        firstLaunchFlag.set(KeyValueStore.getBoolean(context, "is_si_first", true));
        AppInfo.setChannel(channel);
        ClipboardReader.getInstance().init(context);
        ReceiverRegistrar.getInstance().register(appContext);
        TaskExpiryChecker.clearExpiredTask(context);
    }

    private void markNotFirst() {
        KeyValueStore.putBoolean(appContext, "is_si_first", false);
    }

    /**
     * Loads the config again, then asks StatisticsFetcher for a result that goes to the report
     * callback. A null code is reported as onStart and any other code as onSuccess(code); the type
     * argument is ignored. A config error is also reported as onStart.
     */
    private void fetchStatistics() {
        CloudConfigLoader.getInstance()
                .load(
                        appContext,
                        new ConfigCallback() {
                            @Override
                            public void onSuccess(ShareInfo info) {
                                unregisterCallback(this);
                                new StatisticsFetcher()
                                        .fetchStatistics(
                                                appContext,
                                                new AppGetStatisticsListener() {
                                                    @Override
                                                    public void onGetStatisticsFinish(String code, String type) {
                                                        if (CallbackGuard.isNull(callback)) {
                                                            return;
                                                        }
                                                        if (CallbackGuard.isNull(code)) {
                                                            callback.onStart();
                                                        } else {
                                                            callback.onSuccess(code);
                                                        }
                                                    }
                                                });
                            }

                            @Override
                            public void onError() {
                                unregisterCallback(this);
                                if (!CallbackGuard.isNull(callback)) {
                                    callback.onStart();
                                }
                            }
                        });
    }

    public Context getContext() {
        return appContext;
    }

    /**
     * Null-safe removal, so the loader stops holding a callback once it has fired.
     */
    private void unregisterCallback(ConfigCallback listener) {
        if (CallbackGuard.isNull(listener)) {
            return;
        }
        CloudConfigLoader.getInstance().unregister(listener);
    }

    /**
     * Both notify helpers ignore a null listener, so callers may pass none.
     */
    private void notifyError(SDKInitListener listener, String message) {
        if (CallbackGuard.isNull(listener)) {
            return;
        }
        listener.onError(message);
    }

    private void notifySuccess(SDKInitListener listener) {
        if (CallbackGuard.isNull(listener)) {
            return;
        }
        listener.onSuccess();
    }
}
