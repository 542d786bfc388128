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

    public int getRollCalledUserId() {
        return rollCalledUserId;
    }

    public int getWatchUserId() {
        return watchUserId;
    }
}
