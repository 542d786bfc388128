/*
 * Runs callables on a fixed-size scheduled pool and caps how many run at once, both overall
 * (MAX_THREADNUM, with the last slots kept for higher priorities) and per named group, holding the
 * rest in priority queues. Submission goes through runTask, which either submits a CallableWrapper
 * or parks the Task in mAllWaitingTasks and, for grouped tasks, in its group's waiting queue.
 * mAllTasks maps each caller's Callable to its Task for cancellation and lookup. When a wrapped
 * callable finishes, it lowers runningNum and posts itself to the main-thread handler, whose
 * handleMessage delivers the result to the caller's callback and then lets executeNextTask start
 * waiting tasks that now fit. The maps, queues and counter are guarded by this instance's monitor,
 * and the watchdog is told when each task starts and ends.
 */
package com.huawei.cloudlink.sdk.threadpool.runner;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.huawei.cloudlink.sdk.threadpool.ThreadLogger;
import com.huawei.cloudlink.sdk.threadpool.ThreadPriority;
import com.huawei.cloudlink.sdk.threadpool.impl.ThreadImpl;

import java.io.File;
import java.io.FileFilter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.PriorityQueue;
import java.util.Queue;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Pattern;

/**
 * 实现的逻辑：
 * 1. 如果运行的任务数小于MAX_THREADNUM，允许直接提交。
 * 2. 如果某个组运行中的任务数达到该组的并发数或该组被暂停，这个组内的任务必须得等待
 * 3. 如果任务数等于MAX_THREADNUM，后面的提交进来，根据一个队列的优先级排序（队列放在此类中）存起来并等待，等待条件为其中有task完成
 */
public class CloudLinkThreadRunner implements Handler.Callback, IThreadRunner {

    public static final String LOG_TAG = "TaskRunner";

    public static final int DEFAULT_MULTIPLE_MAX_THREADNUM = 3;

    /**
     * Core count plus one, times three: with 4 cores this is 15, and with the fallback of 2 cores
     * it is 9. It sizes the pool and is the global cap that runningNum is compared against.
     */
    public static final int MAX_THREADNUM = (getNumCores() + 1) * 3; // 根据CPU数目设置最大线程数

    /**
     * Lazily created by getInstance; the constructor stays public, so other instances can exist
     * beside this one.
     */
    public static CloudLinkThreadRunner sTaskHolder;

    /**
     * Maps a group name to its limit, pause flag and queues; entries are made on demand by
     * setGroupConcurrents, pauseGroup, runTask and executeNextTask, and removed only by
     * cancelGroup.
     */
    public Map<String, GroupInfo> mGroupConcurrents = new HashMap<>();

    public Handler mMainHandler; // UI线程的handler，任务执行完毕后通知到UI线程

    /**
     * Used both for managed tasks and for the schedule pass-through methods.
     */
    public ScheduledExecutorService mThreadPool;

    /**
     * Keyed by the caller's own Callable, not the wrapper, so cancelTask and isTaskCancelled look
     * tasks up by the object that was submitted; submitting the same Callable again replaces its
     * entry.
     */
    public Map<Callable<?>, Task> mAllTasks = new HashMap<>();

    /**
     * Holds every parked task, grouped or not, ordered by TaskComparator; a parked grouped task is
     * also in its group's mWaitingTasks, so both queues must be updated together.
     */
    public Queue<Task> mAllWaitingTasks = new PriorityQueue<>(10, new TaskComparator()); // 所有的等待的Task

    /**
     * Increased only in runTask(Task, ...) and decreased in CallableWrapper.call(), or in
     * cancelTask for a task that never entered call().
     * Tasks started any other way do not raise it.
     */
    public volatile int runningNum; // 正在运行的数目

    /**
     * Synchronized on the class, so concurrent first calls create only one instance.
     */
    public synchronized static CloudLinkThreadRunner getInstance() {
        if (sTaskHolder == null) {
            sTaskHolder = new CloudLinkThreadRunner();
        }
        return sTaskHolder;
    }

    /**
     * Created when the class is initialised; its constructor starts the monitoring thread, which
     * checks every second, warns after 5 seconds and cancels after 10 minutes.
     */
    public static final ThreadWatchDog DOG_INSTANCE = new ThreadWatchDog(1 * 1000, 5 * 1000, 10 * 60 * 1000);

