package com.huawei.hwmsdk.callback.simple;

import com.huawei.hwmsdk.enums.CallType;
import com.huawei.hwmsdk.model.result.CallInComingInfo;
import com.huawei.hwmsdk.model.result.CallRecordInfo;
import com.huawei.hwmsdk.model.result.ConfConnectedInfo;
import com.huawei.hwmsdk.jni.callback.IHwmPrivateConfCallNotifyCallback;

/**
 * Stand-in for the meeting SDK's PrivateConfCallNotifyCallback (package
 * com.huawei.hwmsdk.callback.simple, which the tree does not hold): the
 * IHwmPrivateConfCallNotifyCallback listener with nothing done for each notification, so a
 * subclass overrides only the ones it needs.
 */
public class PrivateConfCallNotifyCallback implements IHwmPrivateConfCallNotifyCallback {
    @Override
    public void onAddVideoNotify(int callId, String callerNum) {
    }

    @Override
    public void onCallConnectedNotify(CallRecordInfo callRecordInfo) {
    }

    @Override
    public void onCallIncomingNotify(CallInComingInfo callInComingInfo) {
    }

    @Override
    public void onCallSessionModifyNotify(CallType callType) {
    }

    @Override
    public void onCallTransToConfNotify(ConfConnectedInfo confConnectedInfo) {
    }

    @Override
    public void onDelVideoNotify() {
    }

    @Override
    public void onEndCallNotify(CallRecordInfo callRecordInfo) {
    }

    @Override
    public void onStopCallRingingNotify() {
    }
}
