package com.huawei.cloudlink.openapi.api.param;

/**
 * LoginParam: a record the meeting SDK hands over or takes, field by field.
 */
public class LoginParam {
}
