package com.huawei.hwmsdk.model.result;

/**
 * BreakoutConfSetting: a record the meeting SDK hands over or takes, field by field.
 */
public class BreakoutConfSetting {
}
