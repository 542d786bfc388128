package com.huawei.hwmsdk.model.param;

/**
 * LogParam: a record the meeting SDK hands over or takes, field by field.
 */
public class LogParam {
}
