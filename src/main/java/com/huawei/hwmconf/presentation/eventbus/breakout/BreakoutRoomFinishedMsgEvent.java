/*
 * Carries one int countdown, stored as passed with no range check.
 */
package com.huawei.hwmconf.presentation.eventbus.breakout;

public class BreakoutRoomFinishedMsgEvent {
    public int countDownSeconds;

    public BreakoutRoomFinishedMsgEvent(int countDownSeconds) {
        this.countDownSeconds = countDownSeconds;
    }
}
