/*
 * Wraps one muted flag; its false initializer is always replaced by the constructor argument.
 */
package com.huawei.hwmconf.presentation.eventbus;

/**
 * 啸叫抑制禁止说话
 */
public class HowlingMuteState {

    public boolean muted = false;

    public HowlingMuteState(boolean muted) {
        this.muted = muted;
    }

    public boolean isMuted() {
        return muted;
    }
}
