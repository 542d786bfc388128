/*
 * Decides which private-chat tabs the attached PrivateChatSelectView shows (meeting list, waiting
 * list, or both) and closes the view when self may no longer chat. attachView registers a
 * conference-state callback and a PrivateChatManager observer, and detachView removes both. Role,
 * join-status, waiting-room-open and waiting-list events each rerun updateTabLayout.
 * Chat-permission events instead reset the stored chat target. As an observer, ChatTargetChanged
 * shows a toast when a newly chosen real target is no longer permitted and has left the meeting.
 */
package com.huawei.hwmchat.presenter;

import android.text.TextUtils;
import android.view.Gravity;
import android.widget.Toast;

import com.huawei.hwmbiz.im.WaitingRoomChatConfig;
import com.huawei.hwmchat.model.PrivateChatTarget;
import com.huawei.hwmchat.util.PrivateChatManager;
import com.huawei.hwmchat.util.PrivateChatTargetTypeUtil;
import com.huawei.hwmchat.view.ChatTargetObserver;
import com.huawei.hwmchat.view.PrivateChatSelectView;
import com.huawei.hwmconf.sdk.util.ConfRoleUtil;
import com.huawei.hwmconf.sdk.util.Utils;
import com.huawei.hwmlogger.HCLog;
import com.huawei.hwmmobileconfui.R;
import com.huawei.hwmsdk.NativeSDK;
import com.huawei.hwmsdk.callback.simple.ConfStateNotifyCallback;
import com.huawei.hwmsdk.enums.ChatPermission;
import com.huawei.hwmsdk.enums.ConfRole;
import com.huawei.hwmsdk.enums.ConfServerType;
import com.huawei.hwmsdk.enums.JoinStatusType;
import com.huawei.hwmsdk.jni.IHwmConfState;
import com.huawei.hwmsdk.model.result.AttendeeInfo;
import com.huawei.hwmsdk.model.result.AttendeeList;

import java.util.List;

public class PrivateChatSelectPresenter extends BasePresenter<PrivateChatSelectView> implements ChatTargetObserver {
    public static final String TAG = "PrivateChatSelectPresenter";

    /**
     * Stored in a field so that attachView and detachView add and remove the same callback
     * instance.
     */
    public final ConfStateNotifyCallback mConfStateNotifyCallback = new ConfStateNotifyCallback() {

        @Override
        public void onSelfRoleChanged(ConfRole role) {
            HCLog.i(TAG, "onSelfRoleChanged.");
            updateTabLayout();
        }

        @Override
        public void onJoinStatusChanged(JoinStatusType status) {
            HCLog.i(TAG, "onJoinStatusChanged.");
            updateTabLayout();
        }

        @Override
        public void onConfIsOpenWaitingRoomChanged(boolean isOpen) {
            HCLog.i(TAG, "onConfIsOpenWaitingRoomChanged.");
            updateTabLayout();
        }

        @Override
        public void onWaitingListChanged(AttendeeList waitingList) {
            HCLog.i(TAG, "onWaitingListChanged.");
            updateTabLayout();
        }

        @Override
        public void onChatPermissionChanged(ChatPermission permission) {
            HCLog.i(TAG, "onChatPermissionChanged.");
            // Host and co-host are never closed or reset by a permission change.
            if (ConfRoleUtil.isHostOrCoHostSelf()) {
                return;
            }
            if (PrivateChatManager.isSelfInMute()) {
                closePage();
            }
            resetChatTarget();
        }
    };

    /**
     * When self is muted, the target is reset completely; otherwise it is swapped for the
     * manager's none target only if the current target fails the permission check.
     */
    private void resetChatTarget() {
        if (PrivateChatManager.isSelfInMute()) {
            PrivateChatManager.INSTANCE.resetChatTarget();
        } else {
            // 判断是否禁止个人消息，清空或者选择和我可以聊天的人
            PrivateChatTarget chatTarget = PrivateChatManager.INSTANCE.getPrivateChatTarget();
            if (!PrivateChatManager.INSTANCE.isValidityTargetInPermission(chatTarget)) {
                PrivateChatTarget target = PrivateChatManager.INSTANCE.getNone();
                PrivateChatManager.INSTANCE.setPrivateChatTarget(target);
            }
        }
    }

    /**
     * Does nothing when no view is attached, since callbacks can still arrive before detachView
     * unregisters them.
     */
    private void closePage() {
        if (isViewAttached()) {
            getView().closePage();
        }
    }

