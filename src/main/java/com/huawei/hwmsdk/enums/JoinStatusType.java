package com.huawei.hwmsdk.enums;

/**
 * JoinStatusType: the values the meeting SDK reports for this field, in its enum form (code and
 * description, as the other enums of this package).
 */
public enum JoinStatusType {
    JOIN_STATUS_AUDIENCE_PAUSE_INCONF(0, "JOIN_STATUS_AUDIENCE_PAUSE_INCONF"),
    JOIN_STATUS_AUDIENCE_WAITING(1, "JOIN_STATUS_AUDIENCE_WAITING"),
    JOIN_STATUS_GUEST_WAITING_BEFORE_CONF(2, "JOIN_STATUS_GUEST_WAITING_BEFORE_CONF"),
    JOIN_STATUS_INCONF(3, "JOIN_STATUS_INCONF"),
    JOIN_STATUS_NOT_INCONF(4, "JOIN_STATUS_NOT_INCONF"),
    JOIN_STATUS_WAITINGROOM(5, "JOIN_STATUS_WAITINGROOM");

    public int value;
    public String description;

    JoinStatusType(int value, String description) {
        this.value = value;
        this.description = description;
    }

    /**
     * The constant with this code, or null for an unknown code.
     */
    public static JoinStatusType enumOf(int value) {
        for (JoinStatusType item : values()) {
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
