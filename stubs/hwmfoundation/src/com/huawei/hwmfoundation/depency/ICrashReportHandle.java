package com.huawei.hwmfoundation.depency;

/**
 * Stand-in for the meeting SDK foundation library's ICrashReportHandle (package com.huawei.hwmfoundation.depency,
 * which the tree does not hold): the crash reporter that the program injects.
 */
public interface ICrashReportHandle {
    void initCrashReport();

    void setUserId(String userId);
}
