package com.huawei.hwmsdk.enums;

/**
 * AskHelpType: the values the meeting SDK reports for this field, in its enum form (code and
 * description, as the other enums of this package).
 */
public enum AskHelpType {
    ASK_TYPE_CANCEL(0, "ASK_TYPE_CANCEL"),
    ASK_TYPE_HELP(1, "ASK_TYPE_HELP");

    public int value;
    public String description;

    AskHelpType(int value, String description) {
        this.value = value;
        this.description = description;
    }

    /**
     * The constant with this code, or null for an unknown code.
     */
    public static AskHelpType enumOf(int value) {
        for (AskHelpType item : values()) {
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
