package com.huawei.hwmsdk.model.result;

/**
 * ConfHandupInfo: a record the meeting SDK hands over or takes, field by field.
 */
public class ConfHandupInfo {
    public int handupCount;
    public String handupName;

    public int getHandupCount() {
        return handupCount;
    }

    public ConfHandupInfo setHandupCount(int handupCount) {
        this.handupCount = handupCount;
        return this;
    }

    public String getHandupName() {
        return handupName;
    }

    public ConfHandupInfo setHandupName(String handupName) {
        this.handupName = handupName;
        return this;
    }
}
