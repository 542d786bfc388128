/*
 * Declares a task handle with a priority, cancellation and membership in a named group. start
 * takes a Runnable and returns a Callable, or takes a Callable with a Handler.Callback. The group
 * calls pause, resume, cancel or set the concurrency of the threads sharing that group name.
 */
package com.huawei.cloudlink.sdk.threadpool;

import android.os.Handler;
import java.util.concurrent.Callable;

/**
 * The CloudLinkThread calls that its implementation in the tree serves.
 */
public interface CloudLinkThread {
    void setPriority(ThreadPriority threadPriority);

    void addThread2Group(String groupName);

    void removeThreadFromGroup(String groupName);

    String getGroupName();

    void cancel(boolean mayInterruptIfRunning);

    boolean isCancelled();

    Callable<?> start(Runnable task);

    ThreadPriority getPriority();

    void start(Callable<?> callable, Handler.Callback callback);

    void pauseGroupThread();

    void setGroupConcurrents(int concurrents);

    void resumeGroupThread();

    void cancelGroupThread(boolean mayInterruptIfRunning);
}
