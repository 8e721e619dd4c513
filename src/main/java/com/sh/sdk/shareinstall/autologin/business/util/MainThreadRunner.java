/*
 * Runs a task on the main thread, inline when the caller is already there and otherwise posted to
 * a Handler bound to the main looper.
 */
package com.sh.sdk.shareinstall.autologin.business.util;

import android.os.Handler;
import android.os.Looper;

/**
 * 在主线程执行
 */
public class MainThreadRunner {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static void runOnMainThread(Runnable runnable) {
        // Running inline here keeps the task synchronous with the caller instead of deferring it
        // to a later loop pass.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            MAIN.post(runnable);
        }
    }
}
