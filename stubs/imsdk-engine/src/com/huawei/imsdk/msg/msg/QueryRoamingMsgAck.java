/*
 * Stand-in for the IM engine library (the native instant-messaging SDK behind the meeting chat),
 * which can not be had here:  the answer to a history query: the messages after the given id, oldest first.
 */
package com.huawei.imsdk.msg.msg;

import com.huawei.imsdk.msg.BaseAckMsg;
import com.huawei.imsdk.msg.data.ChatInfo;

import java.util.ArrayList;
import java.util.List;

public class QueryRoamingMsgAck extends BaseAckMsg {
    public static final int MSG_CODE = 4619;

    public List<ChatInfo> chatInfoList = new ArrayList<>();

    public long maxMsgId;

    public QueryRoamingMsgAck() {
        super(MSG_CODE);
    }
}
