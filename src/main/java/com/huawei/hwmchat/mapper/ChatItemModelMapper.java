/*
 * Builds ChatItemModel rows for the chat list from instant-message ChatInfo records:
 * transFromRecvMsg handles messages arriving from the server, and transFromSendMsg handles
 * messages the local user is sending. For a received message, the sender is matched against the
 * meeting's attendee list by uuid and, when the client reports it, by device type. The matched
 * attendee supplies the host, cohost and guest flags, the external flag and a fallback display
 * name. For a sent message, those flags come from the chosen private-chat target or from the local
 * user's own role in the conference state. Both paths read shared singletons for the conference
 * type, the self role and the broadcast and waiting-room group ids, so results depend on what
 * those hold at call time.
 */
package com.huawei.hwmchat.mapper;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.huawei.hwmchat.ImChatManager;
import com.huawei.hwmchat.model.ChatItemModel;
import com.huawei.hwmchat.model.ItemType;
import com.huawei.hwmchat.model.PrivateChatTarget;
import com.huawei.hwmchat.util.PrivateChatManager;
import com.huawei.hwmconf.presentation.ConfUIConfig;
import com.huawei.hwmconf.sdk.model.conf.entity.ConfType;
import com.huawei.hwmfoundation.utils.StringUtil;
import com.huawei.hwmlogger.HCLog;
import com.huawei.hwmsdk.NativeSDK;
import com.huawei.hwmsdk.enums.ClientDeviceType;
import com.huawei.hwmsdk.enums.ConfRole;
import com.huawei.hwmsdk.model.result.AttendeeBaseInfo;
import com.huawei.hwmsdk.model.result.AttendeeInfo;
import com.huawei.imsdk.HwMCommonUtils;
import com.huawei.imsdk.msg.chat.GroupChat;
import com.huawei.imsdk.msg.data.ChatInfo;

import java.sql.Timestamp;
import java.util.List;

/**
 * Holds no state besides the log tag; each call builds a fresh model, so one instance can be
 * reused for any number of messages.
 */
public class ChatItemModelMapper {
    public static final String TAG = "ChatItemModelMapper";

    /**
     * Returns the first non-null attendee whose uuid and device type both match, or null. A uuid
     * match on another device, such as the same user joined on desktop and mobile, is skipped. The
     * list must not be null.
     */
    @Nullable
    private AttendeeInfo getAttendeeInfoByClientType(String userId, ClientDeviceType clientDeviceType,
                                                     List<AttendeeInfo> attendeeList) {
        for (AttendeeInfo attendee : attendeeList) {
            if (attendee == null) {
                continue;
            }
            if (!TextUtils.equals(userId, attendee.getUserUuid())) {
                continue;
            }
            if (clientDeviceType != attendee.getClientDeviceType()) {
                continue;
            }
            return attendee;
        }
        return null;
    }

    @Nullable
    private AttendeeInfo getAttendeeInfoFromReceiveChatInfo(ChatInfo chatInfo,
                                                            List<AttendeeInfo> attendeeInfoList) {
        if (chatInfo == null) {
            return null;
        }
        // get device type from chatInfo
        ClientDeviceType clientDeviceType = mapClientDeviceTypeFrom(chatInfo.getSenderDeviceType());
        // A null chatInfo yields null before any lookup. Sender device type 4 maps to
        // CLIENT_DEVICE_OTHER, so an early-client sender matches only an attendee that reports
        // OTHER.
        return getAttendeeInfoByClientType(chatInfo.userAccount, clientDeviceType, attendeeInfoList);
    }

