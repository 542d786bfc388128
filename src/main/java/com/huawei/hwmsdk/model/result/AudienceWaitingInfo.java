package com.huawei.hwmsdk.model.result;

/**
 * AudienceWaitingInfo: a record the meeting SDK hands over or takes, field by field.
 */
public class AudienceWaitingInfo {
}
