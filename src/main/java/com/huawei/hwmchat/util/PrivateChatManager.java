/*
 * Decides with whom the local user may chat privately in a conference and which restriction
 * message to show. It combines the SDK chat permission, self and target roles from ConfRoleUtil,
 * and the waiting-room model. The single enum instance keeps the current target in a
 * PrivateChatTargetModel and forwards target lookups and observer registration to it.
 * isValidityTargetInPermission is the main check: it filters pseudo targets and waiting-room
 * cases, then checks capability and presence through hasLeftMeeting, then applies the permission
 * policy to ordinary main-room attendees. getNoPermissionPrivateChatDesc gives the matching
 * message.
 */
package com.huawei.hwmchat.util;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.huawei.hwmchat.model.IPrivateChatTargetModel;
import com.huawei.hwmchat.model.PrivateChatTarget;
import com.huawei.hwmchat.model.PrivateChatTargetModel;
import com.huawei.hwmchat.model.WaitingRoomChatModel;
import com.huawei.hwmchat.view.ChatTargetObserver;
import com.huawei.hwmconf.sdk.util.ConfRoleUtil;
import com.huawei.hwmconf.sdk.util.ConfTypeUtil;
import com.huawei.hwmconf.sdk.util.Utils;
import com.huawei.hwmlogger.HCLog;
import com.huawei.hwmmobileconfui.R;
import com.huawei.hwmsdk.NativeSDK;
import com.huawei.hwmsdk.enums.ChatPermission;
import com.huawei.hwmsdk.enums.ConfAttendeeState;
import com.huawei.hwmsdk.enums.ConfRole;
import com.huawei.hwmsdk.model.result.AttendeeBaseInfo;
import com.huawei.hwmsdk.model.result.AttendeeInfo;

public enum  PrivateChatManager implements IPrivateChatTargetModel {
    INSTANCE;

    public static final String TAG = "PrivateChatManager";
    public final PrivateChatTargetModel privateChatTargetModel = new PrivateChatTargetModel();

    /**
     * Runs once, on first use of INSTANCE, so the starting target reflects the self role at that
     * moment: None inside the waiting room, Everyone otherwise.
     */
    PrivateChatManager() {
        PrivateChatTarget privateChatTarget;
        if (ConfRoleUtil.isWaitingRoleSelf()) {
            privateChatTarget = getNone();
        } else {
            privateChatTarget = getEveryone();
        }

        privateChatTargetModel.setPrivateChatTarget(privateChatTarget);
    }

    public static int getChatPermissionDesc() {
        ChatPermission chatPermission = getCurrentChatPermission();
        return getChatPermissionDesc(chatPermission);
    }

    /**
     * Maps a permission to its description resource; FREE_TALK and any value not listed keep the
     * free-chat string.
     */
    public static int getChatPermissionDesc(ChatPermission currentChatPermission) {
        int desc = com.huawei.cloudlink.permission.R.string.hwmconf_private_chat_free;
        switch (currentChatPermission) {
            case CHAT_PERMISSION_PRIVATE_ONLY:
                desc = com.huawei.cloudlink.permission.R.string.hwmconf_private_chat_host;
                break;
            case CHAT_PERMISSION_PUBLIC_ONLY:
                desc = com.huawei.cloudlink.permission.R.string.hwmconf_no_private_chat;
                break;
            case CHAT_PERMISSION_FORBIDDEN_ALL:
                desc = com.huawei.cloudlink.permission.R.string.hwmconf_not_allow_chat;
                break;
            default:
                break;
        }

        return desc;
    }

    public static ChatPermission getCurrentChatPermission() {
        // A waiting-room user always reads as FREE_TALK, without asking the SDK.
        if (ConfRoleUtil.isWaitingRoleSelf()) {
            return ChatPermission.CHAT_PERMISSION_FREE_TALK;
        }

        ChatPermission chatPermission = NativeSDK.getConfStateApi().getChatPermission();
        // A missing permission is treated as the strictest one, FORBIDDEN_ALL, and logged with the
        // in-conference flag.
        if (chatPermission == null) {
            HCLog.e(TAG, " getChatPermission is null, is in Conf " + NativeSDK.getConfMgrApi().isInConf());
            chatPermission = ChatPermission.CHAT_PERMISSION_FORBIDDEN_ALL;
        }

        return chatPermission;
    }

