package com.huawei.hwmsdk.jni.callback;

import com.huawei.hwmsdk.enums.CallType;
import com.huawei.hwmsdk.model.result.CallInComingInfo;
import com.huawei.hwmsdk.model.result.CallRecordInfo;
import com.huawei.hwmsdk.model.result.ConfConnectedInfo;

/**
 * Stand-in for the meeting SDK's IHwmPrivateConfCallNotifyCallback listener (package
 * com.huawei.hwmsdk.jni.callback, which the tree does not hold): what the SDK tells the code of
 * one-to-one calls, one method a notification (from the overrides of its users).
 */
public interface IHwmPrivateConfCallNotifyCallback {
    void onAddVideoNotify(int callId, String callerNum);

    void onCallConnectedNotify(CallRecordInfo callRecordInfo);

    void onCallIncomingNotify(CallInComingInfo callInComingInfo);

    void onCallSessionModifyNotify(CallType callType);

    void onCallTransToConfNotify(ConfConnectedInfo confConnectedInfo);

    void onDelVideoNotify();

    void onEndCallNotify(CallRecordInfo callRecordInfo);

    void onStopCallRingingNotify();
}
