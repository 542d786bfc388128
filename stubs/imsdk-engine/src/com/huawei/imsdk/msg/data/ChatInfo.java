/*
 * Stand-in for the IM engine library (the native instant-messaging SDK behind the meeting chat),
 * which can not be had here:  one chat message as the engine hands it over (content is the message text).
 */
package com.huawei.imsdk.msg.data;

public class ChatInfo {
    public long msgId;

    public long groupId;

    public String userAccount = "";

    public String senderName = "";

    public String senderNativeName = "";

    /** 0 desktop, 1 mobile, 3 pad */
    public int senderDeviceType;

    /** 0 is text */
    public int chatContentType;

    /** 1 for a private message */
    public int isPrivateChat;

    public ChatPrivateInfo chatPrivateInfo;

    /** JSON of the extra fields the sender gave (such as recipientDeviceType) */
    public String msgExt = "";

    public String content = "";

    public long clientSendTime;

    public long serverSendTime;

    public int getSenderDeviceType() {
        return senderDeviceType;
    }
}
