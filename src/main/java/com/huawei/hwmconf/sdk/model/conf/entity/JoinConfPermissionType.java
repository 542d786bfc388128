package com.huawei.hwmconf.sdk.model.conf.entity;

/**
 * Who may join a conference, by the number the SDK uses: everyone, the enterprise's users, or
 * only the invited.
 */
public enum JoinConfPermissionType {
    PERMIT_EVERYONE(0, "everyone"),
    PERMIT_ENTERPRISE_USER(2, "enterprise users"),
    PERMIT_INVITED_USER(3, "invited users");

    private final int value;
    private final String desc;

    JoinConfPermissionType(int value, String desc) {
        this.value = value;
        this.desc = desc;
    }

    public int getCallTypeCode() {
        return value;
    }

    public String getDesc() {
        return desc;
    }

    /** The permission with that number; everyone for any other number. */
    public static JoinConfPermissionType valueOf(int value) {
        for (JoinConfPermissionType each : values()) {
            if (each.value == value) {
                return each;
            }
        }
        return PERMIT_EVERYONE;
    }
}
