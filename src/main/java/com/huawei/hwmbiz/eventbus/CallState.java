/*
 * Event object carrying one flag telling whether a phone call has ended.
 */
package com.huawei.hwmbiz.eventbus;

/**
 * 电话呼叫状态
 *
 */

public class CallState {
    public boolean isCallEnd;

    public CallState(boolean callEnd) {
        isCallEnd = callEnd;
    }

    public boolean isCallEnd() {
        return isCallEnd;
    }
}
