package com.huawei.hwmsdk.model.result;

/**
 * SwitchRoleResult: a record the meeting SDK hands over or takes, field by field.
 */
public class SwitchRoleResult {
}
