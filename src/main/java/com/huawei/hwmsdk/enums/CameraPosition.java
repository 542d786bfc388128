package com.huawei.hwmsdk.enums;

/**
 * CameraPosition: the values the meeting SDK reports for this field, in its enum form (code and
 * description, as the other enums of this package).
 */
public enum CameraPosition {
    CAMERA_POSITION_FRONT(0, "CAMERA_POSITION_FRONT"),
    CAMERA_POSITION_BACK(1, "CAMERA_POSITION_BACK");

    public int value;
    public String description;

    CameraPosition(int value, String description) {
        this.value = value;
        this.description = description;
    }

    /**
     * The constant with this code, or null for an unknown code.
     */
    public static CameraPosition enumOf(int value) {
        for (CameraPosition item : values()) {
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
