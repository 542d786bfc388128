/*
 * Stand-in for the IM engine library (the native instant-messaging SDK behind the meeting chat),
 * which can not be had here:  the answer to a GroupChat: the message id and time the server gave it.
 */
package com.huawei.imsdk.msg.chat;

import com.huawei.imsdk.msg.BaseAckMsg;

public class GroupChatAck extends BaseAckMsg {
    public static final int MSG_CODE = 4611;

    public String clientMsgId = "";

    public long messageId;

    public long serverSendTime;

    public GroupChatAck() {
        super(MSG_CODE);
    }
}
