package com.huawei.hwmsdk.enums;

/**
 * EncodeVersionType: the values the meeting SDK reports for this field, in its enum form (code and
 * description, as the other enums of this package).
 */
public enum EncodeVersionType {
    ENCODE_VERSION_TYPE_30(0, "ENCODE_VERSION_TYPE_30");

    public int value;
    public String description;

    EncodeVersionType(int value, String description) {
        this.value = value;
        this.description = description;
    }

    /**
     * The constant with this code, or null for an unknown code.
     */
    public static EncodeVersionType enumOf(int value) {
        for (EncodeVersionType item : values()) {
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
