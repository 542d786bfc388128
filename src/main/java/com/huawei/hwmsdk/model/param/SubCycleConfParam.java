package com.huawei.hwmsdk.model.param;

/**
 * SubCycleConfParam: a record the meeting SDK hands over or takes, field by field.
 */
public class SubCycleConfParam {
}
