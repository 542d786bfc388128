package com.huawei.hwmsdk.model.result;

/**
 * AccessInfo: a record the meeting SDK hands over or takes, field by field.
 */
public class AccessInfo {
}
