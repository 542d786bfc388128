package com.huawei.hwmfoundation.depency;

import io.reactivex.rxjava3.core.Scheduler;

/**
 * Stand-in for the meeting SDK foundation library's IThreadpoolHandle (package com.huawei.hwmfoundation.depency,
 * which the tree does not hold): runs work off the main thread.
 */
public interface IThreadpoolHandle {
    Scheduler getSubThreadSchedule();

    void start(Runnable runnable);
}
