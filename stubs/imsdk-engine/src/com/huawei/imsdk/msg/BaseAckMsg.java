/*
 * Stand-in for the IM engine library (the native instant-messaging SDK behind the meeting chat),
 * which can not be had here:  the answer to a request; result 0 is success, else resultDesc says why.
 */
package com.huawei.imsdk.msg;

public class BaseAckMsg extends BaseMsg {
    public int result;

    public String resultDesc = "";

    public BaseAckMsg(int msgCode) {
        super(msgCode);
    }
}
