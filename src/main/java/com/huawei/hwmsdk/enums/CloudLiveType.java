package com.huawei.hwmsdk.enums;

/**
 * CloudLiveType: the values the meeting SDK reports for this field, in its enum form (code and
 * description, as the other enums of this package).
 */
public enum CloudLiveType {
    CLOUD_LIVE_START(0, "CLOUD_LIVE_START"),
    CLOUD_LIVE_STOP(1, "CLOUD_LIVE_STOP");

    public int value;
    public String description;

    CloudLiveType(int value, String description) {
        this.value = value;
        this.description = description;
    }

    /**
     * The constant with this code, or null for an unknown code.
     */
    public static CloudLiveType enumOf(int value) {
        for (CloudLiveType item : values()) {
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
