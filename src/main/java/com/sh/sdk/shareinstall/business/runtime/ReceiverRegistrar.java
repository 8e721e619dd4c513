/*
 * A single process-wide receiver for connectivity broadcasts. On each broadcast it reloads the
 * cloud config through CloudConfigLoader, but only while the loader holds no ShareInfo and the
 * network is up. The reload callback hands itself to CloudConfigLoader.unregister on every
 * outcome.
 */
package com.sh.sdk.shareinstall.business.runtime;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import com.sh.sdk.shareinstall.business.runtime.callback.ConfigCallback;
import com.sh.sdk.shareinstall.business.util.DeviceInfo;
import com.sh.sdk.shareinstall.info.ShareInfo;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 每个进程一次：注册网络变化监听，云控未成功时网络恢复后再次拉取
 */
public class ReceiverRegistrar extends BroadcastReceiver {
    private static final ReceiverRegistrar INSTANCE = new ReceiverRegistrar();
    private final AtomicBoolean registered = new AtomicBoolean(false);

    /**
     * onFailure is overridden so that it does not fall through to the base class's onError; each
     * of the three outcomes performs the same unregister.
     */
    private final ConfigCallback reload = new ConfigCallback() {
        @Override
        public void onSuccess(ShareInfo info) {
            CloudConfigLoader.getInstance().unregister(this);
        }

        @Override
        public void onFailure(ShareInfo info) {
            CloudConfigLoader.getInstance().unregister(this);
        }

        @Override
        public void onError() {
            CloudConfigLoader.getInstance().unregister(this);
        }
    };

    public static ReceiverRegistrar getInstance() {
        return INSTANCE;
    }

    public void register(Context context) {
        // compareAndSet lets only the first non-null context register. A null context does not use
        // up the flag, so a later call can still register.
        if (context != null && registered.compareAndSet(false, true)) {
            context.registerReceiver(this, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Once a ShareInfo exists, further connectivity changes do nothing.
        if (CloudConfigLoader.getInstance().getShareInfo() == null && DeviceInfo.isNetworkAvailable(context)) {
            CloudConfigLoader.getInstance().load(context, reload);
        }
    }
}
