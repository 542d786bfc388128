package com.huawei.imsdk;

/**
 * What a channel report tells the message server: the client joins or leaves the channel.
 */
public enum ChannelAction {
    JOIN_CHANNEL,
    LEAVE_CHANNEL
}
