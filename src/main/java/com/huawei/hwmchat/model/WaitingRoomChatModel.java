/*
 * Answers waiting-room queries straight from the SDK, with no stored state, so every call sees the
 * SDK's current lists. Attendees are found in the conference state's waiting list by user ID.
 * Managers come from the conference manager API as WaitingRoomManagerInfo, are converted to
 * AttendeeInfo through TransformUtil, and are matched to a given attendee by UUID and device type.
 */
package com.huawei.hwmchat.model;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.huawei.hwmchat.util.TransformUtil;
import com.huawei.hwmsdk.NativeSDK;
import com.huawei.hwmsdk.model.result.AttendeeInfo;
import com.huawei.hwmsdk.model.result.WaitingRoomManagerInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 等候室成员与管理员信息
 */

public class WaitingRoomChatModel {
    /**
     * 根据userId获取等候室与会者信息
     *
     * @param userId userId
     * @return 与会者信息
     */
    @Nullable
    public AttendeeInfo getWaitingRoomAttendeeByUserId(int userId) {
        List<AttendeeInfo> attendeeInfoList = NativeSDK.getConfStateApi().getWaitingList();
        // A null or empty waiting list gives null, the same result as no match.
        if (attendeeInfoList == null || attendeeInfoList.size() == 0) {
            return null;
        }

        // The first entry with a matching user ID wins if the list holds duplicates.
        for (AttendeeInfo info : attendeeInfoList) {
            if (info.getUserId() == userId) {
                return info;
            }
        }
        return null;
    }

    /**
     * 获取与给定与会者对应的等候室管理员
     *
     * @param attendeeInfo 与会者信息
     * @return 等候室管理员
     */
    @Nullable
    public AttendeeInfo getWaitingRoomManager(AttendeeInfo attendeeInfo) {
        if (attendeeInfo == null) {
            return null;
        }

        // This list is never null, so an empty size alone means there are no managers.
        List<AttendeeInfo> waitingRoomManager = getWaitingRoomManagerList();
        if (waitingRoomManager.size() == 0) {
            return null;
        }

        for (AttendeeInfo info : waitingRoomManager) {
            if (info == null) {
                continue;
            }
            // The UUID and the device type must both match, so the same user on another device
            // type is not returned.
            if (!info.getUserUuid().equals(attendeeInfo.getUserUuid())) {
                continue;
            }

            if (!info.getClientDeviceType().equals(attendeeInfo.getClientDeviceType())) {
                continue;
            }
            return info;
        }

        return null;
    }

    /**
     * 获取等候室管理员列表
     *
     * @return 等候室管理员列表
     */
    @NonNull
    public List<AttendeeInfo> getWaitingRoomManagerList() {
        List<AttendeeInfo> result = new ArrayList<>();
        List<WaitingRoomManagerInfo> list = NativeSDK.getConfMgrApi().getWaitingRoomManagerList();
        if (list == null || list.size() == 0) {
            return result;
        }
        for (WaitingRoomManagerInfo info : list) {
            // Converts each entry one to one and keeps the order; an empty list is returned when
            // the SDK gives null or nothing.
            AttendeeInfo attendeeInfo = TransformUtil.transformAttendeeInfo(info);
            result.add(attendeeInfo);
        }
        return result;
    }
}
