package com.huawei.hwmsdk.model.result;

/**
 * MiddleTokenAuthInfo: a record the meeting SDK hands over or takes, field by field.
 */
public class MiddleTokenAuthInfo {
}
