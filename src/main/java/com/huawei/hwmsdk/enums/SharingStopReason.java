package com.huawei.hwmsdk.enums;

/**
 * SharingStopReason: the values the meeting SDK reports for this field, in its enum form (code and
 * description, as the other enums of this package).
 */
public enum SharingStopReason {
    NETWORK_ERROR(0, "NETWORK_ERROR"),
    TOKEN_SNATCHED(1, "TOKEN_SNATCHED");

    public int value;
    public String description;

    SharingStopReason(int value, String description) {
        this.value = value;
        this.description = description;
    }

    /**
     * The constant with this code, or null for an unknown code.
     */
    public static SharingStopReason enumOf(int value) {
        for (SharingStopReason item : values()) {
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
