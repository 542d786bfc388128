/*
 * Runs the in-meeting chat screen. It connects a ChatView to the message list held by
 * ImChatManager, sends and resends text messages, and keeps the input box and the private-chat
 * target in line with chat permission, mute state and host presence. onCreate registers this
 * presenter with ImChatManager, the conference state and manager callbacks and the
 * PrivateChatManager observer, and onDestroy removes all four, so the two calls must come in
 * pairs. Attendee, role, permission and waiting-room events all lead to
 * handlePrivateChatPermission. That method sets the editor state, drops a target that is not
 * allowed and then redraws the target name and label. mDraft carries typed text across the times
 * when editing is disabled.
 */
package com.huawei.hwmchat.presenter;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import androidx.annotation.NonNull;

import com.huawei.hwmbiz.im.SensitiveWordFilter;
import com.huawei.hwmchat.ChatListener;
import com.huawei.hwmchat.ImChatManager;
import com.huawei.hwmchat.model.ChatItemModel;
import com.huawei.hwmchat.model.PrivateChatTarget;
import com.huawei.hwmchat.model.WaitingRoomChatModel;
import com.huawei.hwmchat.util.PrivateChatManager;
import com.huawei.hwmchat.util.PrivateChatTargetTypeUtil;
import com.huawei.hwmchat.util.SoftInputUtil;
import com.huawei.hwmchat.view.ChatTargetObserver;
import com.huawei.hwmchat.view.ChatView;
import com.huawei.hwmcommonui.utils.ClipboardUtil;
import com.huawei.hwmconf.sdk.constant.FunctionInterruptUTConstant;
import com.huawei.hwmconf.sdk.util.ConfMsgHandler;
import com.huawei.hwmconf.sdk.util.ConfRoleUtil;
import com.huawei.hwmconf.sdk.util.ConfTypeUtil;
import com.huawei.hwmconf.sdk.util.Utils;
import com.huawei.hwmfoundation.Foundation;
import com.huawei.hwmfoundation.utils.StringUtil;
import com.huawei.hwmlogger.HCLog;
import com.huawei.hwmmobileconfui.R;
import com.huawei.hwmsdk.NativeSDK;
import com.huawei.hwmsdk.callback.simple.ConfMgrNotifyCallback;
import com.huawei.hwmsdk.callback.simple.ConfStateNotifyCallback;
import com.huawei.hwmsdk.enums.ChatPermission;
import com.huawei.hwmsdk.enums.ConfRole;
import com.huawei.hwmsdk.model.result.AttendeeInfo;
import com.huawei.hwmsdk.model.result.AttendeeList;
import com.huawei.hwmsdk.model.result.MeetingInfo;
import com.huawei.hwmsdk.model.result.WaitingRoomManagerList;
import com.huawei.imsdk.ChatMessageDataModel;
import com.huawei.imsdk.HwMClient;
import com.huawei.imsdk.HwMResultCallback;
import com.huawei.imsdk.concurrent.ThreadManager;
import com.huawei.imsdk.msg.chat.GroupChatAck;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Implements ChatTargetObserver so that PrivateChatManager can report target switches through
 * ChatTargetChanged once onCreate has added this presenter as an observer.
 */
public class ChatPresenter implements ChatTargetObserver {
    public static final String TAG = ChatPresenter.class.getSimpleName();

    /**
     * Minimum gap in milliseconds between two accepted sends. processMessageToSend drops any send
     * that comes sooner than this after the last accepted one.
     */
    public static final int SEND_MESSAGE_INTERVAL = 250;

    public ChatView mChatView;

    /**
     * Holds input text while the editor is disabled, so it can be put back into the field when
     * editing is enabled again. It is the empty string when nothing is being held.
     */
    public String mDraft = "";

    /**
     * IM group id of the meeting, read only once in the constructor. It keeps the 0L default when
     * there is no MeetingInfo or string2Long falls back to that default.
     */
    public long mGroupId;

