package com.huawei.hwmsdk.model.result;

/**
 * RegisterAuthInfo: a record the meeting SDK hands over or takes, field by field.
 */
public class RegisterAuthInfo {
}
