package com.huawei.hwmsdk.model.result;

/**
 * BreakoutConfAttendeesList: a record the meeting SDK hands over or takes, field by field.
 */
public class BreakoutConfAttendeesList {
}
