package com.huawei.hwmsdk.model.result;

/**
 * ConcurrentResource: a record the meeting SDK hands over or takes, field by field.
 */
public class ConcurrentResource {
}
