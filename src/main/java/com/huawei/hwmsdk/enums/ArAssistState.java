package com.huawei.hwmsdk.enums;

/**
 * ArAssistState: the values the meeting SDK reports for this field, in its enum form (code and
 * description, as the other enums of this package).
 */
public enum ArAssistState {
    AR_ASSIST_STATE_PREPARE(0, "AR_ASSIST_STATE_PREPARE"),
    AR_ASSIST_STATE_STOP(1, "AR_ASSIST_STATE_STOP");

    public int value;
    public String description;

    ArAssistState(int value, String description) {
        this.value = value;
        this.description = description;
    }

    /**
     * The constant with this code, or null for an unknown code.
     */
    public static ArAssistState enumOf(int value) {
        for (ArAssistState item : values()) {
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
