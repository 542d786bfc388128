package com.huawei.hwmsdk.model.result;

/**
 * RollCallInfo: a record the meeting SDK hands over or takes, field by field.
 */
public class RollCallInfo {
    public String rollCalledName;
    public int rollCalledUserId;
    public int watchUserId;

    public String getRollCalledName() {
        return rollCalledName;
    }

    public RollCallInfo setRollCalledName(String rollCalledName) {
        this.rollCalledName = rollCalledName;
        return this;
    }

    public int getRollCalledUserId() {
        return rollCalledUserId;
    }

    public RollCallInfo setRollCalledUserId(int rollCalledUserId) {
        this.rollCalledUserId = rollCalledUserId;
        return this;
    }

    public int getWatchUserId() {
        return watchUserId;
    }

    public RollCallInfo setWatchUserId(int watchUserId) {
        this.watchUserId = watchUserId;
        return this;
    }
}
