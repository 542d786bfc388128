package com.huawei.hwmsdk.model.result;

import java.util.List;

/**
 * WaitingRoomManagerList: a record the meeting SDK hands over or takes, field by field.
 */
public class WaitingRoomManagerList {
    public List<Object> managerCount;
    public List<WaitingRoomManagerInfo> managerInfos;

    public List<Object> getManagerCount() {
        return managerCount;
    }

    public List<WaitingRoomManagerInfo> getManagerInfos() {
        return managerInfos;
    }
}
