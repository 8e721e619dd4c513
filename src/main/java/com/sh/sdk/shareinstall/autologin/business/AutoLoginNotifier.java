/*
 * Broadcasts NotifyMsgModel messages to java.util.Observable observers, always on the main thread.
 * postCode wraps a bare code in a model, and postMessage queues the notification on a main-looper
 * Handler. OperatorLoginManager registers itself as an observer when it is constructed.
 */
package com.sh.sdk.shareinstall.autologin.business;

import android.os.Handler;
import android.os.Looper;

import com.sh.sdk.shareinstall.autologin.bean.NotifyMsgModel;

import java.util.Observable;

/**
 * 登录动作通知器，在主线程通知观察者
 *
 */
public class AutoLoginNotifier extends Observable {

    /**
     * volatile so that a thread seeing a non-null reference also sees a fully built notifier.
     */
    private static volatile AutoLoginNotifier instance;

    public static AutoLoginNotifier getInstance() {
        if (instance == null) {
            synchronized (AutoLoginNotifier.class) {
                if (instance == null) {
                    instance = new AutoLoginNotifier();
                }
            }
        }
        return instance;
    }
    /**
     * 主线程Handler,用于将子线程数据转移到主线程
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());

    public void postCode(int code) {
        NotifyMsgModel model = new NotifyMsgModel();
        model.setCode(code);
        postMessage(model);
    }

    public void postMessage(final NotifyMsgModel message) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // setChanged has to come first, because notifyObservers does nothing unless the
                // changed flag is set. Both calls sit inside the posted Runnable, so they run
                // together on the main thread.
                setChanged();
                notifyObservers(message);
            }
        });
    }
}
