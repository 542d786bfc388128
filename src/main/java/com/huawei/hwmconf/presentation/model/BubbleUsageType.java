package com.huawei.hwmconf.presentation.model;

/**
 * What a bubble tip over the meeting toolbar is about.
 */
public enum BubbleUsageType {
    LANGUAGE_INTERPRETATION,
    VOTE_ATTENDEE
}
