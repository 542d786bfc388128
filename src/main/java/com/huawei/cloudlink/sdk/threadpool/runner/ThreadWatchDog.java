/*
 * Watches CloudLinkThreadRunner tasks from the moment their wrapper reports a start until it
 * reports the end, keeping one TaskTracker per Task in runningTaskMap. A dedicated thread, started
 * by the constructor, wakes every checkInterval milliseconds and has each tracker check its age
 * while the map's lock is held. A check logs when the runner is at MAX_THREADNUM, logs once per
 * task when the warning time passes, and past the kill time cancels the task through the runner
 * with interruption. The map is the state shared by pool threads and the watch thread, and each
 * access to it here synchronizes on it.
 */
package com.huawei.cloudlink.sdk.threadpool.runner;

import com.huawei.cloudlink.sdk.threadpool.ThreadLogger;
import com.huawei.cloudlink.sdk.threadpool.impl.ThreadImpl;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

/**
 * 线程监控类
 */
public class ThreadWatchDog {
    public static final String TAG = ThreadWatchDog.class.getSimpleName();

    public Thread dogThread = null;

    public final Map<CloudLinkThreadRunner.Task, TaskTracker> runningTaskMap =
            new HashMap<CloudLinkThreadRunner.Task, TaskTracker>();

    /**
     * Defaults in milliseconds, kept when the matching constructor argument is 100 or less.
     */
    public int checkInterval = 10 * 1000;
    public long timeToWarning = 10 * 1000;
    public long timeToKill = 1000 * 1000;

    /**
     * Example: ThreadWatchDog(50, 5000, 600000) keeps the 10 000 ms interval default and uses the
     * other two values. Building the object also starts its thread.
     */
    public ThreadWatchDog(int interval, int timeToWarning, int timeToKillTask) {
        if (interval > 100) {
            this.checkInterval = interval;
        } else {
            ThreadLogger.d(TAG + "Create thread pool watch dog, interval is too small~!  value:" + interval);
        }
        if (timeToWarning > 100) {
            this.timeToWarning = timeToWarning;
        } else {
            ThreadLogger.d(TAG + "Create thread pool watch dog, timeToWarning is too small~!  value:" + timeToWarning);
        }
        if (timeToKillTask > 100) {
            this.timeToKill = timeToKillTask;
        } else {
            ThreadLogger.d(TAG + "Create thread pool watch dog, timeToKillTask is too small~!  value:" + timeToKillTask);
        }

        dogThread = new Thread(new WatchTask());
        dogThread.setName("CloudLinkThreadPoolWatchDog");

        startWatch();
    }

    private void startWatch() {
        dogThread.start();
    }

    /**
     * Runs on the watch thread. Holding the map lock stops taskStart and taskEnd from changing the
     * map mid-iteration, and each check calls into the runner's lock while this one is held.
     */
    private void checkRunningTasks() {
        synchronized (runningTaskMap) {
            Collection<TaskTracker> values = runningTaskMap.values();
            for (TaskTracker value : values) {
                value.checkThreads();
            }
        }
    }

    /**
     * Keyed by the Task object; the tracker records the current pool thread and the start time.
     * The name is read only for RunnableAdapter tasks and is used only in the log.
     */
    public void taskStart(CloudLinkThreadRunner.Task task) {
        String taskName = "";
        if (task != null && task.mCallable != null && task.mCallable.mRealCallable instanceof ThreadImpl.RunnableAdapter) {
            taskName = ((ThreadImpl.RunnableAdapter) task.mCallable.mRealCallable).task.toString();
        }
        synchronized (runningTaskMap) {
            ThreadLogger.i(TAG + " taskStart " + taskName);
            runningTaskMap.put(task, new TaskTracker(task, Thread.currentThread()));
        }
    }

    /**
     * Drops the tracker, which ends checks for this task; ending a task that is not present
     * changes nothing.
     */
    public void taskEnd(CloudLinkThreadRunner.Task task) {
        String taskName = "";
        if (task != null && task.mCallable != null && task.mCallable.mRealCallable instanceof ThreadImpl.RunnableAdapter) {
            taskName = ((ThreadImpl.RunnableAdapter) task.mCallable.mRealCallable).task.toString();
        }
        synchronized (runningTaskMap) {
            ThreadLogger.i(TAG + " taskEnd " + taskName);
            runningTaskMap.remove(task);
        }
    }

