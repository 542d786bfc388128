package com.huawei.hwmbiz.setting;

/**
 * UsgConfigItem: the values the meeting SDK reports for this field, in its enum form (code and
 * description, as the other enums of this package).
 */
public enum UsgConfigItem {
    IS_CAMERA_ALLOWED(0, "IS_CAMERA_ALLOWED"),
    IS_MICROPHONE_ALLOWED(1, "IS_MICROPHONE_ALLOWED");

    public int value;
    public String description;

    UsgConfigItem(int value, String description) {
        this.value = value;
        this.description = description;
    }

    /**
     * The constant with this code, or null for an unknown code.
     */
    public static UsgConfigItem enumOf(int value) {
        for (UsgConfigItem item : values()) {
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
