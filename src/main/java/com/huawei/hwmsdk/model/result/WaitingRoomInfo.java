package com.huawei.hwmsdk.model.result;

/**
 * WaitingRoomInfo: a record the meeting SDK hands over or takes, field by field.
 */
public class WaitingRoomInfo {
    public String confId;
    public String orgID;
    public String waitingRoomIMGroupId;

    public String getConfId() {
        return confId;
    }

    public WaitingRoomInfo setConfId(String confId) {
        this.confId = confId;
        return this;
    }

    public String getOrgID() {
        return orgID;
    }

    public String getWaitingRoomIMGroupId() {
        return waitingRoomIMGroupId;
    }
}
