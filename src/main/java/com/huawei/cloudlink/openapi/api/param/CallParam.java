package com.huawei.cloudlink.openapi.api.param;

/**
 * CallParam: a record the meeting SDK hands over or takes, field by field.
 */
public class CallParam {
}
