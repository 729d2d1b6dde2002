/*
 * One process-wide pool with a fixed size of processor count plus one and an unbounded queue;
 * execute hands tasks to it.
 */
package com.velnelio.library_common.utils;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * describe：线程池
 */

public class ThreadPoolManager {
    private static final ThreadPoolManager instance = new ThreadPoolManager();
    private final ThreadPoolExecutor executor;

    private ThreadPoolManager() {
        int size = Runtime.getRuntime().availableProcessors() + 1;
        executor = new ThreadPoolExecutor(size, size, 60, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>());
        // Even core threads end after 60 idle seconds; because the queue is unbounded, extra tasks
        // wait instead of being rejected.
        executor.allowCoreThreadTimeOut(true);
    }

    public static ThreadPoolManager getInstance() {
        return instance;
    }

    public void execute(Runnable runnable) {
        executor.execute(runnable);
    }
}
