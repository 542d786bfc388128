package com.huawei.hwmsdk.model.result;

/**
 * RecordAbility: a record the meeting SDK hands over or takes, field by field.
 */
public class RecordAbility {
    public boolean isPauseEnable;
    public boolean isStopEnable;

    public boolean getIsPauseEnable() {
        return isPauseEnable;
    }

    public RecordAbility setIsPauseEnable(boolean isPauseEnable) {
        this.isPauseEnable = isPauseEnable;
        return this;
    }

    public boolean getIsStopEnable() {
        return isStopEnable;
    }

    public RecordAbility setIsStopEnable(boolean isStopEnable) {
        this.isStopEnable = isStopEnable;
        return this;
    }
}
