package com.huawei.hwmsdk.enums;

/**
 * MoveGroupType: the values the meeting SDK reports for this field, in its enum form (code and
 * description, as the other enums of this package).
 */
public enum MoveGroupType {
    MOVE_BY_FORCE(0, "MOVE_BY_FORCE");

    public int value;
    public String description;

    MoveGroupType(int value, String description) {
        this.value = value;
        this.description = description;
    }

    /**
     * The constant with this code, or null for an unknown code.
     */
    public static MoveGroupType enumOf(int value) {
        for (MoveGroupType item : values()) {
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
