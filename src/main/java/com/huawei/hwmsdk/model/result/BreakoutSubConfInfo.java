package com.huawei.hwmsdk.model.result;

/**
 * BreakoutSubConfInfo: a record the meeting SDK hands over or takes, field by field.
 */
public class BreakoutSubConfInfo {
    public String breakoutID;
    public String breakoutName;

    public String getBreakoutID() {
        return breakoutID;
    }

    public BreakoutSubConfInfo setBreakoutID(String breakoutID) {
        this.breakoutID = breakoutID;
        return this;
    }

    public String getBreakoutName() {
        return breakoutName;
    }

    public BreakoutSubConfInfo setBreakoutName(String breakoutName) {
        this.breakoutName = breakoutName;
        return this;
    }
}
