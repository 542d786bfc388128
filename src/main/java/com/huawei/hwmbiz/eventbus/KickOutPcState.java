/*
 * Event carrying whether kicking out the PC succeeded; kickOutPc() simply reads that stored flag.
 */
package com.huawei.hwmbiz.eventbus;

public class KickOutPcState {
    public boolean kickOutPcSuccess;

    public KickOutPcState(boolean kickOutPcSuccess) {
        this.kickOutPcSuccess = kickOutPcSuccess;
    }

    public boolean kickOutPc() {
        return kickOutPcSuccess;
    }
}
