/*
 * Implements ScheduledThread by passing each schedule request unchanged to the runner that
 * RunnerController.getThreadRunner() returns, fetched fresh on every call, and returning that
 * runner's Future. The object holds no state, so one instance can be reused for many requests. The
 * returned Future is the only handle the caller gets, because this class offers no cancel of its
 * own.
 */
package com.huawei.cloudlink.sdk.threadpool.impl;

import com.huawei.cloudlink.sdk.threadpool.ScheduledThread;
import com.huawei.cloudlink.sdk.threadpool.runner.RunnerController;

import java.util.concurrent.Callable;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

/**
 * Thread execution function,
 *
 */
public class ScheduledThreadImpl implements ScheduledThread {

    @Override
    public Future<?> schedule(Runnable runnable, long delay, TimeUnit timeUnit) {
        return RunnerController.getThreadRunner().schedule(runnable, delay, timeUnit);
    }

    @Override
    public Future<?> scheduleAtFixedRate(
            Runnable runnable, long initialDelay, long period, TimeUnit timeUnit) {
        // Both periodic variants take an initial delay and a second interval, and they differ only
        // in which runner method receives them.
        return RunnerController.getThreadRunner()
                .scheduleAtFixedRate(runnable, initialDelay, period, timeUnit);
    }

    @Override
    public Future<?> scheduleWithFixedDelay(
            Runnable runnable, long initialDelay, long delay, TimeUnit timeUnit) {
        return RunnerController.getThreadRunner()
                .scheduleWithFixedDelay(runnable, initialDelay, delay, timeUnit);
    }

    @Override
    public <V> Future<V> schedule(Callable<V> callable, long delay, TimeUnit unit) {
        return RunnerController.getThreadRunner().schedule(callable, delay, unit);
    }
}
