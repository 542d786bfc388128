package com.huawei.hwmsdk.enums;

/**
 * VideoWndDisplayMode: the values the meeting SDK reports for this field, in its enum form (code and
 * description, as the other enums of this package).
 */
public enum VideoWndDisplayMode {
    VIDEO_WND_DISPLAY_AUTO_ADAPT(0, "VIDEO_WND_DISPLAY_AUTO_ADAPT"),
    VIDEO_WND_DISPLAY_BLACK_BORDER(1, "VIDEO_WND_DISPLAY_BLACK_BORDER"),
    VIDEO_WND_DISPLAY_CROP(2, "VIDEO_WND_DISPLAY_CROP");

    public int value;
    public String description;

    VideoWndDisplayMode(int value, String description) {
        this.value = value;
        this.description = description;
    }

    /**
     * The constant with this code, or null for an unknown code.
     */
    public static VideoWndDisplayMode enumOf(int value) {
        for (VideoWndDisplayMode item : values()) {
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
