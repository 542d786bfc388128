package com.huawei.hwmsdk.enums;

/**
 * UserCorpInfoNotifyType: the values the meeting SDK reports for this field, in its enum form (code and
 * description, as the other enums of this package).
 */
public enum UserCorpInfoNotifyType {
    USER_JOIN_THE_CORP(0, "USER_JOIN_THE_CORP");

    public int value;
    public String description;

    UserCorpInfoNotifyType(int value, String description) {
        this.value = value;
        this.description = description;
    }

    /**
     * The constant with this code, or null for an unknown code.
     */
    public static UserCorpInfoNotifyType enumOf(int value) {
        for (UserCorpInfoNotifyType item : values()) {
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
