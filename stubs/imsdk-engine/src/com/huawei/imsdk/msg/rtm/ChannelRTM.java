/*
 * Stand-in for the IM engine library (the native instant-messaging SDK behind the meeting chat),
 * which can not be had here:  a message sent to a real-time channel.
 */
package com.huawei.imsdk.msg.rtm;

import com.huawei.imsdk.msg.BaseMsg;
import com.huawei.imsdk.msg.data.RtmMessage;

public class ChannelRTM extends BaseMsg {
    public static final int MSG_CODE = 12293;

    public String clientMsgId = "";

    public RtmMessage rtmMessage;

    public byte deliverMode;

    public ChannelRTM() {
        super(MSG_CODE);
    }
}