    /**
     * Messages from early clients carry no usable sender device type, so every attendee with the
     * sender's uuid is scanned instead. Host and cohost become true if any such attendee has that
     * role. The anonymity flag comes from the last such attendee. With a null list all flags stay
     * false.
     */
    private void handleEarlyVersionChatInfo(ChatInfo chatInfo, List<AttendeeInfo> attendeeInfoList,
                                            String myOrgId, ChatItemModel chatItemModel) {
        // Flags are collected in locals and written once after the loop, so the model's earlier
        // chairman and cohost values are replaced by the result.
        boolean isChairman = false;
        boolean isCoHost = false;
        boolean isExternal = false;
        if (attendeeInfoList != null) {
            for (AttendeeInfo attendee : attendeeInfoList) {
                if (attendee == null) {
                    continue;
                }
                if (!TextUtils.equals(chatInfo.userAccount, attendee.getUserUuid())) {
                    continue;
                }
                if (attendee.getRole() == ConfRole.ROLE_HOST) {
                    isChairman = true;
                }
                if (attendee.getRole() == ConfRole.ROLE_COHOST) {
                    isCoHost = true;
                }
                isExternal = attendee.getIsAnonymous();
                // setName prefers the names carried in chatInfo, so an attendee's name is used
                // only when both are empty; with several matches, the last one that has a name
                // wins.
                setName(chatInfo, chatItemModel, attendee);
            }
        }

        chatItemModel.setChairman(isChairman);
        chatItemModel.setCoHost(isCoHost);
        // Guest is considered only for non-hosts, and then only in a webinar where some attendee's
        // account id equals the sender's uuid.
        if (!chatItemModel.isChairman()) {
            chatItemModel.setGuest(isWebinar() && isGuest(chatInfo.userAccount, attendeeInfoList));
        } else {
            // 主持人禁止设嘉宾
            chatItemModel.setGuest(false);
        }
        // External when the sender was anonymous or, unless self is webinar audience, when
        // any attendee's org differs from myOrgId.
        chatItemModel.setExternal(isExternal || (!isAudienceSelf() && isExternal(attendeeInfoList, myOrgId)));
    }

    /**
     * Stops at the first non-null attendee whose uuid and device type match the sender's, and only that
     * attendee sets flags. Flags are only ever set to true, so a fresh model keeps false for the
     * rest. The list must not be null.
     */
    private void handleNewVersionChatInfo(ChatInfo chatInfo, List<AttendeeInfo> attendeeInfoList,
                                          String myOrgId, ChatItemModel chatItemModel) {
        // Reached only when the sender device type is not 4, so the device type narrows the match
        // to one of the user's endpoints.
        ClientDeviceType clientDeviceType = mapClientDeviceTypeFrom(chatInfo.getSenderDeviceType());
        // get the first attendee with the sender's uuid and client device type
        for (AttendeeInfo attendee : attendeeInfoList) {
            if (attendee == null) {
                continue;
            }
            if (!TextUtils.equals(chatInfo.userAccount, attendee.getUserUuid())) {
                continue;
            }
            if (attendee.getClientDeviceType() != clientDeviceType) {
                continue;
            }
            // Roles other than host, cohost and attendee leave all three flags untouched; an
            // attendee becomes guest only in a webinar.
            switch (attendee.getRole()) {
                case ROLE_HOST: {
                    chatItemModel.setChairman(true);
                    break;
                }
                case ROLE_COHOST: {
                    chatItemModel.setCoHost(true);
                    break;
                }
                case ROLE_ATTENDEE: {
                    chatItemModel.setGuest(isWebinar());
                    break;
                }
                default: {
                    break;
                }
            }
            // The sender is external if anonymous or, unless self is webinar audience, if the
            // sender's org id differs from myOrgId; for example, myOrgId "a" against org "b" gives
            // true. myOrgId must not be null when this comparison is reached.
            if (attendee.getIsAnonymous() ||
                    (!isAudienceSelf() && !myOrgId.equals(attendee.getOrgId()))) {
                chatItemModel.setExternal(true);
            }
            setName(chatInfo, chatItemModel, attendee);
            // Stops at the first match, so further entries for the same uuid and device type are
            // ignored.
            break;
        }
    }

    /**
     * Applies the same role and external rules as handleNewVersionChatInfo but reads them from the
     * private-chat target. A null target leaves every flag at its default.
     */
    private void handlePrivateChatInfoForSendMsg(@Nullable PrivateChatTarget privateChatTarget,
                                                 String myOrgId, ChatItemModel chatItemModel) {
        if (privateChatTarget == null) {
            return;
        }
        switch (privateChatTarget.getRole()) {
            case ROLE_HOST: {
                chatItemModel.setChairman(true);
                break;
            }
            case ROLE_COHOST: {
                chatItemModel.setCoHost(true);
                break;
            }
            case ROLE_ATTENDEE: {
                chatItemModel.setGuest(isWebinar());
                break;
            }
            default: {
                break;
            }
        }
        if (privateChatTarget.getIsAnonymous() || (!isAudienceSelf() && !myOrgId.equals(privateChatTarget.getOrgId()))) {
            chatItemModel.setExternal(true);
        }
    }

