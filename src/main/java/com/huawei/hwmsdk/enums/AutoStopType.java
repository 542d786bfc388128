package com.huawei.hwmsdk.enums;

/**
 * AutoStopType: the values the meeting SDK reports for this field, in its enum form (code and
 * description, as the other enums of this package).
 */
public enum AutoStopType {
    AUTO_STOP_BY_TIMEOUT(0, "AUTO_STOP_BY_TIMEOUT");

    public int value;
    public String description;

    AutoStopType(int value, String description) {
        this.value = value;
        this.description = description;
    }

    /**
     * The constant with this code, or null for an unknown code.
     */
    public static AutoStopType enumOf(int value) {
        for (AutoStopType item : values()) {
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
