/*
 * Builds the waiting-room private-chat target list and keeps it current while a view is attached.
 * onAttachView registers a conference-state callback and a conference-manager callback, then runs
 * updateList. Host changes, waiting-list changes and manager-list changes rerun updateList, and
 * onDetachView removes both callbacks. A host or co-host self sees an all-staff entry plus the
 * waiting members, while a waiting-room self sees the manager list. Either list is filtered by
 * PrivateChatManager under the current permission.
 */
package com.huawei.hwmchat.presenter;

import com.huawei.cloudlink.permission.R;
import com.huawei.hwmchat.model.WaitingRoomChatModel;
import com.huawei.hwmchat.util.PrivateChatManager;
import com.huawei.hwmconf.sdk.util.ConfRoleUtil;
import com.huawei.hwmconf.sdk.util.Utils;
import com.huawei.hwmlogger.HCLog;
import com.huawei.hwmsdk.NativeSDK;
import com.huawei.hwmsdk.callback.simple.ConfMgrNotifyCallback;
import com.huawei.hwmsdk.callback.simple.ConfStateNotifyCallback;
import com.huawei.hwmsdk.enums.ChatPermission;
import com.huawei.hwmsdk.model.result.AttendeeInfo;
import com.huawei.hwmsdk.model.result.AttendeeList;
import com.huawei.hwmsdk.model.result.WaitingRoomManagerList;

import java.util.ArrayList;
import java.util.List;

public class WaitingRoomPrivateListPresenter extends BaseListPresenter {

    public static final String TAG = "WaitingRoomPrivateListPresenter";

    public final ConfStateNotifyCallback mConfStateNotifyCallback = new ConfStateNotifyCallback() {

        @Override
        public void onChatPermissionChanged(ChatPermission permission) {
            HCLog.i(TAG, " onChatPermissionChanged: " + permission);
        }

        @Override
        public void onConfHasHostChanged(boolean hasHost) {
            HCLog.i(TAG, " handleHasHostChanged hasHost: " + hasHost);
            updateList();
        }

        @Override
        public void onWaitingListChanged(AttendeeList waitingList) {
            HCLog.i(TAG, " onWaitingListChanged size: " + waitingList.getAttendeeSize());
            updateList();
        }
    };

    public final ConfMgrNotifyCallback mConfMgrNotifyCallback = new ConfMgrNotifyCallback() {

        @Override
        public void onWaitingRoomManagerListChangedNotify(WaitingRoomManagerList managerList) {
            // Logs -1 in place of a count when the manager list is null.
            HCLog.i(TAG, " onWaitingRoomManagerListChanged: " + (managerList == null ? "-1" : managerList.getManagerCount()));
            updateList();
        }
    };

    private void updateList() {
        HCLog.i(TAG, " updateWaitingList.");
        List<AttendeeInfo> list = new ArrayList<>();
        // The host or co-host check runs first, so the waiting-room branch applies only to a self
        // that is not host or co-host.
        if (ConfRoleUtil.isHostOrCoHostSelf()) {
            // 主持人、联席主持人与所有等候室成员的私聊
            // 加一个与全体等候室成员私聊的选项
            list.add(0, PrivateChatManager.INSTANCE.getWaitingRoomAllStaff());
            // 等候室列表
            List<AttendeeInfo> attendeeInfoList = NativeSDK.getConfStateApi().getWaitingList();
            if (attendeeInfoList != null) {
                list.addAll(attendeeInfoList);
            }
        } else if (ConfRoleUtil.isWaitingRoleSelf()) {
            // 等候室成员与主持人的私聊
            list.addAll(new WaitingRoomChatModel().getWaitingRoomManagerList());
        }

        // 1.为空,关闭详情页
        if (list.isEmpty()) {
            // Returning here skips both processAudience and the empty-state hint.
            closePage();
            return;
        }

        // 2.刷新列表
        List<AttendeeInfo> isValidityList = new ArrayList<>();
        for (AttendeeInfo attendeeInfo : list) {
            if (PrivateChatManager.INSTANCE.isValidityTargetInPermission(attendeeInfo)) {
                isValidityList.add(attendeeInfo);
            }
        }
        // An empty filtered list does not close the page; it is still passed to processAudience.
        processAudience(isValidityList);

        // 3.空页面展示（针对目前等候成员和主持人都存在，但是仍然不在允许私聊的权限内）
        if (isValidityList.isEmpty() && ConfRoleUtil.isWaitingRoleSelf()) {
            setEmptyResultHint(Utils.getResContext().getString(R.string.hwmconf_dm_unable_host));
        }
    }

    @Override
    public String getTag() {
        return TAG;
    }

    @Override
    public void onAttachView() {
        NativeSDK.getConfStateApi().addConfStateNotifyCallback(mConfStateNotifyCallback);
        NativeSDK.getConfMgrApi().addConfMgrNotifyCallback(mConfMgrNotifyCallback);
        // Both callbacks are registered before the first build, so changes that arrive right after
        // it still trigger a refresh.
        updateList();
    }

    @Override
    public void onDetachView() {
        NativeSDK.getConfStateApi().removeConfStateNotifyCallback(mConfStateNotifyCallback);
        NativeSDK.getConfMgrApi().removeConfMgrNotifyCallback(mConfMgrNotifyCallback);
    }
}
