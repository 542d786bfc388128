/*
 * Holds an AskHelpType, the asker's breakout ID and name, the breakout name asked from, a call
 * number and a user agent. Only askHelpType and askerBreakoutId have chaining setters. The other
 * four fields have getters alone; because they are public, they are filled by direct assignment
 * and otherwise stay null.
 */
package com.huawei.hwmsdk.model.param;

import com.huawei.hwmsdk.enums.AskHelpType;

/**
 * AskHelpParam: a record the meeting SDK hands over or takes, field by field.
 */
public class AskHelpParam {
    public String askFromBreakoutName;
    public AskHelpType askHelpType;
    public String askerBreakoutId;
    public String askerName;
    public String callNumber;
    public String userAgent;

    public String getAskFromBreakoutName() {
        return askFromBreakoutName;
    }

    public AskHelpType getAskHelpType() {
        return askHelpType;
    }

    public AskHelpParam setAskHelpType(AskHelpType askHelpType) {
        this.askHelpType = askHelpType;
        return this;
    }

    public String getAskerBreakoutId() {
        return askerBreakoutId;
    }

    public AskHelpParam setAskerBreakoutId(String askerBreakoutId) {
        this.askerBreakoutId = askerBreakoutId;
        return this;
    }

    public String getAskerName() {
        return askerName;
    }

    public String getCallNumber() {
        return callNumber;
    }

    public String getUserAgent() {
        return userAgent;
    }
}
