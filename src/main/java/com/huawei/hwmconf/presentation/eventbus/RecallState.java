/*
 * Pairs a call-enable flag with an int recall type; only the flag has a setter, while recallType
 * changes only through its public field.
 */
package com.huawei.hwmconf.presentation.eventbus;

public class RecallState {

    public boolean isCallEnable;
    public int recallType;

    public RecallState(boolean isEnable, int type) {
        this.isCallEnable = isEnable;
        this.recallType = type;
    }

    public int getRecallType() {
        return recallType;
    }

    public boolean isCallEnable() {
        return isCallEnable;
    }

    public void setCallEnable(boolean callEnable) {
        isCallEnable = callEnable;
    }
}
