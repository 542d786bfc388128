package com.huawei.hwmsdk.enums;

/**
 * ConfRole: the values the meeting SDK reports for this field, in its enum form (code and
 * description, as the other enums of this package).
 */
public enum ConfRole {
    ATTENDEE(0, "ATTENDEE"),
    ROLE_ATTENDEE(1, "ROLE_ATTENDEE"),
    ROLE_AUDIENCE(2, "ROLE_AUDIENCE"),
    ROLE_COHOST(3, "ROLE_COHOST"),
    ROLE_HOST(4, "ROLE_HOST"),
    ROLE_WAITING(5, "ROLE_WAITING");

    public int value;
    public String description;

    ConfRole(int value, String description) {
        this.value = value;
        this.description = description;
    }

    /**
     * The constant with this code, or null for an unknown code.
     */
    public static ConfRole enumOf(int value) {
        for (ConfRole item : values()) {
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
