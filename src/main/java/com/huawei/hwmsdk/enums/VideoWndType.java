package com.huawei.hwmsdk.enums;

/**
 * VideoWndType: the values the meeting SDK reports for this field, in its enum form (code and
 * description, as the other enums of this package).
 */
public enum VideoWndType {
    VIDEO_WND_LOCAL(0, "VIDEO_WND_LOCAL"),
    VIDEO_WND_REMOTE(1, "VIDEO_WND_REMOTE");

    public int value;
    public String description;

    VideoWndType(int value, String description) {
        this.value = value;
        this.description = description;
    }

    /**
     * The constant with this code, or null for an unknown code.
     */
    public static VideoWndType enumOf(int value) {
        for (VideoWndType item : values()) {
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
