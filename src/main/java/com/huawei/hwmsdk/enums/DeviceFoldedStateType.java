package com.huawei.hwmsdk.enums;

/**
 * DeviceFoldedStateType: the values the meeting SDK reports for this field, in its enum form (code and
 * description, as the other enums of this package).
 */
public enum DeviceFoldedStateType {
    DEVICE_FOLDED_STATE_FOLDED(0, "DEVICE_FOLDED_STATE_FOLDED"),
    DEVICE_FOLDED_STATE_PARALLEL_HORIZON(1, "DEVICE_FOLDED_STATE_PARALLEL_HORIZON"),
    DEVICE_FOLDED_STATE_UNFOLDED(2, "DEVICE_FOLDED_STATE_UNFOLDED");

    public int value;
    public String description;

    DeviceFoldedStateType(int value, String description) {
        this.value = value;
        this.description = description;
    }

    /**
     * The constant with this code, or null for an unknown code.
     */
    public static DeviceFoldedStateType enumOf(int value) {
        for (DeviceFoldedStateType item : values()) {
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
