package com.huawei.hwmsdk.enums;

/**
 * VideoWndOrientation: the values the meeting SDK reports for this field, in its enum form (code and
 * description, as the other enums of this package).
 */
public enum VideoWndOrientation {
    VIDEO_WND_LANDSCAPE(0, "VIDEO_WND_LANDSCAPE"),
    VIDEO_WND_PORTRAIT(1, "VIDEO_WND_PORTRAIT");

    public int value;
    public String description;

    VideoWndOrientation(int value, String description) {
        this.value = value;
        this.description = description;
    }

    /**
     * The constant with this code, or null for an unknown code.
     */
    public static VideoWndOrientation enumOf(int value) {
        for (VideoWndOrientation item : values()) {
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
