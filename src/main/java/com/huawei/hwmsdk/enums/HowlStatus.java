package com.huawei.hwmsdk.enums;

/**
 * HowlStatus: the values the meeting SDK reports for this field, in its enum form (code and
 * description, as the other enums of this package).
 */
public enum HowlStatus {
    IN_CALL_DETECT_HOWLS(0, "IN_CALL_DETECT_HOWLS");

    public int value;
    public String description;

    HowlStatus(int value, String description) {
        this.value = value;
        this.description = description;
    }

    /**
     * The constant with this code, or null for an unknown code.
     */
    public static HowlStatus enumOf(int value) {
        for (HowlStatus item : values()) {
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
