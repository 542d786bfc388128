/*
 * Describes one window for local recording by a shared flag, a user id and a window type, with
 * fluent setters that return this.
 */
package com.huawei.hwmsdk.model.result;

import com.huawei.hwmsdk.enums.LocalRecordWndType;

public class RecordWndInfo {
    /**
     * isShared is an int, not a boolean, so getIsShared returns the raw number, 0 when unset.
     */
    public int isShared;
    public int userId;
    public LocalRecordWndType wndType;

    public int getIsShared() {
        return isShared;
    }

    public int getUserId() {
        return userId;
    }

    public LocalRecordWndType getWndType() {
        return wndType;
    }

    public RecordWndInfo setIsShared(int isShared) {
        this.isShared = isShared;
        return this;
    }

    public RecordWndInfo setUserId(int userId) {
        this.userId = userId;
        return this;
    }

    public RecordWndInfo setWndType(LocalRecordWndType wndType) {
        this.wndType = wndType;
        return this;
    }
}
