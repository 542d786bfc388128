package com.huawei.hwmsdk.enums;

/**
 * ParticipantCameraState: the values the meeting SDK reports for this field, in its enum form (code and
 * description, as the other enums of this package).
 */
public enum ParticipantCameraState {
    PARTICIPANT_CAMERA_STATE_CLOSE(0, "PARTICIPANT_CAMERA_STATE_CLOSE"),
    PARTICIPANT_CAMERA_STATE_NO_CAMERA(1, "PARTICIPANT_CAMERA_STATE_NO_CAMERA"),
    PARTICIPANT_CAMERA_STATE_OPEN(2, "PARTICIPANT_CAMERA_STATE_OPEN"),
    PARTICIPANT_CAMERA_STATE_UNKNOW(3, "PARTICIPANT_CAMERA_STATE_UNKNOW");

    public int value;
    public String description;

    ParticipantCameraState(int value, String description) {
        this.value = value;
        this.description = description;
    }

    /**
     * The constant with this code, or null for an unknown code.
     */
    public static ParticipantCameraState enumOf(int value) {
        for (ParticipantCameraState item : values()) {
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
