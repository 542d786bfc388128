/*
 * Holds a user id and an integer mode as a mutable pair.
 */
package com.huawei.hwmconf.presentation.model;

public class WatchInfoModel {
    public int mode;
    public int userId;

    public int getMode() {
        return mode;
    }

    public int getUserId() {
        return userId;
    }

    public void setMode(final int mode) {
        this.mode = mode;
    }

    public void setUserId(final int userId) {
        this.userId = userId;
    }

    public WatchInfoModel() {
    }

    /**
     * Parameters come as userId then mode, the reverse of the field order.
     */
    public WatchInfoModel(final int userId, final int mode) {
        this.mode = mode;
        this.userId = userId;
    }
}
