/*
 * Declares the scheduling calls of a pool: run a Runnable or Callable once after a delay, or run a
 * Runnable repeatedly at a fixed rate or with a fixed delay between runs, each call returning a
 * Future.
 */
package com.huawei.cloudlink.sdk.threadpool;

import java.util.concurrent.Callable;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

/**
 * The ScheduledThread calls that its implementation in the tree serves.
 */
public interface ScheduledThread {
    Future<?> schedule(Runnable runnable, long delay, TimeUnit timeUnit);

    Future<?> scheduleAtFixedRate(
            Runnable runnable, long initialDelay, long period, TimeUnit timeUnit);

    Future<?> scheduleWithFixedDelay(
            Runnable runnable, long initialDelay, long delay, TimeUnit timeUnit);

    <V> Future<V> schedule(Callable<V> callable, long delay, TimeUnit unit);
}
