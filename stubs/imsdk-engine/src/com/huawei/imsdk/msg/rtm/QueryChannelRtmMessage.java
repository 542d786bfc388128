/*
 * Stand-in for the IM engine library (the native instant-messaging SDK behind the meeting chat),
 * which can not be had here:  a query for the messages of a real-time channel.
 */
package com.huawei.imsdk.msg.rtm;

import com.huawei.imsdk.msg.BaseMsg;

public class QueryChannelRtmMessage extends BaseMsg {
    public static final int MSG_CODE = 12385;

    public long channelId;

    public long fromMsgId;

    public int count;

    public QueryChannelRtmMessage() {
        super(MSG_CODE);
    }
}
