package com.huawei.hwmsdk.enums;

/**
 * DeviceOrient: the values the meeting SDK reports for this field, in its enum form (code and
 * description, as the other enums of this package).
 */
public enum DeviceOrient {
;

    public int value;
    public String description;

    DeviceOrient(int value, String description) {
        this.value = value;
        this.description = description;
    }

    /**
     * The constant with this code, or null for an unknown code.
     */
    public static DeviceOrient enumOf(int value) {
        for (DeviceOrient item : values()) {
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
