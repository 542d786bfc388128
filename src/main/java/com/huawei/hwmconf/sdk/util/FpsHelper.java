/*
 * Measures frame rate in fixed time windows and reports it to registered listeners. After start,
 * each addFrame adds to the counters and fires taskForFirstFrame when nothing was counted yet.
 * Once duration milliseconds have passed, it reports the rounded-up rate with the elapsed time and
 * opens a new window. Frames are ignored before start and after stop. The counting methods
 * synchronize on the singleton, so listener callbacks run inside that lock on the caller's thread.
 */
package com.huawei.hwmconf.sdk.util;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class FpsHelper {
    public static final long DEFAULT_TIME_DURATION = 5000L;

    public interface TaskInDurationListener {
        void taskForFirstFrame();

        void taskForFps(final int fps, final long timeMillSeconds);
    }

    public volatile boolean hasStarted;

    public volatile int totalFrameCount = 0;
    public volatile int frameCount = 0;
    public volatile long duration = DEFAULT_TIME_DURATION;
    public volatile long prevTime = 0L;

    /**
     * Copy-on-write, so listeners can be added or removed while callbacks iterate over the list.
     */
    public final List<TaskInDurationListener> taskInDurationListeners = new CopyOnWriteArrayList<>();

    public static FpsHelper instance() {
        return SingletonHolder.INSTANCE;
    }

    private FpsHelper() {
    }

    public static class SingletonHolder {
        public static final FpsHelper INSTANCE = new FpsHelper();
    }

    public synchronized FpsHelper setDuration(long millSeconds) {
        this.duration = millSeconds;
        return this;
    }

    public void addTask(TaskInDurationListener taskInDurationListener) {
        if (taskInDurationListener == null) {
            return;
        }
        if (taskInDurationListeners.contains(taskInDurationListener)) {
            return;
        }
        taskInDurationListeners.add(taskInDurationListener);
    }

    public void removeTask(TaskInDurationListener taskInDurationListener) {
        if (taskInDurationListener == null) {
            return;
        }
        taskInDurationListeners.remove(taskInDurationListener);
    }

    public synchronized FpsHelper start() {
        this.hasStarted = true;
        this.prevTime = System.currentTimeMillis();
        this.totalFrameCount = 0;
        this.frameCount = 0;
        return this;
    }

    public synchronized FpsHelper addFrame(int frameCount) {
        if (!hasStarted) {
            return this;
        }
        // totalFrameCount is zero only until a frame is counted after start, so this marks the
        // first frame of a run.
        if (totalFrameCount == 0) {
            for (TaskInDurationListener taskInDurationListener : taskInDurationListeners) {
                taskInDurationListener.taskForFirstFrame();
            }
        }
        totalFrameCount += frameCount;
        this.frameCount += frameCount;
        checkTimeInterval();

        return this;
    }

    public synchronized FpsHelper addFrame() {
        return addFrame(1);
    }

    public synchronized void stop() {
        this.hasStarted = false;
        this.totalFrameCount = 0;
        this.frameCount = 0;
        this.prevTime = 0L;
    }

    /**
     * Besides stopping, restores the default 5000 ms window and, when asked, drops all listeners.
     */
    public synchronized void release(boolean clearTasks) {
        stop();
        this.duration = DEFAULT_TIME_DURATION;
        if (clearTasks) {
            this.taskInDurationListeners.clear();
        }
    }

    /**
     * The window only closes on an addFrame call, so the measured span can exceed duration; the
     * rate uses the actual span.
     */
    private void checkTimeInterval() {
        final long currentTimeMillis = System.currentTimeMillis();
        final long space = currentTimeMillis - this.prevTime;

        if (currentTimeMillis - this.prevTime < this.duration) {
            return;
        }

        dispatchTasks(space);
        this.frameCount = 0;
        this.prevTime = currentTimeMillis;
    }

    private void dispatchTasks(final long space) {
        // For example, 143 frames over 5000 ms gives 28.6 fps, rounded up to 29.
        double fpsRet = this.frameCount * 1.0 / (space / 1000.0);
        final int fps = (int) Math.ceil(fpsRet);
        for (TaskInDurationListener taskInDurationListener : taskInDurationListeners) {
            taskInDurationListener.taskForFps(fps, space);
        }
    }
}
