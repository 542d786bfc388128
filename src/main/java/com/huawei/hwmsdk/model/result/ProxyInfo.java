package com.huawei.hwmsdk.model.result;

/**
 * ProxyInfo: a record the meeting SDK hands over or takes, field by field.
 */
public class ProxyInfo {
}
