/*
 * Stand-in for the IM engine library (the native instant-messaging SDK behind the meeting chat),
 * which can not be had here:  a message of the engine's protocol, known by its message code.
 */
package com.huawei.imsdk.msg;

public class BaseMsg {
    private final int msgCode;

    public BaseMsg(int msgCode) {
        this.msgCode = msgCode;
    }

    public int getMsgCode() {
        return msgCode;
    }
}