    /**
     * True means the target can no longer be chatted with; null counts as gone, while the Everyone
     * and None pseudo targets never leave.
     */
    public static boolean hasLeftMeeting(AttendeeInfo info) {
        if (info == null) {
            return true;
        } else if (PrivateChatTargetTypeUtil.isEveryone(info)) {
            return false;
        } else if (PrivateChatTargetTypeUtil.isNone(info)) {
            return false;
        }

        if (ConfRoleUtil.isTargetOrSelfInWaitingRoom(info)) {
            // 有关等候室的私聊状态，没有conf Api查找，从WaitingRoomChatModel中获取。
            return hasLeftWaitingRoom(info);
        }
        // Main-room targets are looked up again by userId; a missing record, an empty user UUID or
        // any state other than IN_CONF all count as left.
        AttendeeInfo currentAttendee = NativeSDK.getConfStateApi().getAttendeeByUserId(info.getUserId());
        if (currentAttendee == null) {
            return true;
        }
        if (TextUtils.isEmpty(currentAttendee.getUserUuid())) {
            return true;
        }

        return currentAttendee.getState() != ConfAttendeeState.CONF_ATTENDEE_STATE_IN_CONF;
    }

    /**
     * The all-staff pseudo target is never gone; other waiting-room targets depend on which side
     * self is on.
     */
    public static boolean hasLeftWaitingRoom(AttendeeInfo info) {
        if (PrivateChatTargetTypeUtil.isWaitingRoomAllStaff(info)) {
            return false;
        }

        if (ConfRoleUtil.isWaitingRoleSelf()) {
            // selfInWaitingRoom ， 但是 target在 mainRoom，只允许 在 waiting_Room 中的 host/cohost 被私聊。
            AttendeeInfo targetManager = new WaitingRoomChatModel().getWaitingRoomManager(info);
            // No matching manager counts as gone; otherwise the target is gone when it lacks
            // waiting-room chat capability.
            if (targetManager == null) {
                return true;
            }

            return !targetManager.getHasWaitingRoomChatCapability();
        }

        if (ConfRoleUtil.isHostOrCoHostSelf()) {
            // selfInMainRoom ， target 是否在 waiting_Room中。只允许 waiting_Room 中的host被私聊。
            AttendeeBaseInfo baseInfo = new WaitingRoomChatModel().getWaitingRoomAttendeeByUserId(info.getUserId());
            // Absence from the waiting-room list counts as gone, and so does a found attendee
            // whose role is no longer ROLE_WAITING.
            if (baseInfo == null) {
                return true;
            }

            // 同步等候室的离会状态。
            return baseInfo.getRole() != ConfRole.ROLE_WAITING;
        }

        // self是 main Room的普通与会者 ， 不视为已离开
        return false;
    }


    /**
     * Reads only the conference-wide permission; isSelfInMute adds the role check.
     */
    public static boolean isForbiddenAllMode() {
        // 仅限于mainRoom的禁言。
        return getCurrentChatPermission() == ChatPermission.CHAT_PERMISSION_FORBIDDEN_ALL;
    }

    /**
     * getEveryone, getWaitingRoomAllStaff and getNone synchronize on the enum instance; the other
     * delegates to privateChatTargetModel do not.
     */
    @Override
    public synchronized PrivateChatTarget getEveryone() {
        return privateChatTargetModel.getEveryone();
    }

    @Nullable
    @Override
    public PrivateChatTarget getPrivateChatTargetFromAttendeeInfo(AttendeeInfo attendeeInfo) {
        return privateChatTargetModel.getPrivateChatTargetFromAttendeeInfo(attendeeInfo);
    }

    @Override
    public synchronized PrivateChatTarget getWaitingRoomAllStaff() {
        return privateChatTargetModel.getWaitingRoomAllStaff();
    }

    @Override
    public PrivateChatTarget getPrivateChatTarget() {
        return privateChatTargetModel.getPrivateChatTarget();
    }

    @Override
    public void setPrivateChatTarget(AttendeeInfo info) {
        privateChatTargetModel.setPrivateChatTarget(info);
    }

    public void addObserver(ChatTargetObserver observer) {
        privateChatTargetModel.addObserver(observer);
    }

