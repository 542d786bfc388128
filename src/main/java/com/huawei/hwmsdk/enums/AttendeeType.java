package com.huawei.hwmsdk.enums;

/**
 * AttendeeType: the values the meeting SDK reports for this field, in its enum form (code and
 * description, as the other enums of this package).
 */
public enum AttendeeType {
    ATTENDEE_TYPE_NORMAL(0, "ATTENDEE_TYPE_NORMAL");

    public int value;
    public String description;

    AttendeeType(int value, String description) {
        this.value = value;
        this.description = description;
    }

    /**
     * The constant with this code, or null for an unknown code.
     */
    public static AttendeeType enumOf(int value) {
        for (AttendeeType item : values()) {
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
