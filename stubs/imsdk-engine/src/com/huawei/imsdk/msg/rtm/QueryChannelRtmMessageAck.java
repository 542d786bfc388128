/*
 * Stand-in for the IM engine library (the native instant-messaging SDK behind the meeting chat),
 * which can not be had here:  the messages of a real-time channel, as queried or pushed.
 */
package com.huawei.imsdk.msg.rtm;

import com.huawei.imsdk.msg.BaseAckMsg;
import com.huawei.imsdk.msg.data.RtmMessage;

import java.util.ArrayList;
import java.util.List;

public class QueryChannelRtmMessageAck extends BaseAckMsg {
    public static final int MSG_CODE = 12386;

    public long channelId;

    public long minMsgId;

    public long maxMsgId;

    public int msgTotlCount;

    public List<RtmMessage> rtmMessages = new ArrayList<>();

    public QueryChannelRtmMessageAck() {
        super(MSG_CODE);
    }
}
