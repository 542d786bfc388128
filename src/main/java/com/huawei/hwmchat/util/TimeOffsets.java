/*
 * Holds a single process-wide server time offset in a lazily created instance; getInstance is
 * synchronized, so concurrent first calls share one object.
 */
package com.huawei.hwmchat.util;

public class TimeOffsets {
    public volatile static TimeOffsets mInstance;

    // 远端服务器时间偏移量
    public long offsetByServer = 0;

    public synchronized static TimeOffsets getInstance() {
        if (mInstance == null) {
            mInstance = new TimeOffsets();
        }
        return mInstance;
    }

    public long getOffsetByServer() {
        return offsetByServer;
    }

    public void setOffsetByServer(long offsetByServer) {
        this.offsetByServer = offsetByServer;
    }
}
