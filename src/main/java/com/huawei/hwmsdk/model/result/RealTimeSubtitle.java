package com.huawei.hwmsdk.model.result;

/**
 * RealTimeSubtitle: a record the meeting SDK hands over or takes, field by field.
 */
public class RealTimeSubtitle {
}
