package com.huawei.hwmsdk.model.result;

/**
 * CameraDetailInfo: a record the meeting SDK hands over or takes, field by field.
 */
public class CameraDetailInfo {
}
