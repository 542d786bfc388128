package com.huawei.cloudlink.openapi.api.param;

/**
 * LanguageType: the values the meeting SDK reports for this field, in its enum form (code and
 * description, as the other enums of this package).
 */
public enum LanguageType {
;

    public int value;
    public String description;

    LanguageType(int value, String description) {
        this.value = value;
        this.description = description;
    }

    /**
     * The constant with this code, or null for an unknown code.
     */
    public static LanguageType enumOf(int value) {
        for (LanguageType item : values()) {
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
