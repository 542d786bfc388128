package com.huawei.hwmbiz;

/**
 * Handed the raw content of the in-meeting chat messages that the program set it in BizSdkConfig
 * to take.
 */
public interface IInMeetingChatStrategy {
    void onReceiveRawMessage(byte[] rawContent);
}
