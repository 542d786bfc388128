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

    public BroadcastInfo setBroadcastedName(String broadcastedName) {
        this.broadcastedName = broadcastedName;
        return this;
    }

    public int getBroadcastedUserId() {
        return broadcastedUserId;
    }

    public BroadcastInfo setBroadcastedUserId(int broadcastedUserId) {
        this.broadcastedUserId = broadcastedUserId;
        return this;
    }

    public int getWatchUserId() {
        return watchUserId;
    }

    public BroadcastInfo setWatchUserId(int watchUserId) {
        this.watchUserId = watchUserId;
        return this;
    }
}
