package com.huawei.hwmsdk.applicationdi;

import com.huawei.hwmfoundation.depency.IThreadpoolHandle;

import io.reactivex.rxjava3.core.Scheduler;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The thread pool the SDK runs its background work on, when the app installs none: one cached
 * pool of daemon threads, also offered as an RxJava scheduler.
 */
public class DefaultThreadpoolHandle implements IThreadpoolHandle {
    private static final AtomicInteger THREAD_COUNT = new AtomicInteger();

    private final ExecutorService executor = Executors.newCachedThreadPool(runnable -> {
        Thread thread = new Thread(runnable, "hwm-sub-" + THREAD_COUNT.incrementAndGet());
        thread.setDaemon(true);
        return thread;
    });

    private final Scheduler scheduler = Schedulers.from(executor);

    @Override
    public Scheduler getSubThreadSchedule() {
        return scheduler;
    }

    @Override
    public void start(Runnable runnable) {
        executor.execute(runnable);
    }
}