    public CloudLinkThreadRunner() {
        ThreadLogger.i(LOG_TAG + " new CloudLinkThreadRunner " + this + " MAX_THREADNUM: " + MAX_THREADNUM);
        // The core size is MAX_THREADNUM, and a scheduled pool's work queue is unbounded, so
        // submissions beyond that wait inside the executor instead of failing.
        mThreadPool = Executors.newScheduledThreadPool(MAX_THREADNUM, new ThreadFactory() {
            public AtomicInteger mCount = new AtomicInteger(1);

            @Override
            public Thread newThread(Runnable r) {
                if (r == null) {
                    return null;
                }
                // Threads are numbered from 1 in creation order, e.g. HWMThread-1, HWMThread-2.
                final String threadName = "HWMThread-" + mCount.getAndIncrement();
                Thread t = new Thread(r);
                t.setName(threadName);
                ThreadLogger.i(LOG_TAG + " create thread : " + threadName);
                return t;
            }
        });
        // Bound to the main looper with this object as its callback, so completion messages sent
        // from pool threads are handled by handleMessage on the UI thread.
        mMainHandler = new Handler(Looper.getMainLooper(), this);
    }

    /**
     * Counts entries in the sysfs cpu directory whose names are cpu followed by one digit; if the
     * listing is null or empty, or a RuntimeException is thrown, it keeps the default of 2.
     */
    public static int getNumCores() {
        class CpuFilter implements FileFilter {
            @Override
            public boolean accept(File pathname) {
                return pathname != null && Pattern.matches("cpu[0-9]", pathname.getName());
            }
        }

        int numCores = 2; // 默认2线程
        try {
            File cpuDir = new File("/sys/devices/system/cpu/");
            File[] cpuFiles = cpuDir.listFiles(new CpuFilter());
            if (cpuFiles != null && cpuFiles.length > 0) {
                numCores = cpuFiles.length;
            }

            ThreadLogger.i(LOG_TAG + " cpu size : " + numCores);
        } catch (RuntimeException e) {
            ThreadLogger.e(" getNumCores RuntimeException: " + e.toString());
        }
        return numCores;
    }

    /**
     * Creates the group entry if it is absent, so a limit can be set before any task is submitted.
     * Raising the limit starts nothing by itself; waiting tasks are picked up by the next
     * executeNextTask or resumeGroup. A value of 0 or less lets no task of the group start, since
     * mRunningTasks.size() is never below it.
     */
    @Override
    public synchronized void setGroupConcurrents(String group, int concurrent) {

        if (TextUtils.isEmpty(group)) {
            return;
        }

        GroupInfo info = mGroupConcurrents.get(group);
        if (info != null) {
            info.mConcurrents = concurrent;
        } else {
            GroupInfo groupInfo = new GroupInfo();
            groupInfo.mConcurrents = concurrent;
            mGroupConcurrents.put(group, groupInfo);
        }
    }

    /**
     * Marks the task cancelled, then cancels its Future when it has one. If Future.cancel returns
     * false (the task already completed or was cancelled), it returns after logging and leaves the
     * task listed with isCancelled set. A task with a null Future was parked by runTask and is
     * simply dropped from the queues. An empty group name or a missing group entry skips the group
     * lists.
     */
    @Override
    public synchronized void cancelTask(Callable<?> task, boolean force) {
        Task mTask = mAllTasks.get(task);
        if (mTask != null) {
            mTask.isCancelled = true;
            boolean cancelled = true;
            if (mTask.mFuture != null) {
                cancelled = mTask.mFuture.cancel(force);
            }

            if (!cancelled) {
                ThreadLogger.e(LOG_TAG + " cancelTask cannot cancel return ");
                return;
            }

            ThreadLogger.i(LOG_TAG + " cancelTask taskName: " + ThreadImpl.getTaskName(task) + " force: " + force);

            String groupName = mTask.mGroupName;
            if (!TextUtils.isEmpty(groupName)) {
                GroupInfo groupInfo = mGroupConcurrents.get(groupName);

                if (groupInfo != null) {
                    if (mTask.mFuture != null) {
                        groupInfo.mRunningTasks.remove(mTask);
                    } else {
                        groupInfo.mWaitingTasks.remove(mTask);
                        mAllWaitingTasks.remove(mTask);
                    }
                }
            }
            // Ungrouped parked tasks live only in the global queue, so they are removed here as
            // well.
            if (mTask.mFuture == null) {
                mAllWaitingTasks.remove(mTask);
            }
            // Once removed, the task's completion message only logs and skips finishTask. A task
            // that has entered call() stays listed so isTaskCancelled reports the cancellation.
            if (mTask.mFuture == null || releaseUnstartedSlot(mTask)) {
                // Example: a task submitted to the pool but not yet inside call() gives back its
                // slot here (runningNum drops by one) and is forgotten; a parked task with no
                // Future is forgotten without touching runningNum.
                mAllTasks.remove(task);
            }
        }
    }

