/*
 * Holds breakout settings: enum choices for allowing return, auto stop, free access and stop
 * countdown, plus duration and countdownSeconds integers. allowReturn, countdownSeconds and
 * duration have chaining setters. autoStop, freeAccess and stopCountdown have getters only and are
 * filled by direct assignment to the public fields.
 */
package com.huawei.hwmsdk.model.result;

import com.huawei.hwmsdk.enums.AllowReturnType;
import com.huawei.hwmsdk.enums.AutoStopType;
import com.huawei.hwmsdk.enums.FreeAccessType;
import com.huawei.hwmsdk.enums.StopCountdownType;

/**
 * BreakoutConfBasicSetting: a record the meeting SDK hands over or takes, field by field.
 */
public class BreakoutConfBasicSetting {
    public AllowReturnType allowReturn;
    public AutoStopType autoStop;
    /**
     * Both ints default to 0, and their setters accept any value, including 0 or a negative
     * number. Nothing here relates countdownSeconds to duration or to stopCountdown.
     */
    public int countdownSeconds;
    public int duration;
    public FreeAccessType freeAccess;
    public StopCountdownType stopCountdown;

    public AllowReturnType getAllowReturn() {
        return allowReturn;
    }

    public BreakoutConfBasicSetting setAllowReturn(AllowReturnType allowReturn) {
        this.allowReturn = allowReturn;
        return this;
    }

    public AutoStopType getAutoStop() {
        return autoStop;
    }

    public int getCountdownSeconds() {
        return countdownSeconds;
    }

    public BreakoutConfBasicSetting setCountdownSeconds(int countdownSeconds) {
        this.countdownSeconds = countdownSeconds;
        return this;
    }

    public int getDuration() {
        return duration;
    }

    public BreakoutConfBasicSetting setDuration(int duration) {
        this.duration = duration;
        return this;
    }

    public FreeAccessType getFreeAccess() {
        return freeAccess;
    }

    public StopCountdownType getStopCountdown() {
        return stopCountdown;
    }
}
