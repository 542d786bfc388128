package com.huawei.hwmsdk.enums;

/**
 * AnswerHelpType: the values the meeting SDK reports for this field, in its enum form (code and
 * description, as the other enums of this package).
 */
public enum AnswerHelpType {
    ANSWER_ACCEPT(0, "ANSWER_ACCEPT"),
    ANSWER_REJECT(1, "ANSWER_REJECT");

    public int value;
    public String description;

    AnswerHelpType(int value, String description) {
        this.value = value;
        this.description = description;
    }

    /**
     * The constant with this code, or null for an unknown code.
     */
    public static AnswerHelpType enumOf(int value) {
        for (AnswerHelpType item : values()) {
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