    /**
     * Wall-clock time of the last accepted send. It starts at 0, so the difference on the first
     * send is far above 250 and the first send always passes the throttle.
     */
    public long mLastSendMessageTime = 0;

    public ChatPresenter(ChatView chatView) {
        HCLog.i(TAG, " ChatPresenter " + this);
        this.mChatView = chatView;
        // The group id is taken here only, so a later change to the meeting's IM group is not seen
        // by this instance.
        MeetingInfo meetingInfo = NativeSDK.getConfStateApi().getMeetingInfo();
        if (meetingInfo != null) {
            mGroupId = StringUtil.string2Long(meetingInfo.getImGroupId(), 0L);
        }
    }

    /**
     * Each registration made here is undone in onDestroy, so every onCreate needs a matching
     * onDestroy.
     */
    public void onCreate(Bundle savedInstanceState) {
        ImChatManager.getInstance().addListener(mChatListener);
        NativeSDK.getConfStateApi().addConfStateNotifyCallback(mConfStateNotifyCallback);
        NativeSDK.getConfMgrApi().addConfMgrNotifyCallback(mConfMgrNotifyCallback);
        PrivateChatManager.INSTANCE.addObserver(this);
    }

    public void onCreateView() {
        if (mChatView != null) {
            // Fills the view with the manager's current messages before jumping to the end of the
            // list with selection Integer.MAX_VALUE.
            mChatView.setMessageData(ImChatManager.getInstance().getData());
            if (mChatView.getListView() != null) {
                mChatView.getListView().setSelection(Integer.MAX_VALUE);
                // 根据列表是否位于顶部刷新导航栏背景色
                mChatView.getListView().postDelayed(() -> {
                    if (mChatView != null) {
                        mChatView.setNavigationBackgroundColor(mChatView.isLocatedAtTop() ?
                                R.color.hwmconf_chat_bg : R.color.hwmconf_chat_fragment_input_bg);
                    }
                }, 100);
            }

            // Refreshes the permission text and then applies the private-chat rules, so the editor
            // and target label open in the correct state.
            mChatView.setChatPermissionTv();
            handlePrivateChatPermission();
        }
    }

    public void onDestroy() {
        ImChatManager.getInstance().removeListener(mChatListener);
        NativeSDK.getConfStateApi().removeConfStateNotifyCallback(mConfStateNotifyCallback);
        NativeSDK.getConfMgrApi().removeConfMgrNotifyCallback(mConfMgrNotifyCallback);
        PrivateChatManager.INSTANCE.removeObserver(this);
    }

    /**
     * Editing is allowed only when all three blockers are false: self muted, no host under
     * private-only permission, and self in the waiting room with no managers.
     */
    private boolean isEditTextEnabled() {
        boolean isSelfInMute = PrivateChatManager.isSelfInMute();
        boolean isNohost = isNoHostInHostOnlyPermission();
        boolean isNoHostInWaitingRoomChat = isNoHostInWaitingRoomChat();

        return !isSelfInMute && !isNohost && !isNoHostInWaitingRoomChat;
    }

