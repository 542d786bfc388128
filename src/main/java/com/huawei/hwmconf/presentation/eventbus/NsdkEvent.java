/*
 * Carries one int, encrypVoipState, taken unchecked by the constructor and the setter, so any int
 * value is accepted.
 */
package com.huawei.hwmconf.presentation.eventbus;

public class NsdkEvent {

    public int encrypVoipState;

    public NsdkEvent(int encrypVoipState) {
        this.encrypVoipState = encrypVoipState;
    }

    public int getEncrypVoipState() {
        return encrypVoipState;
    }

    public void setEncrypVoipState(int encrypVoipState) {
        this.encrypVoipState = encrypVoipState;
    }
}
