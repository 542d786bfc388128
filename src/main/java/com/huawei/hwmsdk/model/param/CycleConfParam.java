package com.huawei.hwmsdk.model.param;

/**
 * CycleConfParam: a record the meeting SDK hands over or takes, field by field.
 */
public class CycleConfParam {
}
