/*
 * Holds one boolean, isDataconfLeaveWhenRecving, passed in at construction and changeable later
 * through its setter or the public field.
 */
package com.huawei.hwmconf.presentation.eventbus;

public class DataconfLeaveWhenRecvingEvent {

    public boolean isDataconfLeaveWhenRecving;

    public DataconfLeaveWhenRecvingEvent(boolean isDataconfLeaveWhenRecving) {
        this.isDataconfLeaveWhenRecving = isDataconfLeaveWhenRecving;
    }

    public boolean isDataconfLeaveWhenRecving() {
        return isDataconfLeaveWhenRecving;
    }

    /**
     * Writes the same field the getter reads, so one instance can be reused with a new value.
     */
    public void setDataconfLeaveWhenRecving(boolean dataconfLeaveWhenRecving) {
        isDataconfLeaveWhenRecving = dataconfLeaveWhenRecving;
    }
}