    public class WatchTask implements Runnable {

        private WatchTask() {
        }

        @Override
        public void run() {
            try {
                // Loops until an exception ends the thread, such as an interrupt during sleep; a
                // RuntimeException thrown by a check also stops all further monitoring.
                while (true) {
                    checkRunningTasks();

                    Thread.sleep(checkInterval);
                }
            } catch (Exception e) {
                ThreadLogger.e(TAG + " WatchTask Exception: " + e.toString());
            }
        }
    }

    public class TaskTracker {
        public long createTime = System.currentTimeMillis();
        public long taskSpendTime;
        public CloudLinkThreadRunner.Task task;
        public Thread thread;
        public boolean isOverTimeWarning;

        public TaskTracker(CloudLinkThreadRunner.Task task, Thread thread) {
            this.task = task;
            this.thread = thread;
        }

        public void checkThreads() {
            // Age since taskStart: for example, 6 000 ms into a task exceeds the 5 000 ms warning
            // time that DOG_INSTANCE uses.
            taskSpendTime = System.currentTimeMillis() - createTime;

            CloudLinkThreadRunner runner = CloudLinkThreadRunner.getInstance();

            // Checked once per tracker, so at capacity the warning is logged for each running task
            // on every pass.
            if (runner.getRunningNum() >= CloudLinkThreadRunner.MAX_THREADNUM) {
                String msg = "Thread num over max warning! running num:" +
                        runner.getRunningNum() + "  max num:" + CloudLinkThreadRunner.MAX_THREADNUM
                        + " \n " + getStackTrace(task);
                ThreadLogger.e(TAG + ": module:CloudLink.ThreadPool,monitorPoint:线程超时警告, errorCode:10000 , msg: " + msg);
            }

            // The kill test comes before the warning test. The tracker stays in the map until
            // taskEnd, so while the task keeps running this cancel and log repeat on each pass.
            if (taskSpendTime > timeToKill) {
                runner.cancelTask(task.mCallable.mRealCallable, true);

                String taskName = ThreadImpl.getTaskName(task.mCallable.mRealCallable);
                String msg = "Thread time out to kill!  name:" + thread.getName()
                        + " thread id:" + thread.getId() + " TaskName:" + taskName
                        + " priority：" + task.mPriority
                        + "spend time:" + taskSpendTime + "  kill time:" + timeToKill
                        + " \n " + getStackTrace(task);
                ThreadLogger.e(TAG + ": module:CloudLink.ThreadPool,monitorPoint:线程超时警告, errorCode:10001 , msg: " + msg);
            } else if (taskSpendTime > timeToWarning && !isOverTimeWarning) {
                // This flag lets the timeout warning fire only once per tracker.
                isOverTimeWarning = true;
                String taskName = "";
                Callable taskCallable = task.mCallable.mRealCallable;
                String className = taskCallable.getClass().getSimpleName();
                if (task != null && task.mCallable != null && taskCallable != null
                        && taskCallable instanceof ThreadImpl.RunnableAdapter) {
                    //noinspection ConstantConditions
                    className = ((ThreadImpl.RunnableAdapter) taskCallable).task.toString();
                }
                // A class simply named Runnable gets no Task prefix in the message.
                if (!"Runnable".equals(className)) {
                    taskName = " Task:" + className + ", ";
                }

                String msg = taskName + "Thread time out!  name:" + thread.getName()
                        + " priority：" + task.mPriority + " spend time:" + taskSpendTime
                        + " \n " + getStackTrace(task);
                ThreadLogger.e(TAG + ": module:CloudLink.ThreadPool,monitorPoint:线程超时警告, errorCode:10002 , msg: " + msg);
            }
        }

        public String getStackTrace(CloudLinkThreadRunner.Task task) {
            // Only RunnableAdapter tasks carry a recorded stack trace; other tasks give an empty
            // string.
            if (task != null && task.mCallable != null
                    && task.mCallable.mRealCallable instanceof ThreadImpl.RunnableAdapter) {
                return ((ThreadImpl.RunnableAdapter) task.mCallable.mRealCallable).stackTrace;
            }
            return "";
        }
    }
}
