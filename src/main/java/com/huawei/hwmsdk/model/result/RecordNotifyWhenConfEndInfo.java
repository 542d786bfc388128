package com.huawei.hwmsdk.model.result;

/**
 * RecordNotifyWhenConfEndInfo: a record the meeting SDK hands over or takes, field by field.
 */
public class RecordNotifyWhenConfEndInfo {
}
