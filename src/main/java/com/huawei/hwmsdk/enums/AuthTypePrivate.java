package com.huawei.hwmsdk.enums;

/**
 * AuthTypePrivate: the values the meeting SDK reports for this field, in its enum form (code and
 * description, as the other enums of this package).
 */
public enum AuthTypePrivate {
    AUTH_ACCOUNT_PRIVATE(0, "AUTH_ACCOUNT_PRIVATE"),
    AUTH_APPID_PRIVATE(1, "AUTH_APPID_PRIVATE"),
    AUTH_AUTHCODE_PRIVATE(2, "AUTH_AUTHCODE_PRIVATE"),
    AUTH_MIDDLE_TOKEN_PRIVATE(3, "AUTH_MIDDLE_TOKEN_PRIVATE"),
    AUTH_NONCE_PRIVATE(4, "AUTH_NONCE_PRIVATE"),
    AUTH_REGISTER_TOKEN_PRIVATE(5, "AUTH_REGISTER_TOKEN_PRIVATE"),
    AUTH_SSO_PRIVATE(6, "AUTH_SSO_PRIVATE"),
    AUTH_USG_TOKEN_PRIVATE(7, "AUTH_USG_TOKEN_PRIVATE"),
    AUTH_VERIFYCODE_PRIVATE(8, "AUTH_VERIFYCODE_PRIVATE"),
    AUTH_WECHAT_PRIVATE(9, "AUTH_WECHAT_PRIVATE");

    public int value;
    public String description;

    AuthTypePrivate(int value, String description) {
        this.value = value;
        this.description = description;
    }

    /**
     * The constant with this code, or null for an unknown code.
     */
    public static AuthTypePrivate enumOf(int value) {
        for (AuthTypePrivate item : values()) {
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
