package com.huawei.hwmsdk.enums;

/**
 * ClientRecordMode: the values the meeting SDK reports for this field, in its enum form (code and
 * description, as the other enums of this package).
 */
public enum ClientRecordMode {
    ALLOW_ALL_ATTENDEE(0, "ALLOW_ALL_ATTENDEE"),
    ALLOW_BUTT(1, "ALLOW_BUTT"),
    ALLOW_ONLY_CHAIR(2, "ALLOW_ONLY_CHAIR"),
    ALLOW_PART_ATTENDEE(3, "ALLOW_PART_ATTENDEE");

    public int value;
    public String description;

    ClientRecordMode(int value, String description) {
        this.value = value;
        this.description = description;
    }

    /**
     * The constant with this code, or null for an unknown code.
     */
    public static ClientRecordMode enumOf(int value) {
        for (ClientRecordMode item : values()) {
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
