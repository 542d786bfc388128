package com.huawei.hwmsdk.model.result;

/**
 * WechatAuthInfo: a record the meeting SDK hands over or takes, field by field.
 */
public class WechatAuthInfo {
}