    /**
     * Moves text between the field and mDraft. For example, a user types "hi" and is then muted:
     * mDraft is empty, so it takes "hi" and the field is cleared. When editing is enabled again
     * the field is empty, so "hi" is written back, the cursor goes to position 2 and mDraft is
     * reset.
     */
    private void setEditTextStatus() {
        if (mChatView == null) {
            HCLog.e(TAG, " setEditTextStatus mChatView is null ");
            return;
        }

        if (isEditTextEnabled()) {
            // Text already in the field takes priority over the saved draft, so calling this again
            // while editing is enabled keeps what the user is typing.
            mDraft = TextUtils.isEmpty(mChatView.getEditViewInput()) ? mDraft : mChatView.getEditViewInput();
            mChatView.setInputText(mDraft);
            mChatView.requestEditTextFocus();
            mChatView.setEditTextSelection(mDraft == null ? 0 : mDraft.length());
            mChatView.setEditTextHint(Utils.getResContext()
                    .getString(com.huawei.cloudlink.permission.R.string.hwmconf_chat_input_msg));
            mChatView.setEditTextEnabled(true);
            mChatView.setSendBtnVisibility(View.VISIBLE);
            mChatView.setSelectPrivateChatTargetClickable(true);
            // Clears the draft once it has been given back to the field, so the next disable
            // stores the current text and not stale text.
            mDraft = "";
        } else {
            // Keeps an earlier saved draft instead of replacing it. A second disable call would
            // read the already cleared field and would otherwise lose the draft.
            mDraft = TextUtils.isEmpty(mDraft)? mChatView.getEditViewInput() : mDraft;
            mChatView.setEditTextInput("");
            mChatView.setEditTextHint(unableEditHint());
            mChatView.setEditTextEnabled(false);
            mChatView.setSendBtnEnabled(false);
            mChatView.setSendBtnVisibility(View.GONE);
            mChatView.hideSoftBoard();
            mChatView.setSelectPrivateChatTargetClickable(false);
        }
    }

    /**
     * Has no null check on mChatView; it relies on its only caller, handlePrivateChatPermission,
     * having checked it already.
     */
    private void handleLandscapeInput() {
        PrivateChatTarget target = PrivateChatManager.INSTANCE.getPrivateChatTarget();
        if (!PrivateChatManager.INSTANCE.isValidityTargetInPermission(target)) {
            mChatView.closeLandscapeInput();
        }
    }

    /**
     * Starts from the host-only message and overrides it in turn. If both conditions hold, the
     * waiting-room text wins because it is checked last.
     */
    private String unableEditHint() {
        String def = Utils.getResContext().getString(
                com.huawei.cloudlink.permission.R.string.hwmconf_chat_only_chairman_can_send_msg);
        if (isNoHostInHostOnlyPermission()) {
            def = Utils.getResContext().getString(R.string.hwmconf_private_chat_no_host);
        }
        if (isNoHostInWaitingRoomChat()) {
            def = Utils.getResContext().getString(R.string.hwmconf_waitingroom_chat_no_host);
        }
        return def;
    }

    /**
     * Applies only under CHAT_PERMISSION_PRIVATE_ONLY; in every other permission this blocker is
     * off.
     */
    private boolean isNoHostInHostOnlyPermission() {
        ChatPermission chatPermission = PrivateChatManager.getCurrentChatPermission();
        if (chatPermission != ChatPermission.CHAT_PERMISSION_PRIVATE_ONLY) {
            return false;
        }
        return isNoHostOrCoHost();
    }

