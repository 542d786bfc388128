package com.huawei.hwmsdk.model.result;

import java.util.List;

/**
 * SpeakerList: a record the meeting SDK hands over or takes, field by field.
 */
public class SpeakerList {
    public List<ConfSpeaker> speakers;

    public List<ConfSpeaker> getSpeakers() {
        return speakers;
    }
}
