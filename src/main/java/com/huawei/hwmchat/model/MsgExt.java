package com.huawei.hwmchat.model;

/**
 * The extension of a chat message (its JSON msgExt): the device type of the private chat's
 * recipient, as a number in a string.
 */
public class MsgExt {
    private String recipientDeviceType;

    public String getRecipientDeviceType() {
        return recipientDeviceType;
    }
}
