package com.huawei.hwmsdk.model.result;

/**
 * AcceptConfResultInfo: a record the meeting SDK hands over or takes, field by field.
 */
public class AcceptConfResultInfo {
}
