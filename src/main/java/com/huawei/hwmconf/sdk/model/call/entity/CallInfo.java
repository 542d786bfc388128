/*
 * Holds the record of one call: start and end times in milliseconds, the peer, direction, success,
 * encryption, busy flag and end or miss reason codes. Every field is public and each getter or
 * setter reads or writes that same field directly, with no validation, copying or derived values,
 * so assigning a field and calling its setter have the same effect. Unset numbers keep their
 * initializers: reasonCode -1, missReason 0, and the Java defaults for the rest.
 */
package com.huawei.hwmconf.sdk.model.call.entity;

import com.huawei.hwmfoundation.hook.annotation.OpenSdkClass;

/**
 * 记录通话的具体信息
 *
 */
@OpenSdkClass(name = "CallInfo")
public class CallInfo {
    /**
     * 开始时间，单位毫秒
     */
    public long startTime;
    /**
     * 结束时间，单位毫秒
     */
    public long endTime;
    /**
     * 对端信息
     */
    public PeerInfo peerInfo;
    /**
     * 因未接听的失败错误码，see MISS_REASON_XXX
     */
    public int missReason = 0;
    /**
     * 呼入类型，see CallType
     */
    public int callType;
    /**
     * 是否呼出，true呼出，false表示呼入
     */
    public boolean isCallOut;
    /**
     * 呼叫是否成功，true成功，false表示未成功
     */
    public boolean isCallSuccess;
    /**
     * 是否加密呼叫
     */
    public boolean isEncryptCall = false;
    /**
     * 通过编码结束呼叫原因
     */
    public int reasonCode = -1;
    /**
     * 对端是否占线 true 正在通话 false 未通话
     */
    public boolean isCalleeBusy = false;

    /**
     * 呼叫异常时的呼叫状态，CallState里的状态码，与reasonCode对应
     * @deprecated 该接口已废弃
     */
    @Deprecated
    public int callState;

    /**
     * Only stores the end time; nothing here computes a duration as endTime minus startTime or
     * checks that the end comes after the start.
     */
    public long getEndTime() {
        return endTime;
    }

    /**
     * @return 参考callState里
     * @deprecated 该接口已废弃
     */
    @Deprecated
    public int getCallState() {
        return callState;
    }

    public long getStartTime() {
        return startTime;
    }

    /**
     * 会议呼叫-无人接听原因
     *
     * @return MISS_REASON_xxx
     */
    public int getMissReason() {
        return missReason;
    }

    /**
     * 会议呼叫-获取入会信息
     *
     * @return CallType
     */
    public int getCallType() {
        return callType;
    }

    /**
     * Returns the stored PeerInfo reference itself, so changes made through it show up in this
     * record; it is null until setPeerInfo is called or the field is assigned.
     */
    public PeerInfo getPeerInfo() {
        return peerInfo;
    }

    /**
     * 是否呼出
     *
     * @return true，表示呼出；false，表示呼入
     */
    public boolean getIsCallOut() {
        return isCallOut;
    }
    /**
     * 呼叫属否成功
     *
     * @return true，表示成功；false，表示失败
     */
    public boolean isCallSuccess()
    {
        return isCallSuccess;
    }

    public void setReasonCode(int reasonCode) {
        this.reasonCode = reasonCode;
    }

    /**
     * Returns -1, from the field initializer, until setReasonCode or a direct field write changes
     * it.
     */
    public int getReasonCode() {
        return this.reasonCode;
    }

    public boolean isEncryptCall() {
        return isEncryptCall;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public void setPeerInfo(PeerInfo peerInfo) {
        this.peerInfo = peerInfo;
    }

    public void setMissReason(int missReason) {
        this.missReason = missReason;
    }

    public void setCallType(int callType) {
        this.callType = callType;
    }

    public void setIsCallOut(boolean isCallOut) {
        this.isCallOut = isCallOut;
    }

    public void setCallSuccess(boolean callSuccess) {
        isCallSuccess = callSuccess;
    }

    public void setEncryptCall(boolean encryptCall) {
        isEncryptCall = encryptCall;
    }

    /**
     * 设置呼叫异常时的呼叫状态
     *
     * @param callState CallState
     * @deprecated 该接口已废弃
     */
    @Deprecated
    public void setCallState(int callState) {
        this.callState = callState;
    }

    public boolean isCalleeBusy() {
        return isCalleeBusy;
    }

    public void setCalleeBusy(boolean calleeBusy) {
        isCalleeBusy = calleeBusy;
    }
}