    public void processMessageToSend(String content) {
        // Each rejection below records a function-interrupt event with its own error code and
        // returns without sending anything.
        if (TextUtils.isEmpty(content)) {
            Foundation.getUTHandle().addUTFuncInterrupt("func_interrupt_join_conf_ctrl",
                    FunctionInterruptUTConstant.FunctionInterruptErrorCode.SEND_MSG_EMPTY.getErrorCode(),
                    FunctionInterruptUTConstant.FunctionInterruptErrorCode.SEND_MSG_EMPTY.getErrorDesc());
            return;
        }

        long timeNow = System.currentTimeMillis();
        // The timeNow > last condition means a clock moved backwards never blocks sending.
        // Example: last 1000 and now 1100 gives 100, which is below 250, so the send is rejected
        // and last stays 1000. Now 1300 gives 300, so the send is accepted.
        if (timeNow > mLastSendMessageTime && timeNow - mLastSendMessageTime < SEND_MESSAGE_INTERVAL) {
            HCLog.w(TAG, " processMessageToSend send msg too frequently ");

            Foundation.getUTHandle().addUTFuncInterrupt("func_interrupt_join_conf_ctrl",
                    FunctionInterruptUTConstant.FunctionInterruptErrorCode.SEND_MSG_TOO_FREQUENTLY.getErrorCode(),
                    FunctionInterruptUTConstant.FunctionInterruptErrorCode.SEND_MSG_TOO_FREQUENTLY.getErrorDesc());
            return;
        }
        // The time is stored before the target checks, so a send that fails validation further
        // down still starts a new 250 ms window.
        mLastSendMessageTime = timeNow;

        PrivateChatTarget chatTarget = PrivateChatManager.INSTANCE.getPrivateChatTarget();
        if (!PrivateChatManager.INSTANCE.isValidityTargetInPermission(chatTarget)) {
            HCLog.e(TAG, "private chat is not validity ");
            Foundation.getUTHandle().addUTFuncInterrupt("func_interrupt_join_conf_ctrl",
                    FunctionInterruptUTConstant.FunctionInterruptErrorCode.SEND_MSG_TARGET_INVALID.getErrorCode(),
                    FunctionInterruptUTConstant.FunctionInterruptErrorCode.SEND_MSG_TARGET_INVALID.getErrorDesc());
            return;
        }

        String uuid = chatTarget.getUserUuid();
        // Only a real private chat needs a uuid. A group message goes out with an empty recipient
        // list and empty ext.
        boolean isPrivateChat = PrivateChatTargetTypeUtil.isRealPrivateChatTarget(chatTarget);
        if (isPrivateChat && TextUtils.isEmpty(uuid)) {
            HCLog.e(TAG, "private chat uuid is empty!");

            Foundation.getUTHandle().addUTFuncInterrupt("func_interrupt_join_conf_ctrl",
                    FunctionInterruptUTConstant.FunctionInterruptErrorCode.SEND_MSG_KEY_INFO_INVALID.getErrorCode(),
                    "private chat uuid is empty!");
            return;
        }
        List<String> recipientList = new ArrayList<>();
        Map<String, String> ext = new HashMap<>();
        if (isPrivateChat) {
            recipientList.add(chatTarget.getUserUuid());
            // The recipient's client device type is passed as the string form of its numeric value
            // under the recipientDeviceType key.
            ext.put("recipientDeviceType", String.valueOf(chatTarget.getClientDeviceType().getValue()));
        }

        // 本端或私聊目标在等候室时，使用等候室群组
        long chatGroupId = ConfRoleUtil.isTargetOrSelfInWaitingRoom(chatTarget) ?
                ImChatManager.getInstance().getWaitingRoomGroupId() : mGroupId;
        // The text passes through the sensitive-word filter first. The async result is forwarded
        // to ImChatManager by request id or message id, and the model returned at once is the
        // local record handed to handleSendMsg.
        ChatMessageDataModel chatMessage = HwMClient.getInstance().hwMSendTxtMessage(chatGroupId,
                SensitiveWordFilter.ins().doFilter(content), 30000L, isPrivateChat,
                recipientList, ext, new HwMResultCallback<GroupChatAck>() {
                    @Override
                    public void onFailure(String requestId, int statusCode, String statusDesc) {
                        ImChatManager.getInstance().onSendMsgFailed(requestId, statusCode, statusDesc);
                    }

                    @Override
                    public void onSuccess(String msgId, GroupChatAck groupChatAck) {
                        ImChatManager.getInstance().onSendMsgSuccess(msgId, groupChatAck);
                    }
                });

        handleSendMsg(chatMessage, chatTarget);
    }

