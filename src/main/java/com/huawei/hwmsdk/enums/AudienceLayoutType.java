package com.huawei.hwmsdk.enums;

/**
 * AudienceLayoutType: the values the meeting SDK reports for this field, in its enum form (code and
 * description, as the other enums of this package).
 */
public enum AudienceLayoutType {
    AUDIENCE_GALLERY(0, "AUDIENCE_GALLERY");

    public int value;
    public String description;

    AudienceLayoutType(int value, String description) {
        this.value = value;
        this.description = description;
    }

    /**
     * The constant with this code, or null for an unknown code.
     */
    public static AudienceLayoutType enumOf(int value) {
        for (AudienceLayoutType item : values()) {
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
