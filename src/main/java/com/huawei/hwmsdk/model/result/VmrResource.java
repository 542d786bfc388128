package com.huawei.hwmsdk.model.result;

/**
 * VmrResource: a record the meeting SDK hands over or takes, field by field.
 */
public class VmrResource {
}
