package com.huawei.hwmsdk.enums;

/**
 * LocalRecordState: the values the meeting SDK reports for this field, in its enum form (code and
 * description, as the other enums of this package).
 */
public enum LocalRecordState {
    LOCAL_RECORD_RUNNING(0, "LOCAL_RECORD_RUNNING"),
    LOCAL_RECORD_STOPPED(1, "LOCAL_RECORD_STOPPED"),
    LOCAL_RECORD_SUSPEND(2, "LOCAL_RECORD_SUSPEND");

    public int value;
    public String description;

    LocalRecordState(int value, String description) {
        this.value = value;
        this.description = description;
    }

    /**
     * The constant with this code, or null for an unknown code.
     */
    public static LocalRecordState enumOf(int value) {
        for (LocalRecordState item : values()) {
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
