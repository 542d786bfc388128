/*
 * Event carrying a single flag; isRefreshRejectedCount() returns the isRefresh value given to the
 * constructor.
 */
package com.huawei.hwmbiz.eventbus;

public class RefreshRejectedCount {
    public boolean isRefresh;

    public RefreshRejectedCount(boolean isRefresh) {

        this.isRefresh = isRefresh;
    }

    public boolean isRefreshRejectedCount() {
        return isRefresh;
    }
}
