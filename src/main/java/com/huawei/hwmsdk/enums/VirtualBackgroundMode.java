package com.huawei.hwmsdk.enums;

/**
 * VirtualBackgroundMode: the values the meeting SDK reports for this field, in its enum form (code and
 * description, as the other enums of this package).
 */
public enum VirtualBackgroundMode {
    VIRTUAL_BACKGROUND_MODE_CLOSE(0, "VIRTUAL_BACKGROUND_MODE_CLOSE"),
    VIRTUAL_BACKGROUND_MODE_OPEN(1, "VIRTUAL_BACKGROUND_MODE_OPEN");

    public int value;
    public String description;

    VirtualBackgroundMode(int value, String description) {
        this.value = value;
        this.description = description;
    }

    /**
     * The constant with this code, or null for an unknown code.
     */
    public static VirtualBackgroundMode enumOf(int value) {
        for (VirtualBackgroundMode item : values()) {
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
