/*
 * Runs DeviceCommand objects one at a time on a single background thread and waits at most
 * mTimeout milliseconds for each result. Callers get the shared instance from getInstance(), may
 * change the wait with setTimeout(), and call executeCommand(), which blocks until the command
 * returns or the wait ends. Any failure to get a result is returned as
 * DeviceReturnType.EXECUTE_TIMEOUT rather than thrown.
 */
package com.huawei.hwrouter.audiorouter.command;

import com.huawei.hwrouter.audiorouter.LogUI;
import com.huawei.hwrouter.audiorouter.entity.DeviceReturnType;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/**
 * 执行音频设备切换命令对象 拥有方法：executeCommand()来执行命令，
 */
public class DeviceInvoker {
    /**
     * 使用了单例模式; TAG
     */
    public static final String TAG = "DeviceInvoker ";

    /**
     * 单例实例
     */
    public static DeviceInvoker mDeviceInvoker = null;

    /**
     * 单一线程池。里面只有一个线程，任务放到队列的尾部等待该线程执行
     */
    public final ExecutorService executorService = Executors.newSingleThreadExecutor();

    /**
     * 超时时间 默认为3000ms
     */
    public long mTimeout = 3000;

    /**
     * getInstance
     * @return mDeviceInvoker
     */
    public static DeviceInvoker getInstance() {
        // Locking on the class makes the null check and the creation one step, so concurrent first
        // callers all receive the same instance.
        synchronized (DeviceInvoker.class) {
            if (mDeviceInvoker == null) {
                mDeviceInvoker = new DeviceInvoker();
            }
            return mDeviceInvoker;
        }
    }

    /**
     * 获取音频核心接口的返回结果，异步执行
     * @param command command
     * @return 设备执行结果
     */
    public synchronized DeviceReturnType executeCommand(final DeviceCommand command) {
        DeviceReturnType deviceReturnType;
        // Wrapping the command in a FutureTask lets the caller wait for its result with a deadline
        // while the executor thread does the work.
        FutureTask<DeviceReturnType> futureTask = new FutureTask<>(
                new Callable<DeviceReturnType>() {
                    @Override
                    public DeviceReturnType call() throws Exception {
                        return command.execute();
                    }
                });

        // The executor has one thread, so if a previously cancelled command is still running, this
        // task waits in the queue and that wait counts against mTimeout.
        executorService.execute(futureTask);
        try {
            // Blocks for at most mTimeout ms; with the default 3000, a command that needs 5000 ms
            // ends here with a TimeoutException after about 3000 ms.
            deviceReturnType = futureTask.get(mTimeout, TimeUnit.MILLISECONDS);
        } catch (InterruptedException | ExecutionException | TimeoutException exception) { // 超时
            // cancel(true) interrupts the worker if the task is running and keeps a still-queued
            // task from ever starting.
            futureTask.cancel(true);
            LogUI.i(TAG, "executeCommand TimeoutException!");
            // Interruption and an exception thrown by the command also end here, so callers cannot
            // tell them apart from a real timeout.
            deviceReturnType = DeviceReturnType.EXECUTE_TIMEOUT;
        }
        LogUI.i(TAG, "executeCommand result = " + deviceReturnType);
        return deviceReturnType;
    }

    /**
     * 设置超时时间
     * @param timeout 超时时间
     */
    public void setTimeout(long timeout) {
        mTimeout = timeout;
    }
}
