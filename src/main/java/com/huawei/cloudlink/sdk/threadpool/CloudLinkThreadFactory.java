/*
 * Creates thread-pool task objects. newThread returns a ThreadImpl subclass, optionally with a
 * priority set, and newScheduledThread returns a ScheduledThreadImpl subclass. Each call makes a
 * new object, and no instance is shared.
 */
package com.huawei.cloudlink.sdk.threadpool;

import com.huawei.cloudlink.sdk.threadpool.impl.ScheduledThreadImpl;
import com.huawei.cloudlink.sdk.threadpool.impl.ThreadImpl;

public class CloudLinkThreadFactory {

    /**
     * 创建一个Thread，具备有此类线程必须的各种功能。
     */
    public static CloudLinkThread newThread() {
        return new InnerThreadImpl();
    }


    /**
     * 使用指定 ThreadPriority 创建一个Thread。
     *
     * @param priority 设置线程优先级
     * @return CloudLinkThread object.
     */
    public static CloudLinkThread newThread(ThreadPriority priority) {
        return new InnerThreadImpl(priority);
    }

    public static ScheduledThread newScheduledThread() {
        return new InnerScheduledThread();
    }

    public static class InnerThreadImpl extends ThreadImpl {
        public InnerThreadImpl() {
        }

        public InnerThreadImpl(ThreadPriority priority) {
            super();
            // Without this call the priority stays at ThreadImpl's default of NORMAL. It is set
            // here, before any start call can pass it to the runner.
            setPriority(priority);
        }
    }

    public static class InnerScheduledThread extends ScheduledThreadImpl {
    }
}
