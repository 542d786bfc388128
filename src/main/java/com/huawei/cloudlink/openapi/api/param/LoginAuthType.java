package com.huawei.cloudlink.openapi.api.param;

/**
 * LoginAuthType: the values the meeting SDK reports for this field, in its enum form (code and
 * description, as the other enums of this package).
 */
public enum LoginAuthType {
    Huawei_Account_Accessoken(0, "Huawei_Account_Accessoken");

    public int value;
    public String description;

    LoginAuthType(int value, String description) {
        this.value = value;
        this.description = description;
    }

    /**
     * The constant with this code, or null for an unknown code.
     */
    public static LoginAuthType enumOf(int value) {
        for (LoginAuthType item : values()) {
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
