/*
 * A shared pool of three threads; newFixedThreadPool queues further tasks in an unbounded queue.
 */
package com.sh.sdk.shareinstall.business.runtime;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 网络请求线程池
 */
public class TaskExecutor {
    private static final ExecutorService POOL = Executors.newFixedThreadPool(3);

    public static void execute(Runnable runnable) {
        POOL.execute(runnable);
    }
}