    /**
     * True only in a webinar where the local user's conference role is audience; audience members
     * skip the org comparison in the external checks.
     */
    private boolean isAudienceSelf() {
        return isWebinar() && (NativeSDK.getConfStateApi().getSelfRole() == ConfRole.ROLE_AUDIENCE);
    }

    /**
     * Group id 0 is never treated as broadcast, even if the manager reports 0 as the broadcast
     * group id.
     */
    private boolean isBroadcastChat(long groupId) {
        if (groupId == 0) {
            return false;
        }
        return (groupId == ImChatManager.getInstance().getBroadcastGroupId());
    }

    /**
     * True when any non-null attendee's org id differs from myOrgId; a null list or a null myOrgId
     * gives false. For example, orgs a, a, b with myOrgId a gives true.
     */
    private boolean isExternal(List<AttendeeInfo> attendeeInfoList, String myOrgId) {
        boolean isExternal = false;
        if (attendeeInfoList == null) {
            return isExternal;
        }
        for (AttendeeInfo attendee : attendeeInfoList) {
            if (myOrgId != null && attendee != null) {
                if (!myOrgId.equals(attendee.getOrgId())) {
                    isExternal = true;
                }
            }
        }
        return isExternal;
    }

    /**
     * Returns true as soon as a non-null attendee has an account id equal to userAccount; a null
     * list gives false. The early-version caller passes the sender's uuid here.
     */
    private boolean isGuest(String userAccount, List<AttendeeInfo> attendeeList) {
        if (attendeeList != null) {
            for (AttendeeBaseInfo attendeeInfo : attendeeList) {
                if (attendeeInfo != null && attendeeInfo.getAccountId() != null) {
                    if (attendeeInfo.getAccountId().equals(userAccount)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * The self entry is the last non-null attendee flagged as self; if there is none, the account
     * stays empty and the result is false. A message counts as one's own only when both the uuid
     * and the mapped device type match, so the same user on another device shows as received. The
     * list must not be null.
     */
    private boolean isSelf(ChatInfo chatInfo, List<AttendeeInfo> attendeeInfoList) {
        String myUserAccount = "";
        ClientDeviceType myClientDeviceType = ClientDeviceType.CLIENT_DEVICE_UNKNOWN;
        for (AttendeeInfo info : attendeeInfoList) {
            if (info != null && info.getIsSelf()) {
                myUserAccount = info.getUserUuid();
                myClientDeviceType = info.getClientDeviceType();
            }
        }
        if (TextUtils.isEmpty(myUserAccount)) {
            return false;
        }
        // get device type from chatInfo
        ClientDeviceType receivedMsgClientDeviceType = mapClientDeviceTypeFrom(chatInfo.getSenderDeviceType());
        return (myUserAccount.equals(chatInfo.userAccount) && receivedMsgClientDeviceType == myClientDeviceType);
    }

    /**
     * As with broadcast, group id 0 is never a waiting-room chat, whatever id the manager holds.
     */
    private boolean isWaitingRoomChat(long groupId) {
        if (groupId == 0) {
            return false;
        }
        return (groupId == ImChatManager.getInstance().getWaitingRoomGroupId());
    }

    private boolean isWebinar() {
        return ConfUIConfig.getInstance().getConfType() == ConfType.WEBINAR;
    }

    /**
     * Maps the sender device code as 0 to desktop, 1 to mobile and 3 to pad; every other value,
     * including 2 and the early-client marker 4, becomes OTHER.
     */
    public static ClientDeviceType mapClientDeviceTypeFrom(int value) {
        switch (value) {
            case 0: {
                return ClientDeviceType.CLIENT_DEVICE_DESKTOP;
            }
            case 1: {
                return ClientDeviceType.CLIENT_DEVICE_MOBILE;
            }
            case 3: {
                return ClientDeviceType.CLIENT_DEVICE_PAD;
            }
            default:
                return ClientDeviceType.CLIENT_DEVICE_OTHER;
        }
    }

    /**
     * Name precedence is the sender's native name, then the sender's name, then the attendee's
     * name. If all three are empty, the model's name is left as it was and an error is logged with
     * the formatted uuid.
     */
    private void setName(ChatInfo chatInfo, ChatItemModel chatItemModel, AttendeeInfo attendee) {
        if (!TextUtils.isEmpty(chatInfo.senderNativeName)) {
            chatItemModel.setName(chatInfo.senderNativeName);
        } else if (!TextUtils.isEmpty(chatInfo.senderName)) {
            chatItemModel.setName(chatInfo.senderName);
        } else if (!TextUtils.isEmpty(attendee.getName())) {
            chatItemModel.setName(attendee.getName());
        } else {
            HCLog.e(TAG, "attendee name is empty, uuid:" +
                    StringUtil.formatString(attendee.getUserUuid()));
        }
    }

    /**
     * Returns null for a null chatInfo. attendeeInfoList must not be null, because the sender
     * lookups iterate it.
     */
    @Nullable
    public ChatItemModel transFromRecvMsg(ChatInfo chatInfo, List<AttendeeInfo> attendeeInfoList,
                                          String myOrgId) {
        if (chatInfo == null) {
            return null;
        }
        ChatItemModel chatItemModel = new ChatItemModel();
        //时间
        chatItemModel.setTimeStamp(new Timestamp(chatInfo.serverSendTime));
        //内容
        chatItemModel.setContent(HwMCommonUtils.transChatInfoContentToNormalString(chatInfo.content));
        //私聊标志
        boolean isPrivateChat = (chatInfo.isPrivateChat == 1);
        // Resolves the sender's attendee entry whether or not the message is private; the lookup
        // yields null when no attendee matches.
        AttendeeInfo privateChatAttendeeInfo = getAttendeeInfoFromReceiveChatInfo(chatInfo, attendeeInfoList);
        PrivateChatTarget privateChatTarget = PrivateChatManager.INSTANCE.getPrivateChatTargetFromAttendeeInfo(privateChatAttendeeInfo);
        chatItemModel.setPrivateChatTarget(privateChatTarget);
        // An own message echoed back by the server shows as sent with STATUS_SEND_SUCCESS; any
        // other message shows as received with STATUS_READ.
        boolean isSelf = isSelf(chatInfo, attendeeInfoList);
        chatItemModel.setItemType(isSelf ? ItemType.MsgSendText : ItemType.MsgRecvText);
        //消息状态
        chatItemModel.setStatus(isSelf ? ChatItemModel.STATUS_SEND_SUCCESS : ChatItemModel.STATUS_READ);
        //消息ID
        chatItemModel.setMessageId(String.valueOf(chatInfo.msgId));
        // Received rows get an empty client id rather than null; messageId holds the server msgId
        // as text.
        chatItemModel.setClientMessageId("");
        chatItemModel.setMsgSenderAccount(chatInfo.userAccount);
        //私聊标志
        chatItemModel.setPrivateChat(isPrivateChat);
        //姓名,其余信息
        setName(chatInfo, chatItemModel, new AttendeeInfo());
        // sender device type 4 marks a message from an early client version
        if (chatInfo.getSenderDeviceType() == 4) {
            // The preceding setName call, with a freshly constructed AttendeeInfo, sets the name
            // from chatInfo when chatInfo has one; both handlers may call setName again with the
            // matched attendee.
            handleEarlyVersionChatInfo(chatInfo, attendeeInfoList, myOrgId, chatItemModel);
        } else {
            // handleNewVersionChatInfo iterates the list directly, so a null list is not tolerated
            // on this path either.
            handleNewVersionChatInfo(chatInfo, attendeeInfoList, myOrgId, chatItemModel);
        }
        //会议分组 ID
        chatItemModel.setGroupId(chatInfo.groupId);
        boolean isBroadcastChat = isBroadcastChat(chatInfo.groupId);
        chatItemModel.setBroadcastChat(isBroadcastChat);
        // Checked after the role handlers, because the early-version handler writes isChairman
        // explicitly and would otherwise overwrite this.
        if (isBroadcastChat) {
            // 群发聊天ui上显示“主持人”
            chatItemModel.setChairman(true);
        }
        // 等候室群聊
        chatItemModel.setWaitingRoomChat(isWaitingRoomChat(chatInfo.groupId));
        return chatItemModel;
    }

    /**
     * Builds the pending row for a message being sent, or returns null when groupChat or its
     * chatInfo is null. The time used is the client send time, and timeStamp stays null.
     */
    @Nullable
    public ChatItemModel transFromSendMsg(GroupChat groupChat, String confId, String myUserId,
                                          PrivateChatTarget privateChatTarget) {
        if (groupChat == null || groupChat.chatInfo == null) {
            return null;
        }
        ChatItemModel chatItemModel = new ChatItemModel();
        // 时间戳
        chatItemModel.setSendTimeStamp(new Timestamp(groupChat.chatInfo.clientSendTime));
        // 发送内容
        chatItemModel.setContent(HwMCommonUtils.transChatInfoContentToNormalString(groupChat.chatInfo.content));
        // 文本
        chatItemModel.setItemType(ItemType.MsgSendText);
        // 发送状态
        chatItemModel.setStatus(ChatItemModel.STATUS_SEND);
        // 消息客户端ID
        chatItemModel.setMessageId(groupChat.clientMsgId);
        // At send time both ids hold the client message id.
        chatItemModel.setClientMessageId(groupChat.clientMsgId);
        //会议分组 ID
        chatItemModel.setGroupId(groupChat.chatInfo.groupId);
        boolean isBroadcastChat = isBroadcastChat(groupChat.chatInfo.groupId);
        chatItemModel.setBroadcastChat(isBroadcastChat);
        boolean isWaitingRoomChat = isWaitingRoomChat(groupChat.chatInfo.groupId);
        // 等候室群聊
        chatItemModel.setWaitingRoomChat(isWaitingRoomChat);
        // 姓名,其余信息
        boolean isPrivateChat = (groupChat.chatInfo.isPrivateChat == 1);
        // Private and waiting-room messages show the recipient's name, left null when the target
        // is null or has no name; public messages show the sender's native name.
        if (isPrivateChat || isWaitingRoomChat) {
            if (privateChatTarget != null && !TextUtils.isEmpty(privateChatTarget.getName())) {
                chatItemModel.setName(privateChatTarget.getName());
            }
        } else {
            chatItemModel.setName(groupChat.chatInfo.senderNativeName);
        }

        chatItemModel.setMsgSenderAccount(groupChat.chatInfo.userAccount);
        // 私聊标志
        chatItemModel.setPrivateChat(isPrivateChat);
        // 私聊目标
        chatItemModel.setPrivateChatTarget(privateChatTarget);
        if (isPrivateChat) {
            // Here the role and external flags describe the private-chat target, with its org id
            // compared against myUserId.
            handlePrivateChatInfoForSendMsg(privateChatTarget, myUserId, chatItemModel);
        } else if (isWaitingRoomChat) {
            // 等候室群聊不设置该字段
            HCLog.i(TAG, " for WaitingRoomAllStaff");
        } else {
            //为主持人
            chatItemModel
                    .setChairman(NativeSDK.getConfStateApi().getSelfRole() == ConfRole.ROLE_HOST);
            //为联席主持人
            chatItemModel
                    .setCoHost(NativeSDK.getConfStateApi().getSelfRole() == ConfRole.ROLE_COHOST);
            // For public messages the flags describe the local user: chairman and cohost come from
            // the self role, and guest applies only to a non-host attendee in a webinar. External
            // holds when self is anonymous or, unless self is webinar audience, when a non-null
            // confId differs from myUserId.
            if (!chatItemModel.isChairman()) {
                //为嘉宾
                chatItemModel.setGuest(isWebinar() && NativeSDK.getConfStateApi().getSelfRole() == ConfRole.ROLE_ATTENDEE);
            } else {
                //如果为主持人，不显示嘉宾
                chatItemModel.setGuest(false);
            }
            //为外部用户
            chatItemModel.setExternal(NativeSDK.getConfStateApi().getSelfIsAnonymous() ||
                    (!isAudienceSelf() && confId != null && !confId.equals(myUserId)));
        }
        return chatItemModel;
    }
}
