package com.huawei.hwmsdk.model.result;

/**
 * AuthCodeAuthInfo: a record the meeting SDK hands over or takes, field by field.
 */
public class AuthCodeAuthInfo {
}
