package com.huawei.hwmsdk.enums;

/**
 * ShareType: the values the meeting SDK reports for this field, in its enum form (code and
 * description, as the other enums of this package).
 */
public enum ShareType {
    SHARE_TYPE_PROGRAM(0, "SHARE_TYPE_PROGRAM"),
    SHARE_TYPE_SCREEN(1, "SHARE_TYPE_SCREEN"),
    SHARE_TYPE_WHITEBOARD(2, "SHARE_TYPE_WHITEBOARD");

    public int value;
    public String description;

    ShareType(int value, String description) {
        this.value = value;
        this.description = description;
    }

    /**
     * The constant with this code, or null for an unknown code.
     */
    public static ShareType enumOf(int value) {
        for (ShareType item : values()) {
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
