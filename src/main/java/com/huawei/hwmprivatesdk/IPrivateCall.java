package com.huawei.hwmprivatesdk;

import com.huawei.hwmsdk.NativeSDK;
import com.huawei.hwmsdk.common.SdkApi;
import com.huawei.hwmsdk.common.SdkCallback;
import com.huawei.hwmsdk.enums.CallType;
import com.huawei.hwmsdk.enums.SDKERR;
import com.huawei.hwmsdk.jni.IHwmPrivateCall;
import com.huawei.hwmsdk.jni.callback.IHwmPrivateConfCallNotifyCallback;
import com.huawei.hwmsdk.model.param.CreateConfParam;
import com.huawei.hwmsdk.model.result.AcceptCallInfo;
import com.huawei.hwmsdk.model.result.AcceptCallResultInfo;
import com.huawei.hwmsdk.model.result.AcceptTransferVideoInfo;
import com.huawei.hwmsdk.model.result.AcceptTransferVideoResultInfo;
import com.huawei.hwmsdk.model.result.CallBasicMemberInfo;
import com.huawei.hwmsdk.model.result.CallRecordInfo;
import com.huawei.hwmsdk.model.result.CreateConfResult;
import com.huawei.hwmsdk.model.result.StartCallInfo;
import com.huawei.hwmsdk.model.result.StartCallResult;
import com.huawei.hwmsdk.model.result.SwitchCallTypeParamInfo;
import com.huawei.hwmsdk.model.result.SwitchCallTypeResultInfo;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Java front for the one-to-one calls of the native SDK: places, switches, turns into a
 * conference and ends the call, and tells the registered listeners when it ends.
 */
public class IPrivateCall extends SdkApi {
    public CopyOnWriteArrayList<IHwmPrivateConfCallNotifyCallback> mPrivateCallNotifyCallbacks =
            new CopyOnWriteArrayList<>();

    public IPrivateCall(long nativeObject) {
        super(nativeObject);
    }

    public synchronized void addPrivateCallNotifyCallback(IHwmPrivateConfCallNotifyCallback callback) {
        if (null != callback && !mPrivateCallNotifyCallbacks.contains(callback)) {
            mPrivateCallNotifyCallbacks.add(callback);
        }
    }

    public synchronized void removePrivateCallNotifyCallback(IHwmPrivateConfCallNotifyCallback callback) {
        mPrivateCallNotifyCallbacks.remove(callback);
    }

    public void startCall(StartCallInfo startCallInfo, SdkCallback<StartCallResult> callback) {
        int ret = IHwmPrivateCall.getInstance().startCall(startCallInfo.calleeInfo, startCallInfo.callType);
        if (0 == ret) {
            callback.onSuccess(new StartCallResult());
        } else {
            callback.onFailed(SDKERR.enumOf(ret));
        }
    }

    /** Only a call that came in can be accepted. */
    public void acceptCall(AcceptCallInfo acceptCallInfo, SdkCallback<AcceptCallResultInfo> callback) {
        callback.onFailed(SDKERR.CMS_CONF_PARTICIPANT_NOT_EXIST);
    }

    /** Only the peer's wish to add video can be accepted. */
    public void acceptTransferVideo(AcceptTransferVideoInfo info, SdkCallback<AcceptTransferVideoResultInfo> callback) {
        callback.onFailed(SDKERR.CMS_CONF_PARTICIPANT_NOT_EXIST);
    }

    /** Switches the connected call between audio and video (video when the camera is to be on). */
    public void switchCallType(SwitchCallTypeParamInfo info, SdkCallback<SwitchCallTypeResultInfo> callback) {
        int ret = IHwmPrivateCall.getInstance().switchCallType(info.isCamOn ? CallType.VIDEO : CallType.AUDIO);
        if (0 == ret) {
            callback.onSuccess(new SwitchCallTypeResultInfo());
        } else {
            callback.onFailed(SDKERR.enumOf(ret));
        }
    }

    /** Ends the call, if any, and tells the listeners. */
    public void endCall(SdkCallback<Void> callback) {
        CallRecordInfo ended = IHwmPrivateCall.getInstance().endCall();
        if (ended == null) {
            callback.onFailed(SDKERR.CMS_CONF_PARTICIPANT_NOT_EXIST);
            return;
        }
        callback.onSuccess(null);
        for (IHwmPrivateConfCallNotifyCallback notifyCallback : mPrivateCallNotifyCallbacks) {
            notifyCallback.onEndCallNotify(ended);
        }
    }

    /** Turns the call into a conference: the conference is created and the call ends. */
    public void callTransferToConf(CreateConfParam createConfParam, SdkCallback<CreateConfResult> callback) {
        if (!isInCall()) {
            callback.onFailed(SDKERR.CMS_CONF_PARTICIPANT_NOT_EXIST);
            return;
        }
        IHwmPrivateCall.getInstance().endCall();
        NativeSDK.getConfMgrApi().createConf(createConfParam, callback);
    }

    public CallRecordInfo getCallInfo() {
        return IHwmPrivateCall.getInstance().getCallInfo();
    }

    public CallBasicMemberInfo getPeerInfo() {
        return IHwmPrivateCall.getInstance().getPeerInfo();
    }

    public boolean isInCall() {
        return getCallInfo() != null;
    }

    public boolean isCallConnected() {
        CallRecordInfo info = getCallInfo();
        return info != null && info.isCallEstablished;
    }

    public boolean isVideoCall() {
        CallRecordInfo info = getCallInfo();
        return info != null && info.callType == CallType.VIDEO;
    }

    /** Click-to-dial calls go through the corporate exchange, which the native SDK has none of. */
    public boolean isCTDCall() {
        return false;
    }
}
