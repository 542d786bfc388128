package com.huawei.hwmsdk.enums;

/**
 * ConfServerType: the values the meeting SDK reports for this field, in its enum form (code and
 * description, as the other enums of this package).
 */
public enum ConfServerType {
    MCU(0, "MCU"),
    MMR(1, "MMR"),
    RTC(2, "RTC");

    public int value;
    public String description;

    ConfServerType(int value, String description) {
        this.value = value;
        this.description = description;
    }

    /**
     * The constant with this code, or null for an unknown code.
     */
    public static ConfServerType enumOf(int value) {
        for (ConfServerType item : values()) {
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
