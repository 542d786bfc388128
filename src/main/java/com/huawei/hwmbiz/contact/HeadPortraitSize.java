package com.huawei.hwmbiz.contact;

/**
 * HeadPortraitSize: the values the meeting SDK reports for this field, in its enum form (code and
 * description, as the other enums of this package).
 */
public enum HeadPortraitSize {
    LARGE(0, "LARGE"),
    MIDDLE(1, "MIDDLE"),
    SMALL(2, "SMALL");

    public int value;
    public String description;

    HeadPortraitSize(int value, String description) {
        this.value = value;
        this.description = description;
    }

    /**
     * The constant with this code, or null for an unknown code.
     */
    public static HeadPortraitSize enumOf(int value) {
        for (HeadPortraitSize item : values()) {
            if (item.getValue() == value) {
                return item;
            }
        }
        return null;
    }

    public String getDescribe() {
        return this.description;
    }

    public int getValue() {
        return value;
    }

    /**
     * The key under which a setting is stored.
     */
    public String getKey() {
        return name().toLowerCase(java.util.Locale.ROOT);
    }

    public int getCode() {
        return value;
    }

    public String getMessage() {
        return description;
    }
}
