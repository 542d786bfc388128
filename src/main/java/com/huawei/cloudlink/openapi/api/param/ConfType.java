package com.huawei.cloudlink.openapi.api.param;

/**
 * The media of a conference created through the open API.
 */
public enum ConfType {
    CONF_AUDIO,
    CONF_VIDEO,
    CONF_VIDEO_AND_DATA
}
