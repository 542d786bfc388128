package com.huawei.hwmsdk.model.result;

/**
 * UtilsDeviceGuid: a record the meeting SDK hands over or takes, field by field.
 */
public class UtilsDeviceGuid {
}
