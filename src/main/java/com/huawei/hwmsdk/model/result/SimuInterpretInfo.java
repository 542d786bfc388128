package com.huawei.hwmsdk.model.result;

/**
 * SimuInterpretInfo: a record the meeting SDK hands over or takes, field by field.
 */
public class SimuInterpretInfo {
}
