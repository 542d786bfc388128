package com.huawei.hwmsdk.enums;

/**
 * PncType: the values the meeting SDK reports for this field, in its enum form (code and
 * description, as the other enums of this package).
 */
public enum PncType {
    PNC_TYPE_NETATE(0, "PNC_TYPE_NETATE");

    public int value;
    public String description;

    PncType(int value, String description) {
        this.value = value;
        this.description = description;
    }

    /**
     * The constant with this code, or null for an unknown code.
     */
    public static PncType enumOf(int value) {
        for (PncType item : values()) {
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
