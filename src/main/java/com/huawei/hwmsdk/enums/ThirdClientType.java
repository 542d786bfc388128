package com.huawei.hwmsdk.enums;

/**
 * ThirdClientType: the values the meeting SDK reports for this field, in its enum form (code and
 * description, as the other enums of this package).
 */
public enum ThirdClientType {
    THIRD_CLIENT_TYPE_MOBILE(0, "THIRD_CLIENT_TYPE_MOBILE"),
    THIRD_CLIENT_TYPE_PAD(1, "THIRD_CLIENT_TYPE_PAD");

    public int value;
    public String description;

    ThirdClientType(int value, String description) {
        this.value = value;
        this.description = description;
    }

    /**
     * The constant with this code, or null for an unknown code.
     */
    public static ThirdClientType enumOf(int value) {
        for (ThirdClientType item : values()) {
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
