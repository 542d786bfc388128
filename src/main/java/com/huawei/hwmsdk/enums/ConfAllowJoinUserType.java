package com.huawei.hwmsdk.enums;

/**
 * ConfAllowJoinUserType: the values the meeting SDK reports for this field, in its enum form (code and
 * description, as the other enums of this package).
 */
public enum ConfAllowJoinUserType {
    CONF_ALLOW_JOIN_ANYONE(0, "CONF_ALLOW_JOIN_ANYONE"),
    CONF_ALLOW_JOIN_INVITED_USER(1, "CONF_ALLOW_JOIN_INVITED_USER"),
    CONF_ALLOW_JOIN_IN_COMPANY_USER(2, "CONF_ALLOW_JOIN_IN_COMPANY_USER");

    public int value;
    public String description;

    ConfAllowJoinUserType(int value, String description) {
        this.value = value;
        this.description = description;
    }

    /**
     * The constant with this code, or null for an unknown code.
     */
    public static ConfAllowJoinUserType enumOf(int value) {
        for (ConfAllowJoinUserType item : values()) {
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
