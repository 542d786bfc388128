package com.huawei.hwmsdk.model.result;

/**
 * CallPairAcceptInfo: a record the meeting SDK hands over or takes, field by field.
 */
public class CallPairAcceptInfo {
}
