package com.huawei.hwmsdk.enums;

/**
 * TMMBRMsgType: the values the meeting SDK reports for this field, in its enum form (code and
 * description, as the other enums of this package).
 */
public enum TMMBRMsgType {
    TMMBR_MSG_CAMERA_OFF(0, "TMMBR_MSG_CAMERA_OFF"),
    TMMBR_MSG_CAMERA_ON(1, "TMMBR_MSG_CAMERA_ON");

    public int value;
    public String description;

    TMMBRMsgType(int value, String description) {
        this.value = value;
        this.description = description;
    }

    /**
     * The constant with this code, or null for an unknown code.
     */
    public static TMMBRMsgType enumOf(int value) {
        for (TMMBRMsgType item : values()) {
            if (item.getValue() == value) {
                return item;
            }
        }
        return null;
    }

    public String getDescription() {
        return this.description;
    }

    public int getValue() {
        return value;
    }
}
