/*
 * Describes a call to start: its type, the callee and whether camera and microphone begin on.
 * Setters return this for chaining, as in new StartCallInfo().setCallType(t).setIsMicOn(true), and
 * fields left unset stay null or false.
 */
package com.huawei.hwmsdk.model.result;

import com.huawei.hwmsdk.enums.CallType;

/**
 * StartCallInfo: a record the meeting SDK hands over or takes, field by field.
 */
public class StartCallInfo {
    public CallType callType;
    public CallBasicMemberInfo calleeInfo;
    public boolean isCamOn;
    public boolean isMicOn;

    public CallType getCallType() {
        return callType;
    }

    public StartCallInfo setCallType(CallType callType) {
        this.callType = callType;
        return this;
    }

    /**
     * calleeInfo has a setter but is read back only through the public field.
     */
    public StartCallInfo setCalleeInfo(CallBasicMemberInfo calleeInfo) {
        this.calleeInfo = calleeInfo;
        return this;
    }

    public boolean getIsCamOn() {
        return isCamOn;
    }

    public StartCallInfo setIsCamOn(boolean isCamOn) {
        this.isCamOn = isCamOn;
        return this;
    }

    public boolean getIsMicOn() {
        return isMicOn;
    }

    public StartCallInfo setIsMicOn(boolean isMicOn) {
        this.isMicOn = isMicOn;
        return this;
    }
}