    /**
     * Drains the group's waiting tasks first, then walks mRunningTasks from the end, so each
     * ArrayList removal is cheap. With force, the Future is interrupted and the task is treated as
     * cancelled whatever cancel returns; without force, the result of cancel(false) decides. The
     * group entry is removed at the end, so a later task with this name gets a fresh unlimited,
     * unpaused GroupInfo.
     */
    @Override
    public synchronized void cancelGroup(String group, boolean force) {
        if (TextUtils.isEmpty(group)) {
            return;
        }

        GroupInfo info = mGroupConcurrents.get(group);
        if (info == null) {
            return;
        }

        while (info.mWaitingTasks.size() > 0) {
            Task mTask = info.mWaitingTasks.poll();
            mTask.isCancelled = true;
            // Waiting tasks never reached the pool, so they hold no slot and have no Future to
            // cancel.
            mAllTasks.remove(mTask.mCallable.mRealCallable);
            mAllWaitingTasks.remove(mTask);
        }

        while (info.mRunningTasks.size() > 0) {
            Task mTask = info.mRunningTasks.get(info.mRunningTasks.size() - 1);
            mTask.isCancelled = true;
            boolean cancelled = true;
            if (force) {
                if (mTask.mFuture != null) {
                    mTask.mFuture.cancel(true);
                }
            } else {
                if (mTask.mFuture != null) {
                    cancelled = mTask.mFuture.cancel(false);
                }
            }

            // A task already inside call() keeps its mAllTasks entry; it is finished later through
            // handleMessage, which then finds no group entry to update.
            if (cancelled && releaseUnstartedSlot(mTask)) {
                mAllTasks.remove(mTask.mCallable.mRealCallable);
            }
            // The task is removed from the list even when it was not cancelled, so the loop ends
            // for every task.
            info.mRunningTasks.remove(info.mRunningTasks.size() - 1);
        }
        // 同时删除组信息
        mGroupConcurrents.remove(group);
    }

    /**
     * Goes straight to the pool: these tasks bypass runningNum, groups, priorities, the watchdog
     * and completion callbacks. A null callable or unit yields null instead of an exception.
     */
    @Override
    public <V> Future<V> schedule(Callable<V> callable, long delay, TimeUnit unit) {
        if (callable == null || unit == null) {
            return null;
        }

        return mThreadPool.schedule(callable, delay, unit);
    }

    /**
     * Same pass-through for a Runnable; only a null command is checked here.
     */
    @Override
    public Future<?> schedule(Runnable command, long delay, TimeUnit unit) {
        if (command == null) {
            return null;
        }
        return mThreadPool.schedule(command, delay, unit);
    }

    /**
     * Repeating pass-through with the same bypass; a null command or unit returns null.
     */
    @Override
    public Future<?> scheduleAtFixedRate(Runnable command,
                                         long initialDelay,
                                         long period,
                                         TimeUnit unit) {
        if (command == null || unit == null) {
            return null;
        }

        return mThreadPool.scheduleAtFixedRate(command, initialDelay, period, unit);
    }

    @Override
    public Future<?> scheduleWithFixedDelay(Runnable command,
                                            long initialDelay,
                                            long delay,
                                            TimeUnit unit) {
        if (command == null || unit == null) {
            return null;
        }

        return mThreadPool.scheduleWithFixedDelay(command, initialDelay, delay, unit);
    }

    /**
     * Returns false for callables that were never submitted or whose entry is gone. A running
     * callable can poll this with itself as the argument, since a started task stays in mAllTasks
     * after cancelTask until finishTask removes it.
     */
    @Override
    public synchronized boolean isTaskCancelled(Callable<?> task) {
        Task mTask = mAllTasks.get(task);
        if (mTask != null) {
            return mTask.isCancelled;
        }
        return false;
    }

