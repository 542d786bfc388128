package com.huawei.hwmsdk.model.param;

/**
 * VideoFrameParam: a record the meeting SDK hands over or takes, field by field.
 */
public class VideoFrameParam {
}
