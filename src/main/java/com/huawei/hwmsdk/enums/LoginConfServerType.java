package com.huawei.hwmsdk.enums;

/**
 * LoginConfServerType: the values the meeting SDK reports for this field, in its enum form (code and
 * description, as the other enums of this package).
 */
public enum LoginConfServerType {
    LOGIN_CONF_SERVER_TYPE_MCU(0, "LOGIN_CONF_SERVER_TYPE_MCU");

    public int value;
    public String description;

    LoginConfServerType(int value, String description) {
        this.value = value;
        this.description = description;
    }

    /**
     * The constant with this code, or null for an unknown code.
     */
    public static LoginConfServerType enumOf(int value) {
        for (LoginConfServerType item : values()) {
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
