package com.huawei.hwmsdk.jni;

import com.huawei.hwmsdk.enums.CallType;
import com.huawei.hwmsdk.enums.SDKERR;
import com.huawei.hwmsdk.model.result.CallBasicMemberInfo;
import com.huawei.hwmsdk.model.result.CallRecordInfo;

/**
 * Stand-in for the private native SDK's one-to-one calls (package com.huawei.hwmsdk.jni, which the
 * tree does not hold; see NativeSDK). It keeps the one call placed: whom it calls, audio or video,
 * since when. No other device is there to ring, so a call placed is never answered (never
 * connected) until it is hung up, and no call ever comes in.
 */
public final class IHwmPrivateCall {
    private static final IHwmPrivateCall INSTANCE = new IHwmPrivateCall();

    private CallRecordInfo call;
    private CallBasicMemberInfo peer;

    private IHwmPrivateCall() {
    }

    public static IHwmPrivateCall getInstance() {
        return INSTANCE;
    }

    /** Places a call to the callee; 0, or the error's code when a call already runs or nobody is named. */
    public synchronized int startCall(CallBasicMemberInfo callee, CallType callType) {
        if (call != null) {
            return SDKERR.SDK_CALL_REASON_CODE_486_BUSYHERE.getValue();
        }
        if (callee == null || callee.number == null || callee.number.isEmpty()) {
            return SDKERR.CMS_SITE_CALL_NUMBER_IS_EMPTY.getValue();
        }
        call = new CallRecordInfo();
        call.callType = callType;
        call.isCallOut = true;
        call.startTime = System.currentTimeMillis();
        peer = callee;
        return 0;
    }

    /** Ends the call: its record, or null when there was none. */
    public synchronized CallRecordInfo endCall() {
        CallRecordInfo ended = call;
        if (ended != null) {
            ended.endTime = System.currentTimeMillis();
            ended.isHangUpActively = true;
        }
        call = null;
        peer = null;
        return ended;
    }

    public synchronized int switchCallType(CallType callType) {
        if (call == null || !call.isCallEstablished) {
            return SDKERR.CMS_CONF_PARTICIPANT_NOT_EXIST.getValue();
        }
        call.callType = callType;
        return 0;
    }

    public synchronized CallRecordInfo getCallInfo() {
        return call;
    }

    public synchronized CallBasicMemberInfo getPeerInfo() {
        return peer;
    }
}
