/*
 * Event carrying whether calling is enabled, returned by isCallEnable().
 */
package com.huawei.hwmbiz.eventbus;

public class SipState {
    public boolean isCallEnable;

    public SipState(boolean isCallEnable) {
        this.isCallEnable = isCallEnable;
    }

    public boolean isCallEnable() {
        return isCallEnable;
    }

}
