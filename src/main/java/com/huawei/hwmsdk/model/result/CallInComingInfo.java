/*
 * Holds an incoming call's type, display name and telephone number as public fields. callType and
 * displayName have fluent setters that return this; telephoneNum has only a getter, so it is set
 * by assigning the field.
 */
package com.huawei.hwmsdk.model.result;

import com.huawei.hwmsdk.enums.CallType;

/**
 * CallInComingInfo: a record the meeting SDK hands over or takes, field by field.
 */
public class CallInComingInfo {
    public CallType callType;
    public String displayName;
    public String telephoneNum;

    public CallType getCallType() {
        return callType;
    }

    /**
     * Stores the argument as given and returns this, so the two setters chain, e.g.
     * setCallType(t).setDisplayName(n).
     */
    public CallInComingInfo setCallType(CallType callType) {
        this.callType = callType;
        return this;
    }

    public String getDisplayName() {
        return displayName;
    }

    public CallInComingInfo setDisplayName(String displayName) {
        this.displayName = displayName;
        return this;
    }

    public String getTelephoneNum() {
        return telephoneNum;
    }
}
