package com.huawei.hwmsdk.enums;

/**
 * AskHelpStateType: the values the meeting SDK reports for this field, in its enum form (code and
 * description, as the other enums of this package).
 */
public enum AskHelpStateType {
    ASK_STATE_HELP(0, "ASK_STATE_HELP"),
    ASK_STATE_NO_HELP(1, "ASK_STATE_NO_HELP");

    public int value;
    public String description;

    AskHelpStateType(int value, String description) {
        this.value = value;
        this.description = description;
    }

    /**
     * The constant with this code, or null for an unknown code.
     */
    public static AskHelpStateType enumOf(int value) {
        for (AskHelpStateType item : values()) {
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
