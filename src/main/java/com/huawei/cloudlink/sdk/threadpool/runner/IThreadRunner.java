/*
 * Declares a runner that puts callables into named groups, each with its own concurrency limit,
 * and can pause, resume or cancel a group as a whole. It also declares delayed and periodic
 * scheduling calls shaped like those of ScheduledExecutorService, but returning plain Futures.
 */
package com.huawei.cloudlink.sdk.threadpool.runner;

import android.os.Handler;
import com.huawei.cloudlink.sdk.threadpool.ThreadPriority;
import java.util.concurrent.Callable;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

/**
 * The IThreadRunner calls that its implementation in the tree serves.
 */
public interface IThreadRunner {
    void setGroupConcurrents(String group, int concurrent);

    void cancelTask(Callable<?> task, boolean force);

    void cancelGroup(String group, boolean force);

    <V> Future<V> schedule(Callable<V> callable, long delay, TimeUnit unit);

    Future<?> schedule(Runnable command, long delay, TimeUnit unit);

    Future<?> scheduleAtFixedRate(Runnable command,
                                         long initialDelay,
                                         long period,
                                         TimeUnit unit);

    Future<?> scheduleWithFixedDelay(Runnable command,
                                            long initialDelay,
                                            long delay,
                                            TimeUnit unit);

    boolean isTaskCancelled(Callable<?> task);

    void pauseGroup(String group);

    void resumeGroup(String group);

    /**
     * Returns nothing, so a task started here is tracked only through its Callable instance, as
     * cancelTask and isTaskCancelled take it, and can report back only through the
     * Handler.Callback.
     */
    void runTask(Callable<?> task, Handler.Callback callback, String groupName, ThreadPriority priority);

}
