package com.huawei.hwmsdk.model.result;

/**
 * VerifyCodeAuthInfo: a record the meeting SDK hands over or takes, field by field.
 */
public class VerifyCodeAuthInfo {
}
