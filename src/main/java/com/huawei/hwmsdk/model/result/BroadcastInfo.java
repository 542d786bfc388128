package com.huawei.hwmsdk.model.result;

/**
 * BroadcastInfo: a record the meeting SDK hands over or takes, field by field.
 */
public class BroadcastInfo {
    public String broadcastedName;
    public int broadcastedUserId;
    public int watchUserId;

    public String getBroadcastedName() {
        return broadcastedName;
    }

    public int getBroadcastedUserId() {
        return broadcastedUserId;
    }

    public int getWatchUserId() {
        return watchUserId;
    }
}
