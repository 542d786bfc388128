/*
 * Holds one update-parameter message type behind a getter and setter; the field stays null until
 * setMsgType is called.
 */
package com.huawei.hwmconf.sdk.model.dataconf.entity;

public class UpdateParamNotifyMsg {
    public MeetingCommonParam.UpdateParamMsgType msgType;

    public MeetingCommonParam.UpdateParamMsgType getMsgType() {
        return msgType;
    }

    public void setMsgType(MeetingCommonParam.UpdateParamMsgType msgType) {
        this.msgType = msgType;
    }
}
