/*
 * Carries an update notification for one component's status as two integers, both 0 until the
 * constructor sets them, with no checks on their values.
 */
package com.huawei.hwmconf.sdk.model.dataconf.entity;

public class ComponentStatusUpdateNotifyMsg extends UpdateParamNotifyMsg {

    public int componet = 0;

    public int status = 0;

    public ComponentStatusUpdateNotifyMsg(int componet, int status) {
        this.componet = componet;
        this.status = status;
    }

    public int getComponet() {
        return componet;
    }

    public int getStatus() {
        return status;
    }

    public void setComponet(int componet) {
        this.componet = componet;
    }

    public void setStatus(int status) {
        this.status = status;
    }

}
