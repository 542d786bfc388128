/*
 * Collects one call record: its type, start and end times, an error code and five flags, all in
 * public fields. callType, the two times, errorCode and isCallOut have setters that return this
 * for chaining. isCallEstablished, isEncrypted, isHangUpActively and isPeerEndBusy are read
 * through getters and set only by writing the fields directly.
 */
package com.huawei.hwmsdk.model.result;

import com.huawei.hwmsdk.enums.CallType;
import com.huawei.hwmsdk.enums.SDKERR;

/**
 * CallRecordInfo: a record the meeting SDK hands over or takes, field by field.
 */
public class CallRecordInfo {
    public CallType callType;
    /**
     * endTime and startTime are independent longs that stay 0 until set, and no setter compares
     * them, so their order is not enforced here.
     */
    public long endTime;
    /**
     * errorCode is a reference and stays null until set, while the primitive fields default to 0
     * or false.
     */
    public SDKERR errorCode;
    public boolean isCallEstablished;
    public boolean isCallOut;
    public boolean isEncrypted;
    public boolean isHangUpActively;
    public boolean isPeerEndBusy;
    public long startTime;

    public CallType getCallType() {
        return callType;
    }

    public CallRecordInfo setCallType(CallType callType) {
        this.callType = callType;
        return this;
    }

    public long getEndTime() {
        return endTime;
    }

    public CallRecordInfo setEndTime(long endTime) {
        this.endTime = endTime;
        return this;
    }

    public SDKERR getErrorCode() {
        return errorCode;
    }

    public CallRecordInfo setErrorCode(SDKERR errorCode) {
        this.errorCode = errorCode;
        return this;
    }

    public boolean getIsCallEstablished() {
        return isCallEstablished;
    }

    public boolean getIsCallOut() {
        return isCallOut;
    }

    public CallRecordInfo setIsCallOut(boolean isCallOut) {
        this.isCallOut = isCallOut;
        return this;
    }

    public boolean getIsEncrypted() {
        return isEncrypted;
    }

    public boolean getIsHangUpActively() {
        return isHangUpActively;
    }

    public boolean getIsPeerEndBusy() {
        return isPeerEndBusy;
    }

    public long getStartTime() {
        return startTime;
    }

    public CallRecordInfo setStartTime(long startTime) {
        this.startTime = startTime;
        return this;
    }
}
