package com.huawei.hwmsdk.enums;

/**
 * ConfMediaType: the values the meeting SDK reports for this field, in its enum form (code and
 * description, as the other enums of this package).
 */
public enum ConfMediaType {
    CONF_MEDIA_AUDIO(0, "CONF_MEDIA_AUDIO"),
    CONF_MEDIA_VIDEO(1, "CONF_MEDIA_VIDEO");

    public int value;
    public String description;

    ConfMediaType(int value, String description) {
        this.value = value;
        this.description = description;
    }

    /**
     * The constant with this code, or null for an unknown code.
     */
    public static ConfMediaType enumOf(int value) {
        for (ConfMediaType item : values()) {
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
