package com.huawei.hwmsdk.model.result;

/**
 * InviteShareResult: a record the meeting SDK hands over or takes, field by field.
 */
public class InviteShareResult {
}