    public void removeObserver(ChatTargetObserver observer) {
        privateChatTargetModel.removeObserver(observer);
    }

    @Override
    public synchronized PrivateChatTarget getNone() {
        return privateChatTargetModel.getNone();
    }

    /**
     * Always goes back to Everyone, even for a waiting-room user whose initial target was None.
     */
    public void resetChatTarget() {
        setPrivateChatTarget(getEveryone());
    }

    /**
     * Returns "" when there is nothing to tell, including a null target; otherwise it gives the
     * message for the first blocking reason found, checking presence before the current
     * permission.
     */
    @NonNull
    public String getNoPermissionPrivateChatDesc(AttendeeInfo privateTargetInfo) {
        if (privateTargetInfo == null) {
            HCLog.e(TAG, "showNoPermissionPrivateChatToast failed, attendeeInfo is null");
            return "";
        }

        if (hasLeftMeeting(privateTargetInfo)) {
            // The left-meeting message wins over any permission message and is formatted with the
            // target's name.
            return Utils.getResContext().getString(R.string.hwmconf_waitingroom_chat_no_x_host, privateTargetInfo.getName());
        }

        switch (getCurrentChatPermission()) {
            case CHAT_PERMISSION_PRIVATE_ONLY:
                // Under PRIVATE_ONLY only a host or co-host target is allowed, so such a target
                // gets "".
                return ConfRoleUtil.isHostOrCoHost(privateTargetInfo)
                        ? "" : Utils.getResContext().getString(R.string.hwmconf_private_chat_host);
            case CHAT_PERMISSION_PUBLIC_ONLY:
                return (ConfRoleUtil.isHostOrCoHost(privateTargetInfo) || PrivateChatTargetTypeUtil.isEveryone(privateTargetInfo))
                        ? "" : Utils.getResContext().getString(R.string.hwmconf_no_private_chat);
            case CHAT_PERMISSION_FORBIDDEN_ALL:
                return Utils.getResContext().getString(R.string.hwmconf_chat_is_mute);
            // FREE_TALK lands here, is logged as unexpected, and returns "" after the switch.
            default:
                HCLog.e(TAG, "error branch， current chat Permission is FreeTalk");
                break;
        }
        return "";
    }

    /**
     * The first decisive check returns. Null, self and None are refused. The waiting-room
     * all-staff target is allowed only to a host or co-host, and a waiting-room target is refused
     * to anyone else. Waiting-room pairings need presence plus waiting-room chat capability. All
     * other pairings need private chat capability and presence, after which a host or co-host self
     * is allowed and everyone else goes through the current permission.
     */
    public boolean isValidityTargetInPermission(AttendeeInfo attendeeInfo) {
        if (attendeeInfo == null) {
            return false;
        } else if (attendeeInfo.getIsSelf()) {
            // TA 是自己，不能私聊
            return false;
        } else if (PrivateChatTargetTypeUtil.isNone(attendeeInfo)) {
            return false;
        }


        if (PrivateChatTargetTypeUtil.isWaitingRoomAllStaff(attendeeInfo)) {
            // selfInWaitingRoom 不允许 与所有等候室 私聊。
            // selfInMainRoom ， waitingRoomAllStaff 就是 主持，允许。
            return ConfRoleUtil.isHostOrCoHostSelf();
        } else if (!ConfRoleUtil.isHostOrCoHostSelf() && ConfRoleUtil.isWaitingRole(attendeeInfo)) {
            // 主会场与会者 不能与 等候室的 用户进行私聊。
            return false;
        }

        // This branch tests getHasWaitingRoomChatCapability, not the private chat capability
        // checked below.
        if (ConfRoleUtil.isTargetOrSelfInWaitingRoom(attendeeInfo)) {
            // 此处既包含，target在等候室，也包含，target在主会场，self在等候室的情况。
            // selfInMainRoom ， target是同一侧的等候室成员。
            // selfInWaitingRoom， target是主会场的人。
            return !hasLeftMeeting(attendeeInfo) && attendeeInfo.getHasWaitingRoomChatCapability();
        }

        // 此分支，包含 target是主会场/等候室其他成员，因为主持/助教可以和他们私聊，没有离开的同侧等候室。
        // 以及 selfInMainRoom ， target是等候室中的host，但是没有权限。(do nothing)
        // main-selfRole，说明 self 和 target都在mainRoom ，所以返回权限，target离开，不影响。
        boolean hasChatCapability = attendeeInfo.getHasPrivateChatCapability();
        // Capability is checked before presence, so a target without it is refused without the SDK
        // lookup in hasLeftMeeting.
        if (!hasChatCapability) {
            return false;
        }

        if (hasLeftMeeting(attendeeInfo)) {
            return false;
        }

        // selfInMainRoom，只允许 主持人/助教 与 本会议室的普通 用户 和 同侧等候室 中私聊。
        if(ConfRoleUtil.isHostOrCoHostSelf()) {
            return true;
        }

        // selfInMainRoom ，主会场普通与会者，根据策略看权限。
        return isLegalInCurrentPermission(attendeeInfo);
    }

