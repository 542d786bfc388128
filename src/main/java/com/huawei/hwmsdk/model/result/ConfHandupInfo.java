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

    public String getHandupName() {
        return handupName;
    }
}
