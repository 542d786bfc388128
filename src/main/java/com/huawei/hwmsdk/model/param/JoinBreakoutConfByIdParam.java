package com.huawei.hwmsdk.model.param;

/**
 * JoinBreakoutConfByIdParam: a record the meeting SDK hands over or takes, field by field.
 */
public class JoinBreakoutConfByIdParam {
    public String breakoutID;

    public String getBreakoutID() {
        return breakoutID;
    }

    public JoinBreakoutConfByIdParam setBreakoutID(String breakoutID) {
        this.breakoutID = breakoutID;
        return this;
    }
}
