package com.huawei.hwmconf.sdk.model.conf.entity;

/**
 * The media of a conference to book: audio only, or audio and video.
 */
public enum MeetingType {
    CONF_AUDIO(17, "audio conference"),
    CONF_VIDEO(21, "video conference");

    private final int type;
    private final String description;

    MeetingType(int type, String description) {
        this.type = type;
        this.description = description;
    }

    public int getType() {
        return type;
    }

    public String getDescription() {
        return description;
    }
}
