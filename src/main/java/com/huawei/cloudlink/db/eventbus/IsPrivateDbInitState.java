/*
 * Event posted sticky on EventBus by AbsPrivateDB after the private database initialises, carrying
 * a flag that AbsPrivateDB sets to true.
 */
package com.huawei.cloudlink.db.eventbus;

public class IsPrivateDbInitState {

    public boolean isPrivateDbInit;

    public IsPrivateDbInitState(boolean isInit) {
        this.isPrivateDbInit = isInit;
    }

    public boolean isPrivateDbInit() {
        return isPrivateDbInit;
    }

    @Override
    public String toString() {
        return super.toString() + " isPrivateDbInit:" + isPrivateDbInit;
    }
}
