package com.huawei.hwmsdk.enums;

/**
 * CommercialStatusType: the values the meeting SDK reports for this field, in its enum form (code and
 * description, as the other enums of this package).
 */
public enum CommercialStatusType {
    COMMERCIAL_STATUS_ACTIVATE(0, "COMMERCIAL_STATUS_ACTIVATE"),
    COMMERCIAL_STATUS_INACTIVE(1, "COMMERCIAL_STATUS_INACTIVE");

    public int value;
    public String description;

    CommercialStatusType(int value, String description) {
        this.value = value;
        this.description = description;
    }

    /**
     * The constant with this code, or null for an unknown code.
     */
    public static CommercialStatusType enumOf(int value) {
        for (CommercialStatusType item : values()) {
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
