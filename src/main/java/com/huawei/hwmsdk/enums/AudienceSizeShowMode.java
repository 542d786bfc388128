package com.huawei.hwmsdk.enums;

/**
 * AudienceSizeShowMode: the values the meeting SDK reports for this field, in its enum form (code and
 * description, as the other enums of this package).
 */
public enum AudienceSizeShowMode {
    AUDIENCE_SHOW_MODE(0, "AUDIENCE_SHOW_MODE");

    public int value;
    public String description;

    AudienceSizeShowMode(int value, String description) {
        this.value = value;
        this.description = description;
    }

    /**
     * The constant with this code, or null for an unknown code.
     */
    public static AudienceSizeShowMode enumOf(int value) {
        for (AudienceSizeShowMode item : values()) {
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
