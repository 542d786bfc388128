package com.huawei.hwmsdk.enums;

/**
 * JoinFailureReason: the values the meeting SDK reports for this field, in its enum form (code and
 * description, as the other enums of this package).
 */
public enum JoinFailureReason {
    JOIN_FAILURE_REASON_VMR_CONFLICT(0, "JOIN_FAILURE_REASON_VMR_CONFLICT");

    public int value;
    public String description;

    JoinFailureReason(int value, String description) {
        this.value = value;
        this.description = description;
    }

    /**
     * The constant with this code, or null for an unknown code.
     */
    public static JoinFailureReason enumOf(int value) {
        for (JoinFailureReason item : values()) {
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
