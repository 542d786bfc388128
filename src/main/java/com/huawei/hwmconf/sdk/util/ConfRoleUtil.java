/*
 * Answers role questions about the local user and other attendees by reading the native SDK's
 * conference state. Audience and guest checks apply only in webinars, via ConfTypeUtil. Host,
 * co-host and waiting-room checks apply to any conference. Self checks query the SDK on every
 * call, so results follow the current state.
 */
package com.huawei.hwmconf.sdk.util;

import com.huawei.hwmlogger.HCLog;
import com.huawei.hwmsdk.NativeSDK;
import com.huawei.hwmsdk.enums.ConfRole;
import com.huawei.hwmsdk.enums.JoinStatusType;
import com.huawei.hwmsdk.model.result.AttendeeInfo;

public final class ConfRoleUtil {

    public static final String TAG = "ConfRoleUtil";

    public static boolean isAudienceSelf() {
        return ConfTypeUtil.isWebinar() && NativeSDK.getConfStateApi().getSelfRole() == ConfRole.ROLE_AUDIENCE;
    }

    public static boolean isGuestSelf() {
        // In a webinar, the attendee role counts as guest, distinct from audience.
        return ConfTypeUtil.isWebinar() && NativeSDK.getConfStateApi().getSelfRole() == ConfRole.ROLE_ATTENDEE;
    }

    public static boolean isHostOrCoHostSelf() {
        ConfRole role = NativeSDK.getConfStateApi().getSelfRole();
        return (role == ConfRole.ROLE_COHOST) || (role == ConfRole.ROLE_HOST);
    }

    public static boolean isHostSelf() {
        return NativeSDK.getConfStateApi().getSelfRole() == ConfRole.ROLE_HOST;
    }

    /**
     * Null attendee info yields false rather than reaching the role check.
     */
    public static boolean isAudience(AttendeeInfo attendeeInfo) {
        if (attendeeInfo == null) {
            return false;
        }
        return ConfTypeUtil.isWebinar() && attendeeInfo.getRole() == ConfRole.ROLE_AUDIENCE;
    }

    public static boolean isGuest(AttendeeInfo attendeeInfo) {
        if (attendeeInfo == null) {
            return false;
        }
        return ConfTypeUtil.isWebinar() && attendeeInfo.getRole() == ConfRole.ROLE_ATTENDEE;
    }

    /**
     * Checks self first via join status, then the target via role. Either one makes the result
     * true, and the log line records which.
     */
    public static boolean isTargetOrSelfInWaitingRoom(AttendeeInfo attendeeInfo) {
        if (isWaitingRoleSelf()) {
            HCLog.i(TAG, "ChatInWaitingRoom, self is waitingRole");
            return true;
        }
        if (isWaitingRole(attendeeInfo)) {
            HCLog.i(TAG, "ChatInWaitingRoom, privateChatTarget is waitingRole");
            return true;
        }
        return false;
    }

    public static boolean isWaitingRole(AttendeeInfo attendeeInfo) {
        if (attendeeInfo == null) {
            return false;
        }
        return attendeeInfo.getRole() == ConfRole.ROLE_WAITING;
    }

    /**
     * Uses join status rather than role for the local user.
     */
    public static boolean isWaitingRoleSelf() {
        return NativeSDK.getConfStateApi().getJoinStatus() == JoinStatusType.JOIN_STATUS_WAITINGROOM;
    }

    /**
     * Unlike the other attendee checks, this one applies in every conference type and does not
     * consult ConfTypeUtil.
     */
    public static boolean isHostOrCoHost(AttendeeInfo attendeeInfo) {
        ConfRole role = attendeeInfo.getRole();
        return (role == ConfRole.ROLE_COHOST) || (role == ConfRole.ROLE_HOST);
    }

}
