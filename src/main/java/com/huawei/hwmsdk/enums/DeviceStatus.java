package com.huawei.hwmsdk.enums;

/**
 * DeviceStatus: the values the meeting SDK reports for this field, in its enum form (code and
 * description, as the other enums of this package).
 */
public enum DeviceStatus {
    DEVICE_NONE(0, "DEVICE_NONE"),
    DEVICE_OFF(1, "DEVICE_OFF"),
    DEVICE_ON(2, "DEVICE_ON");

    public int value;
    public String description;

    DeviceStatus(int value, String description) {
        this.value = value;
        this.description = description;
    }

    /**
     * The constant with this code, or null for an unknown code.
     */
    public static DeviceStatus enumOf(int value) {
        for (DeviceStatus item : values()) {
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
