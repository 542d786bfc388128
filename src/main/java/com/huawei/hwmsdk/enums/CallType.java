package com.huawei.hwmsdk.enums;

/**
 * CallType: the values the meeting SDK reports for this field, in its enum form (code and
 * description, as the other enums of this package).
 */
public enum CallType {
    AUDIO(0, "AUDIO"),
    VIDEO(1, "VIDEO");

    public int value;
    public String description;

    CallType(int value, String description) {
        this.value = value;
        this.description = description;
    }

    /**
     * The constant with this code, or null for an unknown code.
     */
    public static CallType enumOf(int value) {
        for (CallType item : values()) {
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
