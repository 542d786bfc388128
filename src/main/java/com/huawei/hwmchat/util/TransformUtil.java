/*
 * Converts a waiting-room manager record into an AttendeeInfo by copying name, role, device type,
 * waiting-room chat capability, account, third-party account, user UUID and organization ID one
 * field at a time. A null input returns null, and fields not copied keep the defaults of a new
 * AttendeeInfo.
 */
package com.huawei.hwmchat.util;

import com.huawei.hwmsdk.model.result.AttendeeInfo;
import com.huawei.hwmsdk.model.result.WaitingRoomManagerInfo;

public class TransformUtil {

    public static AttendeeInfo transformAttendeeInfo(WaitingRoomManagerInfo waitingRoomManagerInfo) {
        if (waitingRoomManagerInfo == null) {
            return null;
        }

        AttendeeInfo attendeeInfo = new AttendeeInfo();
        attendeeInfo.setName(waitingRoomManagerInfo.getName());
        attendeeInfo.setRole(waitingRoomManagerInfo.getRole());
        attendeeInfo.setClientDeviceType(waitingRoomManagerInfo.getClientDeviceType());
        attendeeInfo.setHasWaitingRoomChatCapability(waitingRoomManagerInfo.getHasWaitingRoomChatCapability());
        attendeeInfo.setAccountId(waitingRoomManagerInfo.getAccountId());
        attendeeInfo.setThirdAccount(waitingRoomManagerInfo.getThirdAccount());
        attendeeInfo.setUserUuid(waitingRoomManagerInfo.getUserUuid());
        attendeeInfo.setOrgId(waitingRoomManagerInfo.getOrgID());
        return attendeeInfo;
    }
}
