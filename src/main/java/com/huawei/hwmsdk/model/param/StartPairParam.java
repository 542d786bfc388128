package com.huawei.hwmsdk.model.param;

/**
 * StartPairParam: a record the meeting SDK hands over or takes, field by field.
 */
public class StartPairParam {
}
