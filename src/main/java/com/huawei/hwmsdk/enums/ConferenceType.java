package com.huawei.hwmsdk.enums;

/**
 * ConferenceType: the values the meeting SDK reports for this field, in its enum form (code and
 * description, as the other enums of this package).
 */
public enum ConferenceType {
    CONF_TYPE_COMMON(0, "CONF_TYPE_COMMON"),
    CONF_TYPE_CYCLE(1, "CONF_TYPE_CYCLE");

    public int value;
    public String description;

    ConferenceType(int value, String description) {
        this.value = value;
        this.description = description;
    }

    /**
     * The constant with this code, or null for an unknown code.
     */
    public static ConferenceType enumOf(int value) {
        for (ConferenceType item : values()) {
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
