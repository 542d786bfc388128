/*
 * Stand-in for the IM engine library (the native instant-messaging SDK behind the meeting chat),
 * which can not be had here:  a chat message sent to a group (a conference's chat channel).
 */
package com.huawei.imsdk.msg.chat;

import com.huawei.imsdk.msg.BaseMsg;
import com.huawei.imsdk.msg.data.ChatInfo;

public class GroupChat extends BaseMsg {
    public static final int MSG_CODE = 4610;

    public String clientMsgId = "";

    public ChatInfo chatInfo = new ChatInfo();

    public GroupChat() {
        super(MSG_CODE);
    }
}
