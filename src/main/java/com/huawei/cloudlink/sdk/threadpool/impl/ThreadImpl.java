/*
 * Wraps one task for the shared runner. The caller sets priority and group name first. Then start
 * turns a Runnable into a Callable that carries the caller's stack trace, submits it once with
 * that group and priority, and keeps it in mCallable. cancel and isCancelled refer to that stored
 * Callable, so before start they pass null to the runner. The group methods pause, resume, cancel
 * or set concurrency for the whole group named in mGroupName, not for this task alone.
 */
package com.huawei.cloudlink.sdk.threadpool.impl;

import android.os.Handler;

import com.huawei.cloudlink.sdk.threadpool.CloudLinkThread;
import com.huawei.cloudlink.sdk.threadpool.ThreadLogger;
import com.huawei.cloudlink.sdk.threadpool.ThreadPriority;
import com.huawei.cloudlink.sdk.threadpool.runner.RunnerController;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.concurrent.Callable;

/**
 * Thread execution function,
 *
 */
public class ThreadImpl implements CloudLinkThread {

    public Callable<?> mCallable;
    /**
     * Makes each instance one-shot: once this is true, later start calls and group changes are
     * ignored.
     */
    public boolean mStarted = false;
    public ThreadPriority mPriority = ThreadPriority.NORMAL;
    public String mGroupName = null;

    public ThreadImpl() {
        ThreadLogger.i(" new ThreadImpl: " + this);
    }

    public static String getTaskName(Callable<?> callable) {
        // An adapter reports the wrapped Runnable's toString, and any other callable reports its
        // class name. A null callable throws NullPointerException.
        if (callable instanceof RunnableAdapter) {
            RunnableAdapter runnableAdapter = (RunnableAdapter) callable;
            return runnableAdapter.task.toString();
        } else {
            return callable.getClass().getName();
        }
    }

    public static Callable<Object> callable(Runnable runnable) {
        // keep the caller's stack trace with the task
        Exception collect = new Exception();
        StringWriter sw = new StringWriter();
        PrintWriter pw = new PrintWriter(sw, true);
        collect.printStackTrace(pw);
        String stackTrace = sw.getBuffer().toString();
        // The result is null, so this Callable always returns null after running the task.
        return new RunnableAdapter<>(runnable, null, stackTrace);
    }

    @Override
    public void setPriority(ThreadPriority threadPriority) {
        mPriority = threadPriority;
    }

    @Override
    public void addThread2Group(String groupName) {
        // The group only matters before start, because the runner receives it when the task is
        // submitted.
        if (!mStarted) {
            mGroupName = groupName;
        }
    }

    @Override
    public void removeThreadFromGroup(String groupName) {
        if (!mStarted) {
            // groupName is not compared here, so any name clears the current group.
            mGroupName = null;
        }
    }

    @Override
    public String getGroupName() {
        return mGroupName;
    }

    @Override
    public void cancel(boolean mayInterruptIfRunning) {
        RunnerController.getThreadRunner().cancelTask(mCallable, mayInterruptIfRunning);
    }

    @Override
    public boolean isCancelled() {
        return RunnerController.getThreadRunner().isTaskCancelled(mCallable);
    }

    @Override
    public Callable<?> start(Runnable task) {
        // A null task only logs an error and returns the current mCallable, which is null if
        // nothing has started yet.
        if (task == null) {
            ThreadLogger.e(" start task is null ");
            return mCallable;
        }

        ThreadLogger.i(" ThreadImpl start name: " + task.toString() + " task:" + task + " mStarted: "
                + mStarted + " mGroupName: " + mGroupName + " mPriority: " + mPriority);
        // A second start submits nothing and returns the first Callable, so the new task never
        // runs.
        if (!mStarted) {
            mCallable = callable(task);
            RunnerController.getThreadRunner().runTask(mCallable, null, mGroupName, mPriority);
            mStarted = true;
        }

        return mCallable;
    }

    @Override
    public ThreadPriority getPriority() {
        return mPriority;
    }

    @Override
    public void start(Callable<?> callable, Handler.Callback callback) {
        if (!mStarted) {
            // This overload stores the caller's Callable as it is, with no stack-trace adapter,
            // and passes the callback on to the runner.
            mCallable = callable;
            RunnerController.getThreadRunner().runTask(callable, callback, mGroupName, mPriority);
            mStarted = true;
        }
    }

    @Override
    public void pauseGroupThread() {
        // With no group set, mGroupName is null, and that null is what the runner receives here
        // and in the other group calls.
        RunnerController.getThreadRunner().pauseGroup(mGroupName);
    }

    @Override
    public void setGroupConcurrents(int concurrents) {
        RunnerController.getThreadRunner().setGroupConcurrents(mGroupName, concurrents);
    }

    @Override
    public void resumeGroupThread() {
        RunnerController.getThreadRunner().resumeGroup(mGroupName);
    }

    @Override
    public void cancelGroupThread(boolean mayInterruptIfRunning) {
        RunnerController.getThreadRunner().cancelGroup(mGroupName, mayInterruptIfRunning);
    }

    /**
     * Adapts a Runnable to a Callable that returns a fixed result after running it. call never
     * reads stackTrace; the field only holds it.
     */
    public static final class RunnableAdapter<T> implements Callable<T> {

        public final Runnable task;
        public final T result;
        public final String stackTrace;

        public RunnableAdapter(Runnable runnable, T result, String stackTrace) {
            // This calls runnable.toString() before storing it, so a null runnable fails here with
            // NullPointerException.
            ThreadLogger.i(" new RunnableAdapter taskName: " + runnable.toString());
            task = runnable;
            this.result = result;
            this.stackTrace = stackTrace;
        }

        @Override
        public T call() {
            task.run();
            return result;
        }
    }
}
