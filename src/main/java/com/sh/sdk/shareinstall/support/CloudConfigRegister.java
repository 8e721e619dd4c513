/*
 * Keeps one shared registry of cloud config listeners and passes the loader's results on to them.
 * A listener is accepted only when the SDK context and app key are present. It is then stored
 * under a tag built from its class name and hash code, and told straight away of any stage already
 * reached. While full success has not been recorded, registering also starts a fresh
 * CloudConfigLoader load, whose callback broadcasts progress, success or error to every stored
 * listener. Two atomic flags remember the stages reached so late listeners can catch up, and reset
 * clears them so the next registration loads again.
 */
package com.sh.sdk.shareinstall.support;

import android.content.Context;

import com.sh.sdk.shareinstall.api.SdkManager;
import com.sh.sdk.shareinstall.business.runtime.CloudConfigLoader;
import com.sh.sdk.shareinstall.business.runtime.callback.ConfigCallback;
import com.sh.sdk.shareinstall.business.util.DeviceInfo;
import com.sh.sdk.shareinstall.business.util.EmptyCheckUtil;
import com.sh.sdk.shareinstall.info.ShareInfo;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 云端配置监听注册器
 */
public class CloudConfigRegister {

    /**
     * Volatile so that the double-checked locking in getInstance never hands out a partly
     * constructed instance.
     */
    private static volatile CloudConfigRegister instance;

    /**
     * Set once a load reports progress; a listener registered after that gets onGetConfigSuccess
     * immediately.
     */
    protected AtomicBoolean isGetConfigSuccess;
    /**
     * Set once a load succeeds with non-null data; while it is true, registering notifies success
     * without starting another load.
     */
    protected AtomicBoolean isSuccess;
    private ConcurrentHashMap<String, OnCloudConfigListener> onConfigListenerMap = new ConcurrentHashMap<>();

    /**
     * 云端配置监听类
     */
    public interface OnCloudConfigListener {

        /**
         * 云控的接口调用成功
         */
        void onGetConfigSuccess();

        /**
         * 云控配置项成功获取到数据
         */
        void onSuccess();

        /**
         * 获取失败
         */
        void onError();
    }

    private CloudConfigRegister() {
        judgeEmpty();
    }

    /**
     * Creates each flag only when it is null, so calling this before every flag use never
     * overwrites a stage already recorded.
     */
    private void judgeEmpty() {
        if (EmptyCheckUtil.isNull(isSuccess)) {
            isSuccess = new AtomicBoolean(false);
        }
        if (EmptyCheckUtil.isNull(isGetConfigSuccess)) {
            isGetConfigSuccess = new AtomicBoolean(false);
        }
    }

    /**
     * 获取单例类实例
     *
     * @return 返回单例类
     */
    public static CloudConfigRegister getInstance() {
        // 双重检查锁
        if (instance == null) {
            synchronized (CloudConfigRegister.class) {
                if (instance == null) {
                    instance = new CloudConfigRegister();
                }
            }
        }
        return instance;
    }

    /**
     * 注册云端配置监听
     */
    public void registerCloudConfigListener(OnCloudConfigListener listener) {
        // A null listener is dropped silently because there is nothing to notify; the failures
        // checked below report through the listener's onError instead.
        if (EmptyCheckUtil.isNull(listener)) {
            return;
        }
        Context context = SdkManager.getInstance().getContext();
        if (EmptyCheckUtil.isNull(context)) {
            notifyError(listener);
            return;
        }

        // With no app key no load is attempted, and the listener gets onError without being
        // stored.
        if (EmptyCheckUtil.isBlank(DeviceInfo.getAppKey(context))) {
            notifyError(listener);
            return;
        }

        if (onConfigListenerMap == null) {
            onConfigListenerMap = new ConcurrentHashMap<>();
        }
        // Because the tag depends on the object, registering the same object again overwrites its
        // own entry instead of adding a second one.
        String tag = getTag(listener);
        if (EmptyCheckUtil.isBlank(tag)) {
            notifyError(listener);
            return;
        }
        onConfigListenerMap.put(tag, listener);
        judgeEmpty();
        // Catch-up step: a listener joining after progress was reported hears onGetConfigSuccess
        // before the success check below.
        if (isGetConfigSuccess.get()) {
            notifyGetConfigSuccess(listener);
        }
        if (isSuccess.get()) {
            notifySuccess(listener);
        } else {
            // Every registration made before success starts its own load, and each callback
            // notifies all stored listeners, so earlier listeners may hear the same event more
            // than once.
            CloudConfigLoader.getInstance().load(context, new ConfigCallback() {
                @Override
                public void onProgress(ShareInfo shareInfo) {
                    notifyGetConfigSuccess();
                }

                @Override
                public void onSuccess(ShareInfo shareInfo) {
                    // A success that carries no data is handled as an error, which also
                    // unregisters this callback.
                    if (EmptyCheckUtil.isNull(shareInfo)) {
                        onError();
                        return;
                    }
                    // The callback asks the loader to unregister it before broadcasting.
                    unregister();
                    notifySuccess();

                }

                @Override
                public void onError() {
                    unregister();
                    notifyError();
                }

                private void unregister() {
                    CloudConfigLoader.getInstance().unregister(this);
                }
            });
        }
    }

