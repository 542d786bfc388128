package com.huawei.hwmsdk.model.result;

/**
 * AcceptCallResultInfo: a record the meeting SDK hands over or takes, field by field.
 */
public class AcceptCallResultInfo {
}
