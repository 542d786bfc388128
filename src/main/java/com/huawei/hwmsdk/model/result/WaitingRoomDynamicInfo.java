package com.huawei.hwmsdk.model.result;

/**
 * WaitingRoomDynamicInfo: a record the meeting SDK hands over or takes, field by field.
 */
public class WaitingRoomDynamicInfo {
    public String dynamicIMGroupId;

    public String getDynamicIMGroupId() {
        return dynamicIMGroupId;
    }
}
