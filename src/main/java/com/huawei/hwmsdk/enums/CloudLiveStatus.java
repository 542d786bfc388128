package com.huawei.hwmsdk.enums;

/**
 * CloudLiveStatus: the values the meeting SDK reports for this field, in its enum form (code and
 * description, as the other enums of this package).
 */
public enum CloudLiveStatus {
    CLOUD_LIVE_RUNNING(0, "CLOUD_LIVE_RUNNING");

    public int value;
    public String description;

    CloudLiveStatus(int value, String description) {
        this.value = value;
        this.description = description;
    }

    /**
     * The constant with this code, or null for an unknown code.
     */
    public static CloudLiveStatus enumOf(int value) {
        for (CloudLiveStatus item : values()) {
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
