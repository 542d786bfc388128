package com.huawei.media.data;

/**
 * Stand-in for the data conference engine's log listener (package com.huawei.media.data, a native
 * engine the tree does not hold): where the engine's log lines go, by level.
 */
public interface OnLogPrintUIListener {
    void e(String tag, String msg);

    void w(String tag, String msg);

    void i(String tag, String msg);

    void d(String tag, String msg);
}
