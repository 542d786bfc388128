package com.huawei.hwmsdk.enums;

/**
 * LoginCorpType: the values the meeting SDK reports for this field, in its enum form (code and
 * description, as the other enums of this package).
 */
public enum LoginCorpType {
    LOGIN_CORP_TYPE_FREE(0, "LOGIN_CORP_TYPE_FREE"),
    LOGIN_CORP_TYPE_PUBLIC_REGISTER(1, "LOGIN_CORP_TYPE_PUBLIC_REGISTER");

    public int value;
    public String description;

    LoginCorpType(int value, String description) {
        this.value = value;
        this.description = description;
    }

    /**
     * The constant with this code, or null for an unknown code.
     */
    public static LoginCorpType enumOf(int value) {
        for (LoginCorpType item : values()) {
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
