package com.huawei.hwmsdk.enums;

/**
 * CloudRecordType: the values the meeting SDK reports for this field, in its enum form (code and
 * description, as the other enums of this package).
 */
public enum CloudRecordType {
    CLOUD_RECORD_CONTINUE(0, "CLOUD_RECORD_CONTINUE"),
    CLOUD_RECORD_PAUSE(1, "CLOUD_RECORD_PAUSE"),
    CLOUD_RECORD_START(2, "CLOUD_RECORD_START"),
    CLOUD_RECORD_STOP(3, "CLOUD_RECORD_STOP");

    public int value;
    public String description;

    CloudRecordType(int value, String description) {
        this.value = value;
        this.description = description;
    }

    /**
     * The constant with this code, or null for an unknown code.
     */
    public static CloudRecordType enumOf(int value) {
        for (CloudRecordType item : values()) {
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
