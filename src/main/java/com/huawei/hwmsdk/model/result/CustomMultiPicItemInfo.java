package com.huawei.hwmsdk.model.result;

/**
 * CustomMultiPicItemInfo: a record the meeting SDK hands over or takes, field by field.
 */
public class CustomMultiPicItemInfo {
}
