package com.huawei.conflogic;

/**
 * Stand-in for the conference logic library's attendee type (package com.huawei.conflogic, which the
 * tree does not hold): how an invited attendee is reached, by its index.
 */
public enum HwmAttendeeType {
    ATTENDEE_TYPE_NORMAL(0),
    ATTENDEE_TYPE_TELEPHONE(1),
    ATTENDEE_TYPE_TERMINAL(2),
    ATTENDEE_TYPE_OUTSIDE(3),
    ATTENDEE_TYPE_MOBILE(4),
    ATTENDEE_TYPE_HWVISION(5);

    private final int index;

    HwmAttendeeType(int index) {
        this.index = index;
    }

    public int getIndex() {
        return index;
    }

    /** The type of this index, or null for an unknown one. */
    public static HwmAttendeeType enumOf(int index) {
        for (HwmAttendeeType type : values()) {
            if (type.index == index) {
                return type;
            }
        }
        return null;
    }
}
