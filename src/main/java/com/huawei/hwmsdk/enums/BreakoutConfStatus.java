package com.huawei.hwmsdk.enums;

/**
 * BreakoutConfStatus: the values the meeting SDK reports for this field, in its enum form (code and
 * description, as the other enums of this package).
 */
public enum BreakoutConfStatus {
    BC_STATUS_IN(0, "BC_STATUS_IN"),
    BC_STATUS_NOT_START(1, "BC_STATUS_NOT_START"),
    BC_STATUS_STOPPING(2, "BC_STATUS_STOPPING");

    public int value;
    public String description;

    BreakoutConfStatus(int value, String description) {
        this.value = value;
        this.description = description;
    }

    /**
     * The constant with this code, or null for an unknown code.
     */
    public static BreakoutConfStatus enumOf(int value) {
        for (BreakoutConfStatus item : values()) {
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