    /**
     * 注销监听
     *
     * @param listener 云端监听类
     */
    public void unRegisterCloudConfigListener(OnCloudConfigListener listener) {
        if (EmptyCheckUtil.isNull(onConfigListenerMap)) {
            return;
        }
        if (EmptyCheckUtil.isNull(listener)) {
            return;
        }
        // Removal uses the tag computed at registration, so a listener whose hashCode has changed
        // since then is not found.
        String tag = getTag(listener);
        if (EmptyCheckUtil.isBlank(tag)) {
            return;
        }
        onConfigListenerMap.remove(tag);
    }

    /**
     * 注销全部监听
     */
    public void unRegisterAllCloudConfigListener() {
        if (EmptyCheckUtil.isNull(onConfigListenerMap)) {
            return;
        }
        onConfigListenerMap.clear();
    }

    /**
     * 通知接口调用成功
     *
     */
    public void notifySuccess() {
        // The flag is set before the loop, so a listener registering at the same moment is either
        // reached by the loop or sees the flag when it registers, and possibly both.
        judgeEmpty();
        isSuccess.set(true);
        if (EmptyCheckUtil.isNull(onConfigListenerMap)) {
            return;
        }
        for (Map.Entry<String, OnCloudConfigListener> entry : onConfigListenerMap.entrySet()) {
            if (EmptyCheckUtil.isNull(entry)) {
                continue;
            }
            notifySuccess(entry.getValue());
        }
    }

    /**
     * 通知接口成功 下载数据
     *
     */
    public void notifyGetConfigSuccess() {
        judgeEmpty();
        isGetConfigSuccess.set(true);
        if (EmptyCheckUtil.isNull(onConfigListenerMap)) {
            return;
        }
        for (Map.Entry<String, OnCloudConfigListener> entry : onConfigListenerMap.entrySet()) {
            if (EmptyCheckUtil.isNull(entry)) {
                continue;
            }
            notifyGetConfigSuccess(entry.getValue());
        }
    }

    /**
     * 通知接口调用失败
     *
     */
    public void notifyError() {
        // An error sets no flag, so a later registration still starts a new load.
        judgeEmpty();
        if (EmptyCheckUtil.isNull(onConfigListenerMap)) {
            return;
        }
        for (Map.Entry<String, OnCloudConfigListener> entry : onConfigListenerMap.entrySet()) {
            if (EmptyCheckUtil.isNull(entry)) {
                continue;
            }
            notifyError(entry.getValue());
        }
    }

    private void notifySuccess(OnCloudConfigListener entry) {
        if (EmptyCheckUtil.isNull(entry)) {
            return;
        }
        entry.onSuccess();
    }

    private void notifyGetConfigSuccess(OnCloudConfigListener entry) {
        if (EmptyCheckUtil.isNull(entry)) {
            return;
        }
        entry.onGetConfigSuccess();
    }

    private void notifyError(OnCloudConfigListener entry) {
        if (EmptyCheckUtil.isNull(entry)) {
            return;
        }
        entry.onError();
    }

    /**
     * 重置
     */
    public void reset() {
        // Clears both stages without touching the stored listeners; the next registration
        // therefore triggers a new load.
        if (!EmptyCheckUtil.isNull(isSuccess)) {
            isSuccess.set(false);
        }
        if (!EmptyCheckUtil.isNull(isGetConfigSuccess)) {
            isGetConfigSuccess.set(false);
        }
    }

    /**
     * Joins the class name and hashCode, so a class a.B with hashCode 42 gives "a.B_42". Two
     * listeners of the same class with equal hash codes share a tag, and the later one replaces
     * the earlier.
     */
    private static <T> String getTag(T t) {
        if (EmptyCheckUtil.isNull(t)) {
            return "";
        }
        return t.getClass().getName() + "_" + t.hashCode();
    }
}
