/*
 * Event carrying one boolean, given to the constructor as flag and stored in isScreenShare.
 */
package com.huawei.hwmbiz.eventbus;

public class ReconnectDataConfState {
    public boolean isScreenShare;

    public ReconnectDataConfState(boolean flag) {
        this.isScreenShare = flag;
    }

    public boolean isScreenShare() {
        return isScreenShare;
    }

}
