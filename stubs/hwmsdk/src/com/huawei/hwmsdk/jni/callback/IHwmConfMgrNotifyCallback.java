package com.huawei.hwmsdk.jni.callback;

import com.huawei.hwmsdk.enums.LeaveConfMode;
import com.huawei.hwmsdk.enums.SDKERR;
import com.huawei.hwmsdk.model.result.ConfConnectedInfo;
import com.huawei.hwmsdk.model.result.ConfEndInfo;
import com.huawei.hwmsdk.model.result.ConfIncomingInfo;
import com.huawei.hwmsdk.model.result.ConfListInfo;
import com.huawei.hwmsdk.model.result.JoinConfFailedInfo;
import com.huawei.hwmsdk.model.result.WaitingRoomDynamicInfo;
import com.huawei.hwmsdk.model.result.WaitingRoomInfo;
import com.huawei.hwmsdk.model.result.WaitingRoomManagerList;

/**
 * Stand-in for the meeting SDK's IHwmConfMgrNotifyCallback listener (package com.huawei.hwmsdk.jni.callback,
 * which the tree does not hold): what the SDK tells the code, one method a notification.
 */
public interface IHwmConfMgrNotifyCallback {
    void onAnonyJoinConfLogoutNotify(SDKERR sdkerr, String desc);

    void onConfConnectedNotify(ConfConnectedInfo info);

    void onConfEndedNotify(SDKERR reason, String reasonInfo, ConfEndInfo info);

    void onConfIncomingErrorNotify(SDKERR result, String reasonDesc);

    void onConfIncomingNotify(ConfIncomingInfo incomingInfo);

    void onConfListInfoChanged(ConfListInfo confList);

    void onJoinBreakoutConfFailedNotify(SDKERR discRetCode, String discSdkReason, JoinConfFailedInfo joinBreakoutConfDiscInfo);

    void onNoStreamLeaveConfNotify();

    void onStartReJoinConfNotify(LeaveConfMode leaveConfMode);

    void onWaitingRoomDynamicInfoNotify(WaitingRoomDynamicInfo waitingRoomDynamicInfo);

    void onWaitingRoomInfoNotify(WaitingRoomInfo waitingRoomInfo);

    void onWaitingRoomManagerListChangedNotify(WaitingRoomManagerList waitingRoomManagerList);

    void onWebsocketAuthFail();
}
