package com.huawei.hwmsdk.enums;

/**
 * ConfAttendeeState: the values the meeting SDK reports for this field, in its enum form (code and
 * description, as the other enums of this package).
 */
public enum ConfAttendeeState {
    CONF_ATTENDEE_STATE_CALLING(0, "CONF_ATTENDEE_STATE_CALLING"),
    CONF_ATTENDEE_STATE_IN_CONF(1, "CONF_ATTENDEE_STATE_IN_CONF"),
    CONF_ATTENDEE_STATE_LEAVED(2, "CONF_ATTENDEE_STATE_LEAVED");

    public int value;
    public String description;

    ConfAttendeeState(int value, String description) {
        this.value = value;
        this.description = description;
    }

    /**
     * The constant with this code, or null for an unknown code.
     */
    public static ConfAttendeeState enumOf(int value) {
        for (ConfAttendeeState item : values()) {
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
