/*
 * Declares how the current private-chat target is read and set, how attendee info is converted,
 * and the special everyone, none and waiting-room targets.
 */
package com.huawei.hwmchat.model;

import com.huawei.hwmsdk.model.result.AttendeeInfo;

public interface IPrivateChatTargetModel {
    PrivateChatTarget getPrivateChatTarget();

    void setPrivateChatTarget(AttendeeInfo privateChatTarget);

    PrivateChatTarget getEveryone();

    PrivateChatTarget getNone();

    PrivateChatTarget getPrivateChatTargetFromAttendeeInfo(AttendeeInfo attendeeInfo);
    // 等候室群对所有人发消息
    PrivateChatTarget getWaitingRoomAllStaff();
}
