package com.huawei.hwmfoundation.depency;

/**
 * Stand-in for the meeting SDK foundation library's IJavaLoggerHandler (package com.huawei.hwmfoundation.depency,
 * which the tree does not hold): the Java-side log writer that the program injects.
 */
public interface IJavaLoggerHandler {
    void e(String tag, String msg);
}