    /**
     * Creates the entry if it is missing, so a group can be paused before its first task. Pausing
     * only blocks new starts in runTask and executeNextTask; running tasks carry on.
     */
    @Override
    public synchronized void pauseGroup(String group) {
        if (TextUtils.isEmpty(group)) {
            return;
        }
        GroupInfo info = mGroupConcurrents.get(group);
        if (info != null) {
            info.mPaused = true;
        } else {
            GroupInfo groupInfo = new GroupInfo();
            groupInfo.mPaused = true;
            mGroupConcurrents.put(group, groupInfo);
        }
    }

    /**
     * Starts waiting tasks in priority order until the group limit is reached. Only the group
     * limit is applied here, not the global MAX_THREADNUM checks that runTask uses, so with the
     * default unlimited concurrency every waiting task of the group starts.
     */
    @Override
    public synchronized void resumeGroup(String group) {
        if (TextUtils.isEmpty(group)) {
            return;
        }
        GroupInfo info = mGroupConcurrents.get(group);
        if (info == null) {
            return;
        }
        info.mPaused = false;
        while (info.mRunningTasks.size() < info.mConcurrents
                && info.mWaitingTasks.size() > 0) {
            Task wTask = info.mWaitingTasks.poll();
            if (wTask != null) {
                wTask.mFuture = runTask(wTask, mThreadPool);
                info.mRunningTasks.add(wTask);

                // Keeps the global queue in step, so executeNextTask does not start this task a
                // second time.
                mAllWaitingTasks.remove(wTask); // 从全部队列删除
            }
        }
    }

    /**
     * Wraps the callable in a Task and CallableWrapper, then decides. The task waits when no slots
     * are left, when at most two remain and its priority is LOW, or when at most one remains and
     * its priority is not IMMEDIATE; otherwise it runs at once unless its group is full or paused.
     * Example with MAX_THREADNUM 15: at 13 running, a LOW task waits; at 14, only an IMMEDIATE
     * task runs; at 15, every task waits.
     */
    @Override
    public synchronized void runTask(Callable<?> task, Handler.Callback callback, String groupName, ThreadPriority priority) {
        if (task == null) {
            ThreadLogger.e(LOG_TAG + " runTask callable is null ");
            return;
        }

        ThreadLogger.i(LOG_TAG + " runTask runningNum: " + runningNum
                + " MAX_THREADNUM: " + MAX_THREADNUM
                + " groupName: " + groupName
                + " priority: " + priority);

        Task mTask = new Task();
        mTask.mCallable = new CallableWrapper(task, mTask);
        mTask.mCallback = callback;
        mTask.mGroupName = groupName;
        mTask.mPriority = priority;
        mTask.isCancelled = false;

        if (runningNum >= MAX_THREADNUM) { // 如果大于线程数目最大值，直接加入到等待队列
            // 1. 如果所有运行的超过最大值，所有任务一律等待
            mAllWaitingTasks.add(mTask);
            // In these three capacity branches a grouped task joins both queues, so a later
            // executeNextTask or resumeGroup can start it.
            addToGroup(groupName, mTask); // 加入组等待中
        } else if (MAX_THREADNUM - runningNum <= 2 && priority == ThreadPriority.LOW) {
            // 2. 如果最大值减去正在运行的值小于等于2，低优等待
            mAllWaitingTasks.add(mTask);
            addToGroup(groupName, mTask);
        } else if (MAX_THREADNUM - runningNum <= 1 && priority != ThreadPriority.IMMEDIATE) {
            // 3. 如果最大值减去正在运行的值小于等于1，表明只剩一个了，非Immediate优先级等待
            mAllWaitingTasks.add(mTask);
            addToGroup(groupName, mTask);
        } else { // 其它情况，判断是否要等待
            if (TextUtils.isEmpty(groupName)) { // 4. 无组等待，直接运行
                // Assigned while this lock is held, and handleMessage is synchronized too, so
                // finishTask never sees a started task without its Future, even if call() ends
                // first.
                mTask.mFuture = runTask(mTask, mThreadPool);
            } else {
                // 5. 有组情况，判断组任务是否超过了最大值，超过了就等待，没有超过，就直接运行
                GroupInfo info = getGroupInfo(groupName);
                // A paused group parks the task even when its running count is under the limit.
                if (info.mRunningTasks.size() < info.mConcurrents
                        && !info.mPaused) {
                    mTask.mFuture = runTask(mTask, mThreadPool);
                    info.mRunningTasks.add(mTask);
                } else {
                    info.mWaitingTasks.add(mTask);
                    mAllWaitingTasks.add(mTask);
                }
            }
        }

        // Recorded for every outcome, waiting or started, so cancelTask can find the task either
        // way.
        mAllTasks.put(task, mTask); // 将Task加入到任务集合中去
    }

