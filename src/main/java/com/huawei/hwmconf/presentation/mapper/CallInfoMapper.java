/*
 * Builds a UI CallInfo from a CallRecordInfo in two variants, one for the end of a call and one
 * for a stored call record. Both take the peer details from the ConfUIConfig singleton rather than
 * from the record, scale start and end times by 1000, and report a missing error code as 0. The
 * call-end variant also derives the call state and the miss reason; the record variant copies the
 * encryption flag instead.
 */
package com.huawei.hwmconf.presentation.mapper;

import com.huawei.hwmconf.presentation.ConfUIConfig;
import com.huawei.hwmconf.sdk.model.call.entity.CallInfo;
import com.huawei.hwmconf.sdk.model.call.entity.PeerInfo;
import com.huawei.hwmsdk.model.result.CallRecordInfo;

public class CallInfoMapper {

    public static CallInfo transCallEndInfoToCallInfo(CallRecordInfo callRecordInfo) {
        PeerInfo peerInfo = ConfUIConfig.getInstance().getPeerInfo();
        CallInfo callInfo = new CallInfo();
        // With a null record the result is an empty CallInfo and, unlike the record variant,
        // carries no peer info.
        if (callRecordInfo != null) {
            callInfo.setPeerInfo(peerInfo);
            // The long literal makes the product long, so a value such as 3,000,000 becomes
            // 3,000,000,000 without wrapping.
            callInfo.setStartTime(callRecordInfo.getStartTime() * 1000L);
            callInfo.setEndTime(callRecordInfo.getEndTime() * 1000L);
            callInfo.setCallType(callRecordInfo.getCallType().getValue());
            int code = 0;
            // A null error code becomes reason code 0; otherwise the enum's int value is used.
            if (callRecordInfo.getErrorCode() != null) {
                code = callRecordInfo.getErrorCode().getValue();
            }
            callInfo.setReasonCode(code);
            callInfo.setCalleeBusy(callRecordInfo.getIsPeerEndBusy());
            callInfo.setIsCallOut(callRecordInfo.getIsCallOut());
            callInfo.setCallSuccess(callRecordInfo.getIsCallEstablished());
            // Call state is 2 for an outgoing call and 1 for an incoming one.
            callInfo.setCallState(callRecordInfo.getIsCallOut() ? 2 : 1);
            // Miss reason is 1 only for an incoming call hung up actively; isCallOut false with
            // isHangUpActively true gives 1, and any outgoing call gives 0.
            callInfo.setMissReason(callRecordInfo.getIsHangUpActively() && !callRecordInfo.getIsCallOut() ? 1 : 0);
        }
        return callInfo;
    }

    public static CallInfo transCallRecordInfoToCallInfo(CallRecordInfo callRecordInfo) {
        PeerInfo peerInfo = ConfUIConfig.getInstance().getPeerInfo();
        CallInfo callInfo = new CallInfo();
        // Peer info is set before the null check here, so even a null record yields a CallInfo
        // carrying the configured peer.
        callInfo.setPeerInfo(peerInfo);
        if (callRecordInfo != null) {
            callInfo.setStartTime(callRecordInfo.getStartTime() * 1000L);
            callInfo.setEndTime(callRecordInfo.getEndTime() * 1000L);
            callInfo.setCallType(callRecordInfo.getCallType().getValue());
            // Only this variant copies the encryption flag, and it leaves call state and miss
            // reason unset.
            callInfo.setEncryptCall(callRecordInfo.getIsEncrypted());
            int code = 0;
            if (callRecordInfo.getErrorCode() != null) {
                code = callRecordInfo.getErrorCode().getValue();
            }
            callInfo.setReasonCode(code);
            callInfo.setCalleeBusy(callRecordInfo.getIsPeerEndBusy());
            callInfo.setIsCallOut(callRecordInfo.getIsCallOut());
            callInfo.setCallSuccess(callRecordInfo.getIsCallEstablished());
        }
        return callInfo;
    }

}
