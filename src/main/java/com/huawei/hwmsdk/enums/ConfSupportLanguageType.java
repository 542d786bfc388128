package com.huawei.hwmsdk.enums;

/**
 * ConfSupportLanguageType: the values the meeting SDK reports for this field, in its enum form (code and
 * description, as the other enums of this package).
 */
public enum ConfSupportLanguageType {
    SUPPORT_LANGUAGE_TYPE_CN(0, "SUPPORT_LANGUAGE_TYPE_CN"),
    SUPPORT_LANGUAGE_TYPE_EN(1, "SUPPORT_LANGUAGE_TYPE_EN"),
    SUPPORT_LANGUAGE_TYPE_INVALID(2, "SUPPORT_LANGUAGE_TYPE_INVALID"),
    SUPPORT_LANGUAGE_TYPE_ORIGIN(3, "SUPPORT_LANGUAGE_TYPE_ORIGIN");

    public int value;
    public String description;

    ConfSupportLanguageType(int value, String description) {
        this.value = value;
        this.description = description;
    }

    /**
     * The constant with this code, or null for an unknown code.
     */
    public static ConfSupportLanguageType enumOf(int value) {
        for (ConfSupportLanguageType item : values()) {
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
