package com.huawei.hwmsdk.model.result;

/**
 * NonceAuthInfo: a record the meeting SDK hands over or takes, field by field.
 */
public class NonceAuthInfo {
}
