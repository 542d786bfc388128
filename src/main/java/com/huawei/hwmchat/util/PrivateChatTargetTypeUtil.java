/*
 * Recognizes pseudo chat targets by sentinel user IDs: -2 for Everyone, -1 for None and -3 for the
 * waiting-room all-staff target; each check returns false for null.
 */
package com.huawei.hwmchat.util;

import com.huawei.hwmsdk.model.result.AttendeeInfo;

public class PrivateChatTargetTypeUtil {
    /**
     * 是否是特殊属性 "所有人" 的与会者
     *
     * @param info 与会者
     * @return 是 or 不是
     */
    public static boolean isEveryone(AttendeeInfo info) {
        if (info == null) {
            return false;
        }

        return info.getUserId() == -2;
    }

    public static boolean isNone(AttendeeInfo info) {
        if (info == null) {
            return false;
        }
        return info.getUserId() == -1;
    }

    /**
     * True only for a non-null attendee whose userId is none of -1, -2 or -3.
     */
    public static boolean isRealPrivateChatTarget(AttendeeInfo info) {
        if (info == null) {
            return false;
        } else if (isNone(info)) {
            return false;
        } else if (isEveryone(info)) {
            return false;
        } else return !isWaitingRoomAllStaff(info);
    }

    /**
     * 是否是特殊属性 "所有等候室Host" 的与会者
     *
     * @param info 与会者
     * @return 是 or 不是
     */
    public static boolean isWaitingRoomAllStaff(AttendeeInfo info) {
        if (info == null) {
            return false;
        }
        return info.getUserId() == -3;
    }
}
