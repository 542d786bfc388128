package com.huawei.hwmsdk.enums;

/**
 * AdminType: the values the meeting SDK reports for this field, in its enum form (code and
 * description, as the other enums of this package).
 */
public enum AdminType {
    ADMIN_DEFAULT(0, "ADMIN_DEFAULT"),
    ADMIN_NORMAL(1, "ADMIN_NORMAL");

    public int value;
    public String description;

    AdminType(int value, String description) {
        this.value = value;
        this.description = description;
    }

    /**
     * The constant with this code, or null for an unknown code.
     */
    public static AdminType enumOf(int value) {
        for (AdminType item : values()) {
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