    @Override
    public void ChatTargetChanged(PrivateChatTarget newChatTarget, PrivateChatTarget oldChatTarget) {
        if (!isViewAttached()) {
            return;
        }
        // Only a switch from a target isRealPrivateChatTarget rejects to one it accepts is
        // checked; a switch between two real targets shows no toast.
        if (PrivateChatTargetTypeUtil.isRealPrivateChatTarget(newChatTarget)
                && !PrivateChatTargetTypeUtil.isRealPrivateChatTarget(oldChatTarget)) {
            handleChatTargetLeaveToast(newChatTarget);
        }
    }

    /**
     * No toast appears when the target is still permitted, or when it is not permitted but has not
     * left the meeting, because tip then stays empty.
     */
    private void handleChatTargetLeaveToast(AttendeeInfo target) {
        if (PrivateChatManager.INSTANCE.isValidityTargetInPermission(target)) {
            return;
        }
        String tip = "";
        if (PrivateChatManager.hasLeftMeeting(target)) {
            // 私聊对象已退会
            tip = ConfRoleUtil.isWaitingRole(target) ? Utils.getResContext().getString(
                    R.string.hwmconf_chat_waitingroom_no_x, target.getName()) : Utils.getResContext().getString(
                    R.string.hwmconf_waitingroom_chat_no_x_host, target.getName());
        }
        if (!TextUtils.isEmpty(tip)) {
            // getView() depends on the attached check in ChatTargetChanged, which is the only
            // caller.
            getView().showToast(tip, Toast.LENGTH_SHORT, Gravity.CENTER);
        }
    }

    @Override
    public void detachView() {
        super.detachView();
        HCLog.i(TAG, "detachView.");
        NativeSDK.getConfStateApi().removeConfStateNotifyCallback(mConfStateNotifyCallback);
        PrivateChatManager.INSTANCE.removeObserver(this);
    }

    public boolean isWaitingRoomTargetTab() {
        return ConfRoleUtil.isWaitingRole(PrivateChatManager.INSTANCE.getPrivateChatTarget());
    }

    /**
     * The checks run in a fixed order and the first match wins. Example: self is not waiting, the
     * server type is not MCU, the meeting supports a waiting room, it is open, self is host,
     * waiting-room chat is enabled and two people are waiting, so both tabs show; with zero
     * waiting, only the meeting tab shows.
     */
    public void updateTabLayout() {
        HCLog.i(TAG, " updateTabLayout.");
        if (!isViewAttached()) {
            HCLog.w(TAG, " is View not Attach!");
            return;
        }
        // 自己是等候室成员时，显示等候列表tab
        if (ConfRoleUtil.isWaitingRoleSelf()) {
            // 未开启等候室聊天时关闭页面
            if (WaitingRoomChatConfig.isEnabled()) {
                getView().showWaitingListTab();
            } else {
                closePage();
            }
            return;
        }

        // 会议不支持等候室时，只显示会议成员列表
        if (!isSupportWaitingRoom()) {
            HCLog.w(TAG, " is not support waiting room!");
            getView().showMeetingListTab();
            return;
        }
        // 已开启等候室，但自己不是主持人、联席主持人或未开启等候室聊天时，只显示会议成员列表
        if (isOpenWaitingRoom() && (!ConfRoleUtil.isHostOrCoHostSelf() || !WaitingRoomChatConfig.isEnabled())) {
            getView().showMeetingListTab();
            return;
        }

        // 等候室有成员时显示两个TAB，否则只显示会议成员列表
        if (hasAttendeeInWaitingRoom()) {
            getView().showMeetingAndWaitingListTab();
        } else {
            getView().showMeetingListTab();
        }
    }

    private boolean hasAttendeeInWaitingRoom() {
        List<AttendeeInfo> waitingRoomList = NativeSDK.getConfStateApi().getWaitingList();
        // A null list counts as having no one waiting.
        return waitingRoomList != null && waitingRoomList.size() > 0;
    }

    private boolean isOpenWaitingRoom() {
        return IHwmConfState.getInstance().getConfIsOpenWaitingRoom();
    }

    private boolean isSupportWaitingRoom() {
        // Missing meeting info counts as no support, and an MCU server type rules support out even
        // when the meeting reports waiting-room support.
        boolean isSharedConf = NativeSDK.getConfStateApi().getMeetingInfo() != null
                && NativeSDK.getConfStateApi().getMeetingInfo().getConfServerType() != ConfServerType.MCU;
        boolean isConfSupportWaitingRoom = NativeSDK.getConfStateApi().getConfSupportWaitingRoom();
        return isSharedConf && isConfSupportWaitingRoom;
    }

    @Override
    public void attachView(PrivateChatSelectView view) {
        super.attachView(view);
        HCLog.i(TAG, "attachView.");
        NativeSDK.getConfStateApi().addConfStateNotifyCallback(mConfStateNotifyCallback);
        // The observer is added after the state callback, and detachView removes the two in the
        // same order.
        PrivateChatManager.INSTANCE.addObserver(this);
    }
}
