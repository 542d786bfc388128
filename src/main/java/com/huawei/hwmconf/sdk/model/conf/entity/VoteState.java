package com.huawei.hwmconf.sdk.model.conf.entity;

/**
 * The state of a vote in the conference, by the number the chat server sends.
 */
public enum VoteState {
    UNKNOWN(-1, "unknown"),
    BEGIN(1, "begun"),
    END(2, "ended"),
    PUBLICIZE(3, "results published");

    private final int state;
    private final String description;

    VoteState(int state, String description) {
        this.state = state;
        this.description = description;
    }

    public int getState() {
        return state;
    }

    public String getDescription() {
        return description;
    }

    /** The state with that number; UNKNOWN for any other number. */
    public static VoteState valueOf(int value) {
        for (VoteState each : values()) {
            if (each.state == value) {
                return each;
            }
        }
        return UNKNOWN;
    }
}
