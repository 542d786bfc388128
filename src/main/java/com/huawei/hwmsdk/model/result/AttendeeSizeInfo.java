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

    public AttendeeSizeInfo setAudioAttendeeSize(int audioAttendeeSize) {
        this.audioAttendeeSize = audioAttendeeSize;
        return this;
    }

    public int getVideoAttendeeSize() {
        return videoAttendeeSize;
    }

    public AttendeeSizeInfo setVideoAttendeeSize(int videoAttendeeSize) {
        this.videoAttendeeSize = videoAttendeeSize;
        return this;
    }
}
