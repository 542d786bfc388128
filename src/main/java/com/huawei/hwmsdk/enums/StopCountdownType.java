package com.huawei.hwmsdk.enums;

/**
 * StopCountdownType: the values the meeting SDK reports for this field, in its enum form (code and
 * description, as the other enums of this package).
 */
public enum StopCountdownType {
    STOP_NEED_COUNTDOWN(0, "STOP_NEED_COUNTDOWN"),
    STOP_WITHOUT_COUNTDOWN(1, "STOP_WITHOUT_COUNTDOWN");

    public int value;
    public String description;

    StopCountdownType(int value, String description) {
        this.value = value;
        this.description = description;
    }

    /**
     * The constant with this code, or null for an unknown code.
     */
    public static StopCountdownType enumOf(int value) {
        for (StopCountdownType item : values()) {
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