    /**
     * 该方法只能在UI线程调用！
     */
    @Override
    public synchronized boolean handleMessage(Message msg) {
        // msg.obj is the CallableWrapper that call() posts. A task already removed by cancelTask
        // or cancelGroup is skipped, but its completion still freed a slot, so executeNextTask
        // runs in both cases.
        CallableWrapper callable = (CallableWrapper) msg.obj;
        Task mTask = mAllTasks.get(callable.mRealCallable);
        if (mTask != null) {
            finishTask(callable, mTask);
        } else {
            ThreadLogger.i(LOG_TAG + "task == null --->>An removed task has finished");
        }
        executeNextTask(); // 执行队列中的下一个
        return true;
    }

    /**
     * Every managed start goes through here and raises runningNum before submit. Each raise is
     * undone once: by call() after the callable ends, or by releaseUnstartedSlot if the task is
     * cancelled first. Monitor reentrance lets the public synchronized methods call it.
     */
    private synchronized Future<?> runTask(Task task, ScheduledExecutorService threadPool) {
        runningNum++;
        ThreadLogger.i(LOG_TAG + " runTask task " + task.mCallable);
        return threadPool.submit(task.mCallable);
    }

    /**
     * 将Task加入到组的等待队列
     */
    private void addToGroup(String group, Task task) {
        // Ungrouped tasks get no group entry; a new group entry is created with default settings.
        if (!TextUtils.isEmpty(group)) {
            GroupInfo info = getGroupInfo(group);
            info.mWaitingTasks.add(task);
        }
    }

    private GroupInfo getGroupInfo(String group) {
        // Lazily creates an unlimited, unpaused entry; every caller already holds this object's
        // lock.
        GroupInfo info = mGroupConcurrents.get(group);
        if (info == null) {
            info = new GroupInfo();
            mGroupConcurrents.put(group, info);
        }
        return info;
    }

    /**
     * Gives back the slot of a cancelled task that never entered call(). Returns true if it did.
     */
    private boolean releaseUnstartedSlot(Task task) {
        // mStarted is shared with call(). Whichever sets it first under the runner lock owns the
        // decrement, so runningNum falls exactly once per submitted wrapper. Setting it here also
        // makes a later call() return at once, without running the callable or posting a
        // completion.
        if (task.mCallable.mStarted) {
            return false;
        }
        task.mCallable.mStarted = true;
        runningNum--;
        return true;
    }

    /**
     * Reverses the enum's declaration order (Enum.compareTo uses ordinals), so in a PriorityQueue
     * or an ascending sort the constant declared last comes first. Null priorities sort ahead of
     * all others: with lhs null and rhs non-null it returns -1.
     */
    public class TaskComparator implements Comparator<Task> {

        @Override
        public int compare(Task lhs, Task rhs) {
            if (lhs.mPriority == null
                    && rhs.mPriority == null) {
                return 0;
            }
            if (lhs.mPriority == null) {
                return -1;
            }

            if (rhs.mPriority == null) {
                return 1;
            }

            return lhs.mPriority.compareTo(rhs.mPriority)
                    * -1; // 取相反数，因为要按照这个作为样本优先级排
        }
    }

    /**
     * Per-submission record shared by the queues, the group lists, mAllTasks and the watchdog; it
     * is compared by identity because equals is not overridden. mFuture stays null while the task
     * is parked, and cancelTask uses that to tell waiting tasks from submitted ones.
     */
    public static class Task {
        public CallableWrapper mCallable;
        public Handler.Callback mCallback;
        public String mGroupName; // 组名
        public ThreadPriority mPriority; // 优先级
        public Future<?> mFuture;
        public boolean isCancelled;
    }

