package com.huawei.hwmconf.sdk.model.conf.entity;

/**
 * Whether a meeting room's conference uses the room's fixed id or a random one.
 */
public enum VmrIdType {
    FIXED_ID(0),
    RANDOM_ID(1);

    private final int value;

    VmrIdType(int value) {
        this.value = value;
    }

    public int getVmrIdType() {
        return value;
    }

    /** The type with that number; the fixed id for any other number. */
    public static VmrIdType enumOf(int value) {
        return value == RANDOM_ID.value ? RANDOM_ID : FIXED_ID;
    }
}
