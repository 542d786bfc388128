package com.huawei.hwmconf.sdk.model.conf.entity;

/**
 * The camera direction the user picked: a quarter turn (index 0 to 3) or following the device (auto).
 */
public enum DisplayRotation {
    ROTATION_0(0, "0"),
    ROTATION_90(1, "90"),
    ROTATION_180(2, "180"),
    ROTATION_270(3, "270"),
    ROTATION_AUTO(4, "auto");

    private final int index;
    private final String description;

    DisplayRotation(int index, String description) {
        this.index = index;
        this.description = description;
    }

    public int getIndex() {
        return index;
    }

    public String getDescription() {
        return description;
    }

    /** The direction with that index, or null. */
    public static DisplayRotation enumOf(int value) {
        for (DisplayRotation each : values()) {
            if (each.index == value) {
                return each;
            }
        }
        return null;
    }
}
