package com.huawei.hwmchat.model;

/**
 * The kinds of row the chat list draws: a text message or a date line.
 */
public enum ChatViewType {
    TextMsg,
    DatePrompt
}
