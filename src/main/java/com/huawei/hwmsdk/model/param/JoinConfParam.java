package com.huawei.hwmsdk.model.param;

/**
 * JoinConfParam: a record the meeting SDK hands over or takes, field by field.
 */
public class JoinConfParam {
}
