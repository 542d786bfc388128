/*
 * Four priority levels, LOW through IMMEDIATE, which ThreadImpl passes to the runner with each
 * task.
 */
package com.huawei.cloudlink.sdk.threadpool;

/**
 * Thread priority.
 *
 */
@SuppressWarnings({"unused"})
public enum ThreadPriority {

    /**
     * 优先级低于 normal
     */
    LOW,

    NORMAL,

    HIGH,

    IMMEDIATE;

    ThreadPriority() {

    }

}