    /**
     * Registers the outgoing message with ImChatManager on the message thread and clears the input
     * on the main thread. The two tasks are posted separately, so their relative order is not
     * fixed.
     */
    private void handleSendMsg(ChatMessageDataModel chatMessageDataModel, PrivateChatTarget privateChatTarget) {
        ThreadManager.getInstance().addMessageThread(new Runnable() {
            @Override
            public void run() {
                ImChatManager.getInstance().onSendTextMessage(chatMessageDataModel, privateChatTarget);
            }
        });
        ConfMsgHandler.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (mChatView != null) {
                    mChatView.setInputText("");
                }
            }
        });
    }

    /**
     * Resends a failed item on the message thread. It reuses the item's group id and client
     * message id, and unlike processMessageToSend it applies no throttle or permission check.
     */
    public void onFailTipClick(View view, final ChatItemModel chatItemModel) {
        ThreadManager.getInstance().addMessageThread(new Runnable() {
            @Override
            public void run() {
                if (chatItemModel == null) {
                    HCLog.e(TAG, "reSend msg failed, chatItemModel is null");
                    Foundation.getUTHandle().addUTFuncInterrupt("func_interrupt_join_conf_ctrl",
                            FunctionInterruptUTConstant.FunctionInterruptErrorCode.SEND_MSG_KEY_INFO_INVALID.getErrorCode(),
                            "chatItemModel is empty!");
                    return;
                }
                boolean isPrivateChat = chatItemModel.isPrivateChat();
                List<String> recipientList = new ArrayList<>();
                Map<String, String> ext = new HashMap<>();
                PrivateChatTarget privateChatTarget = chatItemModel.getPrivateChatTarget();
                // If the item is marked private but carries no target, the resend goes out with no
                // recipient and no device-type entry.
                if (isPrivateChat && privateChatTarget != null) {
                    recipientList.add(privateChatTarget.getUserUuid());
                    ext.put("recipientDeviceType", String.valueOf(privateChatTarget.getClientDeviceType().getValue()));
                }
                ChatMessageDataModel chatMessage = HwMClient.getInstance().hwMReSendTxtMessageWithP2PParam(
                        chatItemModel.getGroupId(), chatItemModel.getContent().toString(),
                        chatItemModel.getClientMessageId(), isPrivateChat, recipientList,
                        30000L, ext,
                        new HwMResultCallback<GroupChatAck>() {

                            @Override
                            public void onFailure(String requestId, int statusCode, String statusDesc) {
                                ImChatManager.getInstance().onSendMsgFailed(requestId, statusCode, statusDesc);
                            }

                            @Override
                            public void onSuccess(String msgId, GroupChatAck groupChatAck) {
                                ImChatManager.getInstance().onSendMsgSuccess(msgId, groupChatAck);
                            }
                        });
                // onResendTextMessage receives the item's stored target, not a refreshed one.
                ImChatManager.getInstance().onResendTextMessage(chatMessage, chatItemModel.getPrivateChatTarget());
            }
        });
    }

    /**
     * Listens to ImChatManager. Only the list update, the single-item status update and the RTM
     * state callback act here; the two unread callbacks do nothing.
     */
    public ChatListener mChatListener = new ChatListener() {
        @Override
        public void onMsgUpdate(List<ChatItemModel> models, boolean isAddNewMessage) {
            if (mChatView != null) {
                // The bottom position is read before the data is replaced, because new data can
                // move the list.
                boolean previousOnBottom = mChatView.isLocatedAtBottom();
                mChatView.setMessageData(models);
                // 有新增消息或更新前已在底部时，滚动到底部
                if (isAddNewMessage || previousOnBottom) {
                    // Scrolls to the end when a message was added, or when the user was already at
                    // the bottom, so reading older messages is not interrupted by status-only
                    // updates.
                    mChatView.select(Integer.MAX_VALUE, -1);
                }
            }
        }

        @Override
        public void notifyUnReadCount(int mSize) {
        }

        @Override
        public void onMsgUpdate(ChatItemModel model) {
            if (mChatView != null) {
                mChatView.updateMessageStatus(model);
            }
        }

        @Override
        public void onUnreadMessageUpdate(ChatItemModel model) {
        }

        @Override
        public void onQueryRtmMessageState(boolean isRtm, String content) {
            handleQueryRtmMessageState(isRtm, content);
        }
    };

    /**
     * Shows a menu with a single copy entry. CopyClickListener ignores the position because there
     * is only that one item.
     */
    public void onLongClick(View view, final ChatItemModel chatItemModel) {
        if (mChatView == null) {
            return;
        }
        List<String> menuList = new ArrayList<>();
        menuList.add(Utils.getResContext().getText(com.huawei.cloudlink.permission.R.string.hwmconf_im_copy)
                .toString());
        mChatView.showPopupWindow(view, menuList, new CopyClickListener(chatItemModel));
    }

    /**
     * Makes the sender of the clicked message the private-chat target when permission allows it;
     * otherwise it may show a reason toast.
     */
    public void onNameClick(View view, @NonNull ChatItemModel chatItemModel) {
        PrivateChatTarget chatTarget = chatItemModel.getPrivateChatTarget();
        if (chatTarget == null) {
            HCLog.e(TAG, "get privateChatTarget from send msg is null");
            return;
        }
        // 非等候室场景下，以会场中的与会者信息刷新私聊目标
        if (!ConfRoleUtil.isTargetOrSelfInWaitingRoom(chatTarget)) {
            // Outside the waiting room the target is rebuilt from live attendee data, and a sender
            // who is no longer listed becomes the none target. If the resulting target lacks
            // private-chat capability, the click does nothing.
            AttendeeInfo attendeeInfo = NativeSDK.getConfStateApi().getAttendeeByUserId(chatTarget.getUserId());
            if (attendeeInfo == null) {
                chatTarget = PrivateChatManager.INSTANCE.getNone();
            } else {
                chatTarget = PrivateChatManager.INSTANCE.getPrivateChatTargetFromAttendeeInfo(attendeeInfo);
            }
            if (!chatTarget.getHasPrivateChatCapability()) {
                HCLog.i(TAG, "privateChatTarget getHasPrivateChatCapability is false ");
                return;
            }
        }
        // When the target is valid, it is set, the permission rules are applied again to update
        // the editor and label, and the soft keyboard is shown.
        if (PrivateChatManager.INSTANCE.isValidityTargetInPermission(chatTarget)) {
            PrivateChatManager.INSTANCE.setPrivateChatTarget(chatTarget);
            handlePrivateChatPermission();
            SoftInputUtil.showSoftInput(Utils.getResContext());
        } else {
            // In a webinar, two cases return with no toast: an audience member tapping anyone who
            // is not host or co-host, and a guest tapping an audience member.
            if (ConfTypeUtil.isWebinar()) {
                if (ConfRoleUtil.isAudienceSelf() && !ConfRoleUtil.isHostOrCoHost(chatTarget)) {
                    return;
                }
                if (ConfRoleUtil.isGuestSelf() && ConfRoleUtil.isAudience(chatTarget)) {
                    return;
                }
            }
            // A toast appears only when PrivateChatManager provides a non-empty reason.
            String noPermissionDesc = PrivateChatManager.INSTANCE.getNoPermissionPrivateChatDesc(chatTarget);
            if (mChatView != null && !TextUtils.isEmpty(noPermissionDesc)) {
                mChatView.showToast(noPermissionDesc);
            }
        }
    }

    /**
     * Copies the content of the item that was long-pressed, then closes the popup.
     */
    private class CopyClickListener implements AdapterView.OnItemClickListener {
        private final ChatItemModel chatItemModel;

        CopyClickListener(ChatItemModel chatItemModel) {
            this.chatItemModel = chatItemModel;
        }

        @Override
        public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
            ClipboardUtil.doCopy(chatItemModel.getContent().toString(), Utils.getApp());
            if (mChatView != null) {
                mChatView.hidePopupWindow();
            }
        }
    }

    /**
     * 私聊目标离会后Toast提示
     *
     * @param info 私聊目标
     */
    private void handleChatTargetLeaveToast(AttendeeInfo info) {
        // Shows a toast only when the old target fails the permission check and has left the
        // meeting. The text is chosen by whether that person had a waiting-room role; in every
        // other case content stays empty and no toast is shown.
        if (mChatView == null || info == null) {
            return;
        }
        if (PrivateChatManager.INSTANCE.isValidityTargetInPermission(info)) {
            return;
        }
        String content = "";
        if (PrivateChatManager.hasLeftMeeting(info)) {
            if (ConfRoleUtil.isWaitingRole(info)) {
                content = Utils.getResContext()
                        .getString(R.string.hwmconf_chat_waitingroom_no_x, info.getName());
            } else {
                content = Utils.getResContext()
                        .getString(R.string.hwmconf_waitingroom_chat_no_x_host, info.getName());
            }
        }
        if (mChatView != null && !TextUtils.isEmpty(content)) {
            mChatView.showToast(content);
        }
    }

    /**
     * 处理RTM消息状态
     *
     * @param isShow 为true时隐藏提示文案
     * @param text 提示文案
     */
    public void handleQueryRtmMessageState(boolean isShow, String text) {
        // The text is always set, even when the hint is then hidden.
        if (mChatView != null) {
            mChatView.setQueryRtmMessageText(text);
            mChatView.setQueryRtmMessageVisibility(isShow ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * Applies only when self is in the waiting room. A new WaitingRoomChatModel is built on each
     * call, and the blocker is on when its manager list is empty.
     */
    private boolean isNoHostInWaitingRoomChat() {
        if (!ConfRoleUtil.isWaitingRoleSelf()) {
            return false;
        }
        WaitingRoomChatModel model = new WaitingRoomChatModel();
        return model.getWaitingRoomManagerList().isEmpty();
    }

    /**
     * Reacts only to a switch from a real private target to one that is not a real private target,
     * and may then explain that the previous person is gone.
     */
    @Override
    public void ChatTargetChanged(PrivateChatTarget oldTarget, PrivateChatTarget newTarget) {
        if (PrivateChatTargetTypeUtil.isRealPrivateChatTarget(oldTarget) &&
                !PrivateChatTargetTypeUtil.isRealPrivateChatTarget(newTarget)) {
            handleChatTargetLeaveToast(oldTarget);
        }
    }

    /**
     * 是否无主持人或者联席主持人
     *
     * @return 是否
     */
    private boolean isNoHostOrCoHost() {
        // When the conference reports a host, this returns false at once; host or co-host rights
        // for self also keep sending allowed.
        boolean confHasHost = NativeSDK.getConfStateApi().getConfHasHost();
        if (confHasHost) {
            return false;
        }

        // 本端为主持人或者联席主持人时，本端可以发送消息
        if (ConfRoleUtil.isHostOrCoHostSelf()) {
            return false;
        }
        // A null attendee list is treated as having a host, which keeps sending allowed.
        List<AttendeeInfo> attendeeList = NativeSDK.getConfStateApi().getAttendeeList();
        if (attendeeList == null) {
            return false;
        }

        // 与会者中有其他主持人或者联席主持人时，本端可以发送消息
        int count = 0;
        for (AttendeeInfo attendeeInfo : attendeeList) {
            if (ConfRoleUtil.isHostOrCoHost(attendeeInfo)) {
                count++;
            } else {
                if (!attendeeInfo.getIsSelf()) {
                    break;
                }
            }
        }

        // The blocker turns on only when the scan counted no host or co-host.
        if (count == 0) {
            return true;
        }

        return false;
    }

    /**
     * When self is muted, the manager's own reset is used. Otherwise the target is replaced with
     * the none target only if it fails the current permission check.
     */
    private void resetChatTarget() {
        // 如果禁言状态，设置为无
        if (PrivateChatManager.isSelfInMute()) {
            PrivateChatManager.INSTANCE.resetChatTarget();
        } else {
            // 不是禁言状态，但是私聊目标不在有权限的列表中。设置为无
            PrivateChatTarget target = PrivateChatManager.INSTANCE.getPrivateChatTarget();
            if (!PrivateChatManager.INSTANCE.isValidityTargetInPermission(target)) {
                PrivateChatTarget privateChatTarget = PrivateChatManager.INSTANCE.getNone();
                PrivateChatManager.INSTANCE.setPrivateChatTarget(privateChatTarget);
            }
        }
    }

    /**
     * 处理私聊权限
     */
    public void handlePrivateChatPermission() {
        // The order matters: landscape input and editor state are decided first, the target reset
        // comes after them, and the name and label below read the target as it stands after the
        // reset.
        if (mChatView == null) {
            return;
        }
        // 私聊目标无权限时，关闭横屏输入框
        handleLandscapeInput();
        // 设置输入框状态
        setEditTextStatus();
        // 重置私聊目标
        resetChatTarget();

        PrivateChatTarget privateChatTarget = PrivateChatManager.INSTANCE.getPrivateChatTarget();
        // The "select" prompt is used only when the manager returns a null target.
        String name = privateChatTarget != null ? privateChatTarget.getName() :
                Utils.getResContext().getString(R.string.hwmconf_private_chat_select);
        // The name is hidden under the same three conditions that disable editing in
        // isEditTextEnabled.
        int nameVisible = (PrivateChatManager.isSelfInMute() || isNoHostInHostOnlyPermission()
                || isNoHostInWaitingRoomChat()) ? View.GONE : View.VISIBLE;
        mChatView.setPrivateChatName(name, nameVisible);

        // The private label shows only for a valid, real private target. Its text switches to the
        // waiting-room version when self or the target has a waiting-room role.
        boolean isPrivateChat = PrivateChatManager.INSTANCE.isValidityTargetInPermission(privateChatTarget) &&
                PrivateChatTargetTypeUtil.isRealPrivateChatTarget(privateChatTarget);
        // 本端或私聊目标为等候室成员时，显示等候室私聊标签
        int resId = ConfRoleUtil.isWaitingRoleSelf() || ConfRoleUtil.isWaitingRole(privateChatTarget) ?
                com.huawei.cloudlink.permission.R.string.hwmconf_private_chat_waitingroom
                : com.huawei.cloudlink.permission.R.string.hwmconf_private_chat;
        mChatView.setPrivateLabel(isPrivateChat, resId);
    }

    /**
     * Each conference event re-runs the permission rules. Audience changes count only for a
     * webinar host or co-host, and waiting-list changes only for a host or co-host.
     */
    public final ConfStateNotifyCallback mConfStateNotifyCallback = new ConfStateNotifyCallback() {
        @Override
        public void onAttendeeListChanged(AttendeeList attendeeList) {
            handlePrivateChatPermission();
        }

        @Override
        public void onAudienceListChanged(AttendeeList audienceList) {
            if (ConfTypeUtil.isWebinar() && ConfRoleUtil.isHostOrCoHostSelf()) {
                handlePrivateChatPermission();
            }
        }

        @Override
        public void onChatPermissionChanged(ChatPermission chatPermission) {
            if (mChatView != null) {
                mChatView.setChatPermissionTv();
            }
            // 聊天权限变更，刷新私聊权限状态
            handlePrivateChatPermission();
        }

        @Override
        public void onSelfRoleChanged(ConfRole role) {
            handlePrivateChatPermission();
        }

        @Override
        public void onWaitingListChanged(AttendeeList waitingRoomList) {
            if (ConfRoleUtil.isHostOrCoHostSelf()) {
                handlePrivateChatPermission();
            }
        }
    };

    /**
     * Waiting-room manager changes matter only when self is in the waiting room, because
     * isNoHostInWaitingRoomChat depends on that list.
     */
    public final ConfMgrNotifyCallback mConfMgrNotifyCallback = new ConfMgrNotifyCallback() {
        @Override
        public void onWaitingRoomManagerListChangedNotify(WaitingRoomManagerList managerList) {
            if (ConfRoleUtil.isWaitingRoleSelf()) {
                handlePrivateChatPermission();
            }
        }
    };

}
