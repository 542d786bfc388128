package com.huawei.hwmsdk.enums;

/**
 * NonceType: the values the meeting SDK reports for this field, in its enum form (code and
 * description, as the other enums of this package).
 */
public enum NonceType {
    QUERY_NONCE_VOTE(0, "QUERY_NONCE_VOTE");

    public int value;
    public String description;

    NonceType(int value, String description) {
        this.value = value;
        this.description = description;
    }

    /**
     * The constant with this code, or null for an unknown code.
     */
    public static NonceType enumOf(int value) {
        for (NonceType item : values()) {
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
