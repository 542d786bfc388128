package com.huawei.hwmsdk.enums;

/**
 * ConfShareMode: the values the meeting SDK reports for this field, in its enum form (code and
 * description, as the other enums of this package).
 */
public enum ConfShareMode {
    MODE_NOT_SUPPORT_SHARE(0, "MODE_NOT_SUPPORT_SHARE"),
    MODE_SHARE_NEED_TIPS(1, "MODE_SHARE_NEED_TIPS");

    public int value;
    public String description;

    ConfShareMode(int value, String description) {
        this.value = value;
        this.description = description;
    }

    /**
     * The constant with this code, or null for an unknown code.
     */
    public static ConfShareMode enumOf(int value) {
        for (ConfShareMode item : values()) {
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
