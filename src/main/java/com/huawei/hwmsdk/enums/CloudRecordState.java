package com.huawei.hwmsdk.enums;

/**
 * CloudRecordState: the values the meeting SDK reports for this field, in its enum form (code and
 * description, as the other enums of this package).
 */
public enum CloudRecordState {
    CLOUD_RECORD_RUNNING(0, "CLOUD_RECORD_RUNNING"),
    CLOUD_RECORD_STOPPED(1, "CLOUD_RECORD_STOPPED"),
    CLOUD_RECORD_SUSPEND(2, "CLOUD_RECORD_SUSPEND");

    public int value;
    public String description;

    CloudRecordState(int value, String description) {
        this.value = value;
        this.description = description;
    }

    /**
     * The constant with this code, or null for an unknown code.
     */
    public static CloudRecordState enumOf(int value) {
        for (CloudRecordState item : values()) {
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
