package com.huawei.hwmsdk.model.result;

/**
 * ConfInfoInBreakoutConf: a record the meeting SDK hands over or takes, field by field.
 */
public class ConfInfoInBreakoutConf {
    public String broadcastIMGroupID;

    public String getBroadcastIMGroupID() {
        return broadcastIMGroupID;
    }

    public ConfInfoInBreakoutConf setBroadcastIMGroupID(String broadcastIMGroupID) {
        this.broadcastIMGroupID = broadcastIMGroupID;
        return this;
    }
}
