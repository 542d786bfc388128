package com.huawei.hwmsdk.enums;

/**
 * LocalRecordWndType: the values the meeting SDK reports for this field, in its enum form (code and
 * description, as the other enums of this package).
 */
public enum LocalRecordWndType {
;

    public int value;
    public String description;

    LocalRecordWndType(int value, String description) {
        this.value = value;
        this.description = description;
    }

    /**
     * The constant with this code, or null for an unknown code.
     */
    public static LocalRecordWndType enumOf(int value) {
        for (LocalRecordWndType item : values()) {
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
