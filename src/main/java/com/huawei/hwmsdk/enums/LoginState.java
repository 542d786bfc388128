package com.huawei.hwmsdk.enums;

/**
 * LoginState: the values the meeting SDK reports for this field, in its enum form (code and
 * description, as the other enums of this package).
 */
public enum LoginState {
    LOGIN_STATUS_LOGINED(0, "LOGIN_STATUS_LOGINED"),
    LOGIN_STATUS_LOGOUTING(1, "LOGIN_STATUS_LOGOUTING"),
    LOGIN_STATUS_UN_LOGIN(2, "LOGIN_STATUS_UN_LOGIN");

    public int value;
    public String description;

    LoginState(int value, String description) {
        this.value = value;
        this.description = description;
    }

    /**
     * The constant with this code, or null for an unknown code.
     */
    public static LoginState enumOf(int value) {
        for (LoginState item : values()) {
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
