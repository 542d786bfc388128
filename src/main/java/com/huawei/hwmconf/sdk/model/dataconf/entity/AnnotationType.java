package com.huawei.hwmconf.sdk.model.dataconf.entity;

/**
 * Who draws the annotations on shared content: the meeting's own annotation, or the device's.
 */
public enum AnnotationType {
    MEETING_ANNOTATION,
    DEVICE_ANNOTATION
}
