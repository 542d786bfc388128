package com.huawei.hwmfoundation.depency;

/**
 * Stand-in for the meeting SDK foundation library's ILoggerHandle (package com.huawei.hwmfoundation.depency,
 * which the tree does not hold): the native log writer that the program injects.
 */
public interface ILoggerHandle {
    String getLogPath();
}
