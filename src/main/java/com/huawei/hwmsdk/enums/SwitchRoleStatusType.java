package com.huawei.hwmsdk.enums;

/**
 * SwitchRoleStatusType: the values the meeting SDK reports for this field, in its enum form (code and
 * description, as the other enums of this package).
 */
public enum SwitchRoleStatusType {
    SWITCH_ROLE_BUTT(0, "SWITCH_ROLE_BUTT"),
    SWITCH_ROLE_END(1, "SWITCH_ROLE_END"),
    SWITCH_ROLE_START(2, "SWITCH_ROLE_START"),
    SWITCH_ROLE_TIMEOUT(3, "SWITCH_ROLE_TIMEOUT");

    public int value;
    public String description;

    SwitchRoleStatusType(int value, String description) {
        this.value = value;
        this.description = description;
    }

    /**
     * The constant with this code, or null for an unknown code.
     */
    public static SwitchRoleStatusType enumOf(int value) {
        for (SwitchRoleStatusType item : values()) {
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
