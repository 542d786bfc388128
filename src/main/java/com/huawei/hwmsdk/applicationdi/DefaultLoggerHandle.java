package com.huawei.hwmsdk.applicationdi;

import com.huawei.hwmfoundation.depency.ILoggerHandle;

/**
 * The SDK's log folder when the app installs no logger of its own.
 */
public class DefaultLoggerHandle implements ILoggerHandle {
    private final String logPath;

    public DefaultLoggerHandle(String logPath) {
        this.logPath = logPath;
    }

    @Override
    public String getLogPath() {
        return logPath;
    }
}
