package com.huawei.hwmchat.model;

/**
 * The pages of the private chat target picker: people in the meeting, and people in the waiting
 * room.
 */
public enum PrivateChatViewType {
    MEETING_PRIVATE_CHAT,
    WAITING_PRIVATE_CHAT
}
