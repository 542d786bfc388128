/*
 * Stand-in for the IM engine library (the native instant-messaging SDK behind the meeting chat),
 * which can not be had here:  the engine's threads: one thread that runs message work in order, and a fixed pool.
 */
package com.huawei.imsdk.concurrent;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class ThreadManager {
    private static final ThreadManager INSTANCE = new ThreadManager();

    private final ExecutorService messageThread = Executors.newSingleThreadExecutor(r -> {
        Thread thread = new Thread(r, "imsdk-message");
        thread.setDaemon(true);
        return thread;
    });

    private final ExecutorService fixedThreadPool = Executors.newFixedThreadPool(4, r -> {
        Thread thread = new Thread(r, "imsdk-pool");
        thread.setDaemon(true);
        return thread;
    });

    private ThreadManager() {
    }

    public static ThreadManager getInstance() {
        return INSTANCE;
    }

    public void addMessageThread(Runnable runnable) {
        messageThread.execute(runnable);
    }

    public void addToFixedThreadPool(Runnable runnable) {
        fixedThreadPool.execute(runnable);
    }
}
