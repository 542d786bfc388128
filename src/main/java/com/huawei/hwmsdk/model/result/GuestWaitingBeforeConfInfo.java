/*
 * Reports a guest's state while waiting before a conference: a result code, a failure reason,
 * whether guests may start it with an int time value for that, a start time, and camera and
 * microphone flags. failureReason has only a getter and is set by writing the field; the rest have
 * fluent setters returning this.
 */
package com.huawei.hwmsdk.model.result;

import com.huawei.hwmsdk.enums.JoinFailureReason;
import com.huawei.hwmsdk.enums.SDKERR;

/**
 * GuestWaitingBeforeConfInfo: a record the meeting SDK hands over or takes, field by field.
 */
public class GuestWaitingBeforeConfInfo {
    public boolean allowGuestStartConf;
    /**
     * allowGuestStartConfTime is stored apart from allowGuestStartConf and startTime, and no
     * setter derives or checks one from another.
     */
    public int allowGuestStartConfTime;
    public JoinFailureReason failureReason;
    public boolean isCamOn;
    public boolean isMicOn;
    /**
     * result and failureReason are independent references. Setting result does not set or clear
     * failureReason, which stays null unless assigned directly.
     */
    public SDKERR result;
    public long startTime;

    public boolean getAllowGuestStartConf() {
        return allowGuestStartConf;
    }

    public GuestWaitingBeforeConfInfo setAllowGuestStartConf(boolean allowGuestStartConf) {
        this.allowGuestStartConf = allowGuestStartConf;
        return this;
    }

    public int getAllowGuestStartConfTime() {
        return allowGuestStartConfTime;
    }

    public GuestWaitingBeforeConfInfo setAllowGuestStartConfTime(int allowGuestStartConfTime) {
        this.allowGuestStartConfTime = allowGuestStartConfTime;
        return this;
    }

    public JoinFailureReason getFailureReason() {
        return failureReason;
    }

    public boolean getIsCamOn() {
        return isCamOn;
    }

    public GuestWaitingBeforeConfInfo setIsCamOn(boolean isCamOn) {
        this.isCamOn = isCamOn;
        return this;
    }

    public boolean getIsMicOn() {
        return isMicOn;
    }

    public GuestWaitingBeforeConfInfo setIsMicOn(boolean isMicOn) {
        this.isMicOn = isMicOn;
        return this;
    }

    public SDKERR getResult() {
        return result;
    }

    public GuestWaitingBeforeConfInfo setResult(SDKERR result) {
        this.result = result;
        return this;
    }

    public long getStartTime() {
        return startTime;
    }

    public GuestWaitingBeforeConfInfo setStartTime(long startTime) {
        this.startTime = startTime;
        return this;
    }
}
