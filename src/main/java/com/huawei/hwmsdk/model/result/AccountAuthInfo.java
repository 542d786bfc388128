package com.huawei.hwmsdk.model.result;

/**
 * AccountAuthInfo: a record the meeting SDK hands over or takes, field by field.
 */
public class AccountAuthInfo {
}
