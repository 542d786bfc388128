package com.huawei.hwmsdk.enums;

/**
 * ConfRecordMode: the values the meeting SDK reports for this field, in its enum form (code and
 * description, as the other enums of this package).
 */
public enum ConfRecordMode {
    CONF_RECORD_DISABLE(0, "CONF_RECORD_DISABLE"),
    CONF_RECORD_LIVE(1, "CONF_RECORD_LIVE"),
    CONF_RECORD_LIVE_AND_RECORD(2, "CONF_RECORD_LIVE_AND_RECORD"),
    CONF_RECORD_RECORD(3, "CONF_RECORD_RECORD");

    public int value;
    public String description;

    ConfRecordMode(int value, String description) {
        this.value = value;
        this.description = description;
    }

    /**
     * The constant with this code, or null for an unknown code.
     */
    public static ConfRecordMode enumOf(int value) {
        for (ConfRecordMode item : values()) {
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
