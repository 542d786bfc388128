package com.huawei.hwmsdk.model.result;

/**
 * BasicConfInfo: a record the meeting SDK hands over or takes, field by field.
 */
public class BasicConfInfo {
}
