/*
 * Stand-in for the IM engine library (the native instant-messaging SDK behind the meeting chat),
 * which can not be had here:  a control message (raw data) sent to a real-time channel.
 */
package com.huawei.imsdk.msg.rtm;

import com.huawei.imsdk.msg.BaseMsg;
import com.huawei.imsdk.msg.data.RtmMessage;

public class ChannelControlRTM extends BaseMsg {
    public static final int MSG_CODE = 12294;

    public String clientMsgId = "";

    public RtmMessage rtmControlMessage;

    public ChannelControlRTM() {
        super(MSG_CODE);
    }
}
