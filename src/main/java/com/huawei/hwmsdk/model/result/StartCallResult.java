package com.huawei.hwmsdk.model.result;

/**
 * StartCallResult: a record the meeting SDK hands over or takes, field by field.
 */
public class StartCallResult {
}
