package com.huawei.hwmsdk.enums;

/**
 * ShareWatchingStatus: the values the meeting SDK reports for this field, in its enum form (code and
 * description, as the other enums of this package).
 */
public enum ShareWatchingStatus {
    SHARE_WATCHING_STATUS_ERROR(0, "SHARE_WATCHING_STATUS_ERROR"),
    SHARE_WATCHING_STATUS_RECV(1, "SHARE_WATCHING_STATUS_RECV"),
    SHARE_WATCHING_STATUS_START(2, "SHARE_WATCHING_STATUS_START"),
    SHARE_WATCHING_STATUS_STOP(3, "SHARE_WATCHING_STATUS_STOP");

    public int value;
    public String description;

    ShareWatchingStatus(int value, String description) {
        this.value = value;
        this.description = description;
    }

    /**
     * The constant with this code, or null for an unknown code.
     */
    public static ShareWatchingStatus enumOf(int value) {
        for (ShareWatchingStatus item : values()) {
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
