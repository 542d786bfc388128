package com.huawei.hwmsdk.enums;

/**
 * InviteOpenMicType: the values the meeting SDK reports for this field, in its enum form (code and
 * description, as the other enums of this package).
 */
public enum InviteOpenMicType {
    OPEN_MIC_COMMON(0, "OPEN_MIC_COMMON"),
    OPEN_MIC_MUTE_ALL(1, "OPEN_MIC_MUTE_ALL"),
    OPEN_MIC_ROLLCALL(2, "OPEN_MIC_ROLLCALL");

    public int value;
    public String description;

    InviteOpenMicType(int value, String description) {
        this.value = value;
        this.description = description;
    }

    /**
     * The constant with this code, or null for an unknown code.
     */
    public static InviteOpenMicType enumOf(int value) {
        for (InviteOpenMicType item : values()) {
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