    public class GroupInfo {
        public int mConcurrents = Integer.MAX_VALUE; // 组的同时的最多线程并发数，允许动态设置。默认设置最大值，不做限制
        public boolean mPaused = false; // 暂停组的运行
        public Queue<Task> mWaitingTasks = new PriorityQueue<>(5, new TaskComparator()); // 等待的Task
        /**
         * A task stays here from its start until finishTask, cancelTask or cancelGroup removes it;
         * the size of this list is what mConcurrents limits.
         */
        public List<Task> mRunningTasks = new ArrayList<>(); // 正在运行的Task
    }

    /**
     * This is what is actually submitted to the pool: it runs the caller's callable, reports to
     * the watchdog and turns completion into a main-thread message.
     */
    public class CallableWrapper implements Callable<Object> {

        /**
         * Key into mAllTasks.
         */
        public Callable<?> mRealCallable;

        public Task task;

        // Set under the runner lock when call() begins, or when cancelTask gives back its slot.
        private boolean mStarted;

        public CallableWrapper(Callable<?> callable, Task task) {
            mRealCallable = callable;
            this.task = task;
        }

        @Override
        public Object call() throws Exception {
            Object result = null;
            // This exit neither lowers runningNum nor posts a completion message.
            if (mRealCallable == null) {
                task = null;
                return result;
            }
            // Checked under the runner lock against releaseUnstartedSlot: if cancelTask already
            // gave back this slot, the callable is not run and nothing is posted.
            synchronized (CloudLinkThreadRunner.this) {
                if (mStarted) {
                    return result;
                }
                mStarted = true;
            }
            try {
                DOG_INSTANCE.taskStart(task);
                // Any Throwable is caught and logged and leaves result null, so the slot release
                // and message below happen for every run that started, and the Future completes
                // normally.
                result = mRealCallable.call();
            } catch (Throwable e) {
                ThreadLogger.e(LOG_TAG + " Thread Runner: e " + e.toString());
            }
            // The slot is released before the completion message is posted, so the handler sees
            // the freed thread.
            synchronized (CloudLinkThreadRunner.this) {
                // With the lock held, this decrement cannot interleave with runTask's increment or
                // with releaseUnstartedSlot.
                CloudLinkThreadRunner.this.runningNum--;
            }
            // Sent before taskEnd and before this method returns, so the main thread can handle
            // the message while the Future is not yet done; finishTask's mFuture.get() then waits
            // for the return.
            Message msg = Message.obtain();
            msg.obj = CallableWrapper.this;
            mMainHandler.sendMessage(msg);
            DOG_INSTANCE.taskEnd(task);
            return result;
        }
    }

    /**
     * 如果一个线程结束，执行下一个
     */
    private void executeNextTask() {
        // Runs on the main thread after each completion, under the lock taken by handleMessage. It
        // walks a sorted copy of the global queue, because a PriorityQueue's iterator is unordered
        // and the copy allows removal during the walk. It applies the same capacity rules as
        // runTask and stops at the first task that fails them, so later tasks are not tried. An
        // ungrouped task is started and ends the walk; a task whose group is full or paused is
        // skipped and the walk continues.
        ThreadLogger.i(LOG_TAG + " handleMessage runningNum " + runningNum + " MAX_THREADNUM: " + MAX_THREADNUM);
        /*
         * 逻辑：
         * 1.如果正在运行的数目大于等于系统设置的最大线程数，后面来的一律等待
         * 2.如果剩余线程数小于等于2，LOW优先级的任务等待
         * 3.如果剩余线程数小于等于1，非IMMEDIATE优先级的任务等待
         * 4.无组的任务直接运行后结束遍历；有组的任务如果没超过该组规定的并发线程且未暂停，可以运行，否则等待
         */
        List<Task> sortedTasks = new ArrayList<>(mAllWaitingTasks);
        Collections.sort(sortedTasks, new TaskComparator());
        Iterator<Task> allIterator = sortedTasks.iterator();
        while (allIterator.hasNext()) {
            Task allTask = allIterator.next();
            // 如果正在运行的数目已经超过最大值，继续等待
            if (runningNum >= MAX_THREADNUM) {
                ThreadLogger.w(LOG_TAG + "--->>no more thread to run ");
                break;
            }

            if (isNoMoreThreadForLow(allTask)) {
                ThreadLogger.w(LOG_TAG + "--->>no more thread to run ");
                break;
            }

            if (isNoMoreThreadToUse(allTask)) {
                ThreadLogger.w(LOG_TAG + "--->>no more thread to run ");
                break;
            }

            if (TextUtils.isEmpty(allTask.mGroupName)) {
                ThreadLogger.i(LOG_TAG + "--->>an task dose not belong to any group has not been excute Immediately");
                mAllWaitingTasks.remove(allTask); // 从队列删除
                allTask.mFuture = runTask(allTask, mThreadPool); // 用mThreadPool执行
                mAllTasks.put(allTask.mCallable.mRealCallable, allTask); // 将执行中的线程交给全部线程的集合管理
                break; // 无组的任务执行后结束遍历
            } else {
                ThreadLogger.i(LOG_TAG + "--->>an task dose not belong to any group has not been excute Immediately else ");
                GroupInfo info = mGroupConcurrents.get(allTask.mGroupName); // 根据组名，拿到组信息
                // A missing group entry is recreated with defaults, so the task is then judged
                // against an unlimited, unpaused group.
                if (info == null) {
                    info = new GroupInfo();
                    ThreadLogger.i("first task belongs to a group has not been excute Immediately");
                    mGroupConcurrents.put(allTask.mGroupName, info);
                }

                if (info.mRunningTasks.size() >= info.mConcurrents
                        || info.mPaused) {
                    // This is continue rather than break because a task from another group further
                    // down may still fit.
                    continue;
                }
                ThreadLogger.i(LOG_TAG + " mRunningTasks size less than mConcurrents and not is paused");
                allTask.mFuture = runTask(allTask, mThreadPool);
                mAllWaitingTasks.remove(allTask); // 从总等待队列删除
                // Removed from both queues, so neither a later scan nor resumeGroup starts it
                // again.
                info.mWaitingTasks.remove(allTask); // 从组内等待队列删除
                info.mRunningTasks.add(allTask); // 将组内运行的任务加入
            }
        }
    }

