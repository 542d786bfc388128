/*
 * Decides which participant-list menu items to show for one attendee. Each decision combines the
 * local user's role, read from the native SDK's conference state, with the attendee's role, state,
 * capabilities and device type. Every method is a static predicate that re-queries NativeSDK on
 * each call and caches nothing, so results follow the latest conference state. Shared helpers tie
 * the checks together: isSelfHostOrCoHost gates many host-only actions, existMultiTerminal feeds
 * the recall check, and isVideoConf, getVideoAttendeeSize and isFixMode feed broadcast and
 * select-watch. Methods without their own null check dereference the attendee directly, so callers
 * must pass a non-null one.
 */
package com.huawei.hwmconf.sdk.util;

import com.huawei.cloudlink.tup.TupConfig;
import com.huawei.hwmbiz.im.WaitingRoomChatConfig;
import com.huawei.hwmbiz.setting.cache.USGConfigCache;
import com.huawei.hwmlogger.HCLog;
import com.huawei.hwmsdk.NativeSDK;
import com.huawei.hwmsdk.SdkPreInit;
import com.huawei.hwmsdk.enums.ClientDeviceType;
import com.huawei.hwmsdk.enums.ClientType;
import com.huawei.hwmsdk.enums.ConfAttendeeState;
import com.huawei.hwmsdk.enums.ConfMediaType;
import com.huawei.hwmsdk.enums.ConfModeType;
import com.huawei.hwmsdk.enums.ConfRole;
import com.huawei.hwmsdk.enums.ConfServerType;
import com.huawei.hwmsdk.enums.DeviceStatus;
import com.huawei.hwmsdk.enums.ParticipantCameraState;
import com.huawei.hwmsdk.model.result.AttendeeBaseInfo;
import com.huawei.hwmsdk.model.result.AttendeeInfo;
import com.huawei.hwmsdk.model.result.AttendeeSizeInfo;
import com.huawei.hwmsdk.model.result.ConfBaseInfo;
import com.huawei.hwmsdk.model.result.MeetingInfo;

import java.util.List;

public class MenuVisibleUtil {

    public static final String TAG = "MenuVisibleUtil";

    /**
     * Order matters here. The in-conference check runs before the self check, so even the local
     * user gets no mute item until joined. After that, self always passes. Waiting-room members
     * never pass.
     */
    public static boolean isMuteMenuVisible(AttendeeInfo attendeeInfo) {
        ConfRole selfConfRole = NativeSDK.getConfStateApi().getSelfRole();
        boolean isSelfCoHost = selfConfRole == ConfRole.ROLE_COHOST;
        boolean isSelfHost = selfConfRole == ConfRole.ROLE_HOST;

        ConfRole attendeeRole = attendeeInfo.getRole();
        if (attendeeInfo.getState() != ConfAttendeeState.CONF_ATTENDEE_STATE_IN_CONF) {
            return false;
        }

        if (attendeeInfo.getIsSelf()) {
            return true;
        }

        if (attendeeInfo.getRole() == ConfRole.ROLE_WAITING) {
            return false;
        }

        // 普通成员\未入会不出现静音选项
        if (!isSelfHost && !(isSelfCoHost && attendeeRole != ConfRole.ROLE_HOST)) {
            return false;
        }

        // An audience member shows the item only while allowed to speak; for example, a host
        // viewing an audience member whose getAllowSpeaking is false gets no item.
        if (attendeeRole == ConfRole.ROLE_AUDIENCE && !attendeeInfo.getAllowSpeaking()) {
            return false;
        }

        return true;
    }