    /**
     * Policy for an ordinary main-room self: FORBIDDEN_ALL refuses all, PRIVATE_ONLY allows only
     * host or co-host targets, PUBLIC_ONLY also allows Everyone, FREE_TALK defers to the webinar
     * rules, and any other value refuses. Under PRIVATE_ONLY an ordinary attendee target gives
     * false.
     */
    private boolean isLegalInCurrentPermission(AttendeeInfo info) {
        switch (getCurrentChatPermission()) {
            case CHAT_PERMISSION_FORBIDDEN_ALL:
                return false;
            case CHAT_PERMISSION_PRIVATE_ONLY:
                // 主会场普通成员私聊，只能允许主持人/助教。
                return ConfRoleUtil.isHostOrCoHost(info);
            case CHAT_PERMISSION_FREE_TALK:
                return isLegalInFreeTalkPermission(info);
            case CHAT_PERMISSION_PUBLIC_ONLY:
                return ConfRoleUtil.isHostOrCoHost(info) || PrivateChatTargetTypeUtil.isEveryone(info);
            default:
                return false;
        }
    }

    /**
     * Outside a webinar, or for a host or co-host self, anyone is allowed. In a webinar a guest
     * self may chat with anyone who is not audience, and an audience self only with host, co-host
     * or Everyone. Any other self role is logged and refused.
     */
    private boolean isLegalInFreeTalkPermission(AttendeeInfo info) {
        // 该方法 只管 主会场普通与会者。
        if (!ConfTypeUtil.isWebinar() || ConfRoleUtil.isHostOrCoHostSelf()) {
            // 非研讨会 无限制。
            // 或研讨会 + 主持人，self可 与任何人私聊。
            return true;
        } else if (ConfRoleUtil.isGuestSelf()) {
            // 研讨会 + 嘉宾 ，允许 与 与会者 私聊。
            return !ConfRoleUtil.isAudience(info);
        } else if (ConfRoleUtil.isAudienceSelf()) {
            // 研讨会 + 观众 ，允许 与 主持/助教 和 所有人 私聊。
            return ConfRoleUtil.isHostOrCoHost(info) || PrivateChatTargetTypeUtil.isEveryone(info);
        } else {
            // 等候室 用户不允许出现在此区域。
            HCLog.e(TAG, "self role is " + NativeSDK.getConfStateApi().getSelfRole());
            return false;
        }
    }

    /**
     * A host or co-host is never reported muted, even under FORBIDDEN_ALL.
     */
    public static boolean isSelfInMute() {
        // 仅限于禁言后的主会场普通与会者。
        return !ConfRoleUtil.isHostOrCoHostSelf() && isForbiddenAllMode();
    }

    public static boolean isNoChatPermissionToEveryone() {
        // 仅限于仅允许私聊主持人或禁言时的主会场普通与会者。
        ChatPermission chatPermission = getCurrentChatPermission();
        // PRIVATE_ONLY and FORBIDDEN_ALL both block Everyone for non-hosts; since
        // getCurrentChatPermission reads FREE_TALK for a waiting-room self, such a user never gets
        // true here.
        boolean disableEveryone = (chatPermission == ChatPermission.CHAT_PERMISSION_PRIVATE_ONLY)
                || (chatPermission == ChatPermission.CHAT_PERMISSION_FORBIDDEN_ALL);
        boolean result = !ConfRoleUtil.isHostOrCoHostSelf() && disableEveryone;
        HCLog.i(TAG, "isNoChatPermissionToEveryone " + result);
        return result;
    }
}
