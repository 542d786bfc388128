package com.huawei.hwmsdk.model.result;

/**
 * AccessAccountResource: a record the meeting SDK hands over or takes, field by field.
 */
public class AccessAccountResource {
}