    /**
     * Self and waiting-room attendees never get the item. Unlike mute, an attendee still being
     * called (CALLING) also qualifies, besides one already in the conference.
     */
    public static boolean isHangUpMenuVisible(AttendeeInfo attendeeInfo) {
        ConfRole selfConfRole = NativeSDK.getConfStateApi().getSelfRole();
        boolean isSelfCoHost = selfConfRole == ConfRole.ROLE_COHOST;
        boolean isSelfHost = selfConfRole == ConfRole.ROLE_HOST;

        if (attendeeInfo.getIsSelf()) {
            return false;
        }

        if (attendeeInfo.getRole() == ConfRole.ROLE_WAITING) {
            return false;
        }

        // 联席主持人不能挂断主持人和联席主持人
        boolean canHangup = isSelfCoHost && attendeeInfo.getRole() != ConfRole.ROLE_HOST && attendeeInfo.getRole() != ConfRole.ROLE_COHOST;
        // Host rights override the co-host limit. Self HOST with a COHOST target gives true; self
        // COHOST with a COHOST target gives false.
        canHangup = isSelfHost || canHangup;
        boolean isValidState = attendeeInfo.getState() == ConfAttendeeState.CONF_ATTENDEE_STATE_IN_CONF
                || attendeeInfo.getState() == ConfAttendeeState.CONF_ATTENDEE_STATE_CALLING;
        return canHangup && isValidState;
    }

    /**
     * Neither attendee state nor waiting-room role is checked, so a host sees remove on any
     * non-self row, including attendees who left or are waiting.
     */
    public static boolean isRemoveMenuVisible(AttendeeInfo attendeeInfo) {
        ConfRole selfConfRole = NativeSDK.getConfStateApi().getSelfRole();
        boolean isSelfCoHost = selfConfRole == ConfRole.ROLE_COHOST;
        boolean isSelfHost = selfConfRole == ConfRole.ROLE_HOST;

        if (attendeeInfo.getIsSelf()) {
            return false;
        }

        // 联席主持人不能移除主持人和联席主持人
        boolean canRemove = isSelfCoHost && attendeeInfo.getRole() != ConfRole.ROLE_HOST && attendeeInfo.getRole() != ConfRole.ROLE_COHOST;
        return isSelfHost || canRemove;
    }

    /**
     * Gated like mute for state and self, but co-hosts may not rename other co-hosts, and no
     * audience speaking check applies.
     */
    public static boolean isRenameMenuVisible(AttendeeInfo attendeeInfo) {
        ConfRole selfConfRole = NativeSDK.getConfStateApi().getSelfRole();
        boolean isSelfCoHost = selfConfRole == ConfRole.ROLE_COHOST;
        boolean isSelfHost = selfConfRole == ConfRole.ROLE_HOST;

        if (attendeeInfo.getState() != ConfAttendeeState.CONF_ATTENDEE_STATE_IN_CONF) {
            return false;
        }

        if (attendeeInfo.getIsSelf()) {
            return true;
        }

        if (attendeeInfo.getRole() == ConfRole.ROLE_WAITING) {
            return false;
        }
        // 普通成员\未入会不出现改名选项
        if (!isSelfHost && !(isSelfCoHost && attendeeInfo.getRole() != ConfRole.ROLE_HOST
                && attendeeInfo.getRole() != ConfRole.ROLE_COHOST)) {
            return false;
        }
        return true;
    }

    /**
     * Needs meeting info that exists and is not on an MCU server, waiting-room support, and a host
     * or co-host self via isMoreMenuVisible. Null meeting info yields false.
     */
    public static boolean isEnableWaitingRoomVisible() {
        boolean isNotMcu = NativeSDK.getConfStateApi().getMeetingInfo() != null &&
            NativeSDK.getConfStateApi().getMeetingInfo().getConfServerType() != ConfServerType.MCU;
        boolean isConfSupportWaitingRoom = NativeSDK.getConfStateApi().getConfSupportWaitingRoom();
        return isNotMcu && isConfSupportWaitingRoom && isMoreMenuVisible();
    }

