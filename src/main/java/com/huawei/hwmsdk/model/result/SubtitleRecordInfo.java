package com.huawei.hwmsdk.model.result;

/**
 * SubtitleRecordInfo: a record the meeting SDK hands over or takes, field by field.
 */
public class SubtitleRecordInfo {
}
