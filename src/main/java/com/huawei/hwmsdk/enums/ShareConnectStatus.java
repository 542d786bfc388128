package com.huawei.hwmsdk.enums;

/**
 * ShareConnectStatus: the values the meeting SDK reports for this field, in its enum form (code and
 * description, as the other enums of this package).
 */
public enum ShareConnectStatus {
    SHARE_CONNECTED_FAILED(0, "SHARE_CONNECTED_FAILED"),
    SHARE_CONNECTED_SUCCESS(1, "SHARE_CONNECTED_SUCCESS");

    public int value;
    public String description;

    ShareConnectStatus(int value, String description) {
        this.value = value;
        this.description = description;
    }

    /**
     * The constant with this code, or null for an unknown code.
     */
    public static ShareConnectStatus enumOf(int value) {
        for (ShareConnectStatus item : values()) {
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
