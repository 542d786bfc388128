package com.huawei.hwmsdk.enums;

/**
 * ControlBreakoutType: the values the meeting SDK reports for this field, in its enum form (code and
 * description, as the other enums of this package).
 */
public enum ControlBreakoutType {
    BREAKOUT_CONF_STOP(0, "BREAKOUT_CONF_STOP");

    public int value;
    public String description;

    ControlBreakoutType(int value, String description) {
        this.value = value;
        this.description = description;
    }

    /**
     * The constant with this code, or null for an unknown code.
     */
    public static ControlBreakoutType enumOf(int value) {
        for (ControlBreakoutType item : values()) {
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
