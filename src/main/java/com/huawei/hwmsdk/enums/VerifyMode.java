package com.huawei.hwmsdk.enums;

/**
 * VerifyMode: the values the meeting SDK reports for this field, in its enum form (code and
 * description, as the other enums of this package).
 */
public enum VerifyMode {
    VERIFY_MODE_NONE(0, "VERIFY_MODE_NONE"),
    VERIFY_MODE_SERVER(1, "VERIFY_MODE_SERVER");

    public int value;
    public String description;

    VerifyMode(int value, String description) {
        this.value = value;
        this.description = description;
    }

    /**
     * The constant with this code, or null for an unknown code.
     */
    public static VerifyMode enumOf(int value) {
        for (VerifyMode item : values()) {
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
