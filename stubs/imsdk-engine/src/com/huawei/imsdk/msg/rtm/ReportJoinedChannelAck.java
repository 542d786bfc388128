/*
 * Stand-in for the IM engine library (the native instant-messaging SDK behind the meeting chat),
 * which can not be had here:  the answer to joining or leaving a channel.
 */
package com.huawei.imsdk.msg.rtm;

import com.huawei.imsdk.msg.BaseAckMsg;

public class ReportJoinedChannelAck extends BaseAckMsg {
    public static final int MSG_CODE = 12295;

    public long channelId;

    public ReportJoinedChannelAck() {
        super(MSG_CODE);
    }
}
