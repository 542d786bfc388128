package com.huawei.hwmsdk.callback.simple;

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
import com.huawei.hwmsdk.jni.callback.IHwmConfMgrNotifyCallback;

/**
 * Stand-in for the meeting SDK's ConfMgrNotifyCallback (package com.huawei.hwmsdk.callback.simple, which the
 * tree does not hold): the IHwmConfMgrNotifyCallback listener with nothing done for each notification, so
 * a subclass overrides only the ones it needs.
 */
public class ConfMgrNotifyCallback implements IHwmConfMgrNotifyCallback {
    @Override
    public void onAnonyJoinConfLogoutNotify(SDKERR sdkerr, String desc) {
    }

    @Override
    public void onConfConnectedNotify(ConfConnectedInfo info) {
    }

    @Override
    public void onConfEndedNotify(SDKERR reason, String reasonInfo, ConfEndInfo info) {
    }

    @Override
    public void onConfIncomingErrorNotify(SDKERR result, String reasonDesc) {
    }

    @Override
    public void onConfIncomingNotify(ConfIncomingInfo incomingInfo) {
    }

    @Override
    public void onConfListInfoChanged(ConfListInfo confList) {
    }

    @Override
    public void onJoinBreakoutConfFailedNotify(SDKERR discRetCode, String discSdkReason, JoinConfFailedInfo joinBreakoutConfDiscInfo) {
    }

    @Override
    public void onNoStreamLeaveConfNotify() {
    }

    @Override
    public void onStartReJoinConfNotify(LeaveConfMode leaveConfMode) {
    }

    @Override
    public void onWaitingRoomDynamicInfoNotify(WaitingRoomDynamicInfo waitingRoomDynamicInfo) {
    }

    @Override
    public void onWaitingRoomInfoNotify(WaitingRoomInfo waitingRoomInfo) {
    }

    @Override
    public void onWaitingRoomManagerListChangedNotify(WaitingRoomManagerList waitingRoomManagerList) {
    }

    @Override
    public void onWebsocketAuthFail() {
    }
}
