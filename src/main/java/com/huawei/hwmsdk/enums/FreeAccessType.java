package com.huawei.hwmsdk.enums;

/**
 * FreeAccessType: the values the meeting SDK reports for this field, in its enum form (code and
 * description, as the other enums of this package).
 */
public enum FreeAccessType {
    FREE_ACCESS_ALLOWED(0, "FREE_ACCESS_ALLOWED");

    public int value;
    public String description;

    FreeAccessType(int value, String description) {
        this.value = value;
        this.description = description;
    }

    /**
     * The constant with this code, or null for an unknown code.
     */
    public static FreeAccessType enumOf(int value) {
        for (FreeAccessType item : values()) {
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
