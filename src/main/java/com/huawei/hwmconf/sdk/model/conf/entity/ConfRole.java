package com.huawei.hwmconf.sdk.model.conf.entity;

/**
 * A participant's role in a conference, by type; in the same order as the SDK's ConfRole, whose
 * values the types are.
 */
public enum ConfRole {
    ATTENDEE(0),
    ROLE_ATTENDEE(1),
    ROLE_AUDIENCE(2),
    ROLE_COHOST(3),
    ROLE_HOST(4),
    ROLE_WAITING(5);

    private final int type;

    ConfRole(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    /** The role of this type; an unknown type is an attendee. */
    public static ConfRole valueOf(int type) {
        for (ConfRole role : values()) {
            if (role.type == type) {
                return role;
            }
        }
        return ATTENDEE;
    }
}
