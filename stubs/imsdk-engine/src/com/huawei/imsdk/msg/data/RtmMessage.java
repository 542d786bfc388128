/*
 * Stand-in for the IM engine library (the native instant-messaging SDK behind the meeting chat),
 * which can not be had here:  a message of a real-time channel: contentType 0 is text, 20 raw meeting data.
 */
package com.huawei.imsdk.msg.data;

public class RtmMessage {
    public long msgId;

    public long channelId;

    public int contentType;

    public String senderAccount = "";

    public String senderName = "";

    public int senderDeviceType;

    public String content = "";

    public byte[] rawContent;

    public long serverSendTime;
}
