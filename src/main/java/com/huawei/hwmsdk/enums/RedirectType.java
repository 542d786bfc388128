package com.huawei.hwmsdk.enums;

/**
 * RedirectType: the values the meeting SDK reports for this field, in its enum form (code and
 * description, as the other enums of this package).
 */
public enum RedirectType {
    REDIRECT_TYPE_MIGRATE(0, "REDIRECT_TYPE_MIGRATE");

    public int value;
    public String description;

    RedirectType(int value, String description) {
        this.value = value;
        this.description = description;
    }

    /**
     * The constant with this code, or null for an unknown code.
     */
    public static RedirectType enumOf(int value) {
        for (RedirectType item : values()) {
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
