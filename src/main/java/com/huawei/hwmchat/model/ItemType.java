package com.huawei.hwmchat.model;

/**
 * The kind of a chat item: a sent text, a received text, or a date line between messages.
 */
public enum ItemType {
    MsgSendText,
    MsgRecvText,
    PromptDate
}
