package com.huawei.hwmsdk.enums;

/**
 * RecordType: the values the meeting SDK reports for this field, in its enum form (code and
 * description, as the other enums of this package).
 */
public enum RecordType {
    RECORD_TYPE_CLOUD(0, "RECORD_TYPE_CLOUD"),
    RECORD_TYPE_LOCAL(1, "RECORD_TYPE_LOCAL");

    public int value;
    public String description;

    RecordType(int value, String description) {
        this.value = value;
        this.description = description;
    }

    /**
     * The constant with this code, or null for an unknown code.
     */
    public static RecordType enumOf(int value) {
        for (RecordType item : values()) {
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
