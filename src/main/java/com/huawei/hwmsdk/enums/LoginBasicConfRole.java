package com.huawei.hwmsdk.enums;

/**
 * LoginBasicConfRole: the values the meeting SDK reports for this field, in its enum form (code and
 * description, as the other enums of this package).
 */
public enum LoginBasicConfRole {
    LOGIN_CONF_ROLE_ATTENDEE(0, "LOGIN_CONF_ROLE_ATTENDEE"),
    LOGIN_CONF_ROLE_AUDIENCE(1, "LOGIN_CONF_ROLE_AUDIENCE"),
    LOGIN_CONF_ROLE_CHAIRMAN(2, "LOGIN_CONF_ROLE_CHAIRMAN");

    public int value;
    public String description;

    LoginBasicConfRole(int value, String description) {
        this.value = value;
        this.description = description;
    }

    /**
     * The constant with this code, or null for an unknown code.
     */
    public static LoginBasicConfRole enumOf(int value) {
        for (LoginBasicConfRole item : values()) {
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
