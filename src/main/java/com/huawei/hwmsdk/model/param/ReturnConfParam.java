package com.huawei.hwmsdk.model.param;

/**
 * ReturnConfParam: a record the meeting SDK hands over or takes, field by field.
 */
public class ReturnConfParam {
}
