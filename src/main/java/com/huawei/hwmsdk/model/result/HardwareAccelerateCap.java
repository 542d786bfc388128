package com.huawei.hwmsdk.model.result;

/**
 * HardwareAccelerateCap: a record the meeting SDK hands over or takes, field by field.
 */
public class HardwareAccelerateCap {
}
