package com.huawei.hwmsdk.enums;

/**
 * LoginState: the values the meeting SDK reports for this field, in its enum form (code and
 * description, as the other enums of this package).
 */
public enum LoginState {
    // In the order of LoginInfoModel.LoginStatus: LoginInfoCache maps one onto the other by ordinal.
    LOGIN_STATUS_UN_LOGIN(0, "LOGIN_STATUS_UN_LOGIN"),
    LOGIN_STATUS_LOGINING(1, "LOGIN_STATUS_LOGINING"),
    LOGIN_STATUS_LOGINED(2, "LOGIN_STATUS_LOGINED"),
    LOGIN_STATUS_LOGOUTING(3, "LOGIN_STATUS_LOGOUTING");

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
