/*
 * Holds an AskHelpStateType together with a breakout ID and name. All three fields have a getter
 * and a chaining setter, start null and accept any value. No check ties the name to the ID.
 */
package com.huawei.hwmsdk.model.result;

import com.huawei.hwmsdk.enums.AskHelpStateType;

/**
 * BreakoutConfAttendeeInfo: a record the meeting SDK hands over or takes, field by field.
 */
public class BreakoutConfAttendeeInfo {
    public AskHelpStateType askHelpStatus;
    public String breakoutID;
    public String breakoutName;

    public AskHelpStateType getAskHelpStatus() {
        return askHelpStatus;
    }

    public BreakoutConfAttendeeInfo setAskHelpStatus(AskHelpStateType askHelpStatus) {
        this.askHelpStatus = askHelpStatus;
        return this;
    }

    public String getBreakoutID() {
        return breakoutID;
    }

    public BreakoutConfAttendeeInfo setBreakoutID(String breakoutID) {
        this.breakoutID = breakoutID;
        return this;
    }

    public String getBreakoutName() {
        return breakoutName;
    }

    public BreakoutConfAttendeeInfo setBreakoutName(String breakoutName) {
        this.breakoutName = breakoutName;
        return this;
    }
}
