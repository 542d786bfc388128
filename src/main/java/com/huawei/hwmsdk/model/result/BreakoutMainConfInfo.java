package com.huawei.hwmsdk.model.result;

/**
 * BreakoutMainConfInfo: a record the meeting SDK hands over or takes, field by field.
 */
public class BreakoutMainConfInfo {
}
