/*
 * Event carrying one flag, set once in the constructor, that tells whether mobile messages are
 * received.
 */
package com.huawei.hwmbiz.eventbus;

public class IsReceiveMobileMessageState {
    public boolean isReceiveMobileMessage;

    public IsReceiveMobileMessageState(boolean isReceiveMobileMessage) {
        this.isReceiveMobileMessage = isReceiveMobileMessage;
    }

    public boolean isReceiveMobileMessage() {
        return isReceiveMobileMessage;
    }
}