    /**
     * Scans the video attendee list for any non-null entry whose number equals the selected
     * attendee's number. A null or empty list yields false.
     */
    public static boolean existMultiTerminal(AttendeeInfo selectInfo) {
        List<AttendeeInfo> attendeeList = NativeSDK.getConfStateApi().getVideoAttendeeList();
        if (attendeeList == null || attendeeList.isEmpty()) {
            return false;
        }
        for (int i = 0; i < attendeeList.size(); ++i) {
            AttendeeBaseInfo info = attendeeList.get(i);
            if (info != null && info.getNumber().equals(selectInfo.getNumber())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Only a left, non-self attendee can be recalled, and only by a host or co-host. If an entry
     * with the same number is still in the video attendee list, the item is hidden.
     */
    public static boolean isRecallMenuVisible(AttendeeInfo attendeeInfo) {
        if (attendeeInfo.getIsSelf()) {
            return false;
        }

        if (attendeeInfo.getState() != ConfAttendeeState.CONF_ATTENDEE_STATE_LEAVED) {
            return false;
        }

        return isSelfHostOrCoHost() && !existMultiTerminal(attendeeInfo);
    }

    /**
     * Returns false for null, waiting-room, non-video and not-in-conference attendees before
     * anything else is read.
     */
    public static boolean isStartCameraMenuVisible(AttendeeInfo attendeeInfo, boolean menuFrom) {
        if (attendeeInfo == null) {
            return false;
        }
        if (attendeeInfo.getRole() == ConfRole.ROLE_WAITING) {
            return false;
        }
        if (attendeeInfo.getConfMediaType() != ConfMediaType.CONF_MEDIA_VIDEO) {
            return false;
        }
        if (attendeeInfo.getState() != ConfAttendeeState.CONF_ATTENDEE_STATE_IN_CONF) {
            return false;
        }
        // The local row returns here, before any switch or role check, whenever the device reports
        // a camera state other than DEVICE_NONE.
        if (attendeeInfo.getIsSelf() && NativeSDK.getDeviceMgrApi().getCameraState() != DeviceStatus.DEVICE_NONE) {
            return true;
        }
        // 与会者没有摄像头或状态未知时不可操作
        ParticipantCameraState participantCameraState = attendeeInfo.getCameraState();
        if (participantCameraState == ParticipantCameraState.PARTICIPANT_CAMERA_STATE_NO_CAMERA
            || participantCameraState == ParticipantCameraState.PARTICIPANT_CAMERA_STATE_UNKNOW) {
            return false;
        }
        int mduInviteOpenCamera = USGConfigCache.getInstance(Utils.getApp()).getSwitchConfig().getInviteOpenCamera();
        boolean isMduInviteOpenCamera = mduInviteOpenCamera == 1;
        int mduForceCloseCamera = USGConfigCache.getInstance(Utils.getApp()).getSwitchConfig().getForceCloseCamera();
        boolean isMduForceCloseCamera = mduForceCloseCamera == 1;
        boolean serverEnableInviteCamera = NativeSDK.getConfStateApi().getSupportInviteCamera();
        boolean serverEnableForceCloseCamera = NativeSDK.getConfStateApi().getEnableForceCloseCamera();
        // menuFrom picks the pair of switches that must both be on. True means the server
        // force-close flag plus config getForceCloseCamera == 1; false means server invite support
        // plus config getInviteOpenCamera == 1. For example, menuFrom true with the server flag on
        // but the config at 0 gives false.
        boolean canInviteOpenCamera = menuFrom ? serverEnableForceCloseCamera && isMduForceCloseCamera : serverEnableInviteCamera && isMduInviteOpenCamera;

        if (!canInviteOpenCamera) {
            // 服务器功能关闭，无法控制
            return false;
        }
        // Passes only for a host, or for a co-host whose target is not the host, so a co-host may
        // operate another co-host's camera.
        ConfRole selfConfRole = NativeSDK.getConfStateApi().getSelfRole();
        if (selfConfRole == ConfRole.ROLE_HOST) {
            // 主持人能操作与会者
            return true;
        }
        // 联席主持人能够操作（除主持人外）其他所有角色
        if (selfConfRole == ConfRole.ROLE_COHOST && attendeeInfo.getRole() != ConfRole.ROLE_HOST) {
            return true;
        }
        return false;
    }

    /**
     * Only ever true on the local user's own row. Without retrieve-host permission, it shows when
     * self is host or the conference has no host. With that permission, it shows only when self is
     * already host. Example: self ATTENDEE, no host in the conference, no permission makes
     * invalidItemNoHost false, so the result is true.
     */
    public static boolean isChairmanMenuVisible(AttendeeInfo attendeeInfo) {
        ConfRole selfConfRole = NativeSDK.getConfStateApi().getSelfRole();
        boolean isSelfHost = selfConfRole == ConfRole.ROLE_HOST;
        boolean invalidItemNoHost = !attendeeInfo.getIsSelf() || (!isSelfHost && NativeSDK.getConfStateApi().getConfHasHost());
        // 如果我没有收回主持人的权限
        if (!NativeSDK.getConfStateApi().getSelfHasRetrieveHostPermission()) {
            return !invalidItemNoHost;
        } else {
            return (attendeeInfo.getIsSelf() && isSelfHost);
        }
    }

    public static boolean isSetChairmanMenuVisible(AttendeeInfo attendeeInfo) {
        ConfRole selfConfRole = NativeSDK.getConfStateApi().getSelfRole();
        boolean isSelfHost = selfConfRole == ConfRole.ROLE_HOST;
        // 转让给自己的选项不显示, 转让给的电视会控人员的选项不显示
        ClientDeviceType deviceType = attendeeInfo.getClientDeviceType();
        if (attendeeInfo.getRole() == ConfRole.ROLE_WAITING) {
            return false;
        }
        if (deviceType == ClientDeviceType.CLIENT_DEVICE_OTHER
            || deviceType == ClientDeviceType.CLIENT_DEVICE_UNKNOWN
            || deviceType == ClientDeviceType.CLIENT_DEVICE_PSTN
            || deviceType == ClientDeviceType.CLIENT_DEVICE_TYPE_THIRD) {
            return false;
        } else {
            // Reached only for device types outside OTHER, UNKNOWN, PSTN and TYPE_THIRD. Transfer
            // is then offered only by a host, to another attendee who is in the conference.
            return isSelfHost && !attendeeInfo.getIsSelf() && attendeeInfo.getState() == ConfAttendeeState.CONF_ATTENDEE_STATE_IN_CONF;
        }
    }

    /**
     * Checks run from global to specific. Conference chat must be on, and the attendee must be
     * non-null and not self. Waiting-room chat must not be hidden for this attendee.
     */
    public static boolean isPrivateChatMenuVisible(AttendeeInfo attendeeInfo) {
        if (!TupConfig.isNeedConfChat()) {
            return false;
        }
        if (attendeeInfo == null) {
            return false;
        }
        if (attendeeInfo.getIsSelf()) {
            return false;
        }
        if (isHideWaitingRoomChatMenu(attendeeInfo)) {
            return false;
        }

        // Waiting-room members skip the private-chat capability check, since
        // isHideWaitingRoomChatMenu already judged their waiting-room chat capability.
        if (!ConfRoleUtil.isWaitingRole(attendeeInfo) && !attendeeInfo.getHasPrivateChatCapability()) {
            return false;
        }

        // Outside webinars, any attendee left at this point qualifies. In webinars the local role
        // decides: hosts and co-hosts may chat with anyone, guests with non-audience, and audience
        // only with hosts or co-hosts.
        if (!ConfTypeUtil.isWebinar()) {
            return true;
        }

        if (ConfRoleUtil.isHostOrCoHostSelf()) {
            return true;
        } else if (ConfRoleUtil.isGuestSelf()) {
            return !ConfRoleUtil.isAudience(attendeeInfo);
        } else if (ConfRoleUtil.isAudienceSelf()) {
            return ConfRoleUtil.isHostOrCoHost(attendeeInfo);
        } else {
            // Reached when the local role matches none of the webinar roles tested above.
            HCLog.e(TAG, "isPrivateChatMenuVisible in error branch");
            return false;
        }
    }

    /**
     * True only for a waiting-room attendee when waiting-room chat is disabled or the attendee
     * lacks that capability. A non-waiting attendee always gives false.
     */
    public static boolean isHideWaitingRoomChatMenu(AttendeeInfo attendeeInfo) {
        if (!ConfRoleUtil.isWaitingRole(attendeeInfo)) {
            return false;
        }

        return !WaitingRoomChatConfig.isEnabled()
                || !attendeeInfo.getHasWaitingRoomChatCapability();
    }

    /**
     * An audience row is hidden first whenever the conference is paused. On the local row the item
     * shows only to users who are not host or co-host. On other rows it shows only to hosts and
     * co-hosts, and only while that attendee's hand is up and they are in the conference.
     */
    public static boolean isHandsUpMenuVisible(AttendeeInfo attendeeInfo) {
        boolean isPaused = NativeSDK.getConfStateApi().getConfIsPaused();
        if (attendeeInfo.getRole() == ConfRole.ROLE_AUDIENCE
                && isPaused) {
            // 观众角色在会议暂停期间举手不可操作
            return false;
        }
        boolean selfIsHostOrCoHost = isSelfHostOrCoHost();
        boolean isSelf = attendeeInfo.getIsSelf();

        if (isSelf) {
            return !selfIsHostOrCoHost;
        } else {
            return attendeeInfo.getIsHandup() && selfIsHostOrCoHost
                    && attendeeInfo.getState() == ConfAttendeeState.CONF_ATTENDEE_STATE_IN_CONF;
        }
    }

    /**
     * Each rejection is logged with its reason. A CALLING attendee is not excluded by state; only
     * LEAVED is. The final answer comes from the attendee's move capability.
     */
    public static boolean isMoveToWaitingRoomMenuVisible(AttendeeInfo attendeeInfo) {
        if (attendeeInfo == null) {
            HCLog.i(TAG, "isMoveToWaitingRoomMenuVisible attendeeInfo is null!");
            return false;
        }
        if (attendeeInfo.getRole() == ConfRole.ROLE_HOST || attendeeInfo.getRole() == ConfRole.ROLE_COHOST) {
            HCLog.i(TAG, "isMoveToWaitingRoomMenuVisible getRole is ROLE_HOST or ROLE_COHOST.");
            return false;
        }
        if (!isSelfHostOrCoHost()) {
            HCLog.i(TAG, "isMoveToWaitingRoomMenuVisible selfConfRole is not ROLE_HOST and ROLE_COHOST.");
            return false;
        }
        if (!NativeSDK.getConfStateApi().getConfSupportWaitingRoom()) {
            HCLog.i(TAG, "isMoveToWaitingRoomMenuVisible getConfSupportWaitingRoom is false.");
            return false;
        }
        if (attendeeInfo.getState() == ConfAttendeeState.CONF_ATTENDEE_STATE_LEAVED) {
            HCLog.i(TAG, "isMoveToWaitingRoomMenuVisible participant is leave.");
            return false;
        }

        return attendeeInfo.getHasMoveWaitRoomCapability();
    }

    /**
     * Needs a video attendee, a host or co-host self, a non-waiting target and a video conference.
     * Null meeting info also counts as a video conference. The local row passes in any state;
     * others must be in the conference.
     */
    public static boolean isBroadcastMenuVisible(AttendeeInfo attendeeInfo) {
        if (attendeeInfo == null) {
            return false;
        }

        if (attendeeInfo.getConfMediaType() != ConfMediaType.CONF_MEDIA_VIDEO) {
            return false;
        }
        if (!isSelfHostOrCoHost()) {
            return false;
        }

        if (attendeeInfo.getRole() == ConfRole.ROLE_WAITING) {
            return false;
        }

        if (!isVideoConf()) {
            HCLog.e(TAG, "current conf is not video conf in BroadcastOrCancelMenu");
            return false;
        }
        return attendeeInfo.getIsSelf()
            || attendeeInfo.getState() == ConfAttendeeState.CONF_ATTENDEE_STATE_IN_CONF;
    }

    public static boolean isMoreMenuVisible() {
        return isSelfHostOrCoHost();
    }
    public static boolean isSelfHostOrCoHost() {
        ConfRole selfConfRole = NativeSDK.getConfStateApi().getSelfRole();
        boolean isSelfCoHost = selfConfRole == ConfRole.ROLE_COHOST;
        boolean isSelfHost = selfConfRole == ConfRole.ROLE_HOST;
        return isSelfHost || isSelfCoHost;
    }

    /**
     * All inputs are read up front so one log line records them. Rejection then runs in this
     * order: not host or co-host, conference paused, self, not allowed as audience, not in
     * conference. isWebinar is only logged and does not affect the result.
     */
    public static boolean isSetAudienceMenuVisible(AttendeeInfo attendeeInfo) {
        if (attendeeInfo == null) {
            return false;
        }

        ConfRole selfConfRole = NativeSDK.getConfStateApi().getSelfRole();
        boolean isHostOrCohost = (selfConfRole == ConfRole.ROLE_COHOST || selfConfRole == ConfRole.ROLE_HOST);
        boolean isConfPaused = NativeSDK.getConfStateApi().getConfIsPaused();
        boolean isSelf = attendeeInfo.getIsSelf();
        boolean canBeSetAudience = attendeeInfo.getCanBeSetAsAudience();
        boolean isInConf = attendeeInfo.getState() == ConfAttendeeState.CONF_ATTENDEE_STATE_IN_CONF;
        ConfBaseInfo confBaseInfo = NativeSDK.getConfStateApi().getMeetingInfo();
        boolean isWebinar = null != confBaseInfo && confBaseInfo.getIsWebinar();
        HCLog.i(TAG, "isSetAudienceMenuVisible isHostOrCoHost : " + isHostOrCohost + ", isConfPaused : " + isConfPaused + ", isSelf : " + isSelf
            + ", canBeSetAsAudience : " + canBeSetAudience + ", isInConf : " + isInConf + ", isWebinar : " + isWebinar);

        if (!isHostOrCohost) {
            return false;
        }
        if (isConfPaused) {
            return false;
        }
        if (isSelf) {
            return false;
        }

        if (!canBeSetAudience) {
            return false;
        }
        if (!isInConf) {
            return false;
        }
        return true;
    }

    /**
     * Only a host gets this item. The attendee must not have left and must be settable as co-host,
     * the conference must support co-hosts, and the role must be ATTENDEE or COHOST, so current
     * co-hosts also show it.
     */
    public static boolean isCoHostMenuVisible(AttendeeInfo attendeeInfo) {
        if (attendeeInfo == null) {
            return false;
        }

        boolean isSelfHost = (NativeSDK.getConfStateApi().getSelfRole() == ConfRole.ROLE_HOST);
        if (attendeeInfo.getState() == ConfAttendeeState.CONF_ATTENDEE_STATE_LEAVED) {
            return false;
        }
        // 设置某人作为联席主持人
        boolean selfConfCohostFlag =
            attendeeInfo.getCanBeSetAsCohost() && NativeSDK.getConfStateApi().getConfSupportCohost() &&
                (attendeeInfo.getRole() == ConfRole.ROLE_ATTENDEE || attendeeInfo.getRole() == ConfRole.ROLE_COHOST);

        return isSelfHost && selfConfCohostFlag;
    }

    public static boolean isVideoConf() {
        ConfBaseInfo confBaseInfo = NativeSDK.getConfStateApi().getMeetingInfo();
        // Null meeting info counts as a video conference, so video-only items are not blocked by
        // its absence.
        return confBaseInfo == null || confBaseInfo.getMediaType() == ConfMediaType.CONF_MEDIA_VIDEO;
    }

    public static int getVideoAttendeeSize() {
        AttendeeSizeInfo attendeeSize = NativeSDK.getConfStateApi().getConfAttendeeSize();
        // Returns 0 when the SDK has no size info, which fails both select-watch thresholds.
        return attendeeSize != null ? attendeeSize.getVideoAttendeeSize() : 0;
    }

    public static boolean isSelectWatchMenuVisible(AttendeeInfo attendeeInfo) {
        if (attendeeInfo == null) {
            return false;
        }
        HCLog.i(TAG, "AttendeeInfo in SelectWatch Menu:" + attendeeInfo.toString());
        if (attendeeInfo.getConfMediaType() != ConfMediaType.CONF_MEDIA_VIDEO) {
            return false;
        }
        if (attendeeInfo.getState() != ConfAttendeeState.CONF_ATTENDEE_STATE_IN_CONF) {
            return false;
        }
        if (ConfRoleUtil.isWaitingRole(attendeeInfo)) {
            return false;
        }

        boolean ret = false;
        // CLIENT_SAMRTROOMS clients need at least two video attendees and, unless self is host or
        // co-host, a conference mode other than fixed. Other clients need more than two. Example:
        // with exactly two video attendees the result is true on CLIENT_SAMRTROOMS in a non-fixed
        // mode, and false on other clients.
        ClientType type = SdkPreInit.getInstance().getClientType();
        if (type == ClientType.CLIENT_SAMRTROOMS) {
            ret = getVideoAttendeeSize() >= 2 && isVideoConf() && (isSelfHostOrCoHost() || !isFixMode());
        } else {
            ret = getVideoAttendeeSize() > 2 && isVideoConf();
        }
        return ret;
    }

    public static boolean isFixMode() {
        return NativeSDK.getConfStateApi().getConfModeType() == ConfModeType.MODE_TYPE_FIXED;
    }

    public static boolean isLocalRecordMenuVisible(AttendeeInfo attendeeInfo) {
        MeetingInfo meetingInfo = NativeSDK.getConfStateApi().getMeetingInfo();
        // RTC conferences are rejected before the null check, so they log and return false even
        // for a null attendee. Missing local-record info counts as unsupported.
        if (meetingInfo != null
                && NativeSDK.getConfStateApi().getMeetingInfo().getConfServerType() == ConfServerType.RTC) {
            HCLog.i(TAG, "rtc conf does not support local record");
            return false;
        }
        if (attendeeInfo == null) {
            return false;
        }
        boolean isSupportClient =
            NativeSDK.getConfStateApi().getConfLocalRecord() != null ?
                NativeSDK.getConfStateApi().getConfLocalRecord().getIsSupportClientRecord() : false;
        if (attendeeInfo.getState() != ConfAttendeeState.CONF_ATTENDEE_STATE_IN_CONF) {
            return false;
        }
        if (!isSupportClient) {
            return false;
        }
        if (!isSelfHostOrCoHost()) {
            return false;
        }

        if (!attendeeInfo.getHasLocalRecordCapability()) {
            return false;
        }
        // By here self is host or co-host and the target is in the conference and capable. Local
        // recording is still refused for self, waiting-room, host and co-host targets.
        if (attendeeInfo.getIsSelf()) {
            return false;
        } else if (attendeeInfo.getRole() == ConfRole.ROLE_WAITING) {
            return false;
        } else if (attendeeInfo.getRole() == ConfRole.ROLE_HOST || attendeeInfo.getRole() == ConfRole.ROLE_COHOST) {
            return false;
        }
        return true;
    }
}
