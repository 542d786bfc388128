package com.huawei.hwmsdk.model.result;

/**
 * GrantAttendRecordResult: a record the meeting SDK hands over or takes, field by field.
 */
public class GrantAttendRecordResult {
}
