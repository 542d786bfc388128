package com.huawei.hwmsdk.enums;

/**
 * AnswerType: the values the meeting SDK reports for this field, in its enum form (code and
 * description, as the other enums of this package).
 */
public enum AnswerType {
    ANSWER_TYPE_ACCEPT(0, "ANSWER_TYPE_ACCEPT"),
    ANSWER_TYPE_REJECT(1, "ANSWER_TYPE_REJECT");

    public int value;
    public String description;

    AnswerType(int value, String description) {
        this.value = value;
        this.description = description;
    }

    /**
     * The constant with this code, or null for an unknown code.
     */
    public static AnswerType enumOf(int value) {
        for (AnswerType item : values()) {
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
