/*
 * Wraps one isIncoming flag whose false default is overwritten by the constructor argument.
 */
package com.huawei.hwmconf.presentation.eventbus;

public class IncomingState {

    public boolean isIncoming = false;

    public IncomingState(boolean isIncoming) {
        this.isIncoming = isIncoming;
    }

    public boolean isIncoming() {
        return isIncoming;
    }
}
