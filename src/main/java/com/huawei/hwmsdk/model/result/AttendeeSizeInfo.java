package com.huawei.hwmsdk.model.result;

/**
 * AttendeeSizeInfo: a record the meeting SDK hands over or takes, field by field.
 */
public class AttendeeSizeInfo {
    public int audioAttendeeSize;
    public int videoAttendeeSize;

    public int getAudioAttendeeSize() {
        return audioAttendeeSize;
    }

    public int getVideoAttendeeSize() {
        return videoAttendeeSize;
    }
}