    /**
     * Worked example: with MAX_THREADNUM 15 and 13 running, 15 - 13 = 2, which is at most 2, so a
     * LOW task must wait; the last two slots are kept for higher priorities.
     */
    private boolean isNoMoreThreadForLow(Task allTask) {
        return (MAX_THREADNUM - runningNum) <= 1 + 1 && allTask.mPriority == ThreadPriority.LOW;
    }

    /**
     * With 14 of 15 running, only one slot is left, and it is kept for IMMEDIATE tasks.
     */
    private boolean isNoMoreThreadToUse(Task allTask) {
        return (MAX_THREADNUM - runningNum) <= 1 && allTask.mPriority != ThreadPriority.IMMEDIATE;
    }

    /**
     * 线程执行完成：
     * (1)移除queue中对应的任务，并且回调给上层
     * (2)如果是组任务，就从组中删除任务
     */
    private void finishTask(CallableWrapper mCallable, Task mTask) {
        // Unless the task was cancelled, its result goes to the caller's Handler.Callback as
        // message.obj; a result that is itself a Throwable, or a failed get(), leaves obj null.
        // The task then leaves mAllTasks and its group's running list. The group is looked up by
        // name, so a group removed in the meantime is skipped.
        if (!mTask.isCancelled) {
            if (mTask.mCallback != null) {
                Message message = Message.obtain();
                try {
                    message.obj = mTask.mFuture.get() instanceof Throwable ? null : mTask.mFuture.get();
                } catch (InterruptedException | ExecutionException e) {
                    ThreadLogger.w(LOG_TAG + "--->>future get result failed:" + e.toString());
                }
                // A new Handler is used for each delivery and sendMessage only enqueues, so the
                // callback runs in a later main-loop turn, after this lock is released.
                Handler handler = new Handler(Looper.getMainLooper(), mTask.mCallback);
                handler.sendMessage(message);
            }
        }

        mAllTasks.remove(mCallable.mRealCallable);
        if (!TextUtils.isEmpty(mTask.mGroupName)) { // 如果是组类型的线程，从组的运行列表删除
            GroupInfo groupInfo = mGroupConcurrents.get(mTask.mGroupName);
            if (groupInfo != null) {
                groupInfo.mRunningTasks.remove(mTask);
            }
        }
    }

    /**
     * Tasks submitted straight to this pool bypass all of the accounting above.
     */
    public ScheduledExecutorService getThreadPool() {
        return mThreadPool;
    }

    /**
     * Synchronized, so the watchdog thread reads the counter under the same lock that its writers
     * use.
     */
    public synchronized int getRunningNum() {
        return runningNum;
    }
}
